/*
 * Shows how experience is earned and the experience range of each of ten levels, from two
 * parcelable lists passed in the intent. onCreate reads the lists, sets up the action bar and
 * views, then initData converts the rule entries into display values and writes them and the level
 * ranges into the text views. Missing or empty lists leave the texts unset, and the rule values
 * stay 0.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;
import com.bririrex.app.sdk.bz.usermgr.model.grade.ExpLevel;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

/**
 * 等级说明界面：展示获取经验值规则和每级所需经验
 */
public class LevelTipActivity extends AbsMediaPageActivity {
    /**
     * Keys for the ExpLevel list and the AddRule list read in initBundleData.
     */
    public static final String LEVEL_MAX_EXPLIST = "level_max_explist";
    public static final String GAIN_EXP_RULE = "gain_exp_rule";

    /**
     * Rule codes matched in initGainRule; entries with any other code are ignored.
     */
    private static final int APP_RULE_CODE = 21;
    private static final int DEVICE_RULE_CODE = 22;

    private TextView deviceLevelUpRule;
    private TextView appLevelUpRule;

    private TextView level1RequiredExp;
    private TextView level2RequiredExp;
    private TextView level3RequiredExp;
    private TextView level4RequiredExp;
    private TextView level5RequiredExp;
    private TextView level6RequiredExp;
    private TextView level7RequiredExp;
    private TextView level8RequiredExp;
    private TextView level9RequiredExp;
    private TextView level10RequiredExp;

    private ActionBar actionBar;
    private ArrayList<ExpLevel> levels = new ArrayList<>();
    private ArrayList<AddRule> rules = new ArrayList<>();

    private long appLocalLastRunningTime;
    /**
     * All three values stay 0 when no matching rule arrives, so the rule texts then show 0.
     */
    private double gainExpByAppinRule; // 获取经验值规则列表:APP端运行的时间
    private double gainExpByAppMax; // APP获取的最大经验值
    private double gainExpByDevinRule; // 获取经验值规则列表:使用设备时间

    @Override
    protected boolean followsPhoneOrientation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_tip);
        // Bundle data is read before initData uses it, and initView runs before initData writes to
        // the views.
        initBundleData();
        initActionBar();
        initView();
        initData();
    }

    /**
     * 初始化从其他页面传过来的数据
     */
    private void initBundleData() {
        // Either list is null when its extra is absent; later steps check for null and empty.
        levels = getIntent().getParcelableArrayListExtra(LEVEL_MAX_EXPLIST);
        rules = getIntent().getParcelableArrayListExtra(GAIN_EXP_RULE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initGainRule();
        updateGainRule();
        updateLevel();
    }

    /**
     * 更新获取经验值规则
     */
    private void updateGainRule() {
        // Values are truncated to int before formatting, e.g. 2.9 becomes "2".
        deviceLevelUpRule.setText(String.format(getString(R.string.level_how_getxp_fromdevice_text), (int) gainExpByDevinRule + ""));
        appLevelUpRule.setText(String.format(getString(R.string.level_how_getxp_fromapp_text), (int) gainExpByAppinRule + "", (int) gainExpByAppMax + ""));
    }

    /**
     * 更新等级升级所需经验
     */
    private void updateLevel() {
        if (levels == null || levels.isEmpty()) {
            return;
        }
        // Level 1 spans 0 to the first maxExp, and level n spans the previous maxExp plus 1 to its
        // own; e.g. maxExp 100 then 300 give 0–100 and 101–300. Once the list is non-empty,
        // indexes 0 to 9 are read, so it must hold at least ten entries.
        level1RequiredExp.setText(String.format(getString(R.string.level_exp_text), "0", (int) (levels.get(0).maxExp) + ""));
        level2RequiredExp.setText(String.format(getString(R.string.level_exp_text), ((int) levels.get(0).maxExp + 1) + "", (int) (levels.get(1).maxExp) + ""));
        level3RequiredExp.setText(String.format(getString(R.string.level_exp_text), ((int) levels.get(1).maxExp + 1) + "", (int) (levels.get(2).maxExp) + ""));
        level4RequiredExp.setText(String.format(getString(R.string.level_exp_text), ((int) levels.get(2).maxExp + 1) + "", (int) (levels.get(3).maxExp) + ""));
        level5RequiredExp.setText(String.format(getString(R.string.level_exp_text), ((int) levels.get(3).maxExp + 1) + "", (int) (levels.get(4).maxExp) + ""));
        level6RequiredExp.setText(String.format(getString(R.string.level_exp_text), ((int) levels.get(4).maxExp + 1) + "", (int) (levels.get(5).maxExp) + ""));
        level7RequiredExp.setText(String.format(getString(R.string.level_exp_text), ((int) levels.get(5).maxExp + 1) + "", (int) (levels.get(6).maxExp) + ""));
        level8RequiredExp.setText(String.format(getString(R.string.level_exp_text), ((int) levels.get(6).maxExp + 1) + "", (int) (levels.get(7).maxExp) + ""));
        level9RequiredExp.setText(String.format(getString(R.string.level_exp_text), ((int) levels.get(7).maxExp + 1) + "", (int) (levels.get(8).maxExp) + ""));
        level10RequiredExp.setText(String.format(getString(R.string.level_exp_text), ((int) levels.get(8).maxExp + 1) + "", (int) (levels.get(9).maxExp) + ""));
    }

    /**
     * 初始化布局
     */
    private void initView() {
        deviceLevelUpRule = (TextView) findViewById(R.id.device_level_up_rule);
        appLevelUpRule = (TextView) findViewById(R.id.app_level_up_rule);
        level1RequiredExp = (TextView) findViewById(R.id.level1_required_exp);
        level2RequiredExp = (TextView) findViewById(R.id.level2_required_exp);
        level3RequiredExp = (TextView) findViewById(R.id.level3_required_exp);
        level4RequiredExp = (TextView) findViewById(R.id.level4_required_exp);
        level5RequiredExp = (TextView) findViewById(R.id.level5_required_exp);
        level6RequiredExp = (TextView) findViewById(R.id.level6_required_exp);
        level7RequiredExp = (TextView) findViewById(R.id.level7_required_exp);
        level8RequiredExp = (TextView) findViewById(R.id.level8_required_exp);
        level9RequiredExp = (TextView) findViewById(R.id.level9_required_exp);
        level10RequiredExp = (TextView) findViewById(R.id.level10_required_exp);
    }

    /**
     * 初始化actionbar
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.level_title);
    }

    /**
     * 返回按钮事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar's up button closes the page.
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 初始化获取经验值规则
     */
    private void initGainRule() {
        // Null or empty rules leave all rule values at 0.
        if (rules == null || rules.isEmpty()) {
            return;
        }
        for (AddRule rule : rules) {
            switch (rule.code) {
            case APP_RULE_CODE:
                // The app rule value is divided by 60, e.g. 120 gives 2.0; a later entry with the
                // same code overwrites an earlier one.
                gainExpByAppinRule = (double) rule.rule / 60;
                gainExpByAppMax = (double) rule.maxNumber;
                break;
            case DEVICE_RULE_CODE:
                // The device rule value is divided by 3600, e.g. 7200 gives 2.0.
                gainExpByDevinRule = (double) rule.rule / 3600;
                break;
            default:
                break;
            }
        }
    }
}
