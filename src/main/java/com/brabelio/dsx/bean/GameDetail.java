/*
 * Holds the full attribute set of one activity as String fields with no methods. The fields cover
 * schedule and sign-up times, gathering details, organizers, counters, quotas and descriptive
 * texts. Each field starts as null and keeps whatever text is written into it.
 */
package com.brabelio.dsx.bean;

/**
 * Fields are package-private with no accessors, so only classes in com.brabelio.dsx.bean or field-based
 * reflection can read or fill them.
 */
public class GameDetail {
    String Id;
    String type;
    String status;
    String activity_status;
    String is_apply;
    String name;
    String activity_begin_time;
    String activity_end_time;
    String apply_begin_time;
    String apply_end_time;
    /**
     * Spelled acytivity_website; reflective code that matches fields by name must use exactly this
     * spelling.
     */
    String acytivity_website;
    String scan_number;
    String discuss_number;
    String praise_number;
    String activity_site;
    String gather_site;
    String gather_time;
    String gather_linkman;
    String apply_way;
    String remit_way;
    String apply_status;
    String undertake_company;
    String jointly_company;
    String host_company;
    String bank_account;
    String sponsor_company;
    String belong_company_key;
    String result_count;
    String explanationStatement;
    String activity_aim;
    String activity_type;
    String consulting_mailbox;
    String is_praise;
    String apply_user_number;
    String apply_notice;
    String consulting_mobile;
    String notice_matter;
    String award_explain;
    String flow_plan;
    String activity_synopsis;
    String img_url;
    /**
     * Both quotas are text, so comparing an apply_places of "50" with a surplus_apply_places of
     * "12" needs Integer.parseInt on each first.
     */
    String apply_places;
    String surplus_apply_places;
    String violation_handle;
    String activity_claim;
    String create_user_key;
    String create_time;
    String credential;
    String activity_form;
    String awards_set;
    String players_demand;
    String video_url;
    String investgames;
    String is_check;
    String officialStatement;

}
