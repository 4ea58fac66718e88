/* Replacement for the channel-SDK base's Alerter (the base is not served): a plain AlertDialog. */
package com.netease.ntunisdk.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Alerter {
    private final Context ctx;

    public Alerter(Context ctx) {
        this.ctx = ctx;
    }

    /** Without onCancel the dialog has only the positive button. */
    public void showDialog(String title, String message, String positiveText,
                           DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
                .setCancelable(false).setPositiveButton(positiveText, onPositive);
        if (onCancel != null) {
            builder.setNegativeButton(android.R.string.cancel, onCancel);
        }
        builder.show();
    }
}
