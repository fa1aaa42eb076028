/*
 * Opens the body-structure page from the search hub for the saved seed car and checks which HTML
 * page the WebView loaded. It then calls passValue itself, in place of the page's script, and
 * follows to the product list, which should show three rows. Finally it fakes a pull-up gesture on
 * the list's parent and checks that no rows were added.
 */
package com.caldevik.bp.activity.home;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.caldevik.bp.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car's body-structure page is shown; a part tapped on it (passValue) lists its products. */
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
        // Two OEM numbers are joined by a comma, as the page would pass them when a part is
        // tapped.
        a.passValue("06J115403Q,5Q0698151B");
        RecyclerView list = follow(a, SearchProductListResultActivity.class).findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        // pulling the list up to load more: there is no product model to ask the related query by
        View layout = (View) list.getParent();
        // Each pair holds an action and a y coordinate; y falls from 300 to 0, which is an upward
        // drag of 300 pixels at x 100.
        int[][] pull = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}};
        for (int[] e : pull) {
            // The arguments are obtain(downTime, eventTime, action, x, y, metaState); the events
            // go to the list's parent layout, which handles the pull.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        // Idling the main looper for a second lets any load-more request and its callbacks finish
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The count is still 3, so the pull appended nothing.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
