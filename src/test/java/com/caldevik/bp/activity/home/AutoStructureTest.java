package com.caldevik.bp.activity.home;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.caldevik.bp.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the car's body-structure page is shown; a part tapped on it (passValue) lists its products. */
public class AutoStructureTest extends SearchTest {

    @Test
    public void partOnTheDiagramListsItsProducts() throws Exception {
        loginSeedUser();
        saveSeedCar();
        SearchNavigationActivity nav = start(SearchNavigationActivity.class);
        click(nav.findViewById(R.id.rlBodyStructure));
        AutoStructureActivity a = follow(nav, AutoStructureActivity.class);
        WebView page = a.findViewById(R.id.wvAutoStructure);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/html/accident-111.html"));
        a.passValue("06J115403Q,5Q0698151B");
        RecyclerView list = follow(a, SearchProductListResultActivity.class).findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
    }
}
