/*
 * Activity that binds ButterKnife views to itself on creation and reads the ScanMode intent extra,
 * which defaults to 768.
 */
package com.caldevik.bp.zxing.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
		
		getIntent().getIntExtra("ScanMode", 768);
    }
}
