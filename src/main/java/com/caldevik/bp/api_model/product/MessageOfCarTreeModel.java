package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * "result": 1,
  "message": "",
  "count": 1,
  "pagesize": 20,
  "totalCount": -1,
  "pageIndex": 1,
  "time": "2016-06-03 09:58:47:838",
  "item": [
    ""
  ]
 */

public class MessageOfCarTreeModel extends BaseMessage {
    /**
     * The sample item holds one empty string, so entries may be blank.
     */
    public List<String> item;
}
