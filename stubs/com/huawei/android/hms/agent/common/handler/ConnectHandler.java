/* Stand-in for HMS's com.huawei.android.hms.agent.common.handler.ConnectHandler (the HMS SDK is not served). */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
