/*
 * Plain serializable pair of a standard's numeric id and its name.
 */
package com.caldevik.bp.api_model.product;

import java.io.Serializable;

/**
 * "standardid":4401,
 "standardname":"680S"
 */

public class StandardModel implements Serializable {
    public int standardid;
    public String standardname;

}
