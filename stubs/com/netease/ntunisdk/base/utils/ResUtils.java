/* Replacement for the channel-SDK base's ResUtils (the base is not served): resources by name. */
package com.netease.ntunisdk.base.utils;

import android.content.Context;

public class ResUtils {
    public static int getResId(Context ctx, String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
