/*
 * Handles incoming-call broadcasts. It reads the caller and call type from the intent, and for a
 * "video" call it always opens VideoCallActivity as an incoming call. When the app's process is
 * not in the foreground, it first starts an asynchronous profile lookup. If that lookup succeeds,
 * the caller's name is stored and a call notification is posted. Otherwise the stored caller name
 * is cleared. The static helpers test whether the app's process is foreground and, if it is not,
 * bring one of the app's tasks to the front.
 */
package com.bramerix.cbn4android.services;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.activity.chat.VideoCallActivity;
import com.bramerix.cbn4android.bean.ChatUserInfoBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.NotificationInstance;

import java.util.List;

public class CallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The same "from" value is the key for the profile lookup, the name saved in preferences
		// and the "username" extra given to the call screen.
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		// Comparing on the literal keeps a missing type null-safe, so any type other than "video"
		// makes the receiver do nothing.
		if ("video".equals(type)) {
			//视频呼入
			if (!isRunningForeground(context)){
				// The lookup only starts here and returns later, so the call activity below is
				// usually launched before any notification appears.
				getUserInfo(context,from);
			}else {
				AppSharePreferences.clearCallFromHxName();
			}
			Intent callIntent = new Intent(context, VideoCallActivity.class);
			callIntent.putExtra("username", from)
					.putExtra("isComingCall", true)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(callIntent);
		}

	}

	private void getUserInfo(final Context context, final String from) {
		RetrofitManager.getInstance().createReq(HttpService.class).getChatUserInfo(from,"1")
				.compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<JsonElement>>() {
			@Override
			public void onSuccess(BaseData<List<JsonElement>> data) {
				// Only status code 0 with a non-empty list counts as found, and only the first
				// element is used; any other result leaves preferences and notifications
				// untouched.
				if (data.getStatusCode() == 0){
					List<JsonElement> list = data.getData();
					if (list != null && list.size() > 0){
						AppSharePreferences.saveCallFromHxName(from);
						ChatUserInfoBean callFromBean = GsonUtil.fromJson(list.get(0).toString(), ChatUserInfoBean.class);
						// The display name is the friend alias unless it is null or empty, in
						// which case the nickname is used.
						NotificationInstance.getInstance(context).createCallNotification(from,!TextUtils.isEmpty(callFromBean.getAliasFriend())?callFromBean.getAliasFriend():callFromBean.getNickname(),"");
					}
				}

			}

			// A failed request is ignored, so in the background no caller is saved and no
			// notification is shown.
			@Override
			public void onHttpError(Throwable e) {

			}
		});

	}

	/**
	 * Does nothing when already foreground; otherwise scans at most 100 running tasks and moves
	 * the first whose top activity belongs to this package to the front, or leaves everything as
	 * is if none matches.
	 */
	public static void setTopApp(Context context) {
		if (!isRunningForeground(context)) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			//获取当前正在运行的任务列表
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
			for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
				if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
					activityManager.moveTaskToFront(runningTaskInfo.id, 0);
					return;
				}
			}
		}
	}
	/**
	 * True only when a process marked IMPORTANCE_FOREGROUND has exactly the application's main
	 * process name; a foreground process of the app under another name does not count.
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> processesInfoList = activityManager.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo processInfo : processesInfoList) {

			if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				if (processInfo.processName.equals(context.getApplicationInfo().processName)) {
					return true;
				}
			}
		}
		return false;
	}
}
