/*
 * Mutable definition of an index tied to a first index id, with an optimal flag and value, a ratio
 * value and a value flag. It stores these as given and does not interpret the flags or check the
 * ratio or optimal value.
 */
package com.velvavex.engine.metadata;

public class SecondIndexDef {
    private String index_Id;
    private String first_Index_Id;
    /**
     * Flags are plain strings, so no set of allowed values is enforced here.
     */
    private String index_Optimal_Flag;
    private double index_Optimal_Value;
    /**
     * Starts at 0.0 when never set, like the optimal value.
     */
    private double index_Ratio_Value;

    private String index_Value_Flag;



    public String getIndex_Id() {
        return index_Id;
    }

    public void setIndex_Id(String index_Id) {
        this.index_Id = index_Id;
    }

    public String getFirst_Index_Id() {
        return first_Index_Id;
    }

    public void setFirst_Index_Id(String first_Index_Id) {
        this.first_Index_Id = first_Index_Id;
    }

    public String getIndex_Optimal_Flag() {
        return index_Optimal_Flag;
    }

    public void setIndex_Optimal_Flag(String index_Optimal_Flag) {
        this.index_Optimal_Flag = index_Optimal_Flag;
    }

    public double getIndex_Optimal_Value() {
        return index_Optimal_Value;
    }

    public void setIndex_Optimal_Value(double index_Optimal_Value) {
        this.index_Optimal_Value = index_Optimal_Value;
    }

    public double getIndex_Ratio_Value() {
        return index_Ratio_Value;
    }

    public void setIndex_Ratio_Value(double index_Ratio_Value) {
        this.index_Ratio_Value = index_Ratio_Value;
    }

    public String getIndex_Value_Flag() {
        return index_Value_Flag;
    }

    /**
     * Assigns without this. because the parameter name differs from the field, unlike the other
     * setters here.
     */
    public void setIndex_Value_Flag(String indexValueFlag) {
        index_Value_Flag = indexValueFlag;
    }

}
