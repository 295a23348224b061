/*
 * Home screen that fills in the hooks of its base activity: it creates a confirmation dialog
 * helper when data is set up, opens the role screen for a chosen child index, and sends taps on
 * the profile items to head-image selection, an update check or a logout prompt.
 */
package com.lanmerex.guardian.ui.home;

import android.os.Bundle;
import android.view.View;

import com.lanmerex.guardian.R;
import com.lanmerex.guardian.ui.account.LoginActivity;
import com.lanmerex.wosbblibrary.app.manager.ConfirmDialogHelper;
import com.lanmerex.wosbblibrary.app.ui.home.BaseMainActivity;

public class MainActivity extends BaseMainActivity {
    private ConfirmDialogHelper dialogHelper;
    @Override
    public void initData(Bundle bundle){
        // Created in initData so the helper already exists when onSelectMeItem needs it for the
        // logout case.
        this.dialogHelper=new ConfirmDialogHelper(this);
    }
    @Override
    public void initView(Bundle bundle){

    }
    @Override
    public void initListener(Bundle bundle){

    }
    @Override
    protected void reload() {

    }
    @Override
    protected void refresh() {

    }
    @Override
    public void openRole(int index) {
        // Opens the role screen for the child at index and hands over the user inherited from the
        // base activity.
        RoleActivity.launch(this, RoleActivity.class,user , index);

    }

    @Override
    public void onSelectMeItem(View view) {
        switch (view.getId()){
            case R.id.rl_head:
                selectHeadImage(view);
                break;
            case R.id.rl_update:
                checkUpdate(true);
                break;
            case R.id.tv_logout:
                // Logout is only confirmed here; the helper shows the if_logout prompt and is
                // handed LoginActivity as the screen to move to.
                dialogHelper.showConfirmDialog(R.string.if_logout,2,2,LoginActivity.class);
                break;
        }
    }
}
