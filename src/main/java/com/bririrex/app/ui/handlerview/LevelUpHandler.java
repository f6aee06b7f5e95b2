/*
 * Drives a level-up popup. The constructor inflates the layout, wraps it in a CenterImgDialog that
 * is not closed by outside touches, and wires the close and privilege views to dismiss it. Callers
 * set the icon with updateViewByLevel and then call show. show, dismiss and isShowing all do
 * nothing, or return false, while dlg is null. The lifecycle callbacks inherited from
 * AbsHandlerView are left empty.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.ui.widget.dialog.CenterImgDialog;
import com.bririrex.vcameraclient.R;

//等级升级弹窗
public class LevelUpHandler extends AbsHandlerView implements View.OnClickListener {

    private Activity parentActivity;
    private View root;
    private ImageView cancelBtn;
    private TextView levelNewPrivilege;
    private ImageView levelIcon;
    /**
     * The last level passed to updateViewByLevel.
     */
    private int user_level;

    private CenterImgDialog dlg;

    public LevelUpHandler(Activity parentActivity) {
        super(parentActivity);
        this.parentActivity = parentActivity;

        root = View.inflate(parentActivity, R.layout.level_up_dialog, null);

        cancelBtn = (ImageView) root.findViewById(R.id.dialog_close);
        levelIcon = (ImageView) root.findViewById(R.id.level_icon);
        levelNewPrivilege = (TextView) root.findViewById(R.id.level_new_privilege);

        dlg = new CenterImgDialog(this.parentActivity, root);
        // With outside-touch dismiss turned off, the dialog closes only through its two clickable
        // views or a call to dismiss().
        dlg.setOutSideTouchDismiss(false);

        initListener();
    }

    private void initListener() {
        cancelBtn.setOnClickListener(this);
        levelNewPrivilege.setOnClickListener(this);
    }

    public void dismiss() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public boolean isShowing() {
        // Returns false when no dialog exists rather than failing.
        return dlg != null ? dlg.isShowing() : false;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views only close the dialog; the privilege view starts no other action
        // here.
        int id = v.getId();
        // 关闭
        if (id == R.id.dialog_close) {
            dlg.dismiss();
        }

        // 新版权限
        else if (id == R.id.level_new_privilege) {
            dlg.dismiss();
        }
    }

    @Override
    public void onDestroy() {

    }

    public void show() {
        if (dlg != null) {
            dlg.show();
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void refreshUI() {

    }

    /**
     * 根据等级切换图标
     *
     * @param level
     */
    public void updateViewByLevel(int level) {
        user_level = level;

        // Levels 1 to 10 pick the matching large icon. Any other value, such as 0, a negative
        // number or 12, falls back to the level 1 icon.
        switch (level) {
            case 1:
                levelIcon.setImageResource(R.drawable.icon_big_level1);
                break;
            case 2:
                levelIcon.setImageResource(R.drawable.icon_big_level2);
                break;
            case 3:
                levelIcon.setImageResource(R.drawable.icon_big_level3);
                break;
            case 4:
                levelIcon.setImageResource(R.drawable.icon_big_level4);
                break;
            case 5:
                levelIcon.setImageResource(R.drawable.icon_big_level5);
                break;
            case 6:
                levelIcon.setImageResource(R.drawable.icon_big_level6);
                break;
            case 7:
                levelIcon.setImageResource(R.drawable.icon_big_level7);
                break;
            case 8:
                levelIcon.setImageResource(R.drawable.icon_big_level8);
                break;
            case 9:
                levelIcon.setImageResource(R.drawable.icon_big_level9);
                break;
            case 10:
                levelIcon.setImageResource(R.drawable.icon_big_level10);
                break;
            default:
                levelIcon.setImageResource(R.drawable.icon_big_level1);
                break;
        }
    }
}
