/*
 * Opens the parts-category screen with a HotsProduct that names two standard ids, for the saved
 * seed car, and waits until its list shows two rows.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.HotsProduct;

import org.junit.Test;

/** Browse a parts category (front and rear brake pads) for the chosen car. */
public class CommonPartsTest extends SearchTest {

    @Test
    public void categoryListsTheCarsParts() throws Exception {
        loginSeedUser();
        saveSeedCar();
        HotsProduct hot = new HotsProduct();
        hot.titlename = "刹车片";
        // The standard ids are one comma-separated string; with two ids the list is expected to
        // show two rows.
        hot.standardids = "201,202";
        Intent intent = new Intent();
        CommonPartsActivity.setIntent(intent, hot);
        RecyclerView list = start(CommonPartsActivity.class, intent).findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
    }
}
