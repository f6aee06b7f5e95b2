package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bririrex.app.ui.router.CommonExtras;

/**
 * 金币兑换页: the web page of {@link WebActivity}, opened with the user's id, level, gold and
 * coupon count, which the page is given as query parameters of its url.
 */
public class GoldWebActivity extends WebActivity {
    private static final String[] USER_KEYS = {"userId", "level", "gold", "coupon"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra(CommonExtras.KEY_WEB_URL);
        Bundle extras = intent.getExtras();
        if (url != null && extras != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : USER_KEYS) {
                if (extras.containsKey(key)) {
                    builder.appendQueryParameter(key, String.valueOf(extras.get(key)));
                }
            }
            intent.putExtra(CommonExtras.KEY_WEB_URL, builder.build().toString());
        }
        super.onCreate(savedInstanceState);
    }
}
