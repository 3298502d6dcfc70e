/*
 * Holds one discussion entry as String properties plus a nested creator object, each with a getter
 * and a setter. It stores values as given, with no checks; the creator key and the creator object
 * are separate fields that nothing here keeps in step.
 */
package com.brabelio.dsx.bean;

public class ACTIVITY_DISCUSS_TIME {
	private String activity_key ;//活动key
	private String create_time ;//创建时间
	private String create_user_key ;//所属人Key
	/**
	 * The field and its type share the name create_user_pojo; in the accessors the name in type
	 * position refers to the class, and the bare name refers to the field.
	 */
	private create_user_pojo create_user_pojo ;//所属人pojo
	private String discuss_number ;//讨论的数量
	private String discuss_type ;//讨论的类型
	private String Id ;//id
	private String img_url ;
	private String info ;//内容
	private String status ;//状态
	/**
	 * Has no inline note; it is stored and returned as an opaque string.
	 */
	private String target_discuss_key ;
	private String type ;//类型
	private String vIdeo_url ;//视频
	private String is_praise ;//是否点赞
	private String praise_number ;//点赞数
	private String target_user_key ;//目标人key
		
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
	public String getTarget_user_key() {
		return target_user_key;
	}
	public void setTarget_user_key(String target_user_key) {
		this.target_user_key = target_user_key;
	}
	public String getActivity_key() {
		return activity_key;
	}
	public void setActivity_key(String activity_key) {
		this.activity_key = activity_key;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCreate_user_key() {
		return create_user_key;
	}
	public void setCreate_user_key(String create_user_key) {
		this.create_user_key = create_user_key;
	}
	public create_user_pojo getCreate_user_pojo() {
		return create_user_pojo;
	}
	public void setCreate_user_pojo(create_user_pojo create_user_pojo) {
		this.create_user_pojo = create_user_pojo;
	}
	public String getDiscuss_number() {
		return discuss_number;
	}
	public void setDiscuss_number(String discuss_number) {
		this.discuss_number = discuss_number;
	}
	public String getDiscuss_type() {
		return discuss_type;
	}
	public void setDiscuss_type(String discuss_type) {
		this.discuss_type = discuss_type;
	}
	public String getId() {
		return Id;
	}
	/**
	 * The parameter is the lowercase id and the field is the capitalised Id, so the plain
	 * assignment reaches the field without this.
	 */
	public void setId(String id) {
		Id = id;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTarget_discuss_key() {
		return target_discuss_key;
	}
	public void setTarget_discuss_key(String target_discuss_key) {
		this.target_discuss_key = target_discuss_key;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getvIdeo_url() {
		return vIdeo_url;
	}
	public void setvIdeo_url(String vIdeo_url) {
		this.vIdeo_url = vIdeo_url;
	}
}
