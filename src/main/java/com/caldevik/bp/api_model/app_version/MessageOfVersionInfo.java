/*
 * Response envelope that adds an item list of VersionInfoModel entries to the inherited err and
 * msg.
 */
package com.caldevik.bp.api_model.app_version;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfVersionInfo extends BaseMessage
{
  public List<VersionInfoModel>  item;
}
