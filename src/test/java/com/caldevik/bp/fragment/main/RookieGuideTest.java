package com.caldevik.bp.fragment.main;

import com.caldevik.bp.App;
import com.caldevik.bp.ShopTest;
import com.caldevik.bp.StartApp;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The first-run guide on the home page: ask price, then VIP products; once tapped through it stays away. */
public class RookieGuideTest extends ShopTest {

    @Test
    public void homeGuideIsShownUntilTappedThrough() throws Exception {
        NewHomeFragment home = HomePageTest.home(StartApp.launch());
        waitFor(() -> home.askPricePopup != null && home.askPricePopup.isShowing());
        StartApp.click(home.askPricePopup.getContentView());
        assertFalse(home.askPricePopup.isShowing());
        assertTrue(home.vipProductPopup.isShowing());
        assertNull(App.getInstance().getSpRookieGuide());
        StartApp.click(home.vipProductPopup.getContentView());
        assertTrue(App.getInstance().getSpRookieGuide().isGuideHomeAskPrice);

        NewHomeFragment again = HomePageTest.home(StartApp.launch());
        StartApp.idle(1000);
        assertNull(again.askPricePopup);
    }
}
