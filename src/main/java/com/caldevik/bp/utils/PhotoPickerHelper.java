/*
 * Wraps the PhotoPicker library for one activity. startPicker opens the picker with request code
 * 233. getPathList, called from that activity's onActivityResult, returns the selected paths.
 * getInstance builds a new helper on every call.
 */
package com.caldevik.bp.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class PhotoPickerHelper {


    private Activity activity;

    /**
     * 使用 Activity 的引用启动图片选择器,选中并确定之后跳回该 Activity 的 onActivityResult() 方法.
     */
    public PhotoPickerHelper(Activity activity) {
        this.activity = activity;

    }

    public static PhotoPickerHelper getInstance(Activity activity){
        return new PhotoPickerHelper(activity);
    }

    /**
     * 启动图片选择器
     */
    public void startPicker(int maxNum) {
        // Allows up to maxNum photos, with no camera tile, GIFs shown, nothing preselected and
        // preview enabled; the result returns to the activity under request code 233.
        PhotoPicker.builder()
                .setPhotoCount(maxNum)
                .setShowCamera(false)
                .setShowGif(true)
                .setSelected(null)
                .setPreviewEnabled(true)
                .start(activity, 233);
    }

    /**
     * 获取选中的图片路径,参数从onActivityResult中传进来.
     */
    public List<String> getPathList(int requestCode, int resultCode, Intent data) {
        // Stays null unless the result is RESULT_OK, the request code is 233 and data is non-null,
        // so callers must handle a null list.
        List<String> photos = null;
        if (resultCode == Activity.RESULT_OK && requestCode == 233) {
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            } else if (requestCode == 666 && data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
        }

        return photos;

    }

}
