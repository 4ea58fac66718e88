/* Stand-in for HMS's com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack (the HMS SDK is not served). */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int code);

    void onUpdateStoreError(int code);
}
