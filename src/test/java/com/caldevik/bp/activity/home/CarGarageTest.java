package com.caldevik.bp.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


/** The car garage; a history car is made common, then deleted, through its swipe menu. */
public class CarGarageTest extends SearchTest {

    @Test
    public void historyCarSetCommonThenDeleted() throws Exception {
        loginSeedUser();
        List<JSONObject> cars = server.state().user(PHONE).cars;
        cars.add(new JSONObject().fluentPut("id", 7).fluentPut("brandid", 1).fluentPut("caryearid", 11101)
                .fluentPut("carmodelname", "速腾").fluentPut("common", 0));
        MyCarStoreActivity a = start(MyCarStoreActivity.class);
        RecyclerView history = a.fragments.get(1).getView().findViewById(R.id.swprcv);
        waitFor(() -> history.getChildCount() == 1);
        menu(history, 0);
        // the list has reloaded (its loading dialog shown and gone) before the next swipe
        waitFor(() -> cars.get(0).getIntValue("common") == 1 && ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout) == null
                && !ShadowDialog.getLatestDialog().isShowing());
        menu(history, 1);
        waitFor(cars::isEmpty);
    }

    /** Taps the right swipe menu's item of the first row and confirms the dialog. */
    private static void menu(RecyclerView list, int item) throws Exception {
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        click(((ViewGroup) row.getChildAt(2)).getChildAt(item));
        ViewGroup[] buttons = new ViewGroup[1];
        waitFor(() -> (buttons[0] = ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout)) != null);
        click(buttons[0].getChildAt(buttons[0].getChildCount() - 1));
    }
}
