package com.caldevik.bp.entity;

import java.io.Serializable;

/**
 * Holds a JSON string together with the url and args it belongs to and a save time as a long.
 */
public class SaveJson implements Serializable {

    public String args;
    public String url;
    public String json;
    public long saveTime;
}
