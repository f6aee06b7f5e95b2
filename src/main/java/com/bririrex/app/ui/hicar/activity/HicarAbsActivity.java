/*
 * Base activity that wraps each context with MultiLanguages so the chosen app language applies. It
 * keeps one static flag, shared by all subclasses, true after a resume and false after a pause.
 */
package com.bririrex.app.ui.hicar.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.language.MultiLanguages;

public class HicarAbsActivity extends AppCompatActivity {
    public static boolean isAlbeShowAdas = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        isAlbeShowAdas = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAlbeShowAdas = true;
    }
}
