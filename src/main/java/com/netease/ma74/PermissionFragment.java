package com.netease.ma74;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * A view-less fragment that asks for the permissions named in its "PermissionNames" argument when
 * it is created. It reports each name once to the result callback, then removes itself.
 */
public class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0xFF03;

    private UnityAndroidPermissions.IPermissionRequestResult resultCallback;

    void setResultCallback(UnityAndroidPermissions.IPermissionRequestResult resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissionNames = getArguments().getStringArray("PermissionNames");
        // With no names there is nothing to ask for, and no callback follows.
        if (permissionNames.length == 0) {
            getFragmentManager().beginTransaction().remove(this).commit();
            return;
        }
        requestPermissions(permissionNames, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE)
            return;

        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                resultCallback.OnPermissionGranted(permissions[i]);
            } else {
                resultCallback.OnPermissionDenied(permissions[i]);
            }
        }

        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
