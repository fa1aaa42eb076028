/*
 * Lists the products for one OEM code with the saved seed car. Tapping a row's cart icon opens a
 * detail popup, whose price is checked. Tapping the row's fitting-models link opens the screen
 * that groups fitting models by maker, which should show two entries.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldevik.bp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A listed product's detail popup, and the car models it fits, by maker. */
public class ProductDetailTest extends SearchTest {

    @Test
    public void detailShowsAndFittingModelsAreListed() throws Exception {
        loginSeedUser();
        saveSeedCar();
        // The screen takes an array of OEM codes, here only one, plus list type 4.
        Intent intent = new Intent().putExtra(AutoStructureActivity.EXTRA_OEM, new String[] {"06J115403Q"})
                .putExtra("product_list_type", 4);
        SearchProductListResultActivity a = start(SearchProductListResultActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        View row = list.getChildAt(0);
        click(row.findViewById(R.id.imgAddShoppingCart));
        // The newest popup window known to the application shadow is the detail popup that the
        // cart icon opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("45.00", ((TextView) popup.getContentView().findViewById(R.id.tvPrice)).getText().toString());
        click(row.findViewById(R.id.llAdaptableCarModel));
        StickyListHeadersListView makers = follow(a, AppropriateCartModel.class).findViewById(R.id.slhContent);
        // The count of two covers all items in the sticky-header list, so it depends on how the
        // seeded models are grouped.
        waitFor(() -> makers.getCount() == 2);
    }
}
