/*
 * Shows one picked image with a clear button inside a RelativeLayout. Construction inflates the
 * child layout, binds its two image views and wires the clear button to removeImgPath. setImgPath
 * stores a path, loads it into ivImage and shows the clear button. removeImgPath empties the
 * stored path, switches to the add-pictures placeholder and hides the button. Callers read the
 * current path with getImgPath, where an empty string means no image is set.
 */
package com.caldevik.bp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.utils.CameraUtil;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.PhotoPickerHelper;

public class UpSingleImagesView extends RelativeLayout {

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.imgClear)
    ImageView imgClear;
    Activity activity;
    /**
     * Public flag that setImgPath resets to false; nothing in this class sets it to true.
     */
    public boolean changed = false;

    public UpSingleImagesView(Context context) {
        this(context, null);
    }

    public UpSingleImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpSingleImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Clears any existing children so the view holds only the one inflated layout added below.
        removeAllViews();
        View view = View.inflate(getContext(), R.layout.view_up_single_images, null);
        // Views are looked up inside the inflated view, which works before that view is attached
        // to this layout.
        ButterKnife.bind(this, view);
        imgClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeImgPath();
            }
        });
        addView(view);
    }

    private void setDefaultOnclick(Activity activity) {
        this.activity = activity;
        PhotoPickerHelper photoPickerHelper = PhotoPickerHelper.getInstance(this.activity);
        CameraUtil cameraUtil = new CameraUtil(this.activity);
    }

    /**
     * Empty string, not null, is the "no image" value that removeImgPath restores.
     */
    String imgPath = "";

    public void setImgPath(String imgPath) {
        changed = false;
        this.imgPath = imgPath;
        // The colour placeholder fills ivImage while the path loads, and the clear button becomes
        // visible so the user can undo the choice.
        ImageLoader.load(imgPath).placeholder(R.color.colorCaldeVik).into(ivImage);
        imgClear.setVisibility(View.VISIBLE);
    }

    public String getImgPath() {
        return imgPath;
    }

    public void removeImgPath() {
        imgPath = "";
        // Reloads ivImage with the add-pictures placeholder instead of the colour one that
        // setImgPath uses.
        ImageLoader.load(imgPath).placeholder(R.mipmap.add_pictures).into(ivImage);
        imgClear.setVisibility(View.GONE);
    }

    private int maxCount = 5;

    public ImageView getIvImage() {
        return ivImage;
    }
}
