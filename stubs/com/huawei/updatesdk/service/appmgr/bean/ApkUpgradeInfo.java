/* Stand-in for HMS's com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo (the HMS SDK is not served): an available update. */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private final String versionName;

    public ApkUpgradeInfo(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }
}
