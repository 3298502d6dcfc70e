/*
 * Models a discussion thread's JSON for Gson as two lists named after their keys: main posts and
 * replies, each with nested user objects. The main post's praise flag, count and praiser list have
 * setters, so they can be changed in place. Both user classes extend create_user_pojo to reuse its
 * fields.
 */
package com.brabelio.dsx.bean;

import java.util.List;

// A main discussion post (one-element list) with its replies.
public class HuifulResult {
    /**
     * Field names equal the JSON keys, which is why they match the names of the nested classes.
     */
    private List<ACTIVITY_DISCUSS_MAIN> ACTIVITY_DISCUSS_MAIN;
    private List<ACTIVITY_DISCUSS_MINOR> ACTIVITY_DISCUSS_MINOR;

    public List<ACTIVITY_DISCUSS_MAIN> getACTIVITY_DISCUSS_MAIN() {
        return ACTIVITY_DISCUSS_MAIN;
    }

    public List<ACTIVITY_DISCUSS_MINOR> getACTIVITY_DISCUSS_MINOR() {
        return ACTIVITY_DISCUSS_MINOR;
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing HuifulResult.
     */
    public class ACTIVITY_DISCUSS_MAIN {
        private String Id;
        private String activity_key;
        private String create_user_key;
        private String info;
        private String create_time;
        private String discuss_number;
        private String img_url;
        /**
         * is_praise is kept as the string it arrives as; setIs_praise lets the caller flip it
         * locally.
         */
        private String is_praise;
        /**
         * praise_number is text too, so a caller that changes it must parse and format the number
         * itself.
         */
        private String praise_number;
        private Create_user_pojo2 create_user_pojo;
        /**
         * The element type is PraiseUserList, so praisers built in the app through the
         * ACTIVITY_DISCUSS_PRAISE_USER setters fit this list.
         */
        private List<PraiseUserList> praiseUserList;

        public String getId() {
            return Id;
        }

        public String getActivity_key() {
            return activity_key;
        }

        public String getCreate_user_key() {
            return create_user_key;
        }

        public String getInfo() {
            return info;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDiscuss_number() {
            return discuss_number;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(String is_praise) {
            this.is_praise = is_praise;
        }

        public String getPraise_number() {
            return praise_number;
        }

        public void setPraise_number(String praise_number) {
            this.praise_number = praise_number;
        }

        public Create_user_pojo2 getCreate_user_pojo() {
            return create_user_pojo;
        }

        public List<PraiseUserList> getPraiseUserList() {
            return praiseUserList;
        }

        public void setPraiseUserList(List<PraiseUserList> praiseUserList) {
            this.praiseUserList = praiseUserList;
        }

        /**
         * Empty subclass that gives the creator of the main post its own type; all its fields come
         * from create_user_pojo.
         */
        public class Create_user_pojo2 extends create_user_pojo {
        }
    }

    public class ACTIVITY_DISCUSS_MINOR {
        private String Id;
        private String activity_key;
        private String create_time;
        private String info;
        private String credential;
        private Create_user_pojo create_user_pojo;
        /**
         * The user a reply answers; only the name is mapped.
         */
        private Target_user_pojo target_user_pojo;

        public String getId() {
            return Id;
        }

        public String getActivity_key() {
            return activity_key;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getInfo() {
            return info;
        }

        public String getCredential() {
            return credential;
        }

        public Create_user_pojo getCreate_user_pojo() {
            return create_user_pojo;
        }

        public Target_user_pojo getTarget_user_pojo() {
            return target_user_pojo;
        }

        /**
         * Adds username to the fields of create_user_pojo for the author of a reply.
         */
        public class Create_user_pojo extends create_user_pojo {
            private String username;

            public String getUsername() {
                return username;
            }
        }

        public class Target_user_pojo {
            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * Unlike the other nested classes this one is static, so new PraiseUserList() works without an
     * enclosing instance.
     */
    public static class PraiseUserList extends ACTIVITY_DISCUSS_PRAISE_USER {
    }
}
