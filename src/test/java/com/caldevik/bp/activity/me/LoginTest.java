/*
 * Logs in through LoginActivity with the MeTest helpers, then checks the token App keeps. A bad
 * phone or a wrong password each gives a toast and leaves no token. With the push flag set, a
 * successful login opens the messages screen, and the login screen's links open registration and
 * password reset.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;

import com.caldevik.bp.App;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LoginTest extends MeTest {

    @Test
    public void logInSavesTheToken() throws Exception {
        loginSeedUser();
        assertEquals(PHONE, App.getInstance().getTokenInfo().UserName);
        // The stored UserId must match the one the server keeps for the seed user.
        assertEquals(server.state().user(PHONE).info.getIntValue("UserId"), App.getInstance().getTokenInfo().UserId);
    }

    @Test
    public void badPhoneAndWrongPasswordAreRefused() throws Exception {
        login("12800000000", PASS);
        // A number starting with 128 is refused with the phone-format toast.
        waitForToast("您的手机号格式有误");
        login(PHONE, "wrong1");
        waitForToast("用户名或密码错误");
        // Neither refused attempt stored a token.
        assertNull(App.getInstance().getTokenInfo());
    }

    @Test
    public void loginFromAPushOpensTheMessages() throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent().putExtra("EXTRA_BOOL_IS_FROM_PUSH_NOTIFICATION", true));
        a.etPhone.setText(PHONE);
        a.etPwd.setText(PASS);
        click(a.btnLogin);
        // With EXTRA_BOOL_IS_FROM_PUSH_NOTIFICATION set, the screen opened after login is
        // MyMessageActivity.
        assertEquals(MyMessageActivity.class.getName(), opened(a));
    }

    @Test
    public void linksOpenRegisterAndForgottenPassword() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        click(a.tvFreeReg);
        assertEquals(RegisterActivity.class.getName(), opened(a));
        click(a.tvForgetPwd);
        assertEquals(ForgetPwdActivity.class.getName(), opened(a));
    }
}
