package com.caldevik.bp.activity.home;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.App;
import com.caldevik.bp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: find the car by its typed VIN and choose it (the purchase list is cleared). */
public class VinSearchTest extends SearchTest {

    @Test
    public void typedVinFindsAndSavesTheCar() throws Exception {
        loginSeedUser();
        server.state().user(PHONE).cart.add(new JSONObject());
        VinSearchActivity a = start(VinSearchActivity.class);
        View f = a.getSupportFragmentManager().getFragments().get(0).getView();
        ((TextView) f.findViewById(R.id.etVinNum)).setText("LFV2A21K6K3000001");
        click(f.findViewById(R.id.btnSearch));
        clickRow(f.findViewById(R.id.rcvHistoryCarModel), 1, 0);
        waitFor(() -> App.getInstance().getSaveCarModel() != null);
        assertEquals(11101, App.getInstance().getSaveCarModel().caryearid);
        assertTrue(server.state().user(PHONE).cart.isEmpty());
    }
}
