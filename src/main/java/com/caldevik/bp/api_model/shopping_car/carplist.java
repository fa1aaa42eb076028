/*
 * Groups cart items under one car, with a select-all flag and the adapter that displays the
 * group's plist.
 */
package com.caldevik.bp.api_model.shopping_car;

import com.caldevik.bp.adapter.PurchasingListAdapter;
import com.caldevik.bp.api_model.index.CarInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class carplist implements Serializable{
    public boolean plistallcheck;
    public CarInfo carInfo;
    public ArrayList<InqCartItem> plist;
    public PurchasingListAdapter adapter;

}
