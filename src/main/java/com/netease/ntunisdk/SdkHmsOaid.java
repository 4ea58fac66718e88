/*
 * Reads a device advertising id and stores it under the MSA_OAID and OAID properties, both on the
 * SDK manager and on this channel object. init starts a worker thread that asks the HMS ads
 * identifier library first. When that id is limited or equals the placeholder constant, and Google
 * Play services and the store app are installed, it binds the Google advertising id service and
 * reads the id over raw binder transactions. The static weak reference set in init lets the nested
 * binder reader store results on the live instance.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

public class SdkHmsOaid extends SdkBase{
    private static final String TAG = "SdkHmsOaid";
    private static final String CHANNEL = "hms_oaid";

    private static final String VERSION = "3.4.29.303";
    /**
     * Caches the package check, so the lookup runs once per instance and later calls return the
     * stored answer.
     */
    private boolean mHasCheckedGms = false; // 是否已检查过gms
    private boolean mHasInstalledGms = false; // 是否已安装gms
    /**
     * Weak, so the nested static reader can reach the instance without keeping it alive; the
     * referent may already be collected when the reader runs.
     */
    private static WeakReference<SdkHmsOaid> singleRef;

    /**
     * An id equal to this constant is treated as unusable, the same as a limited one.
     */
    private static final String FALSE_OAID = "00000000-0000-0000-0000-000000000000";

    public SdkHmsOaid(Context context){
        super(context);
        setFeature("INNER_MODE_SECOND_CHANNEL",true);
        setFeature("INNER_MODE_NO_PAY",true);
    }

    @Override
    protected String getUniSDKVersion() {
        return getSDKVersion();
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }
    @Override
    public String getSDKVersion() {
        return VERSION;
    }

    /**
     * finishInit(0) is posted to the UI thread after every attempt, whatever its outcome, since
     * all exceptions are caught first. myCtx must be an Activity, or the cast throws on the worker
     * thread and the listener is never called.
     */
    @Override
    public void init(final OnFinishInitListener onFinishInitListener) {
        UniSdkUtils.i(TAG, "init");
        singleRef = new WeakReference<>(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 开启子线程查询advertisingId
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(myCtx);
                    UniSdkUtils.i(TAG, "info id=" + info.getId() + ", isLimitAdTrackingEnabled=" + info.isLimitAdTrackingEnabled());
                    String oaid = info.getId();
                    boolean isLimit = info.isLimitAdTrackingEnabled();
                    // A limited result is never stored, even with a real id; it only triggers the
                    // fallback.
                    if(isLimit || FALSE_OAID.equals(oaid) ) {
                        // 受限或无效时改从Google Play服务获取
                        if(hasInstalledGooglePlayServices()) {
                            getFromBindService();
                        }
                    } else {
                        SdkMgr.getInst().setPropStr("MSA_OAID", oaid);

                        setPropStr("MSA_OAID", oaid);
                        SdkMgr.getInst().setPropStr("OAID", oaid);
                        setPropStr("OAID", oaid);
                    }
                } catch (Exception e) {
                    UniSdkUtils.w(TAG, "getAdvertisingIdInfo Exception: " + e.toString());
                }
                // 在主线程回调finishInit
                ((Activity) myCtx).runOnUiThread(new Runnable() {
                    public void run() {
                        if (onFinishInitListener != null) {
                            onFinishInitListener.finishInit(0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * True only when both the services package and the store package resolve; the first lookup
     * that throws leaves the result false.
     */
    private boolean hasInstalledGooglePlayServices() {

        if(!mHasCheckedGms) {
            try {
                PackageManager pm = myCtx.getPackageManager();
                PackageInfo gpsInfo = pm.getPackageInfo("com.google.android.gms", 0);
                UniSdkUtils.i(TAG, "gms pkgInfo: " + gpsInfo);
                ApplicationInfo info = pm.getApplicationInfo("com.google.android.gms", 0);
                UniSdkUtils.i(TAG, "gms appInfo: " + info);
                PackageInfo vendingInfo = pm.getPackageInfo("com.android.vending", 0);
                UniSdkUtils.i(TAG, "store pkgInfo: " + vendingInfo);
                info = pm.getApplicationInfo("com.android.vending", 0);
                UniSdkUtils.i(TAG, "store appInfo: " + info);

                mHasInstalledGms = true;
            } catch (Throwable t) {
                UniSdkUtils.w(TAG, "Google Play services is missing.");
            }
            mHasCheckedGms = true;
        }
        return mHasInstalledGms;
    }

    /**
     * getBinder blocks until onServiceConnected delivers the binder, and Android dispatches that
     * callback on the main thread. This therefore runs on the init worker, not the main thread.
     * The connection is unbound in finally only when bindService returned true.
     */
    private void getFromBindService() {
        final AdvertisingConnection connection = new AdvertisingConnection();
        final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        try {
            if (myCtx.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    AdvertisingInterface adInterface = new AdvertisingInterface(connection.getBinder());
                    adInterface.getId();
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    myCtx.unbindService(connection);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Passes the binder from the main-thread callback to the waiting worker through a one-slot
     * queue. getBinder may be called once per connection; a second call throws
     * IllegalStateException.
     */
    private final static class AdvertisingConnection implements ServiceConnection {
        boolean retrieved = false;
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.queue.put(service);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        /**
         * A disconnect is ignored; a waiting getBinder keeps waiting.
         */
        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder getBinder() throws InterruptedException {
            if (this.retrieved) {
                throw new IllegalStateException();
            }
            this.retrieved = true;
            return this.queue.take();
        }
    }

    private final static class AdvertisingInterface implements IInterface {
        private IBinder binder;

        AdvertisingInterface(IBinder binder) {
            this.binder = binder;
        }

        public IBinder asBinder() {
            return binder;
        }

        /**
         * The first reply yields the id string, and the second an int where any non-zero value
         * means limited. A failure is printed and leaves the id null or the flag false. Nothing is
         * stored when the id is empty or the flag is set, so earlier property values stay as they
         * were.
         */
        void getId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id = null;
            boolean limitAdTrackingEnabled = false;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
                data.writeInt(0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                limitAdTrackingEnabled = 0 != reply.readInt();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                reply.recycle();
                data.recycle();
            }
            UniSdkUtils.i(TAG, "id:" + id + " / limit:" + limitAdTrackingEnabled);

            if(TextUtils.isEmpty(id) || limitAdTrackingEnabled) {
                return;
            }

            SdkMgr.getInst().setPropStr("MSA_OAID", id);
            SdkMgr.getInst().setPropStr("OAID", id);

            // The manager copy is always written; the instance copy only while it is still
            // reachable.
            if (singleRef != null && singleRef.get() != null) {
                SdkHmsOaid sdkInstance = singleRef.get();
                sdkInstance.setPropStr("MSA_OAID", id);
                sdkInstance.setPropStr("OAID", id);
            }

        }
    }

    /**
     * The remaining overrides are empty or return null, because this channel only supplies the
     * advertising id.
     */
    @Override
    public void checkOrder(OrderInfo orderInfo) {

    }

    @Override
    public String getLoginUid() {
        return null;
    }

    @Override
    public String getLoginSession() {
        return null;
    }

    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void upLoadUserInfo() {

    }

    @Override
    public void openManager() {

    }


}
