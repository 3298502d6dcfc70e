/*
 * Holds the details of one activity as plain String properties, each with a getter and a setter.
 * The class has no logic: no parsing, no validation and no relation between fields. Every value is
 * stored exactly as set, including counts, times, yes/no flags, URLs and status values.
 */
package com.brabelio.dsx.bean;

public class ACTIVITY_DETIAL {
	/**
	 * These fields have no inline notes; their meaning lies with whatever fills and reads them,
	 * since nothing here interprets them.
	 */
	private String act_apply_del_wv;
	private String act_apply_info;
	private String act_apply_info_wv;
	private String act_apply_wv;
	private String activity_apply_begin_status;//活动申请开始状态,
	private String activity_apply_end_status;//活动申请结束状态,
	private String activity_apply_status ;//活动状态,
	private String activity_begin_status;//开始状态,
	private String activity_begin_time;//活动开始时间,
	private String activity_end_status;//结束状态,
	private String activity_end_time;// 活动结束时间,
	private String activity_site;// 活动site,
	private String activity_time;//活动时间,
	private String apply_begin_time;//活动申请开始时间,
	private String apply_end_time;//活动申请结束时间,
	private String apply_name_config;
	/**
	 * The quota, the number already applied and the remaining places are three separate strings;
	 * nothing here computes one from the others or keeps them consistent.
	 */
	private String apply_number;// 报名人数,
	private String apply_status;//活动申请状态,
	private String apply_user_number;//已报名人数
	private String apply_way;// 活动申请方式,
	private String belong_to_company;// 所属公司,
	private String belong_to_company_logo_url;// 所属公司的logo地址
	private String classify;//活动分类
	/**
	 * Carried as an opaque string; this class neither builds nor checks it.
	 */
	private String credential;
	private String discuss_number;// 讨论数,
	/**
	 * The field is named Id with a capital letter, while its accessors are getId and setId.
	 */
	private String Id ;//活动id,
	private String img_url;// 活动图片,
	private String info;// 内容,
	private String info_wv;//内容wv连接
	private String is_apply;// 是否已经加入，
	private String is_apply_check;// 是否需要审核,
	private String is_check_user_info;// 是否需要审核用户信息,
	private String is_praise;// 是否赞过,
	private String name;// 标题”,
	private String part_in_cost;// 参与费用,
	private String praise_number;// 赞数 ,
	private String recommend;// 是否推荐,
	private String scan_number;// 查看人数 ,
	private String share_number;// 分享次数 ,
	private String share_url;// 分享的url,用户点击分享传递的url,
	/**
	 * Kept as a string, so comparing sort values directly is lexical: "10" orders before "9"
	 * unless the values are parsed to numbers first.
	 */
	private String sort;//返回排序值
	private String status;// 状态,
	private String surplus_apply_places;//剩余申请人数,
	private String type;//类型,
	/**
	 * This field is reached through two accessor pairs, getvIdeo_url/setvIdeo_url and
	 * getVIdeo_url/setVIdeo_url, and both pairs read and write this same field.
	 */
	private String vIdeo_url;//视频
	
	
	/**
	 * Getter and setter pairs follow; each one only reads or assigns its field, with no conversion
	 * or null handling.
	 */
	public String getClassify() {
		return classify;
	}
	public void setClassify(String classify) {
		this.classify = classify;
	}
	public String getvIdeo_url() {
		return vIdeo_url;
	}
	public void setvIdeo_url(String vIdeo_url) {
		this.vIdeo_url = vIdeo_url;
	}
	
	public String getBelong_to_company_logo_url() {
		return belong_to_company_logo_url;
	}
	public void setBelong_to_company_logo_url(String belong_to_company_logo_url) {
		this.belong_to_company_logo_url = belong_to_company_logo_url;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setAct_apply_del_wv(String act_apply_del_wv){
	this.act_apply_del_wv = act_apply_del_wv;
	}
	public String getAct_apply_del_wv(){
	return act_apply_del_wv;
	}

	public void setAct_apply_info(String act_apply_info){
	this.act_apply_info = act_apply_info;
	}
	public String getAct_apply_info(){
	return act_apply_info;
	}

	public void setAct_apply_info_wv(String act_apply_info_wv){
	this.act_apply_info_wv = act_apply_info_wv;
	}
	public String getAct_apply_info_wv(){
	return act_apply_info_wv;
	}

	public void setAct_apply_wv(String act_apply_wv){
	this.act_apply_wv = act_apply_wv;
	}
	public String getAct_apply_wv(){
	return act_apply_wv;
	}

	public void setActivity_apply_begin_status(String activity_apply_begin_status){
	this.activity_apply_begin_status = activity_apply_begin_status;
	}
	public String getActivity_apply_begin_status(){
	return activity_apply_begin_status;
	}

	public void setActivity_apply_end_status(String activity_apply_end_status){
	this.activity_apply_end_status = activity_apply_end_status;
	}
	public String getActivity_apply_end_status(){
	return activity_apply_end_status;
	}

	public void setActivity_apply_status(String activity_apply_status){
	this.activity_apply_status = activity_apply_status;
	}
	public String getActivity_apply_status(){
	return activity_apply_status;
	}

	public void setActivity_begin_status(String activity_begin_status){
	this.activity_begin_status = activity_begin_status;
	}
	public String getActivity_begin_status(){
	return activity_begin_status;
	}

	public void setActivity_begin_time(String activity_begin_time){
	this.activity_begin_time = activity_begin_time;
	}
	public String getActivity_begin_time(){
	return activity_begin_time;
	}

	public void setActivity_end_status(String activity_end_status){
	this.activity_end_status = activity_end_status;
	}
	public String getActivity_end_status(){
	return activity_end_status;
	}

	public void setActivity_end_time(String activity_end_time){
	this.activity_end_time = activity_end_time;
	}
	public String getActivity_end_time(){
	return activity_end_time;
	}

	public void setActivity_site(String activity_site){
	this.activity_site = activity_site;
	}
	public String getActivity_site(){
	return activity_site;
	}

	public void setActivity_time(String activity_time){
	this.activity_time = activity_time;
	}
	public String getActivity_time(){
	return activity_time;
	}

	public void setApply_begin_time(String apply_begin_time){
	this.apply_begin_time = apply_begin_time;
	}
	public String getApply_begin_time(){
	return apply_begin_time;
	}

	public void setApply_end_time(String apply_end_time){
	this.apply_end_time = apply_end_time;
	}
	public String getApply_end_time(){
	return apply_end_time;
	}

	public void setApply_name_config(String apply_name_config){
	this.apply_name_config = apply_name_config;
	}
	public String getApply_name_config(){
	return apply_name_config;
	}

	/**
	 * Counts arrive as text, so arithmetic needs parsing first, for example Integer.parseInt("12")
	 * + 1 gives 13, which must be turned back into a string to store.
	 */
	public void setApply_number(String apply_number){
	this.apply_number = apply_number;
	}
	public String getApply_number(){
	return apply_number;
	}

	public void setApply_status(String apply_status){
	this.apply_status = apply_status;
	}
	public String getApply_status(){
	return apply_status;
	}

	public void setApply_user_number(String apply_user_number){
	this.apply_user_number = apply_user_number;
	}
	public String getApply_user_number(){
	return apply_user_number;
	}

	public void setApply_way(String apply_way){
	this.apply_way = apply_way;
	}
	public String getApply_way(){
	return apply_way;
	}

	public void setBelong_to_company(String belong_to_company){
	this.belong_to_company = belong_to_company;
	}
	public String getBelong_to_company(){
	return belong_to_company;
	}

	public void setCredential(String credential){
	this.credential = credential;
	}
	public String getCredential(){
	return credential;
	}
	public void setDiscuss_number(String discuss_number){
	this.discuss_number = discuss_number;
	}
	public String getDiscuss_number(){
	return discuss_number;
	}
	public void setId(String Id){
	this.Id = Id;
	}
	public String getId(){
	return Id;
	}
	public void setImg_url(String img_url){
	this.img_url = img_url;
	}
	public String getImg_url(){
	return img_url;
	}
	public void setInfo(String info){
	this.info = info;
	}
	public String getInfo(){
	return info;
	}
	public void setInfo_wv(String info_wv){
	this.info_wv = info_wv;
	}
	public String getInfo_wv(){
	return info_wv;
	}
	/**
	 * Flags such as is_apply and is_praise are strings, not booleans, so callers must compare them
	 * against whatever string values the data uses.
	 */
	public void setIs_apply(String is_apply){
	this.is_apply = is_apply;
	}
	public String getIs_apply(){
	return is_apply;
	}

	public void setIs_apply_check(String is_apply_check){
	this.is_apply_check = is_apply_check;
	}
	public String getIs_apply_check(){
	return is_apply_check;
	}

	public void setIs_check_user_info(String is_check_user_info){
	this.is_check_user_info = is_check_user_info;
	}
	public String getIs_check_user_info(){
	return is_check_user_info;
	}

	public void setIs_praise(String is_praise){
	this.is_praise = is_praise;
	}
	public String getIs_praise(){
	return is_praise;
	}
	public void setName(String name){
	this.name = name;
	}
	public String getName(){
	return name;
	}
	public void setPart_in_cost(String part_in_cost){
	this.part_in_cost = part_in_cost;
	}
	public String getPart_in_cost(){
	return part_in_cost;
	}
	public void setPraise_number(String praise_number){
	this.praise_number = praise_number;
	}
	public String getPraise_number(){
	return praise_number;
	}
	public void setRecommend(String recommend){
	this.recommend = recommend;
	}
	public String getRecommend(){
	return recommend;
	}
	public void setScan_number(String scan_number){
	this.scan_number = scan_number;
	}
	public String getScan_number(){
	return scan_number;
	}

	public void setShare_number(String share_number){
	this.share_number = share_number;
	}
	public String getShare_number(){
	return share_number;
	}
	public void setShare_url(String share_url){
	this.share_url = share_url;
	}
	public String getShare_url(){
	return share_url;
	}
	public void setStatus(String status){
	this.status = status;
	}
	public String getStatus(){
	return status;
	}
	public void setSurplus_apply_places(String surplus_apply_places){
	this.surplus_apply_places = surplus_apply_places;
	}
	public String getSurplus_apply_places(){
	return surplus_apply_places;
	}
	public void setType(String type){
	this.type = type;
	}
	public String getType(){
	return type;
	}
	/**
	 * Second accessor pair for vIdeo_url, matching the capitalised property name; it shares state
	 * with setvIdeo_url and getvIdeo_url above.
	 */
	public void setVIdeo_url(String vIdeo_url){
	this.vIdeo_url = vIdeo_url;
	}
	public String getVIdeo_url(){
	return vIdeo_url;
	}

}
