/*
 * Checks model-number search. A valid number opens the product list, and the first row's price is
 * checked. Too-short and blank input are each refused with a toast.
 */
package com.caldevik.bp.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevik.bp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Search by a maker's model number; its one hit opens the product list of that model. */
public class ProductModelTest extends SearchTest {

    @Test
    public void modelNumberOpensItsProducts() throws Exception {
        loginSeedUser();
        saveSeedCar();
        ProductModelActivity a = start(ProductModelActivity.class);
        ((TextView) a.findViewById(R.id.etSearchKeyWord)).setText("OC1196");
        // The first child of the title bar's right area is the view that starts the search.
        click(((ViewGroup) a.findViewById(R.id.flTitleBarRight)).getChildAt(0));
        RecyclerView list = follow(a, SearchProductListResultActivity.class).findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals("38.00", ((TextView) list.getChildAt(0).findViewById(R.id.tvProductPrice)).getText().toString());
    }

    @Test
    public void queryNeedsThreeCharacters() throws Exception {
        ProductModelActivity a = start(ProductModelActivity.class);
        TextView box = a.findViewById(R.id.etSearchKeyWord);
        // Two characters trigger the minimum-length toast.
        box.setText("OC");
        click(((ViewGroup) a.findViewById(R.id.flTitleBarRight)).getChildAt(0));
        waitForToast("不能少于3个字符");
        // A single space gives the empty-input toast rather than the too-short one, so blank input
        // is caught before the length rule is applied.
        box.setText(" ");
        click(((ViewGroup) a.findViewById(R.id.flTitleBarRight)).getChildAt(0));
        waitForToast("请输入查询内容");
    }
}
