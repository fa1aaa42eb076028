package com.caldevik.bp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 头像: picks a photo from the gallery (request code 1), and crops a picked or taken photo to a square with
 * uCrop (UCrop.REQUEST_CROP), which answers the cropped file's Uri.
 */
public class PhotoUtils {

    public static final int REQUEST_CODE_CAMERA = 0;
    public static final int REQUEST_CODE_ALBUM = 1;

    /** 从相册选择 */
    public static void takeAlbumAction(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    public static void pickFromCamera(Activity activity, Intent data) {
        pickFromAlbum(activity, data);
    }

    public static void pickFromAlbum(Activity activity, Intent data) {
        if (data != null && data.getData() != null) {
            launchCropActivity(activity, data.getData());
        }
    }

    /** 裁剪 the photo stored at this path. */
    public static void launchCropActivity(Activity activity, String filePath) {
        launchCropActivity(activity, Uri.fromFile(new File(filePath)));
    }

    private static void launchCropActivity(Activity activity, Uri source) {
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg"));
        UCrop.of(source, destination).withAspectRatio(1, 1).withMaxResultSize(400, 400).start(activity);
    }

    /** The file path of a media Uri, or null when it has none. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
