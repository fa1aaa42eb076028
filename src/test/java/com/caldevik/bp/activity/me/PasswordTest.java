/*
 * Runs registration, forgotten-password reset and password change through their screens, reading
 * SMS codes and stored passwords straight from the server state. Each flow starts on a phone-entry
 * screen whose button leads to UpdatePwdActivity, where the code and the new password are entered.
 * The tests then check which screen opened and what the server stored. Both tests that change the
 * seed user's password end with PASS stored again, so later logins still work.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.os.Looper;

import com.caldevik.bp.App;
import com.caldevik.bp.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Register, reset a forgotten password, change the password. */
public class PasswordTest extends MeTest {

    @Test
    public void registerWithSmsAndInviteCode() throws Exception {
        String phone = "13912345678";
        RegisterActivity reg = start(RegisterActivity.class);
        reg.etPhone.setText(phone);
        // Registering with the seed user's own invite code makes the code valid and records an
        // invite on the seed user.
        reg.etInvite.setText(server.state().user(PHONE).info.getString("invitecode"));
        click(reg.btnRegister);
        UpdatePwdActivity upd = start(UpdatePwdActivity.class, next(reg));
        // The code is read from server state for this phone, so no real SMS is needed.
        upd.etCode.setText(server.state().smsCode(phone));
        upd.etPwd.setText("pass123");
        click(upd.btnSure);
        assertEquals(RegisterSuccessActivity.class.getName(), opened(upd));
        assertEquals("pass123", server.state().user(phone).info.getString("Pass"));
        assertEquals(phone, App.getInstance().getTokenInfo().UserName);
        // The invite record masks the new phone as its first three digits, four asterisks and its
        // last four digits, so 13912345678 becomes 139****5678.
        assertEquals(phone.substring(0, 3) + "****5678", server.state().user(PHONE).invites.get(0).getString("inviteinviteniname"));
    }

    @Test
    public void registerRefusesBadInviteCodeAndKnownPhone() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class);
        reg.etPhone.setText("13911112222");
        reg.etInvite.setText("123");
        click(reg.btnRegister);
        // The refusals come in order: a code that is not 7 digits, an unknown 7-digit code, and
        // then, with the invite left empty, a phone that is already registered.
        waitForToast("请输入7位数字的邀请码");
        reg.etInvite.setText("9999999");
        click(reg.btnRegister);
        waitForToast("邀请码无效");
        reg.etInvite.setText("");
        reg.etPhone.setText(PHONE);
        click(reg.btnRegister);
        waitForToast("该手机号已注册");
    }

    @Test
    public void codeAndPasswordAreChecked() throws Exception {
        // The expected code arrives in the intent as serverRegCode, so this screen is tested
        // without a code request first.
        UpdatePwdActivity upd = start(UpdatePwdActivity.class, new Intent().putExtra("phone_number", "13922223333")
                .putExtra("activity_title", UpdatePwdActivity.REGISTER_TITLE).putExtra("serverRegCode", "123456"));
        upd.etCode.setText("654321");
        upd.etPwd.setText("pass123");
        click(upd.btnSure);
        waitForToast("验证码错误");
        upd.etCode.setText("123456");
        upd.etPwd.setText("abc");
        click(upd.btnSure);
        waitForToast("您的密码不能少于6位");
        // Neither refusal creates a user for the phone.
        assertNull(server.state().user("13922223333"));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        // The password is set to a different value first, so the final assert proves the reset
        // stored PASS.
        server.state().user(PHONE).info.put("Pass", "old111");
        ForgetPwdActivity f = start(ForgetPwdActivity.class);
        f.etPhone.setText("13933334444");
        click(f.btnNext);
        // An unregistered phone is refused with a toast.
        waitForToast("该手机号未注册");
        f.etPhone.setText(PHONE);
        click(f.btnNext);
        UpdatePwdActivity upd = start(UpdatePwdActivity.class, next(f));
        upd.etCode.setText(server.state().smsCode(PHONE));
        upd.etPwd.setText(PASS);
        click(upd.btnSure);
        assertEquals(LoginActivity.class.getName(), opened(upd));
        assertEquals(PASS, server.state().user(PHONE).info.getString("Pass"));
    }

    @Test
    public void secondCodeRequestKeepsCountdownPace() throws Exception {
        ForgetPwdActivity f = start(ForgetPwdActivity.class);
        f.etPhone.setText(PHONE);
        click(f.btnNext);
        next(f);
        click(f.btnNext);
        next(f);
        // After two requests the button reads 58s. One second of main-looper time lowers it to
        // 57s, one step per second, so the second request does not add a faster countdown.
        assertEquals("58s后,重新发送", f.tvGetCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("57s后,重新发送", f.tvGetCode.getText().toString());
    }

    @Test
    public void changePasswordLogsOut() throws Exception {
        loginSeedUser();
        // The token is kept so the test can check that the server drops it after the change.
        String token = App.getInstance().getTokenValue();
        AccountCenterActivity account = start(AccountCenterActivity.class);
        click(account.findViewById(R.id.llUpdatePwd));
        UptPwdActivity upt = start(UptPwdActivity.class, shadowOf(account).getNextStartedActivity());
        upt.etPhone.setText("13944445555");
        click(upt.btnNext);
        // A phone that differs from the logged-in user's is refused with a toast.
        waitForToast("与注册手机号码不一致");
        upt.etPhone.setText(PHONE);
        click(upt.btnNext);
        UpdatePwdActivity upd = start(UpdatePwdActivity.class, next(upt));
        upd.etCode.setText(server.state().smsCode(PHONE));
        upd.etPwd.setText("new123");
        click(upd.btnSure);
        // Changing the password clears the app's token and the server's session for it, and the
        // account screen goes to login.
        waitFor(() -> App.getInstance().getTokenInfo() == null && server.state().byToken(token) == null);
        assertEquals("new123", server.state().user(PHONE).info.getString("Pass"));
        assertEquals(LoginActivity.class.getName(), opened(account));
        // This restores PASS for later tests that log in the seed user.
        server.state().user(PHONE).info.put("Pass", PASS);
    }
}
