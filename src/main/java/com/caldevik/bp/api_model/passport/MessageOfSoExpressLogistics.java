package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * item may be null or empty when there is no tracking data yet.
 */
public class MessageOfSoExpressLogistics extends BaseMessage {

    //	SoExpressLogistics	object[]	N	是	//返回 SoExpressLogistics
    public List<SoExpressLogistics> item;
}
