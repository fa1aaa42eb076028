/*
 * Holds a button's text and a nested class name, and moves them between Android components as a
 * Parcelable.
 */
package com.caldevik.bp.entity;

import java.io.Serializable;

/**
 * Holds a result, a code and a text result as plain strings.
 */
public class HWWordResult implements Serializable {

    public String result;
    public String code;
    public String textResult;

}
