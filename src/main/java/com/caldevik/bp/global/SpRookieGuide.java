package com.caldevik.bp.global;

import java.io.Serializable;

/**
 * First-run guide flags: true once that guide has been shown. Saved through App.saveSpRookieGuide.
 */
public class SpRookieGuide implements Serializable {
    public boolean isGuideHomeAskPrice;
    public boolean isGuidePurchasingListChild;
    public boolean isGuideVinCarCamera;
    public boolean isGuideVinCarPhoto;
    public boolean isGuideVinCarSearch;
}
