/*
 * Tests the VIN screen's first fragment. A known 17-character VIN shows a history row, and tapping
 * it saves the seed car and empties the cart. A short VIN and an unknown VIN each give their own
 * toast. The camera button starts VinCameraActivity for a result; the test runs that activity
 * itself, takes a photo, and feeds the returned file path back so the result image becomes
 * visible.
 */
package com.caldevik.bp.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.vin.VinCameraActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find the car by its typed VIN and choose it (the purchase list is cleared). */
public class VinSearchTest extends SearchTest {

    @Test
    public void typedVinFindsAndSavesTheCar() throws Exception {
        loginSeedUser();
        // An item is put in the cart first, so the final check proves that choosing the car
        // cleared it.
        server.state().user(PHONE).cart.add(new JSONObject());
        VinSearchActivity a = start(VinSearchActivity.class);
        View f = a.getSupportFragmentManager().getFragments().get(0).getView();
        ((TextView) f.findViewById(R.id.etVinNum)).setText("LFV2A21K6K3000001");
        click(f.findViewById(R.id.btnSearch));
        // The search result appears as a row in the history list; the test waits for one row and
        // taps it.
        clickRow(f.findViewById(R.id.rcvHistoryCarModel), 1, 0);
        waitFor(() -> App.getInstance().getSaveCarModel() != null);
        assertEquals(11101, App.getInstance().getSaveCarModel().caryearid);
        assertTrue(server.state().user(PHONE).cart.isEmpty());
    }

    @Test
    public void vinMustHave17CharactersAndBeKnown() throws Exception {
        View f = start(VinSearchActivity.class).getSupportFragmentManager().getFragments().get(0).getView();
        TextView vin = f.findViewById(R.id.etVinNum);
        // Nine characters trigger the 17-character toast.
        vin.setText("LFV2A21K6");
        click(f.findViewById(R.id.btnSearch));
        waitForToast("请输入17位车架号");
        // Seventeen characters that the server does not know trigger the not-recognised toast.
        vin.setText("LFV2A21K6K3000009");
        click(f.findViewById(R.id.btnSearch));
        waitForToast("VIN码暂未识别,您可品牌选车");
    }

    /** Photograph the VIN; the camera screen returns the picture's path and the screen shows it. */
    @Test
    public void photoOfTheVinIsShown() throws Exception {
        VinSearchActivity a = start(VinSearchActivity.class);
        View f = a.getSupportFragmentManager().getFragments().get(0).getView();
        click(f.findViewById(R.id.imgCamera));
        // The shadow records the request instead of starting it, so the test starts the camera
        // screen from the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        VinCameraActivity camera = start(VinCameraActivity.class, request.intent);
        click(camera.findViewById(R.id.btnTakePhoto));
        // Taking a photo sets RESULT_OK and a result intent that carries the saved file's path.
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertTrue(new File(result.getStringExtra("file_path")).exists());
        // This hands the camera's result back to the search screen as if the camera had finished.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, f.findViewById(R.id.imgResult).getVisibility());
    }
}
