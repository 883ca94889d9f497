/*
 * Mutable holder for one demand request: the applicant's age and sex, a weight for each
 * first-level index and the insurance types to rank. The getters return the same map and list that
 * were set, so a caller's later changes show through.
 */
package com.velvavex.engine.metadata;

import java.util.List;
import java.util.Map;

public class DemandInfo {
    private int age;
    private char sex;
    /**
     * Keyed by first-level index id, such as PRICE or SERVICE, with the weight as its value.
     */
    private Map<String, Double> firstIndexMap;
    private List<String> insureTypeList;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public char getSex() {
        return sex;
    }

    public void setSex(char sex) {
        this.sex = sex;
    }

    public Map<String, Double> getFirstIndexMap() {
        return firstIndexMap;
    }

    public void setFirstIndexMap(Map<String, Double> firstIndexMap) {
        this.firstIndexMap = firstIndexMap;
    }

    public List<String> getInsureTypeList() {
        return insureTypeList;
    }

    public void setInsureTypeList(List<String> insureTypeList) {
        this.insureTypeList = insureTypeList;
    }
}
