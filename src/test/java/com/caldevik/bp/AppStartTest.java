package com.caldevik.bp;

import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.login_reg.TokenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The App of the manifest starts, keeps the login with its car, and logging out drops it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void savedLoginSurvivesAndLogoutClearsIt() {
        App app = App.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        TokenInfo login = new TokenInfo();
        login.UserId = 7;
        login.carmodel = new CarInfo();
        login.carmodel.carmodelname = "A4L";
        app.saveTokenInfo(login);
        app.saveTokenValue("T1");

        TokenInfo read = app.getTokenInfo();
        assertEquals(7, read.UserId);
        assertEquals("A4L", read.carmodel.carmodelname);

        app.clearToken();
        assertNull(app.getTokenInfo());
        assertEquals("", app.getTokenValue());
    }
}
