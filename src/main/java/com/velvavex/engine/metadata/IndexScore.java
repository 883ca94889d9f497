/*
 * Mutable record of one score value for an insure number and index id pair; setters assign their
 * arguments without any check.
 */
package com.velvavex.engine.metadata;

public class IndexScore {

    private String insure_No;

    private String index_Id;
    /**
     * Stays 0.0 when never set, so an unset score looks the same as a real zero.
     */
    private double score_Value;

    public String getInsure_No() {
        return insure_No;
    }

    public void setInsure_No(String insureNo) {
        insure_No = insureNo;
    }

    public String getIndex_Id() {
        return index_Id;
    }

    public void setIndex_Id(String indexId) {
        index_Id = indexId;
    }

    public double getScore_Value() {
        return score_Value;
    }

    public void setScore_Value(double scoreValue) {
        score_Value = scoreValue;
    }
}
