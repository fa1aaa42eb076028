/*
 * Covers keyword search for parts. The first test goes from the search hub through the
 * keyword-routing screen to the product result list and checks the row count and the first
 * product's name. The second checks that a blank keyword is refused with a toast. The third starts
 * the routing screen directly. One keyword goes straight to the suitability result with standard
 * 301; another lists several standards, and the tapped one's name is passed on as the keyword.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.inquiry.SearchResultOfKeyWordActivity;
import com.caldevik.bp.activity.inquiry.SearchResultOfProductActivity;
import com.caldevik.bp.activity.inquiry.SearchResultOfSuitabilityActivity;
import com.caldevik.bp.api_model.product.StandardModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Search parts by keyword from the search hub; the product list of the car shows the hits. */
public class PartsSearchTest extends SearchTest {

    @Test
    public void keywordSearchListsTheProducts() throws Exception {
        loginSeedUser();
        saveSeedCar();
        // the server knows the user's car (AddCarModelClearInq); the search names none
        server.state().user(PHONE).info.put("carmodel", new JSONObject().fluentPut("carmodelid", 111));
        SearchNavigationActivity nav = start(SearchNavigationActivity.class);
        click(nav.findViewById(R.id.rlSearch));
        PartsMainSearchActivity search = follow(nav, PartsMainSearchActivity.class);
        ((TextView) search.findViewById(R.id.etKeyWord)).setText("机油");
        // The keyword is already in the box, so the click sends it on to the routing screen.
        click(search.findViewById(R.id.btnSearch));
        // The routing screen only forwards, so the test follows it once more to reach the product
        // results.
        SearchResultOfKeyWordActivity flag = follow(search, SearchResultOfKeyWordActivity.class);
        SearchResultOfProductActivity result = follow(flag, SearchResultOfProductActivity.class);
        RecyclerView list = result.findViewById(R.id.swipe_target);
        // This waits for the adapter and the first rendered rows; the total is then read from the
        // adapter, not from the visible children.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("机油滤清器", ((TextView) list.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        saveSeedCar();
        PartsMainSearchActivity search = start(PartsMainSearchActivity.class);
        ((TextView) search.findViewById(R.id.etKeyWord)).setText("  ");
        // The box holds only spaces, so the input counts as empty and the search is refused with a
        // toast.
        click(search.findViewById(R.id.btnSearch));
        waitForToast("请输入查询内容");
    }

    /** Getflag routes the keyword: one suitability standard opens its result, several are listed to pick from. */
    @Test
    public void keywordIsRoutedByTheServersFlag() throws Exception {
        saveSeedCar();
        // This keyword maps to a single standard, so the routing screen opens the suitability
        // result at once with standard 301 in its extras.
        SearchResultOfKeyWordActivity one = start(SearchResultOfKeyWordActivity.class,
                new Intent().putExtra("keyword", "蓄电池"));
        SearchResultOfSuitabilityActivity suit = follow(one, SearchResultOfSuitabilityActivity.class);
        assertEquals(301, ((StandardModel) suit.getIntent().getSerializableExtra("EXTRA_OBJECT_SERIALIZABLE_STANDARD_MODEL")).standardid);

        // This keyword maps to several standards, so the routing screen lists them instead of
        // moving on.
        SearchResultOfKeyWordActivity several = start(SearchResultOfKeyWordActivity.class,
                new Intent().putExtra("keyword", "滤清器"));
        RecyclerView list = several.findViewById(R.id.swipe_target);
        // The test waits for at least two rows and taps the second one (index 1); its name, not
        // the typed keyword, goes on to the next screen.
        clickRow(list, 2, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        SearchResultOfSuitabilityActivity picked = follow(several, SearchResultOfSuitabilityActivity.class);
        assertEquals("空气滤清器", picked.getIntent().getStringExtra("keyword"));
    }
}
