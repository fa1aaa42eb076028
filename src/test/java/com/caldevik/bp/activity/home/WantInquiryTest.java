package com.caldevik.bp.activity.home;

import android.support.v7.widget.RecyclerView;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.inquiry.SearchResultOfProductActivity;

import org.junit.Test;

/** Job: browse the parts classes step by step (class, sub-class, standard name) to the car's products. */
public class WantInquiryTest extends SearchTest {

    @Test
    public void classStepsLeadToTheProducts() throws Exception {
        loginSeedUser();
        saveSeedCar();
        WantInquiryActivity a = start(WantInquiryActivity.class);
        for (int step = 0; step < 3; step++) {
            int n = step + 1;
            waitFor(() -> a.fragments.size() == n && a.fragments.get(n - 1).getView() != null);
            clickRow(a.fragments.get(step).getView().findViewById(R.id.swipe_target), 1, 0);
        }
        RecyclerView list = follow(a, SearchResultOfProductActivity.class).findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
    }
}
