package com.caldevik.bp.api_model.product;

import java.io.Serializable;
import java.util.List;

/**
 * [
 {
 "id": 3341,
 "text": "运动型",
 "childs": [
 {
 "id": 3342,
 "text": "38.35",
 "childs": []
 }
 ]
 },
 {
 "id": 3344,
 "text": "运动版",
 "childs": []
 }
 ]
 */

public class suitcarKeys implements Serializable {

    public int id;
    public String text;
    public boolean isChecked;
    /**
     * Same type nested; leaves in the sample have an empty childs list.
     */
    public List<suitcarKeys> childs;

    public suitcarKeys(){
        isChecked = false;
    }
}
