/*
 * Shows one child of the user and the guardians linked to that child. refresh looks up the child
 * by the inherited roleIndex, fills the inherited info views, and then asks connectTypeHelper for
 * the child's guardian links. The callback inflates one row per link into guardianContainer.
 * reload only repeats refresh, and a missing user or child shows a message and leaves the views as
 * they were.
 */
package com.lanmerex.guardian.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lanmerex.guardian.R;
import com.lanmerex.wosbblibrary.app.beans.ConnectType;
import com.lanmerex.wosbblibrary.app.beans.Student;
import com.lanmerex.wosbblibrary.app.data.UserLookup;
import com.lanmerex.wosbblibrary.app.manager.GuardianRole;
import com.lanmerex.wosbblibrary.app.manager.ResponseHandler;
import com.lanmerex.wosbblibrary.app.ui.home.BaseRoleActivity;
import com.lanmerex.wosbblibrary.utils.ImageLoader;
import com.lanmerex.wosbblibrary.utils.LogUtils;
import com.lanmerex.wosbblibrary.utils.ViewUtils;

import java.util.List;

public class RoleActivity extends BaseRoleActivity {
    /**
     * Set on every refresh that gets past the user check; null when no child could be found.
     */
    private Student currentStudent;
    @Override
    public void initData(Bundle bundle) {
        // Built directly instead of through RoleManager.create, so it is a separate object from
        // the shared static instance; refresh uses it for the gender label.
        roleManager= new GuardianRole(this);
    }
    @Override
    public void initView(Bundle bundle) {

        setTitleText(getString(R.string.my_child));
        tvSelectTip.setText(R.string.select_child);

    }
    @Override
    public void initListener(Bundle bundle) {

    }
    @Override
    protected void reload() {
        refresh();
    }
    @Override
    protected void refresh() {
        // Without a user there is nothing to look up, so only the message is shown and no view
        // changes.
        if(user==null){
            showMessage(R.string.user_is_empty);
            return;
        }

        // An out-of-range roleIndex does not give null here: getStudentAt falls back to the first
        // child and saves 0 as the selected index. For example, roleIndex 5 with two children
        // shows child 0, so null means the child list is missing or empty.
        currentStudent = UserLookup.getStudentAt(this, user, roleIndex);
        if(currentStudent==null){
            showMessage(R.string.role_is_empty);
            return;
        }
        // Made visible only after a child is found, so the early returns leave the section in its
        // previous state.
        roleInfoView.setVisibility(View.VISIBLE);

        // Serialises the student's toString() text as a JSON string value, for the debug log only.
        LogUtils.debug("fresh user:"+JSON.toJSONString(currentStudent.toString()));

        ImageLoader.loadHead(this,currentStudent.getHeadImg(),ivHead);
        ViewUtils.setText(tvName,currentStudent.getName());
        ViewUtils.setText(tvBirthday,currentStudent.getBirthday());
        roleManager.setGenderText(tvSex, currentStudent.getSex());
        ViewUtils.setText(tvKindergarten,currentStudent.getKindergartenName());
        ViewUtils.setText(tvChildName,currentStudent.getName());
        // The guardian list arrives through a callback after the child's own fields are already
        // filled.
        loadConnectTypes(currentStudent.getStudentId());


    }

    private void loadConnectTypes(final String studentId) {
        connectTypeHelper.queryConnectTypes(studentId, new ResponseHandler.ListCallback<ConnectType>(){

            @Override
            public void onSuccess(List<ConnectType> datas) {
                guardianLayout.setVisibility(View.VISIBLE);
                // Rows from an earlier refresh are removed first, so refreshing again does not
                // stack duplicate rows.
                guardianContainer.removeAllViews();
                if(!datas.isEmpty()){

                    for(ConnectType type:datas){
                        // Each link gets a new row with no parent; its views are found by id and
                        // filled from the ConnectType before the row is added.
                        View v= View.inflate(context, R.layout.view_item_guardian_connecttype, null);
                        ImageView ivHead= ButterKnife.findById(v,R.id.iv_head);

                        TextView tvName= ButterKnife.findById(v,R.id.tv_name);
                        TextView tvRel= ButterKnife.findById(v,R.id.tv_relationship);
                        TextView tvReln= ButterKnife.findById(v,R.id.tv_relationship_name);

                        ImageLoader.loadHead(context,type.getGuardianHeadImg(),ivHead);
                        tvName.setText(type.getGuardianName());

                        // "1" marks the master guardian, anything else a second guardian
                        if(type.getConnectType()!=null){
                            if(type.getConnectType().equals("1")){
                                tvRel.setText(getString(R.string.master_guardian));
                            }else{
                                tvRel.setText(getString(R.string.second_guardian));
                            }
                        }else{
                            // A null code is labelled the same way as any code other than "1".
                            tvRel.setText(getString(R.string.second_guardian));
                        }

                        // tvRel holds the master or second label worked out above, while tvReln
                        // shows the relation name carried by the ConnectType as it is.
                        tvReln.setText(type.getConnectTypeName());

                        guardianContainer.addView(v);
                    }

                }else{
                    // An empty list hides the section that onSuccess made visible at its start.
                    guardianLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


}
