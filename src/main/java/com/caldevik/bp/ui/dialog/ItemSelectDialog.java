/*
 * Builds and shows a system list dialog with a 取消 button. It returns the dialog already shown, so
 * the caller can dismiss it later.
 */
package com.caldevik.bp.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of choices; the one tapped is handed back by its text.
 */
public class ItemSelectDialog {

    public static AlertDialog showItemSelectDialog(Context context, final ItemSelectCallback callback, final String... items) {
        return new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index into items, so the callback gets the exact
                        // string shown. With a null callback the tap only closes the dialog.
                        if (callback != null) {
                            callback.getSelectedItem(items[which]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface ItemSelectCallback {
        void getSelectedItem(String content);
    }
}
