/*
 * Holds one record's fields as strings: flags such as is_apply, is_praise, is_opus and
 * is_check_user_info, counts such as praise_number and discuss_number, and links such as img_url,
 * web_view_url and the video URL. Every value is text, including the flags and counts, so callers
 * parse numbers and compare flags as strings rather than reading booleans or integers.
 */
package com.brabelio.dsx.bean;

public class result {

    private String is_check_user_info;
    public String getIs_check_user_info()
    {
        return is_check_user_info;
    }
    public void setIs_check_user_info(String is_check_user_info)
    {
        this.is_check_user_info = is_check_user_info;
    }
   private String web_view_url;
   
	public String getWeb_view_url()
	{
		return web_view_url;
	}
	public void setWeb_view_url(String web_view_url)
	{
		this.web_view_url = web_view_url;
	}
	private String apply_way;
	public String getApply_way() 
	{
		return apply_way;
	}
	public void setApply_way(String apply_way)
	{
		this.apply_way = apply_way;
	}
	/**
	 * The accessor names repeat this field's spelling exactly, so callers use getIs_opus_ckeck and
	 * setIs_opus_ckeck.
	 */
	private String is_opus_ckeck;
	
	public String getIs_opus_ckeck() 
	{
		return is_opus_ckeck;
	}
	public void setIs_opus_ckeck(String  is_opus_ckeck)
	{
		this.is_opus_ckeck = is_opus_ckeck;
	}
	private String is_opus;
	public String getIs_opus() {
		return is_opus;
	}
	public void setIs_opus(String is_opus) {
		this.is_opus = is_opus;
	}
	private String Id;
	public String getId() {
		return Id;
	}
	/**
	 * The parameter is the lowercase id, so the bare name Id already means the field and no this.
	 * prefix is needed.
	 */
	public void setId(String id) {
		Id = id;
	}
	private String credential;

	public String getCredential() {
		return credential;
	}
	public void setCredential(String credential) {
		this.credential = credential;
	}
	private String activity_status;

	public void setActivity_status(String activity_status){
		this.activity_status = activity_status;
	}
	public String getActivity_status(){
		return activity_status;
	}


	private String discuss_number;


	public void setDiscuss_number(String discuss_number){
		this.discuss_number = discuss_number;
	}
	public String getDiscuss_number(){
		return discuss_number;
	}


	private String img_url;


	public void setImg_url(String img_url){
		this.img_url = img_url;
	}
	public String getImg_url(){
		return img_url;
	}


	private String is_apply;


	public void setIs_apply(String is_apply){
		this.is_apply = is_apply;
	}
	public String getIs_apply(){
		return is_apply;
	}


	private String is_praise;


	public void setIs_praise(String is_praise){
		this.is_praise = is_praise;
	}
	public String getIs_praise(){
		return is_praise;
	}


	private String name;


	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}


	private String praise_number;


	public void setPraise_number(String praise_number){
		this.praise_number = praise_number;
	}
	public String getPraise_number(){
		return praise_number;
	}


	/**
	 * The field is named vIdeo_url, but its accessors are getVideo_url and setVideo_url, so the
	 * accessor names differ from the field name in case.
	 */
	private String vIdeo_url;




	public void setVideo_url(String vIdeo_url){
		this.vIdeo_url = vIdeo_url;
	}
	public String getVideo_url(){
		return vIdeo_url;
	}
}
