/*
 * Contract for turning a JSON response, given either as an object or as text, into a ResultCode.
 */
package com.torvero.android.yst.ui.httpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResultParser {
    ResultCode parse(JSONObject jo) throws JSONException;
    
    ResultCode parse(String jo) throws JSONException;
}
