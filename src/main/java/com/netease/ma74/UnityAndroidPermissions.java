/*
 * Hosts the Unity player activity, passes each Android lifecycle callback to SdkU3d, and exposes
 * static helpers that call SdkMgr, EnvManager and UniSdkUtils. onCreate stores the instance in the
 * static fields activity and ac, and the static helpers read those fields, so they depend on
 * onCreate having run first. onCreate also reads permission results from its launch intent. If any
 * permission was denied, it shows a dialog whose buttons both kill the process. Other helpers save
 * an image file into the shared album through MediaStore, or schedule a relaunch with AlarmManager
 * and then kill the process.
 */
package com.netease.ma74;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.WindowManager;

import com.netease.environment.EnvManager;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.SdkU3d;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class UnityAndroidPermissions extends UnityPlayerNativeActivity {
    private boolean mSkipNotification = false;
    /**
     * activity and ac hold the same instance and are assigned only in onCreate. They stay null
     * until then, and each static helper uses one of them.
     */
    static UnityAndroidPermissions activity;
    static Activity ac = null;
    
    private static final String PERMISSION_SETTINGS_CACHE = "permission_settings_cache_file";
    private static final String RECORD_AUDIO_KEY = "record_audio_permission_cache_key";
    private static final int RECORD_AUDIO_NOT_SET = -1;
    private static final int RECORD_AUDIO_ALLOWED = 0;
    private static final int RECORD_AUDIO_DENIED = 1;
    private static final int FIRST_CHECK_REQUEST_CODE = 0xFF01;
    private static final int SECOND_CHECK_REQUEST_CODE = 0xFF02;

    static final String TAG = "ma74";

    private static boolean checkSinglePermission(Context context, String permission) {

        if (context == null || permission == null)
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = context.checkSelfPermission(permission);

            return permissionState == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void requestPermissions(Activity context, String[] permissions, int requestCode) {
        if (context == null || permissions == null || permissions.length == 0)
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        context.requestPermissions(permissions, requestCode);
    }

    /**
     * Callback pair that RequestPermissionAsync hands to PermissionFragment; each method receives
     * a single permission name rather than a batch.
     */
    interface IPermissionRequestResult
    {

        void OnPermissionGranted(String permissionName);

        void OnPermissionDenied(String permissionName);
    }

    /**
     * The version check comes before the null check, so below API 23 even a null activity yields
     * true, since runtime permissions start at API 23; from API 23 a null activity yields false.
     */
    public boolean IsPermissionGranted(Activity activity, String permissionName)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (activity == null) {
            return false;
        }

        int permStatus = activity.checkSelfPermission(permissionName);
        return permStatus == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Nothing happens below API 23 or when any argument is null, but an empty name array is still
     * passed on. The outcome arrives later through resultCallbacks, never as a return value.
     */
    public void RequestPermissionAsync(Activity activity, String[] permissionNames, IPermissionRequestResult resultCallbacks) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (activity == null || permissionNames == null || resultCallbacks == null)
            return;

        PermissionFragment fragment = new PermissionFragment();
        fragment.setResultCallback(resultCallbacks);

        Bundle argument = new Bundle();
        // PermissionFragment reads the names back under this exact key, so the two must match.
        argument.putStringArray("PermissionNames", permissionNames);
        fragment.setArguments(argument);

        FragmentTransaction addFragmentTran = activity.getFragmentManager().beginTransaction();
        // Container id 0 adds the fragment without placing it in any view, so it runs without a UI
        // of its own.
        addFragmentTran.add(0, fragment);
        addFragmentTran.commit();
    }

    public void acquireAppPermission() {
        // Opens the system details page for this app's own package, where the user can change its
        // permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public boolean RequestPermissionRationale(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 this answers true without asking the system.
            return true;
        }

        return shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "oncreate unityandroid");
        super.onCreate(savedInstanceState);
        // Both statics are assigned right after super.onCreate and before any SDK call, so helpers
        // that run from here on see a non-null instance.
        activity = this;
        ac = this;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    // Let the window extend into the display cutout area
                    final WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Any lookup or access failure is only logged, and the window keeps its
                    // default cutout behaviour.
                    final Field layoutInDisplayCutoutMode = lp.getClass().getField(
                            "layoutInDisplayCutoutMode");
                    layoutInDisplayCutoutMode.setInt(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                    getWindow().setAttributes(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The SDK receives onCreate before the permission results are checked, so a later
            // failure in this block does not skip SDK setup.
            SdkU3d.getInst().handleOnCreate(savedInstanceState);

            Intent intent = this.getIntent();
            // The extra key is read exactly as spelled here, and the sender must use the same
            // spelling. If the extra is absent, permissions is null and the loop throws; the outer
            // catch only prints it, so no dialog appears. grantResults must be at least as long as
            // permissions, or the loop throws the same way.
            String[] permissions = intent.getStringArrayExtra("permisisons");
            int[] grantResults = intent.getIntArrayExtra("grantResults");

            ArrayList<String> permissionDenieds = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                Log.d(TAG, "on request permissions: [i]:" + i + ", permissions[i]" + permissions[i] + ",grantResults[i]:" + grantResults[i]);
                /*
                 * 如果请求被取消，则结果数组为空。 如果接受权限，
                 * 则结果为 PERMISSION_ GRANTED 。
                 * 如果拒绝权限，则为 PERMISSION_ DENIED 。
                 */
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // The rationale flag is only logged and has no effect on which permissions
                    // count as denied.
                    Log.d(TAG, "on request permissions: [i]:" + i + ", should:" + ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]));

                    permissionDenieds.add(permissions[i]);
                }
            }

            // A single denial is enough. For example, permissions [CAMERA, RECORD_AUDIO] with
            // results [0, -1] leave RECORD_AUDIO in the list, and the dialog is shown.
            if (permissionDenieds.size() != 0) {
                Log.d(TAG, "openSettingActivity");
                openSettingActivity(activity, "请去设置画面修改权限以开始游戏");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 显示提示对话框，两个按钮都会结束进程
     */
    private static void openSettingActivity(Activity activity, String message) {
        // Despite the method name, no settings screen is started: OK and Cancel both end the
        // process, so the user must reopen the app after changing permissions elsewhere.
        showMessageOKCancel(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * 显示提示对话框
     */
    private static void showMessageOKCancel(Activity context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Builds the dialog and shows it at once; here it is reached only from onCreate on the
        // main thread, where a dialog may be shown.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", cancelListener)
                .create()
                .show();
    }

    public static void init()
    {
        Log.i(TAG , "init sdk");

        // init returns before SdkU3d.init runs, because init is posted to the UI thread of Unity's
        // current activity; an exception there is only printed and never reaches the caller.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkU3d.init();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *获取游戏公告信息接口
     *
     */
    public static void GetAnnouncementInfo()
    {
        SdkMgr.getInst().ntGetAnnouncementInfo();
    }

    public static void initEnvSDK()
    {
        // Relies on ac having been set by onCreate and on the values in GameConfig.
        EnvManager.initSDK(ac, GameConfig.gameId, GameConfig.envKey, GameConfig.envHost);
    }

    public static String getIMEI()
    {
        // The three device-identifier helpers pass the static activity to UniSdkUtils and return
        // its result unchanged.
        return UniSdkUtils.getMobileIMEI(activity);
    }

    public static String getMobileIMSI()
    {
        return UniSdkUtils.getMobileIMSI(activity);
    }

    public static String getMacAddr()
    {
        return UniSdkUtils.getMacAddress(activity);
    }

    public static void showCompactView(boolean isRead)
    {
        Log.i(TAG, "showCompactView isRead :" + isRead);
        SdkMgr.getInst().ntShowCompactView(isRead);
    }

    public static void savePic2Album(String path)
    {
        File file = new File(path);
        // A missing source file is logged, and nothing is inserted into MediaStore.
        if (!file.exists()) {
            Log.e(TAG, "savePic2Album file not found: " + path);
            return;
        }

        // The picture goes into the shared album through MediaStore. RELATIVE_PATH exists only on
        // API 29+, so older devices use MediaStore's default folder for images.
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The type comes from the extension alone, compared in lower case. For example, "shot.PNG"
        // becomes image/png, while any other name, such as ".webp", is labelled image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }

        ContentResolver resolver = activity.getContentResolver();
        // The album row is created before any bytes are written. If the copy below fails, the
        // IOException is only printed and the row is not removed.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = new FileInputStream(file);
             OutputStream out = resolver.openOutputStream(uri)) {
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes both streams
            // even when a write throws.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String envReviewNickName(String name)
    {
        return  EnvManager.reviewNickname(name);
    }

    public static void exit()
    {
        Log.i(TAG, "exit");
        // exit shows the SDK's exit view, while exitApp below calls SdkMgr.exit directly without
        // that view.
        SdkMgr.getInst().ntOpenExitView();
    }

    public static boolean ntHasPlatform(String name)
    {
        return SdkMgr.getInst().ntHasPlatform(name);
    }

    public static void exitApp()
    {
        Log.i(TAG, "exitApp");
        SdkMgr.getInst().exit();
    }

    public void doRestart(int delayMillis)
    {
        int time = delayMillis;
        // The delay is never below 200 ms: 50 becomes 200, and 1000 stays 1000.
        if(time<200){
            time = 200;
        }

        Intent startIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, startIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so the relaunch fires once the
        // device is awake after the delay. FLAG_ONE_SHOT lets the pending intent be used only
        // once.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + time, pendingIntent);
        // The activity finishes and the process is killed right after the alarm is set; the alarm
        // then relaunches the app's launch intent in a new process.
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public  void  onPause(){
        // Each lifecycle override below first calls super and then passes the event to SdkU3d.
        // Exceptions are printed so an SDK failure does not leave the callback.
        super.onPause();
        try{
            SdkU3d.getInst().handleOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume(){
        super.onResume();
        try{
            SdkU3d.getInst().handleOnResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart(){
        super.onStart();
        try{
            SdkU3d.getInst().handleOnStart();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRestart(){
        super.onRestart();
        try{
            SdkU3d.getInst().handleOnRestart();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop(){
        super.onStop();
        try{
            SdkU3d.getInst().handleOnStop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Only on the "huawei" channel does the SDK get an explicit exit, and it happens before
        // super.onDestroy.
        if ("huawei".equals(SdkMgr.getInst().getChannel())) {
            SdkMgr.getInst().exit();
        }
        super.onDestroy();

        // isFinishing separates a real close from a destroy for recreation. Only a real close
        // tears down the SdkMgr instance and ends the JVM with System.exit(0).
        if(isFinishing()) {
            SdkMgr.destroyInst();
            System.exit(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        Log.d(TAG, "unity android onNew intent");
        super.onNewIntent(intent);
        try{
            SdkU3d.getInst().handleOnNewIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        try{
            SdkU3d.getInst().handleOnSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        try{
            SdkU3d.getInst().handleOnBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        try{
            SdkU3d.getInst().handleOnActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        try{
            SdkU3d.getInst().handleOnWindowFocusChanged(hasFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            SdkU3d.getInst().handleOnConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {

            Log.d(TAG, "unity android onRequestPermissionResult");

            // Unlike the other callbacks, the SDK sees the permission results before super does;
            // if the SDK throws, super is skipped, because both calls share one try block.
            SdkU3d.getInst().handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
