/*
 * Holds one discussion-message response: an envelope of errorCode, log_level and success strings
 * around a list of Result entries. Each Result has a list of MESSAGE_DISCUSS records and a list of
 * MESSAGE counters. A MESSAGE_DISCUSS links to one Discuss_pojo defined here and to creator and
 * target objects whose types are nested in ZanMessageBean. Every class here is a non-static inner
 * class of DiscussMessage itself, so each one is built from a DiscussMessage instance, and the
 * accessors only store and return references.
 */
package com.brabelio.dsx.bean;

import java.util.List;

public class DiscussMessage {
    private List<Result> result;
    private String errorCode;
    private String log_level;
    private String success;
    public void setResult(List<Result> result) {
        this.result = result;
    }
    public List<Result> getResult() {
        return result;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    public String getErrorCode() {
        return errorCode;
    }

    public void setLog_level(String log_level) {
        this.log_level = log_level;
    }
    public String getLog_level() {
        return log_level;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
    public String getSuccess() {
        return success;
    }

    /**
     * Non-static inner class, created as msg.new Result(); it keeps a hidden reference to that
     * DiscussMessage.
     */
    public class Result{
        /**
         * MESSAGE_DISCUSS is a sibling inner class of DiscussMessage, not a member of Result, so
         * it is built from the outer object: msg.new MESSAGE_DISCUSS().
         */
        private List<MESSAGE_DISCUSS> MESSAGE_DISCUSS;
        private List<MESSAGE> MESSAGE;
        public void setMESSAGE_DISCUSS(List<MESSAGE_DISCUSS> MESSAGE_DISCUSS) {
            this.MESSAGE_DISCUSS = MESSAGE_DISCUSS;
        }
        public List<MESSAGE_DISCUSS> getMESSAGE_DISCUSS() {
            return MESSAGE_DISCUSS;
        }

        public void setMESSAGE(List<MESSAGE> MESSAGE) {
            this.MESSAGE = MESSAGE;
        }
        public List<MESSAGE> getMESSAGE() {
            return MESSAGE;
        }

    }
    /**
     * One discussion notice; its creator and target use types nested in ZanMessageBean, so changes
     * to those classes also change what this one holds.
     */
    public class MESSAGE_DISCUSS{
        private String create_time;
        private ZanMessageBean.Create_user_pojo create_user_pojo;
        private String credential;
        private String discuss_key;
        /**
         * One Discuss_pojo per notice, stored by reference; null when absent.
         */
        private Discuss_pojo discuss_pojo;
        /**
         * The field is Id with a capital I, while the getId/setId pair gives the accessor property
         * the name id.
         */
        private String Id;
        private String status;
        private ZanMessageBean.Target_discuss_pojo target_discuss_pojo;
        /**
         * Plain string; nothing here limits it to a fixed set of values.
         */
        private String type;
        private String user_key;
        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_user_pojo(ZanMessageBean.Create_user_pojo create_user_pojo) {
            this.create_user_pojo = create_user_pojo;
        }
        public ZanMessageBean.Create_user_pojo getCreate_user_pojo() {
            return create_user_pojo;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }
        public String getCredential() {
            return credential;
        }

        public void setDiscuss_key(String discuss_key) {
            this.discuss_key = discuss_key;
        }
        public String getDiscuss_key() {
            return discuss_key;
        }

        public void setDiscuss_pojo(Discuss_pojo discuss_pojo) {
            this.discuss_pojo = discuss_pojo;
        }
        public Discuss_pojo getDiscuss_pojo() {
            return discuss_pojo;
        }

        public void setId(String Id) {
            this.Id = Id;
        }
        public String getId() {
            return Id;
        }

        public void setStatus(String status) {
            this.status = status;
        }
        public String getStatus() {
            return status;
        }

        public void setTarget_discuss_pojo(ZanMessageBean.Target_discuss_pojo target_discuss_pojo) {
            this.target_discuss_pojo = target_discuss_pojo;
        }
        public ZanMessageBean.Target_discuss_pojo getTarget_discuss_pojo() {
            return target_discuss_pojo;
        }

        public void setType(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }

        public void setUser_key(String user_key) {
            this.user_key = user_key;
        }
        public String getUser_key() {
            return user_key;
        }

    }

    /**
     * Inner class of DiscussMessage, not of MESSAGE_DISCUSS, so it is created as msg.new
     * Discuss_pojo() and then passed to setDiscuss_pojo.
     */
    public class Discuss_pojo{
        private String activity_key;
        private String create_user_key;
        private String credential;
        private String Id;
        private String img_url;
        private String info;
        private String type;
        /**
         * Spelled vIdeo_url and reached through getVIdeo_url/setVIdeo_url; keep that spelling when
         * matching by name.
         */
        private String vIdeo_url;
        public void setActivity_key(String activity_key) {
            this.activity_key = activity_key;
        }
        public String getActivity_key() {
            return activity_key;
        }

        public void setCreate_user_key(String create_user_key) {
            this.create_user_key = create_user_key;
        }
        public String getCreate_user_key() {
            return create_user_key;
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

        public void setType(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }

        public void setVIdeo_url(String vIdeo_url) {
            this.vIdeo_url = vIdeo_url;
        }
        public String getVIdeo_url() {
            return vIdeo_url;
        }

    }

    /**
     * Has the same two fields as the MESSAGE class in ActivityMessageBean, but it is a separate
     * type, so one cannot be used in place of the other.
     */
    public class MESSAGE{
        private String message_type;
        /**
         * Count kept as text: "5" needs Integer.parseInt before any arithmetic, which throws
         * NumberFormatException on null or non-numeric input.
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

}
