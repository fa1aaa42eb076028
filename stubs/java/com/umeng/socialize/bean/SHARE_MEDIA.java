package com.umeng.socialize.bean;

/** Stand-in for SHARE_MEDIA of the unserved share SDK com.umeng.socialize: the share target; the app uses it only as a type. */
public enum SHARE_MEDIA {
}
