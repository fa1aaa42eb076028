package com.caldevik.bp.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import com.caldevik.bp.App;
import com.caldevik.bp.R;

import com.caldevik.bp.utils.CacheManager;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        UpdateUserInfoActivity edit = start(UpdateUserInfoActivity.class);
        edit.etContactsName.setText("李四");
        click(edit.btnSure);
        waitFor(() -> edit.isFinishing());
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

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        loginSeedUser();
        AccountCenterActivity account = start(AccountCenterActivity.class);
        click(account.findViewById(R.id.llAvatar));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(account, "photo.png"))));
        Intent crop = shadowOf(account).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(image(account, "crop.png").toPath(), new File(cropped.getPath()).toPath());
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        waitForToast("头像上传成功");
        assertTrue(server.state().user(PHONE).info.getString("avatar").contains("/files/"));
    }

    @Test
    public void companyCertificationWithALicencePhoto() throws Exception {
        loginSeedUser();
        EditCompanyInfo edit = start(EditCompanyInfo.class);
        edit.etCompanyName.setText("新车汽修");
        edit.etContactsName.setText("王五");
        edit.etPhone.setText("13955556666");
        click(edit.findViewById(R.id.llSelectLevel));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvSure));
        click(edit.findViewById(R.id.btnSure));
        waitForToast("请上传营业执照");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(edit.ivImage);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        waitFor(() -> !CacheManager.getInstance().getString("CameraUtilFileName").isEmpty());
        File photo = new File(CacheManager.getInstance().getString("CameraUtilFilePath"), CacheManager.getInstance().getString("CameraUtilFileName"));
        Files.copy(image(edit, "licence.png").toPath(), photo.toPath());
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        click(edit.findViewById(R.id.btnSure));
        assertEquals(AuthInfoCommitSuccessActivity.class.getName(), opened(edit));
        JSONObject business = server.state().user(PHONE).business;
        assertEquals("新车汽修", business.getString("businessname"));
        assertEquals(1, business.getIntValue("levelid"));
        assertTrue(business.getString("licenseimage").contains("/files/"));
    }

    /** A small picture in the app's cache folder, as a camera or gallery leaves one. */
    static File image(Activity a, String name) throws Exception {
        File file = new File(a.getCacheDir(), name);
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
        return file;
    }

    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAIAAABvFaqvAAAAH0lEQVR42mP4elSCKohh1KBRg0YNGjVo1KBRgwbeIACgchi9vY8r9gAAAABJRU5ErkJggg==";
}
