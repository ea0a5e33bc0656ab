/*
 * Builds and shows an AlertDialog with a message, then schedules it to close itself after duration
 * milliseconds. The dismiss listener runs whether it is closed by hand or by the timer.
 */
package com.lornelio.life.pai.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 提示框：显示一段文字，到时自动关闭，关闭时回调监听
 */
public class CommonDialog {

    /**
     * 显示提示框
     * @param cancelable 能否手动关闭
     * @param duration   显示时长（毫秒）
     */
    public static Dialog getDialog(Context context, boolean cancelable, String message, long duration,
                                   DialogInterface.OnDismissListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(listener);
        dialog.show();
        // The Handler uses the calling thread's looper, so call this from the UI thread; the
        // isShowing check skips a dialog that already closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, duration);
        return dialog;
    }
}
