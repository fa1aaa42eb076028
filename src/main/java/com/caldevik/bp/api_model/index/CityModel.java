/*
 * Serializable city tree node that nests further CityModel entries in childcity and gives a
 * shortened name from toString.
 */
package com.caldevik.bp.api_model.index;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class CityModel implements Serializable
{
  public int             id;
  public int             pid;
  public String          name;
  public int             islocation;
  public List<CityModel> childcity;

  /**
   * A null or empty name gives "", and a name longer than 7 characters keeps its first 7 followed
   * by "...", so a 9-character name becomes 7 characters plus "...".
   */
  @Override
  public String toString()
  {
    return !TextUtils.isEmpty(name) ? (name.length() > 7 ? (name.substring(0, 7) + "...") : name) : "";
  }
}
