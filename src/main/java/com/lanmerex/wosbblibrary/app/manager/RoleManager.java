/*
 * Base for behaviour that depends on the user type. create keeps one shared instance in a static
 * field: the first successful call picks the subclass, and later calls return it whatever user
 * they pass. Subclasses supply layouts, titles, child data, ids and request parameters. The base
 * class adds a gender label, a dialog for picking a child and ServerParamas that are loaded once.
 */
package com.lanmerex.wosbblibrary.app.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmerex.wosbblibrary.R;
import com.lanmerex.wosbblibrary.app.beans.ReleaseCircle;
import com.lanmerex.wosbblibrary.app.beans.ServerParamas;
import com.lanmerex.wosbblibrary.app.beans.User;
import com.lanmerex.wosbblibrary.app.data.UserSettings;
import com.lanmerex.wosbblibrary.app.listener.RoleSelectListener;

import java.util.Map;
import java.util.Set;

public abstract class RoleManager {
	/**
	 * Set by create and not reset anywhere in this class.
	 */
	protected static RoleManager instance;
	protected Context context;
	protected ServerParamas serverParams;
    protected RoleManager(Context context){
        this.context=context;
    }
    // user type 3: guardian, 2: teacher, 4: kindergarten
    public static RoleManager create(Context context,User user){
        // Only a call that finds instance null chooses the subclass; a null user falls back to
        // GuardianRole, and a type other than 2, 3 or 4 leaves instance null, so null is returned
        // and the next call tries again.
        if(instance==null){
             if(user!=null){
                 if(user.getUserType()== 3){
                     instance= new GuardianRole(context);
                 }else if(user.getUserType()==2){
                     instance= new TeacherRole(context);
                 }else if(user.getUserType()==4){
                     instance=new KindergartenRole(context);
                 }
             }else{
                 instance= new GuardianRole(context);
             }
		}
		return instance;

	}


    /**
     * Code "1" shows male and "2" female; an empty, null or other code clears the text so a reused
     * view shows no old label.
     */
    public void setGenderText(TextView textView,String genderCode){
        if(!TextUtils.isEmpty(genderCode)){
            if(genderCode.equals("1")){
                textView.setText(R.string.male);
            }else if(genderCode.equals("2")){
                textView.setText(R.string.female);
            }else{
                textView.setText("");
            }
        }else{
            textView.setText("");
        }
    }



	public abstract int getLayoutRes(Context context);
	public void showChildPicker(final Context context,final RoleSelectListener listener, final User user){
		// The picker appears only for two or more children; with one or none nothing is shown and
		// the listener is not called.
		if(getChildCount(user)>=2){
			String[] names=getChildNames(user);

			AlertDialog.Builder builder=new AlertDialog.Builder(context);
			builder.setItems(names, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The choice is saved before openRole, so the saved index already matches the
					// child being opened.
					UserSettings.getInstance(context).saveSelectedIndex(user,which);
					listener.openRole(which);
				}});
			AlertDialog alertDialog=builder.create();
			alertDialog.show();
		}

	}
	public abstract String getRoleTitle(User user);
	public abstract String[] getChildNames(User user);
	public abstract Set<String> getClassIds(User user);
	public ServerParamas getServerParams(User user){
		// Loaded on the first call only: the org id of that call's user decides the params for all
		// later calls on this instance, and a null result is looked up again next time.
		if(serverParams==null){
			String orgId=getOrgId(user);
			serverParams=UserSettings.getInstance(context).getServerParams(orgId);
		}
		return serverParams;
	}
	public abstract String getOrgId(User user);
	public abstract ReleaseCircle getReleaseCircle(User user,int type,int pos,int rows);
	public abstract int getChildCount(User user);
	public abstract Map<String, Object> getParams(User user, int index);
	public abstract void bindHeader(ImageView ivHead,TextView tvName,
			TextView tvRole,User user, int pos);
	public abstract void bindView(ImageView ivHead, TextView tvName,
								  TextView tvBirth, TextView tvSex,
								  LinearLayout llInfoView,
								  RelativeLayout rlRelease, User user);





}
