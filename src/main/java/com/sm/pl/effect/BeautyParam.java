/*
 * Holds one saved beauty setting: a key naming the adjustment, an index, and a float value, of
 * which only the value can change after construction.
 */
package com.sm.pl.effect;

public class BeautyParam {

    private String key;
    private int index;
    private float value;

    public BeautyParam() {

    }

    public int getIndex() {
        return index;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public BeautyParam(String key, int index, float value) {
        this.key = key;
        this.index = index;
        this.value = value;
    }
}
