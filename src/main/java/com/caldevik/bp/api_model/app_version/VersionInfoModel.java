/*
 * Serializable record for one app version entry, with versionid and ismustupt held as ints and
 * every other field as a string.
 */
package com.caldevik.bp.api_model.app_version;

import java.io.Serializable;

public class VersionInfoModel implements Serializable
{
	public int    versionid;
	public String number;
	public String desc;
	public String updatepath;
	public String updatetime;
	public int    ismustupt;
	public String appstoreid;
}
