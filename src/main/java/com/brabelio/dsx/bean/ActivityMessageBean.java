/*
 * Holds one activity-message response as plain objects. An envelope of success, log_level and
 * errorCode strings wraps a list of Result entries. Each Result carries a list of MESSAGE counters
 * and a list of MESSAGE_ACTIVITY records, and each record can point to one Admin_user_pojo. No
 * method does more than store or return a reference, so every value stays null until its setter
 * runs, and lists are held exactly as passed in. The nested classes are non-static inner classes
 * three levels deep, so objects must be built from the outside in.
 */
package com.brabelio.dsx.bean;

import java.util.List;

/**
 * Getter and setter names follow the field names exactly, underscores included, so renaming either
 * changes the property name that tools mapping by accessor or by field will see.
 */
public class ActivityMessageBean {
    /**
     * Null until setResult is called; callers that iterate it must tell a null list apart from an
     * empty one.
     */
    private List<Result> result;
    /**
     * Kept as text rather than a boolean, so callers compare the string themselves; no method here
     * interprets it.
     */
    private String success;
    private String log_level;
    private String errorCode;
    public void setResult(List<Result> result) {
        this.result = result;
    }
    public List<Result> getResult() {
        return result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
    public String getSuccess() {
        return success;
    }

    public void setLog_level(String log_level) {
        this.log_level = log_level;
    }
    public String getLog_level() {
        return log_level;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    public String getErrorCode() {
        return errorCode;
    }
    /**
     * Non-static inner class: an instance needs an enclosing bean, e.g. bean.new Result(), and
     * keeps a hidden reference to it.
     */
    public class Result{

        /**
         * Field and element type share the name MESSAGE_ACTIVITY; Java keeps field names and type
         * names apart, so List<MESSAGE_ACTIVITY> still names the nested class.
         */
        private List<MESSAGE_ACTIVITY> MESSAGE_ACTIVITY;
        private List<MESSAGE> MESSAGE;
        public List<MESSAGE> getMESSAGE() {
            return MESSAGE;
        }

        public void setMESSAGE(List<MESSAGE> MESSAGE) {
            this.MESSAGE = MESSAGE;
        }

        public void setMESSAGE_ACTIVITY(List<MESSAGE_ACTIVITY> MESSAGE_ACTIVITY) {
            this.MESSAGE_ACTIVITY = MESSAGE_ACTIVITY;
        }
        public List<MESSAGE_ACTIVITY> getMESSAGE_ACTIVITY() {
            return MESSAGE_ACTIVITY;
        }


        public class MESSAGE{

            private String message_type;
            /**
             * Count held as a string: an unread total of 3 is stored as "3", so it needs
             * Integer.parseInt before any arithmetic, which throws NumberFormatException on null
             * or non-numeric text.
             */
            private String unread_message_count;
            public void setMessage_type(String message_type) {
                this.message_type = message_type;
            }
            public String getMessage_type() {
                return message_type;
            }

            public void setUnread_message_count(String unread_message_count) {
                this.unread_message_count = unread_message_count;
            }
            public String getUnread_message_count() {
                return unread_message_count;
            }

        }
        /**
         * Inner class of Result, built as r.new MESSAGE_ACTIVITY(); every field is a string except
         * admin_user_pojo.
         */
        public class MESSAGE_ACTIVITY{

            private String activity_key;
            private String admin_user_key;
            /**
             * A single object, not a list, so each activity message refers to at most one
             * Admin_user_pojo; null when absent.
             */
            private Admin_user_pojo admin_user_pojo;
            private String create_time;
            private String credential;
            /**
             * The field is Id with a capital I, while the getId/setId pair gives the accessor
             * property the name id.
             */
            private String Id;
            private String img_url;
            private String info;
            private String status;
            private String user_key;
            public void setActivity_key(String activity_key) {
                this.activity_key = activity_key;
            }
            public String getActivity_key() {
                return activity_key;
            }

            public void setAdmin_user_key(String admin_user_key) {
                this.admin_user_key = admin_user_key;
            }
            public String getAdmin_user_key() {
                return admin_user_key;
            }

            public void setAdmin_user_pojo(Admin_user_pojo admin_user_pojo) {
                this.admin_user_pojo = admin_user_pojo;
            }
            public Admin_user_pojo getAdmin_user_pojo() {
                return admin_user_pojo;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
            public String getCreate_time() {
                return create_time;
            }

            public void setCredential(String credential) {
                this.credential = credential;
            }
            public String getCredential() {
                return credential;
            }

            public void setId(String Id) {
                this.Id = Id;
            }
            public String getId() {
                return Id;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
            public String getImg_url() {
                return img_url;
            }

            public void setInfo(String info) {
                this.info = info;
            }
            public String getInfo() {
                return info;
            }

            public void setStatus(String status) {
                this.status = status;
            }
            public String getStatus() {
                return status;
            }

            public void setUser_key(String user_key) {
                this.user_key = user_key;
            }
            public String getUser_key() {
                return user_key;
            }

            /**
             * Nested inside MESSAGE_ACTIVITY, so building one takes the full chain: bean.new
             * Result(), then r.new MESSAGE_ACTIVITY(), then a.new Admin_user_pojo().
             */
            public class Admin_user_pojo{

                private String avatar_url;
                private String Id;
                private String name;
                private String sex;
                private String signature;
                private String username;
                public void setAvatar_url(String avatar_url) {
                    this.avatar_url = avatar_url;
                }
                public String getAvatar_url() {
                    return avatar_url;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }
                public String getId() {
                    return Id;
                }

                public void setName(String name) {
                    this.name = name;
                }
                public String getName() {
                    return name;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }
                public String getSex() {
                    return sex;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }
                public String getSignature() {
                    return signature;
                }

                public void setUsername(String username) {
                    this.username = username;
                }
                public String getUsername() {
                    return username;
                }

            }

        }

    }
}
