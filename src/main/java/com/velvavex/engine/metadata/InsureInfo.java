/*
 * Mutable record of one insurance product found for an applicant. It holds the periods and rate of
 * the matched rate rule and, after ranking, its score.
 */
package com.velvavex.engine.metadata;

public class InsureInfo {
    private String insureId;
    private String insureName;
    private int age;
    private char sex;
    private int insurePeriod;
    private int payPeriod;
    /**
     * A rate of 0 means no rate rule matched, and IbbAlgorithm.price then returns -1 for the
     * product instead of a price.
     */
    private double rate;
    /**
     * Set during ranking. A product that is best on every index gets 100, as P202 does in the
     * demand test.
     */
    private double score;

    public String getInsureId() {
        return insureId;
    }

    public void setInsureId(String insureId) {
        this.insureId = insureId;
    }

    public String getInsureName() {
        return insureName;
    }

    public void setInsureName(String insureName) {
        this.insureName = insureName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(char sex) {
        this.sex = sex;
    }

    public int getInsurePeriod() {
        return insurePeriod;
    }

    public void setInsurePeriod(int insurePeriod) {
        this.insurePeriod = insurePeriod;
    }

    public int getPayPeriod() {
        return payPeriod;
    }

    public void setPayPeriod(int payPeriod) {
        this.payPeriod = payPeriod;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
