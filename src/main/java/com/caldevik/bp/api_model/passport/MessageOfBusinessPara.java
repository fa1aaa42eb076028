package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * item may be null or empty; check before reading the first entry.
 */
public class MessageOfBusinessPara extends BaseMessage {
    //	BusinessPara object	N	是	//返回 BusinessPara（全部信息）

    public List<BusinessPara> item;
}
