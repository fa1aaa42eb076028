/*
 * Response envelope that adds an item list of CityModel tree roots to the inherited err and msg.
 */
package com.caldevik.bp.api_model.index;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfCityModel extends BaseMessage
{
  public List<CityModel> item;
}
