/*
 * Screen that only sets the activity_jh layout when created and adds nothing else to
 * AppCompatActivity.
 */
package com.nordaro.hljapp.common.rongyun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nordaro.hljapp.R;

public class JhActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jh);
    }
}
