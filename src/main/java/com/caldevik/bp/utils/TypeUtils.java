package com.caldevik.bp.utils;

/**
 * Null-safe conversions; the same as StringUtils.
 */
public class TypeUtils extends StringUtils {
}
