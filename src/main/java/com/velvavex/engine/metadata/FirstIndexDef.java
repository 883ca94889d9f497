/*
 * Mutable holder pairing an index id with a default value and a real value; nothing here relates
 * the two values or checks them.
 */
package com.velvavex.engine.metadata;

public class FirstIndexDef {
    private String indexId;
    /**
     * Primitive doubles start at 0.0 until a setter runs.
     */
    private double defaultValue;
    private double realValue;

    public String getIndexId() {
        return indexId;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getRealValue() {
        return realValue;
    }

    public void setRealValue(double realValue) {
        this.realValue = realValue;
    }
}
