/*
 * Holds two search result lists, SEARCH_SCHOOL and SEARCH_ACTIVITY, set and returned by reference
 * with no copying, each null until its setter is called.
 */
package com.brabelio.dsx.bean;

import java.util.List;

public class GameResult {
    private List<SEARCH_SCHOOL> SEARCH_SCHOOL;
    private List<SEARCH_ACTIVITY> SEARCH_ACTIVITY;


    public void setSEARCH_ACTIVITY(List<SEARCH_ACTIVITY> SEARCH_ACTIVITY) {
        this.SEARCH_ACTIVITY = SEARCH_ACTIVITY;
    }
    public List<SEARCH_ACTIVITY> getSEARCH_ACTIVITY() {
        return SEARCH_ACTIVITY;
    }

    public void setSEARCH_SCHOOL(List<SEARCH_SCHOOL> SEARCH_SCHOOL) {
        this.SEARCH_SCHOOL = SEARCH_SCHOOL;
    }
    public List<SEARCH_SCHOOL> getSEARCH_SCHOOL() {
        return SEARCH_SCHOOL;
    }

}
