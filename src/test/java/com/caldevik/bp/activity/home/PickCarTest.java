/*
 * Walks the brand-first car picker for the logged-in seed user. It finds the brand row by name,
 * then taps the first row of each of the four following steps. It checks that the saved car has
 * the seed car's year id and that the server-side cart was emptied. The helper methods locate each
 * step's fragment view and find a RecyclerView by id through a depth-first walk of the view tree,
 * polling until it has been inflated.
 */
package com.caldevik.bp.activity.home;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.entity.SortModel;

import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pick the car brand, model, year, version and engine step by step; it is saved and the purchase list cleared. */
public class PickCarTest extends SearchTest {

    @Test
    public void carPickedStepByStepIsSaved() throws Exception {
        loginSeedUser();
        // An item is put in the cart first, so the final isEmpty check proves that choosing a car
        // cleared it.
        server.state().user(PHONE).cart.add(new JSONObject());
        VinSelectCarActivity a = start(VinSelectCarActivity.class);
        StickyListHeadersListView brands = fragmentView(a).findViewById(R.id.slhContent);
        waitFor(() -> brands.getCount() > 1);
        int row = 0;
        // This scans the adapter for the brand's row by its name.
        while (!"大众".equals(((SortModel) brands.getAdapter().getItem(row)).getName())) {
            row++;
        }
        // The click is sent to the wrapped ListView, whose positions are offset by one from the
        // adapter's, so row + 1 targets the same item.
        brands.getWrappedList().performItemClick(null, row + 1, 0);
        FragmentActivity step = follow(a, SelectCarStepFirstActivity.class);
        // The first step's list sits deeper in the fragment's views, so it is found by a tree
        // search, which waits until it exists.
        clickRow(find(fragmentView(step), R.id.rcvContent), 1, 0);
        // Steps two to four all use the same activity class, and each tap opens the next step.
        for (int i = 2; i <= 4; i++) {
            step = follow(step, SelectCarStepSecondOrOtherActivity.class);
            clickRow(fragmentView(step).findViewById(R.id.swipe_target), 1, 0);
        }
        waitFor(() -> App.getInstance().getSaveCarModel() != null);
        // 11101 is the seed car's year id, the same one saveSeedCar stores.
        assertEquals(11101, App.getInstance().getSaveCarModel().caryearid);
        assertTrue(server.state().user(PHONE).cart.isEmpty());
    }

    private static View fragmentView(FragmentActivity a) {
        return a.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** The first view with the id, once the list holding it has been filled. */
    private static RecyclerView find(View root, int id) throws Exception {
        // A one-element array lets the polling lambda hand the found view back out.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> (found[0] = search(root, id)) != null);
        return found[0];
    }

    /**
     * Depth-first and in child order, it returns the first view with the id, or null so that find
     * keeps polling.
     */
    private static RecyclerView search(View v, int id) {
        if (v.getId() == id) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = search(((ViewGroup) v).getChildAt(i), id);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
