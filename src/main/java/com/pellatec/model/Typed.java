/*
 * Declares one method that returns the implementer's type name.
 */
package com.pellatec.model;

/**
 * An object that reports a type name.
 */
public interface Typed {
    String getType();
}
