/*
 * Background thread that sends the remote path of an uploaded file to the server as a head picture
 * or logo and reports the result by broadcast. execute checks its inputs and the server
 * parameters, builds the remote path from the first successful file, and picks the target: the
 * user's own profile, or, by user type, the current student, class or kindergarten. Each upload
 * method calls the API on this thread and passes the response to ResponseHandler. Success updates
 * the matching bean, saves the user and broadcasts msgType 1; failures broadcast msgType 2 on
 * ACTION_UPLOAD_HEAD.
 */
package com.lanmerex.wosbblibrary.app.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lanmerex.wosbblibrary.R;
import com.lanmerex.wosbblibrary.app.api.ApiServiceFactory;
import com.lanmerex.wosbblibrary.app.beans.Class;
import com.lanmerex.wosbblibrary.app.beans.Employee;
import com.lanmerex.wosbblibrary.app.beans.Guardian;
import com.lanmerex.wosbblibrary.app.beans.Kindergarten;
import com.lanmerex.wosbblibrary.app.beans.MobileMsg;
import com.lanmerex.wosbblibrary.app.beans.ServerParamas;
import com.lanmerex.wosbblibrary.app.beans.Student;
import com.lanmerex.wosbblibrary.app.beans.Upload;
import com.lanmerex.wosbblibrary.app.beans.User;
import com.lanmerex.wosbblibrary.app.constant.BroadcastActions;
import com.lanmerex.wosbblibrary.app.constant.ResultCodes;
import com.lanmerex.wosbblibrary.app.data.ClassLookup;
import com.lanmerex.wosbblibrary.app.data.KindergartenLookup;
import com.lanmerex.wosbblibrary.app.data.UserBase;
import com.lanmerex.wosbblibrary.app.data.UserLookup;
import com.lanmerex.wosbblibrary.app.data.UserSettings;
import com.lanmerex.wosbblibrary.app.manager.ResponseHandler;
import com.lanmerex.wosbblibrary.app.manager.UserTypeCodes;
import com.lanmerex.wosbblibrary.utils.FileUtils;
import com.lanmerex.wosbblibrary.utils.LogUtils;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class UploadHeadTask extends Thread {
	private Context context;
	private User user;
	private Upload upload;
	// 1: student, 2-4: the user's own type, 5: class, 6: kindergarten logo
	private int uploadType;
	private UserTypeCodes typeCodes;
	private String[] failMessages;
	/**
	 * True sets the user's own picture; false sets the picture of the current student, class or
	 * kindergarten, chosen by user type.
	 */
	private boolean isUploadUser;
	/**
	 * Only stores the inputs and loads the failure messages; nothing is sent until the thread is
	 * started and run calls execute.
	 */
	public UploadHeadTask(User user, Upload upload,boolean isUploadUser, Context context) {
		this.context = context;
		this.user = user;
		this.upload = upload;
		this.typeCodes=new UserTypeCodes(context);
		this.isUploadUser=isUploadUser;
		this.failMessages=context.getResources().getStringArray(R.array.upload_head_pic_faild);
	}

	@Override
	public void run() {
		super.run();
		execute();
	}

	private void execute() {

		// These early failures happen before uploadType is set, so their broadcasts carry type 0
		// and the general upload_failed message.
		if (upload == null) {
			sendFailBroadcast();
			return;
		}
		if (user == null) {
			sendFailBroadcast();
			return;
		}
		List<?> heads=upload.getSucDatas();
		if(heads ==null){
			sendFailBroadcast();
			return;
		}
		if(heads.isEmpty()){
			sendFailBroadcast();
			return;
		}
		// Params are looked up by the user's org id; missing params, or params without an id, also
		// send ACTION_SERVER_PARAMS_EMPTY before the failure broadcast.
		ServerParamas param=UserSettings.getInstance(context).getServerParams(user.getOrgId());
		if (param == null) {
			context.sendBroadcast(new Intent(BroadcastActions.ACTION_SERVER_PARAMS_EMPTY));
			sendFailBroadcast();
			return;
		}
		if (TextUtils.isEmpty(param.getId())) {
			context.sendBroadcast(new Intent(BroadcastActions.ACTION_SERVER_PARAMS_EMPTY));
			sendFailBroadcast();
			return;
		}
		FileUtils.init(context);
		// Only the first successful item is used; its file name is added after a slash to the
		// upload's remote path.
		String remotePath= upload.getRemotePath()+"/"+FileUtils.getFileName(upload.getSucDatas().get(0));
		// The org id sent to the API is the id of the params, not the user's org id that was used
		// to find them.
		String orgId=param.getId();
		if(isUploadUser){
			String id= UserBase.getUserId(user);
			// For the user's own picture the type is the user type itself, which later picks both
			// the failure message and the bean to update.
			uploadType=user.getUserType();
			uploadForUser(id, remotePath,user.getUserType(), orgId);
		}else{
			// A user type other than 2, 3 or 4 matches no branch, so nothing is uploaded and no
			// broadcast is sent.
			if(user.getUserType()== 3){
				Student s=UserLookup.getCurrentStudent(context, user);
				// uploadType is set before the null check so that the failure broadcast picks the
				// student message.
				uploadType = 1;
				if(s!=null) {
					String personId = s.getPersonId();
					uploadForUser(personId, remotePath, uploadType, orgId);
				}else{
					sendFailBroadcast();
						}
			}else if(user.getUserType()==2){
				Class cls=ClassLookup.getCurrentClass(context, user);
				uploadType = 5;
				if(cls!=null) {
					String classId = cls.getClassId();
					uploadForClass(classId, orgId, remotePath);
				}else{
					sendFailBroadcast();
				}
			}else if(user.getUserType()==4){
				Kindergarten kindergarten=KindergartenLookup.getCurrentKindergarten(context, user);
				uploadType = 6;
				if(kindergarten!=null) {
					String kindergartenId = kindergarten.getKinderagartenId();
					uploadForPerson(kindergartenId, remotePath, "schoolLogo",
							orgId);
				}else{
					sendFailBroadcast();
				}
			}
		}

	}
	

	private void uploadForUser(String targetId, final String remotePath, int type, String orgId){
		// The role code sent with the request comes from the user's type, even when the target is
		// a student.
		String role=typeCodes.getTypeCode(user.getUserType());
		try {
			// Retrofit's execute runs the request on this thread and blocks until it finishes;
			// network errors arrive as IOException and are broadcast as IO_ERROR.
			Response<MobileMsg> call =
					ApiServiceFactory.getService(context).uploadHead(targetId, orgId, type, remotePath, role).execute();
			new ResponseHandler<String>().handle(call, context, String.class, new ResponseHandler.ResultCallback<String>() {
				@Override
				public void onSuccess(String headUrl) {
					// Stores the head URL returned in the response.
					handleUploadResult(headUrl);
				}

				@Override
				public void onFailure(int code, String msg) {
					sendErrorBroadcast(code);
				}
			});
		}catch(IOException e){
			e.printStackTrace();
			sendErrorBroadcast(ResultCodes.IO_ERROR);
		}
	}


	private void uploadForClass(String classId,final String orgId, final String remotePath){
		String role=typeCodes.getTypeCode(user.getUserType());
		try {
			Response<MobileMsg> call= ApiServiceFactory.getService(context).uploadClassLogo(classId, orgId,remotePath, role).execute();
			new ResponseHandler<String>().handle(call, context, String.class, new ResponseHandler.ResultCallback<String>() {
				@Override
				public void onSuccess(String headUrl) {
					handleUploadResult(remotePath);
				}
				@Override
				public void onFailure(int code, String msg) {
					sendErrorBroadcast(code);
				}
			});

		}catch(IOException e){
			e.printStackTrace();
			sendErrorBroadcast(ResultCodes.IO_ERROR);
		}
	}
	private void uploadForPerson(String personId,final String remotePath, String areaType,String orgId){

		String role=typeCodes.getTypeCode(user.getUserType());
		try {
			Response<MobileMsg> call= ApiServiceFactory.getService(context).uploadLogo(personId, remotePath, "8",
					areaType, orgId, role).execute();
			new ResponseHandler<String>().handle(call, context, String.class, new ResponseHandler.ResultCallback<String>() {
				@Override
				public void onSuccess(String headUrl) {
					handleUploadResult(remotePath);
				}
				@Override
				public void onFailure(int code, String msg) {
					sendErrorBroadcast(code);
				}
			});
		}catch(IOException e){
			e.printStackTrace();
			sendErrorBroadcast(ResultCodes.IO_ERROR);
		}
	}

	/**
	 * Used when the task fails without a server response; the code extra is always UPLOAD_FAILED.
	 */
	private void sendFailBroadcast(){
		Intent intent=new Intent(BroadcastActions.ACTION_UPLOAD_HEAD);
		intent.putExtra("type", uploadType);
		intent.putExtra("msgType", 2);
		// Messages are picked by uploadType minus one. For example, type 1 (student) uses
		// failMessages[0] and type 6 uses failMessages[5]. Before the type is known, the general one.
		intent.putExtra("msg", uploadType>0?failMessages[uploadType-1]:context.getString(R.string.upload_failed));
		intent.putExtra("code", ResultCodes.UPLOAD_FAILED);
		intent.putExtra("isUploadUser", isUploadUser);
		context.sendBroadcast(intent);
	}
	/**
	 * Sends either the code from the response handler or IO_ERROR; the message is chosen by
	 * uploadType, which each branch sets before any upload method runs.
	 */
	private void sendErrorBroadcast(int code){
		Intent intent=new Intent(BroadcastActions.ACTION_UPLOAD_HEAD);
		intent.putExtra("type", uploadType);
		intent.putExtra("msg", failMessages[uploadType-1]);
		intent.putExtra("code", code);
		intent.putExtra("msgType", 2);
		intent.putExtra("isUploadUser", isUploadUser);
		context.sendBroadcast(intent);
	}
	private void handleUploadResult(String headUrl){
		// An empty URL stops here, with no save and no broadcast.
		if(!TextUtils.isEmpty(headUrl)){

			LogUtils.debug("return head:"+headUrl);
			LogUtils.debug("return type:"+uploadType);
			// The type picks the bean that gets the new URL: the current kindergarten for 6, the
			// current class for 5, the current student for 1, the employee for types 2 and 4, and
			// the guardian for 3.
			if(uploadType== 6){
				Kindergarten k=KindergartenLookup.getCurrentKindergarten(context, user);
				if(k!=null){
					k.setLogo(headUrl);
				}
			}else if(uploadType==5){
				Class cls=ClassLookup.getCurrentClass(context, user);
				if(cls!=null){
					cls.setLogo(headUrl);
				}
			}else if(uploadType==1){
				Student student=UserLookup.getCurrentStudent(context, user);
				if(student!=null){
					student.setHeadImg(headUrl);
				}
			}else if(uploadType==4
					||uploadType==2){
				Employee e=user.getEmployee();
				if(e!=null){
					e.setHeadImg(headUrl);
				}

			}else if(uploadType==3){
				Guardian g=user.getGuardian();
				if(g!=null){
					g.setHeadImg(headUrl);
					LogUtils.info("save user:"+JSON.toJSONString(g));
				}
			}

			// The whole user is saved even when no matching bean was found, so the stored copy
			// matches the one in memory before listeners are told.
			UserBase.saveUser(context, user);

			// msgType 1 marks success, where the failure broadcasts use 2; no code extra is added
			// here.
			Intent intent=new Intent(BroadcastActions.ACTION_UPLOAD_HEAD);
			intent.putExtra("type", uploadType);
			intent.putExtra("msg", context.getString(R.string.update_head_suc));
			intent.putExtra("msgType", 1);
			intent.putExtra("isUploadUser", isUploadUser);
			context.sendBroadcast(intent);
		}
	}


}
