/*
 * Response wrapper on BaseMessage whose item list holds InviteModel records.
 */
package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfInviteModel extends BaseMessage {
    public List<InviteModel> item ;

}
