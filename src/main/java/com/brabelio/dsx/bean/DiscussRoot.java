/*
 * Holds one discussion-list response: errorCode, log_level and success strings around a list of
 * result entries. Each entry describes one discussion post with its text, media URLs, counters,
 * creator and target users, and the users who praised it. Every value except the two user objects
 * and the praise list is a string, stored and returned unchanged. The entry type is a non-static
 * inner class named result in lower case, the same spelling as the field that holds the list.
 */
package com.brabelio.dsx.bean;

import java.util.List;

public class DiscussRoot {
    private String errorCode;
    private String log_level;
    private String success;
    /**
     * Field and element type are both spelled result; Java resolves List<result> to the inner
     * class because type names and field names are kept apart.
     */
    private List<result> result;

    public List<result> getResult() {
        return result;
    }

    public void setResult(List<result> result) {
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getLog_level() {
        return log_level;
    }

    public void setLog_level(String log_level) {
        this.log_level = log_level;
    }

    /**
     * Non-static inner class: instances are created from a DiscussRoot, e.g. root.new result(),
     * and hold a reference to it.
     */
    public class result {

        private String Id;
        private String type;
        private String info;
        private String credential;
        private String vIdeo_url;
        /**
         * Counters are strings: a count of 12 is held as "12" and needs Integer.parseInt before
         * use, which throws NumberFormatException on null.
         */
        private String discuss_number;
        private String create_time;
        /**
         * The field name matches its type name create_user_pojo, and target_user_pojo uses the
         * same type, so creator and target share one shape.
         */
        private create_user_pojo create_user_pojo;
        private create_user_pojo target_user_pojo;
        private String discuss_type;
        private String status;
        private String activity_key;
        private String img_url;
        private String create_user_key;
        private String activity_name;
        /**
         * Text flag that is read and written as is; no method converts it to a boolean.
         */
        private String is_praise;
        private String target_discuss_key;
        private String target_user_key;
        private String praise_number;

        /**
         * Reached only through getACTIVITY_DISCUSS_PRAISE_USER and
         * setACTIVITY_DISCUSS_PRAISE_USER, so the accessor property name differs from the field
         * name praiseUserList. Tools that map by field see one name, and tools that map by
         * accessor see the other.
         */
        private List<ACTIVITY_DISCUSS_PRAISE_USER> praiseUserList;

        public String getCredential() {
            return credential;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }

        public List<ACTIVITY_DISCUSS_PRAISE_USER> getACTIVITY_DISCUSS_PRAISE_USER() {
            return praiseUserList;
        }

        public void setACTIVITY_DISCUSS_PRAISE_USER(List<ACTIVITY_DISCUSS_PRAISE_USER> aCTIVITY_DISCUSS_PRAISE_USER) {
            this.praiseUserList = aCTIVITY_DISCUSS_PRAISE_USER;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public create_user_pojo getTarget_user_pojo() {
            return target_user_pojo;
        }

        public void setTarget_user_pojo(create_user_pojo target_user_pojo) {
            this.target_user_pojo = target_user_pojo;
        }

        /**
         * Two accessor pairs, getvIdeo_url/setvIdeo_url here and getVIdeo_url/setVIdeo_url further
         * down, read and write the same vIdeo_url field, so a value set through either pair is
         * returned by both.
         */
        public String getvIdeo_url() {
            return vIdeo_url;
        }

        public void setvIdeo_url(String vIdeo_url) {
            this.vIdeo_url = vIdeo_url;
        }

        public void setCreate_user_pojo(create_user_pojo create_user_pojo) {
            this.create_user_pojo = create_user_pojo;
        }

        public void setActivity_key(String activity_key) {
            this.activity_key = activity_key;
        }

        public String getActivity_key() {
            return activity_key;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_user_key(String create_user_key) {
            this.create_user_key = create_user_key;
        }

        public String getCreate_user_key() {
            return create_user_key;
        }

        public create_user_pojo getCreate_user_pojo() {
            return create_user_pojo;
        }

        public void setDiscuss_number(String discuss_number) {
            this.discuss_number = discuss_number;
        }

        public String getDiscuss_number() {
            return discuss_number;
        }

        public void setDiscuss_type(String discuss_type) {
            this.discuss_type = discuss_type;
        }

        public String getDiscuss_type() {
            return discuss_type;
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

        public void setIs_praise(String is_praise) {
            this.is_praise = is_praise;
        }

        public String getIs_praise() {
            return is_praise;
        }

        public void setPraise_number(String praise_number) {
            this.praise_number = praise_number;
        }

        public String getPraise_number() {
            return praise_number;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setTarget_discuss_key(String target_discuss_key) {
            this.target_discuss_key = target_discuss_key;
        }

        public String getTarget_discuss_key() {
            return target_discuss_key;
        }

        public void setTarget_user_key(String target_user_key) {
            this.target_user_key = target_user_key;
        }

        public String getTarget_user_key() {
            return target_user_key;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Second accessor pair for vIdeo_url, sharing the field with getvIdeo_url/setvIdeo_url
         * above.
         */
        public void setVIdeo_url(String vIdeo_url) {
            this.vIdeo_url = vIdeo_url;
        }

        public String getVIdeo_url() {
            return vIdeo_url;
        }

    }

}
