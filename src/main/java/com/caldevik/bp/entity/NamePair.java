package com.caldevik.bp.entity;

/**
 * Holds two strings, a first-level name and a second-level name.
 */
public class NamePair {
    /**
     * 第一级
     */
    public String first;

    /**
     * 第二级
     */
    public String second;
}
