/*
 * Drives the real main screen through the launcher intent against ShopTest's server. The first
 * test finds the login gate: it checks the intent each guarded tab starts and that the pager stays
 * on page 0. The second test first logs in through LoginActivity, so the main screen starts with a
 * token. It then seeds one cart item on the server before launch, which makes the count fetched at
 * start exactly 1.
 */
package com.caldevik.bp;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.activity.me.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's five tabs: Inquiry, Cart and Order want a login first; the cart count comes at start. */
public class MainTabsTest extends ShopTest {

    @Test
    public void tabsNeedingALoginOpenTheLoginScreen() throws Exception {
        MainActivity main = StartApp.launch();
        for (RadioButton tab : List.of(main.rbInquiry, main.rbCart, main.rbOrder)) {
            StartApp.click(tab);
            // getNextStartedActivity removes the intent it returns, so each pass checks only its
            // own click.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.rbHome.isChecked());
            assertEquals(0, main.vpContent.getCurrentItem());
        }
        StartApp.click(main.rbMe);
        assertEquals(4, main.vpContent.getCurrentItem());
        // Null here shows that the Me tab opened its page without starting the login screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loggedInEveryTabOpensAndTheCartCountIsFetched() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.etPwd)).setText("abc123");
        StartApp.click(login.findViewById(R.id.btnLogin));
        // The login answer comes over HTTP and is handled on the main looper, which waitFor keeps
        // running until a token is stored.
        waitFor(() -> App.getInstance().getTokenInfo() != null);
        server.state().user("13800000000").cart.add(new JSONObject());

        MainActivity main = StartApp.launch();
        waitFor(() -> App.getInstance().getShoppingCarNumber() == 1);
        List<RadioButton> tabs = List.of(main.rbHome, main.rbInquiry, main.rbCart, main.rbOrder, main.rbMe);
        // Clicking from Me back to Home changes the page on every click, and index i is also the
        // expected page number.
        for (int i = tabs.size() - 1; i >= 0; i--) {
            StartApp.click(tabs.get(i));
            assertEquals(i, main.vpContent.getCurrentItem());
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
