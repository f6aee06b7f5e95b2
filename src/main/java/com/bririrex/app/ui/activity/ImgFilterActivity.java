/*
 * Copies the img_url extra into KEY_FILTER_IMAGE_PATH before the parent's onCreate reads it,
 * leaving an already set path untouched.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;

/**
 * 相册多选后的图片编辑入口（extra img_url）：由图片编辑页 ImageFilterActivity 完成，这里只把 img_url 交给它的
 * key_filter_image_path。
 */
public class ImgFilterActivity extends ImageFilterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra(KEY_FILTER_IMAGE_PATH)) {
            getIntent().putExtra(KEY_FILTER_IMAGE_PATH, getIntent().getStringExtra("img_url"));
        }
        super.onCreate(savedInstanceState);
    }
}
