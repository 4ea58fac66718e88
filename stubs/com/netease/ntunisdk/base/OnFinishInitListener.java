/* Replacement for the channel-SDK base's OnFinishInitListener (the base is not served). */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
