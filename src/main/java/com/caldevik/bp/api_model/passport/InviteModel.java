/*
 * Serializable invitation record in which userid is a String but inviteuserid is an int.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

public class InviteModel implements Serializable{
    public int id;
    public boolean issend;
    public String  userid;
    public String adddate;
    public String  inviteinviteniname;
    public int inviteuserid;
}
