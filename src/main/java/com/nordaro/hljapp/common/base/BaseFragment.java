/*
 * Fragment counterpart of BaseActivity. onAttach keeps the host context, and onCreateView has
 * xUtils inflate the @ContentView layout and fill the annotated fields, then calls init() before
 * returning the view.
 */
package com.nordaro.hljapp.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.m.permission.MPermissions;

import org.xutils.x;

/**
 * Fragment 基类：按 @ContentView 创建布局并注入控件，然后调用 init()
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null until the fragment is attached, so it cannot be used in
        // constructors.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        // init() runs before the view is returned, so getView() is still null inside it;
        // subclasses should use the injected fields instead.
        init();
        return view;
    }

    protected abstract void init();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static double doubleAdd(double first, double second) {
        // Delegates to BaseActivity's BigDecimal helpers so both classes give the same results.
        return BaseActivity.doubleAdd(first, second);
    }

    public static double doubleSub(double first, double second) {
        return BaseActivity.doubleSub(first, second);
    }

    public static double doublemul(double first, double second) {
        return BaseActivity.doublemul(first, second);
    }
}
