/*
 * Declares an empty public class with no fields or methods.
 */
package com.torvero.android.yst.libs.image_tools;

public class EmptyImageHolder {
}
