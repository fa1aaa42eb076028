/*
 * Checks the VIP centre, points detail and invite-code screens for the seeded user. Each test logs
 * in, starts one screen and waits for its asynchronous loads. It then compares what is shown with
 * the server's state for PHONE, or with the intent the screen started. Invites are added to that
 * state before the screen starts, so the first load already includes them.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.R;
import com.caldevik.bp.utils.BaseWebViewActivity;

import org.junit.Test;
import org.renberix.view.MyWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP centre, points, invite code. */
public class VipTest extends MeTest {

    @Test
    public void vipCentreListsTheLevels() throws Exception {
        loginSeedUser();
        VipCenterActivity vip = start(VipCenterActivity.class);
        assertEquals("示例汽修厂", vip.tvCompanyName.getText().toString());
        // Tab 0 of the pager holds the level list; more than one row means the server's levels
        // have been bound.
        RecyclerView levels = vip.fragments.get(0).getView().findViewById(R.id.swipe_target);
        waitFor(() -> count(levels) > 1);
        // 提升方法: every way and its detail is laid out
        RecyclerView ways = vip.fragments.get(1).getView().findViewById(R.id.swipe_target);
        // Tab 1 must show exactly one row, whose expandable list lays out four children.
        waitFor(() -> count(ways) == 1 && ((ExpandableListView) row(ways, 0).findViewById(R.id.expList)).getChildCount() == 4);
    }

    @Test
    public void pointsShowTheServersBalance() throws Exception {
        loginSeedUser();
        VipPointDetailsActivity points = start(VipPointDetailsActivity.class);
        waitFor(() -> points.tvPointUsable.getText().length() > 0);
        // The shown balance must equal the server's credits() rendered with String.valueOf, with
        // no formatting added.
        assertEquals(String.valueOf(server.state().user(PHONE).credits()), points.tvPointUsable.getText().toString());
        click(points.findViewById(R.id.llPointsRule));
        Intent rules = shadowOf(points).getNextStartedActivity();
        // The rules link opens a web screen via the INTENT_STRING_URL extra; only the page file
        // name at the end is checked.
        assertTrue(rules.getStringExtra("INTENT_STRING_URL").endsWith("pointrule.html"));
    }

    @Test
    public void inviteCodeAndShare() throws Exception {
        loginSeedUser();
        // The invite has issend false, so its status column must read the not-yet-granted label
        // checked below.
        server.state().user(PHONE).invites.add(new JSONObject().fluentPut("inviteinviteniname", "139****0000")
                .fluentPut("adddate", "2026-12-01 10:00:00").fluentPut("issend", false));
        MyInviteCodeActivity invite = start(MyInviteCodeActivity.class);
        assertEquals(server.state().user(PHONE).info.getString("invitecode"), invite.tvInviteCode.getText().toString());
        waitFor(() -> count(invite.swipeTarget) == 1);
        assertEquals("未发放", ((TextView) row(invite.swipeTarget, 0).findViewById(R.id.tvStatus)).getText().toString());
        click(invite.findViewById(R.id.btnShare));
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        // Share starts a system chooser; the actual send intent sits in its EXTRA_INTENT, and its
        // text carries the invitation link path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/app/invitation/code?p="));
        // the how-to page comes from the server setting's host
        click(((ViewGroup) invite.findViewById(R.id.flTitleBarRight)).getChildAt(0));
        // The intent the title-bar button started is fed back into start, so the web view really
        // loads and its URL can be read.
        BaseWebViewActivity howTo = start(BaseWebViewActivity.class, shadowOf(invite).getNextStartedActivity());
        assertEquals(server.baseUrl() + "/Html/Inviteflow.html", ((MyWebView) howTo.findViewById(R.id.webView)).getUrl());
    }
}
