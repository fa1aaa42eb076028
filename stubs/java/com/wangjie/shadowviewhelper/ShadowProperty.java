package com.wangjie.shadowviewhelper;

/** Stand-in for ShadowProperty of the unserved library com.wangjie.shadowviewhelper: a shadow's colour, radius and downward offset (px). */
public class ShadowProperty {
    int shadowColor, shadowDy, shadowRadius;

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }
}
