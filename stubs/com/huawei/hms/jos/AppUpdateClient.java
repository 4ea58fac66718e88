/*
 * Stand-in for HMS's com.huawei.hms.jos.AppUpdateClient (the HMS SDK is not served): the app
 * store's update check. The store finds no update unless a test sets availableUpdate.
 */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** The update the store offers, or null for none. */
    public static ApkUpgradeInfo availableUpdate;

    /** Answers onUpdateInfo with an Intent that carries the update, if any, as "updatesdk_update_info". */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent result = new Intent();
        if (availableUpdate != null) {
            result.putExtra("updatesdk_update_info", availableUpdate);
        }
        callBack.onUpdateInfo(result);
    }

    /** Shows the new version; a forced update offers no "Later" button. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Update")
                .setMessage("Version " + info.getVersionName() + " is available.")
                .setPositiveButton("Update", null);
        if (!forceUpdate) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }
}
