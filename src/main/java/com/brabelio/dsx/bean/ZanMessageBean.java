/*
 * Holds a response made of status strings (errorCode, log_level, success) and a list of Result
 * entries. Each Result carries two lists: MESSAGE entries pairing a message type with its unread
 * count, and MESSAGE_PRAISE entries that link a creator, given as a Create_user_pojo, to a target,
 * given as a Target_discuss_pojo. Every nested class is a non-static inner class, so creating one
 * with new needs an enclosing ZanMessageBean instance. The classes only store and return values
 * through getter and setter pairs; nothing is checked, copied or defaulted, so a field that is
 * never set stays null.
 */
package com.brabelio.dsx.bean;

import java.util.List;

public class ZanMessageBean 
{

	

	/**
	 * The setter stores the list reference it receives, so later changes to that list show through
	 * getResult.
	 */
	private List<Result> result;
	
	private String errorCode;
	
	private String log_level;
	
	/**
	 * Kept as text rather than a boolean, so callers compare strings to learn the outcome.
	 */
	private String success;


	public void setResult(List<Result> result){
	this.result = result;
	}
	public List<Result> getResult(){
	return result;
	}


	public void setErrorCode(String errorCode){
	this.errorCode = errorCode;
	}
	public String getErrorCode(){
	return errorCode;
	}


	public void setLog_level(String log_level){
	this.log_level = log_level;
	}
	public String getLog_level(){
	return log_level;
	}


	public void setSuccess(String success){
	this.success = success;
	}
	public String getSuccess(){
	return success;
	}



/**
 * Describes the creator reached through MESSAGE_PRAISE.getCreate_user_pojo(); all six fields are
 * independent strings and none is required.
 */
public class Create_user_pojo {


    private String avatar_url;


    public void setAvatar_url(String avatar_url){
        this.avatar_url = avatar_url;
    }
    public String getAvatar_url(){
        return avatar_url;
    }


    private String Id;


    public void setId(String Id){
        this.Id = Id;
    }
    public String getId(){
        return Id;
    }


    private String name;


    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return name;
    }


    private String sex;


    public void setSex(String sex){
        this.sex = sex;
    }
    public String getSex(){
        return sex;
    }


    private String signature;


    public void setSignature(String signature){
        this.signature = signature;
    }
    public String getSignature(){
        return signature;
    }


    private String username;


    public void setUsername(String username){
        this.username = username;
    }
    public String getUsername(){
        return username;
    }

}





/**
 * Refers to its creator and its target twice, once by key strings and once by nested objects. Each
 * setter works alone, so nothing keeps praise_create_user_key in step with create_user_pojo or
 * target_discuss_key in step with target_discuss_pojo.
 */
public class MESSAGE_PRAISE {


    private String create_time;


    public void setCreate_time(String create_time){
        this.create_time = create_time;
    }
    public String getCreate_time(){
        return create_time;
    }


    private Create_user_pojo create_user_pojo;


    public void setCreate_user_pojo(Create_user_pojo create_user_pojo){
        this.create_user_pojo = create_user_pojo;
    }
    public Create_user_pojo getCreate_user_pojo(){
        return create_user_pojo;
    }


    private String credential;


    public void setCredential(String credential){
        this.credential = credential;
    }
    public String getCredential(){
        return credential;
    }


    private String Id;


    public void setId(String Id){
        this.Id = Id;
    }
    public String getId(){
        return Id;
    }


    private String praise_create_user_key;


    public void setPraise_create_user_key(String praise_create_user_key){
        this.praise_create_user_key = praise_create_user_key;
    }
    public String getPraise_create_user_key(){
        return praise_create_user_key;
    }


    private String status;


    public void setStatus(String status){
        this.status = status;
    }
    public String getStatus(){
        return status;
    }


    private String target_discuss_key;


    public void setTarget_discuss_key(String target_discuss_key){
        this.target_discuss_key = target_discuss_key;
    }
    public String getTarget_discuss_key(){
        return target_discuss_key;
    }


    private Target_discuss_pojo target_discuss_pojo;


    public void setTarget_discuss_pojo(Target_discuss_pojo target_discuss_pojo){
        this.target_discuss_pojo = target_discuss_pojo;
    }
    public Target_discuss_pojo getTarget_discuss_pojo(){
        return target_discuss_pojo;
    }


    private String type;


    public void setType(String type){
        this.type = type;
    }
    public String getType(){
        return type;
    }


    private String user_key;


    public void setUser_key(String user_key){
        this.user_key = user_key;
    }
    public String getUser_key(){
        return user_key;
    }

}






/**
 * The unread count is a string, so arithmetic needs parsing first, for example Integer.parseInt
 * turns "3" into 3.
 */
public class MESSAGE {


    private String message_type;


    public void setMessage_type(String message_type){
        this.message_type = message_type;
    }
    public String getMessage_type(){
        return message_type;
    }


    private String unread_message_count;


    public void setUnread_message_count(String unread_message_count){
        this.unread_message_count = unread_message_count;
    }
    public String getUnread_message_count(){
        return unread_message_count;
    }

}










/**
 * The two lists are independent, and either one is null until its setter is called.
 */
public class Result {


    private List<MESSAGE> MESSAGE;


    public void setMESSAGE(List<MESSAGE> MESSAGE){
        this.MESSAGE = MESSAGE;
    }
    public List<MESSAGE> getMESSAGE(){
        return MESSAGE;
    }


    private List<MESSAGE_PRAISE> MESSAGE_PRAISE;


    public void setMESSAGE_PRAISE(List<MESSAGE_PRAISE> MESSAGE_PRAISE){
        this.MESSAGE_PRAISE = MESSAGE_PRAISE;
    }
    public List<MESSAGE_PRAISE> getMESSAGE_PRAISE(){
        return MESSAGE_PRAISE;
    }

}




/**
 * Describes the item a MESSAGE_PRAISE points at, with its own keys, text and media URLs.
 */
public class Target_discuss_pojo {


    private String activity_key;


    public void setActivity_key(String activity_key){
        this.activity_key = activity_key;
    }
    public String getActivity_key(){
        return activity_key;
    }

    private String vIdeo_url;

    public String getvIdeo_url() {
		return vIdeo_url;
	}
	public void setvIdeo_url(String vIdeo_url) {
		this.vIdeo_url = vIdeo_url;
	}
	private String target_discuss_key;


    public String getTarget_discuss_key() {
		return target_discuss_key;
	}
	public void setTarget_discuss_key(String target_discuss_key) {
		this.target_discuss_key = target_discuss_key;
	}
	private String create_user_key;


    public void setCreate_user_key(String create_user_key){
        this.create_user_key = create_user_key;
    }
    public String getCreate_user_key(){
        return create_user_key;
    }


    private String credential;


    public void setCredential(String credential){
        this.credential = credential;
    }
    public String getCredential(){
        return credential;
    }


    private String Id;


    public void setId(String Id){
        this.Id = Id;
    }
    public String getId(){
        return Id;
    }


    private String img_url;


    public void setImg_url(String img_url){
        this.img_url = img_url;
    }
    public String getImg_url(){
        return img_url;
    }


    private String info;


    public void setInfo(String info){
        this.info = info;
    }
    public String getInfo(){
        return info;
    }


    private String type;


    public void setType(String type){
        this.type = type;
    }
    public String getType(){
        return type;
    }


    /**
     * This pair and getvIdeo_url/setvIdeo_url read and write the same vIdeo_url field, so a value
     * set through either pair is returned by both getters.
     */
    public void setVIdeo_url(String vIdeo_url){
        this.vIdeo_url = vIdeo_url;
    }
    public String getVIdeo_url(){
        return vIdeo_url;
    }

}
}
