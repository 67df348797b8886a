/*
 * Shows the splash layout and nothing else, with no navigation or timing handled here.
 */
package com.nordaro.hljapp.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nordaro.hljapp.R;

public class SplashActivity extends AppCompatActivity {
 // 启动界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_splash);
    }
}
