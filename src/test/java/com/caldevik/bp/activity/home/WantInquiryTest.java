/*
 * Walks the three-level parts browser (class, sub-class, standard name). The activity adds one
 * fragment per level to its list. The first test taps the first row at each level and follows to
 * the product results, expecting two rows. The second goes back from the third level and picks the
 * second sub-class, then checks that the third level now shows that sub-class's first name.
 */
package com.caldevik.bp.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.inquiry.SearchResultOfProductActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Browse the parts classes step by step (class, sub-class, standard name) to the car's products. */
public class WantInquiryTest extends SearchTest {

    @Test
    public void classStepsLeadToTheProducts() throws Exception {
        loginSeedUser();
        saveSeedCar();
        WantInquiryActivity a = start(WantInquiryActivity.class);
        for (int step = 0; step < 3; step++) {
            // The step is copied into a fresh local because a lambda can only capture effectively
            // final variables.
            int n = step + 1;
            // Each level appears as a new fragment, so the test waits until the count matches and
            // the newest one has its view.
            waitFor(() -> a.fragments.size() == n && a.fragments.get(n - 1).getView() != null);
            // Tapping the first row of this level opens the next level, or after the third the
            // product results.
            clickRow(a.fragments.get(step).getView().findViewById(R.id.swipe_target), 1, 0);
        }
        RecyclerView list = follow(a, SearchResultOfProductActivity.class).findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
    }

    @Test
    public void aSubClassPickedAfterGoingBackShowsItsNames() throws Exception {
        loginSeedUser();
        saveSeedCar();
        WantInquiryActivity a = start(WantInquiryActivity.class);
        for (int step = 0; step < 2; step++) { // 保养件, then 滤清器
            int n = step + 1;
            waitFor(() -> a.fragments.size() == n && a.fragments.get(n - 1).getView() != null);
            clickRow(a.fragments.get(step).getView().findViewById(R.id.swipe_target), 1, 0);
        }
        // The third level must exist before going back, or the back tap would leave the wrong
        // level.
        waitFor(() -> a.fragments.size() == 3);
        // The first child of the title bar's left area goes back one level.
        click(((ViewGroup) a.findViewById(R.id.flTitleBarLeft)).getChildAt(0)); // back to the sub-classes
        clickRow(a.fragments.get(1).getView().findViewById(R.id.swipe_target), 2, 1); // 点火系统
        // Picking another sub-class brings a third level back, whose list is read afresh.
        waitFor(() -> a.fragments.size() == 3 && a.fragments.get(2).getView() != null);
        RecyclerView names = a.fragments.get(2).getView().findViewById(R.id.swipe_target);
        waitFor(() -> names.getChildCount() > 0);
        assertEquals("火花塞", ((TextView) names.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }
}
