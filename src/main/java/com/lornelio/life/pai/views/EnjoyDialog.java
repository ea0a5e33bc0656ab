/*
 * Builds an AlertDialog without showing it. Its positive button runs the caller's
 * View.OnClickListener in place of the default click handling.
 */
package com.lornelio.life.pai.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认框
 */
public class EnjoyDialog {

    /**
     * 生成一个带确认按钮的对话框（未显示），按钮的点击交给 onConfirm，由其自行关闭对话框
     */
    public static Dialog getConfirmDialog(Context context, String title, String message, String confirmText,
                                          final View.OnClickListener onConfirm) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // A button listener set after show stops AlertDialog from dismissing on click, so
                // onConfirm must close the dialog itself; getButton returns null before show.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onConfirm);
            }
        });
        return dialog;
    }
}
