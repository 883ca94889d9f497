/*
 * Mutable holder for a current insure id and its present value next to a best insure id and its
 * present value; it only stores what callers set and compares nothing itself.
 */
package com.velvavex.engine.metadata;

public class PkResult {
    private String currentInsureId;
    /**
     * Both present values start at 0.0 and both ids at null, so a partly filled result reads as
     * zero rather than missing.
     */
    private double currentPresent;
    private double bestPresent;
    private String bestInsureId;

    public String getCurrentInsureId() {
        return currentInsureId;
    }

    public void setCurrentInsureId(String currentInsureId) {
        this.currentInsureId = currentInsureId;
    }

    public double getCurrentPresent() {
        return currentPresent;
    }

    public void setCurrentPresent(double currentPresent) {
        this.currentPresent = currentPresent;
    }

    public double getBestPresent() {
        return bestPresent;
    }

    public void setBestPresent(double bestPresent) {
        this.bestPresent = bestPresent;
    }

    public String getBestInsureId() {
        return bestInsureId;
    }

    public void setBestInsureId(String bestInsureId) {
        this.bestInsureId = bestInsureId;
    }
}
