// Stand-in for MPermissions (runtime permission helper, not served): checks the permissions, asks the
// system for the missing ones, and hands the outcome to the target's X$$PermissionProxy class (found by
// name, no annotation processor). BaseActivity/BaseFragment pass onRequestPermissionsResult on to it.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MPermissions {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        String[] missing = findDenied(activity, permissions);
        if (missing.length == 0) {
            doExecute(activity, requestCode, true);
        } else {
            ActivityCompat.requestPermissions(activity, missing, requestCode);
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        String[] missing = findDenied(fragment.getActivity(), permissions);
        if (missing.length == 0) {
            doExecute(fragment, requestCode, true);
        } else {
            fragment.requestPermissions(missing, requestCode);
        }
    }

    /**
     * Called from the Activity's or Fragment's onRequestPermissionsResult: grant when every asked
     * permission was granted, denied otherwise (also when the request was cancelled).
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        doExecute(target, requestCode, granted);
    }

    private static String[] findDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    @SuppressWarnings("unchecked")
    private static void doExecute(Object target, int requestCode, boolean granted) {
        PermissionProxy<Object> proxy;
        String name = target.getClass().getName() + "$$PermissionProxy";
        try {
            proxy = (PermissionProxy<Object>) Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("can not find " + name, e);
        }
        if (granted) {
            proxy.grant(target, requestCode);
        } else {
            proxy.denied(target, requestCode);
        }
    }
}
