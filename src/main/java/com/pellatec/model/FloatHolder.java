/*
 * Holds one public float that callers can read and write directly or through setValue.
 */
package com.pellatec.model;

/**
 * Mutable holder for a float value.
 */
public final class FloatHolder {
    public void setValue(float value) {
        this.value = value;
    }

    public float value;
}
