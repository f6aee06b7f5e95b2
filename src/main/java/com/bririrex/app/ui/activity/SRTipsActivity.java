/*
 * Shows the SR explanation page, where a switch shows or hides the installation instructions
 * image; the image starts hidden each time the page opens.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.ActivitySrTipsBinding;

/**
 * SR（行车数据仪表）说明页：从播放页 SR 提示弹窗的链接打开。安装引导开关决定是否展开安装说明图。
 */
public class SRTipsActivity extends AbsActionbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySrTipsBinding binding = ActivitySrTipsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The title repeats the link text that opened this page.
        setTitle(R.string.popupwindow_sr_tips_click_span);
        binding.switchInstallGuide.setOnCheckedChangeListener((buttonView, isChecked) ->
                binding.ivSrInstallationInstructions.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        // Sets the switch off without firing its listener, so the next line hides the image by
        // hand to match the switch.
        binding.switchInstallGuide.setCheckedImmediatelyNoEvent(false);
        binding.ivSrInstallationInstructions.setVisibility(View.GONE);
    }
}
