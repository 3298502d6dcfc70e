package com.brabelio.dsx.bean;

import java.util.List;

// Response envelope of a search, holding schools and activities (GameResult).
public class SearchGame {
    /**
     * success and errorCode arrive as strings. Callers elsewhere treat success "1" as the only
     * success.
     */
    private String success;
    private String errorCode;
    private List<GameResult> result;

    public String getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<GameResult> getResult() {
        return result;
    }
}
