package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.view.View;

import com.caldevik.bp.App;
import com.caldevik.bp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Log out, edit the account. */
public class AccountTest extends MeTest {

    @Test
    public void logOut() throws Exception {
        loginSeedUser();
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(View.VISIBLE, setting.btnLogout.getVisibility());
        click(setting.btnLogout);
        confirmDialog();
        waitFor(() -> App.getInstance().getTokenInfo() == null);
        assertEquals(View.GONE, setting.btnLogout.getVisibility());
    }

    @Test
    public void editContactName() throws Exception {
        loginSeedUser();
        AccountCenterActivity account = start(AccountCenterActivity.class);
        waitFor(() -> "张三".equals(account.tvContactsName.getText().toString()));
        click(account.findViewById(R.id.llContactsName));
        UpdateUserInfoActivity edit = start(UpdateUserInfoActivity.class, shadowOf(account).getNextStartedActivity());
        edit.etContactsName.setText("李四");
        click(edit.btnSure);
        waitFor(() -> "李四".equals(account.tvContactsName.getText().toString()));
        assertEquals("李四", server.state().user(PHONE).info.getString("realname"));
    }

    @Test
    public void emptyNameAndBadPhoneAreRefused() throws Exception {
        loginSeedUser();
        UpdateUserInfoActivity name = start(UpdateUserInfoActivity.class);
        click(name.btnSure);
        waitForToast("姓名不能为空");
        UpdateUserInfoActivity phone = start(UpdateUserInfoActivity.class, new Intent().putExtra("UPT_TYPE", 1));
        phone.etContactsPhone.setText("1234");
        click(phone.btnSure);
        waitForToast("您的手机号格式有误");
        assertEquals(PHONE, server.state().user(PHONE).info.getString("tel"));
    }
}
