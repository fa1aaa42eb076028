/*
 * Shows a user profile card from intent extras: name, online state, a circular avatar, and a
 * blurred copy of the same image as the full-screen background. The back button finishes. The chat
 * button opens ActivityChat with the primary user's extras, and any other click opens it with the
 * second user's extras. The online extra is forwarded unchanged in both cases. The class also
 * carries small helpers for a progress dialog, toasts and logging.
 */
package com.torvero.android.yst.ui.users;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.yst.util.BlurUtil;
import com.torvero.yst.util.ImageLoader;
import com.torvero.yst.util.LoadingDialog;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.ScreenInfo;
import com.torvero.yst.util.StringUtils;
import com.torvero.yst.util.ToastUtils;

public class ActivityTipsUser extends Activity implements View.OnClickListener {

    /**
     * Extra keys for the second user. They are remapped to the plain keys no, name, img and tell
     * when the chat is opened.
     */
    public static final String SECOND_NO_KEY = "no2";
    public static final String SECOND_NAME_KEY = "name2";
    public static final String SECOND_IMG_KEY = "img2";
    public static final String SECOND_TELL_KEY = "tell2";

    ImageLoader imageLoader;
    LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "yst_activity_tips_user"));
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(getResId("yst_comm_title"))).setText(getTitle());
        findViewById(getResId("yst_btn_back")).setOnClickListener(this);
        findViewById(getResId("yst_btn_chatto")).setOnClickListener(this);
        findViewById(getResId("yst_btn_seloth")).setOnClickListener(this);
        // setUserData
        TextView yst_txt_name = (TextView) findViewById(getResId("yst_txt_name"));
        yst_txt_name.setText(getIntent().getStringExtra("name"));

        TextView yst_chat_status = (TextView) findViewById(getResId("yst_chat_status"));
        // Only the exact string "0" shows offline; a missing extra or any other value shows
        // online.
        if ("0".equals(getIntent().getStringExtra("online"))) {
            yst_chat_status.setText("离线");
        } else {
            yst_chat_status.setText("在线");
        }

        ImageView yst_img_user = (ImageView) findViewById(getResId("yst_img_user"));
        String imgFile = getIntent().getStringExtra("img");
        loadUserImage(yst_img_user, imgFile);
        // The same image extra feeds both the avatar and the blurred background, each through its
        // own ImageLoader.
        loadFullBackground(imgFile);
    }

    private int getResId(String id) {
        return ResourceUtils.getId(this, id);
    }

    /**
     * The loader is made once with a default placeholder, a 150 px size and circle cropping, and
     * is kept in a field for freeeUserImg.
     */
    private void loadUserImage(ImageView img, String imageFile) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this);
            imageLoader.placeholderResId = ResourceUtils.getDrawableId(this, "yst_def_userimg");
            imageLoader.setImageSize(150);
            imageLoader.setImageCircle(true);
        }
        imageLoader.loadAndShowImage(imageFile, img);
    }

    /**
     * Relies on the loader created by loadUserImage, which initViews calls from onCreate.
     */
    public void freeeUserImg() {
        imageLoader.freeBmp();
    }

    protected boolean isBlank(String msg) {
        return StringUtils.isEmpty(msg);
    }

    protected boolean notBlank(String msg) {
        return !isBlank(msg);
    }

    /**
     * Reuses one dialog: the first call creates it with the message, and later calls only replace
     * the message. show is skipped when the dialog is already visible.
     */
    protected void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.getInstance(this, msg, true, null, 0);
        } else {
            progressDialog.setMessage(msg);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgress() {
        // Does nothing when no dialog was created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    protected void showToast(String string) {
        ToastUtils.show(this, string);
    }

    protected void logDebug(String msg) {
        Logger.debug(msg);
    }

    protected void logError(String msg) {
        Logger.error(msg);
    }

    protected void logException(Exception e) {
        Logger.error(e);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime. Any view matching neither back nor chatto, which
        // here is yst_btn_seloth, takes the second-user branch.
        if (v.getId() == getResId("yst_btn_back")) {
            finish();
        } else if (v.getId() == getResId("yst_btn_chatto")) {
            Intent it = new Intent(this, ActivityChat.class);
            it.putExtra("no", getExtra("no"));
            it.putExtra("name", getExtra("name"));
            it.putExtra("img", getExtra("img"));
            it.putExtra("tell", getExtra("tell"));
            it.putExtra("online", getExtra("online"));
            startActivity(it);
        } else {
            Intent it = new Intent(this, ActivityChat.class);
            it.putExtra("no", getExtra(SECOND_NO_KEY));
            it.putExtra("name", getExtra(SECOND_NAME_KEY));
            it.putExtra("img", getExtra(SECOND_IMG_KEY));
            it.putExtra("tell", getExtra(SECOND_TELL_KEY));
            it.putExtra("online", getExtra("online"));
            startActivity(it);
        }
    }

    private String getExtra(String value) {
        return getIntent().getStringExtra(value);
    }

    /**
     * Downloads at half screen width (1080 gives 540) with a separate loader that is not kept in a
     * field. The callback blurs the image into yst_full_bg and sets the background alpha of
     * yst_full_bg_sub to 180 of 255.
     */
    private void loadFullBackground(String imgFile) {
        int mWidth = ScreenInfo.getInstance(ActivityTipsUser.this).getWidth();
        ImageLoader downUserImg = new ImageLoader(ActivityTipsUser.this);
        downUserImg.setImageSize(mWidth * 1 / 2);

        final ActivityTipsUser user = this;
        downUserImg.downloadImage(imgFile, new ImageLoader.ImageLoadListener() {

            @Override
            public void onImageLoader(Bitmap bitmap) {
                // A failed download leaves the layout's default background in place.
                if (bitmap != null) {
                    View layout = findViewById(ResourceUtils.getId(user, "yst_full_bg"));
                    applyBlur(layout, bitmap);
                    View img_before = findViewById(ResourceUtils.getId(user, "yst_full_bg_sub"));
                    img_before.getBackground().setAlpha(180);
                }
            }
        });
    }

    /**
     * Blur radius is 12; the new background is applied through post on the view's queue.
     */
    private void applyBlur(final View layout, Bitmap bmp) {
        Bitmap blurBmp = BlurUtil.fastblur(this, bmp, 12);
        final Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setBackgroundDrawable(newBitmapDrawable);
            }
        });
    }
}
