/*
 * Serializable car-model record made of ints and strings with no behavior of its own, carried in
 * MessageOfCarModel responses.
 */
package com.caldevik.bp.api_model.index;

import java.io.Serializable;

public class CarModel implements Serializable
{
	public int	  id;
	public String name;
	public String fir;
	public String chcode;
	public String icon;
	public int    pid;
	public int    lid;
	public int    xstep;
	public int    imp;
	public int    ishot;
}
