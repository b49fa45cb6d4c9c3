package com.bramerix.cbn4android.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonParser;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.column.ColumnShopAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ActivityOfflineBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeColumnLiveUrlBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseColumnLiveActivityBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ColumnEndBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.NetChangeBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.OfflineActivityTipBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.OpenWebBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ShakeViewBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ShopCartShowBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ShopOrderPushBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.WXCallBackAddScoreBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.WeixinDto;
import com.bramerix.cbn4android.bean.WeixinUserDto;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.GoodsBean;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomAllFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomGroupFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.interfaces.WxAndWbService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppAnimatorUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.view.FeedbackWebView;
import com.bramerix.cbn4android.view.player.ColumnController;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RuntimePermissions
public class ColumnLiveActivity extends UMBaseActivity implements View.OnTouchListener {
	ImageView atUtvRecommendImg;
	TextView atTvDoc;
	View mColumnDoc;
	/**
	 * 栏目id
	 */
	public int columnId;
	/**
	 * 当前播放的课程
	 */
	public int currentColumnItemId;
	/**
	 * 视频播放器
	 */
	NiceVideoPlayer mColumnPlayer;
	/**
	 * 消息列表
	 */
	public List<AttentionBean> mList = new ArrayList<>();
	/**
	 * 栏目活动shop
	 */
	RelativeLayout mColumnShopParent;
	private List<GoodsBean> shopList;
	private ColumnShopAdapter shopAdapter;
	/**
	 * 所有商品的数量
	 */
	TextView mColumnAllShopText;

	FeedbackWebView mWebView;
	private String mTelUrl;

	public static int mInnerGroupId = -1;

	/**
	 * 是否加入了内部分群
	 */
	public boolean isJoinInnerGroup = false;
	private LiveChatRoomGroupFragment mLiveChatroomInnerGroupFragment;

	/**
	 * 播放控制器
	 */
	public ColumnController mColumnController;
	/**
	 * 当前播放课程的结束时间
	 */
	private int currentPlayEndTime;
	/**
	 * 直播间模块
	 */
	private LiveChatRoomAllFragment mLiveChatroomAllFragment;
	private LiveChatRoomGroupFragment mLiveChatroomGroupFragment;

	/**
	 * 是否加入了分群
	 */
	public boolean isJoinGroup = false;
	/**
	 * 分群的消息是否已经显示在列表中
	 */
	private boolean mJoinGroupBeanIsShow;

	boolean isColumnEnd = false;
	private List<AttentionBean> columnAttentions;
	private int liveId;

	/**
	 * 拒绝了存储权限
	 */
	@OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void showDeniedForCamera() {
		TipToast.longTip("\u5b58\u50a8\u6743\u9650\u88ab\u62d2\u7edd");
	}

	/**
	 * 存储权限永久拒绝
	 */
	@OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void showNeverAskForCamera() {
		//弹框跳到设置页面
		DialogUtils.permissionDialog(this, "\u5b58\u50a8");
	}

	/**
	 * 在用户已经拒绝一次权限申请的时候给予提示
	 */
	@OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void onShow(PermissionRequest request) {
		DialogUtils.permissionOnShowRationaleDialog(this, "\u5b58\u50a8", request);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// super runs first; the dispatcher then routes the result to the annotated permission
		// handlers of this class.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ColumnLiveActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	protected String getPageName() {
		return "";
	}

	@Override
	protected String getPageNumberName() {
		return "";
	}

	/**
	 * 不保存页面状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void colseActivity(CloseColumnLiveActivityBean bean) {
		finish();
	}

	/**
	 * 网络变化的时候改变视频控制器的显示
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void netChange(final NetChangeBean bean) {
		// Network events are ignored entirely when the controller's column type is 2, or while the
		// player or controller is still null.
		if (mColumnPlayer != null && mColumnController != null && mColumnController.getColumnType() != 2) {
			switch (bean.getType()) {
				case 0:
					mColumnController.showNoNet();
					break;
				case 1:
					mColumnController.showHasNet();
					//切换到wifi网络后自动开始播放
					if (!isColumnEnd) {
						// On switching to wifi, playback restarts after 1000 ms unless the column
						// has ended. Unlike reStartPlay, this path does not check isUserPaused.
						mColumnPlayer.postDelayed(new Runnable() {
							@Override
							public void run() {
								mColumnController.startPlayVideo();
							}
						}, 1000);
					}
					break;
				case 2:
					mColumnController.showHasNet();
					mColumnController.showSwitch4GNet();
					break;
			}
		}
	}

	public void reStartPlay() {
		mColumnPlayer.postDelayed(() -> {
			if (!mColumnController.isUserPaused) {
				mColumnController.startPlayVideo();
			}
		}, 800);
	}

	/**
	 * 接收到webView的事件
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void startWebActivity(final OpenWebBean bean) {
		if (bean == null)
			return;
		// Any open web view is hidden first, whichever branch follows.
		if (mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
			mWebView.setVisibility(View.GONE);
		}
		//当前栏目里的活动
		if (columnId == bean.getColumnId()) {
			// A resType of 12 opens the page from the activity id alone. Other types pass the
			// title, URL and group too.
			if (bean.getResType() == 12) {
				openWeb(bean.getAcId());
			} else {
				openWeb(bean.getTitle(), bean.getUrl(), bean.getAcId(), bean.getGroupId());
			}
		} else {
			ColumnActivityBean columnActivityBean = new ColumnActivityBean();
			columnActivityBean.setColumnActivityId(bean.getAcId());
			columnActivityBean.setColumnId(bean.getColumnId());
			columnActivityBean.setGroupId(bean.getGroupId());
			columnActivityBean.setUrl(bean.getUrl());
			jumpColumnLiveActivity(this, bean.getIsNotLive(), bean.getColumnId(), columnActivityBean, 5, bean.getResType(), -1);
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void offlineActivity(ActivityOfflineBean bean) {
		if (bean == null) {
			return;
		}
		if (bean.getActivityId() == 0) {
			return;
		}
		for (int i = 0; i < columnAttentions.size(); i++) {
			if (columnAttentions.get(i).getResType() == 6) {
				ColumnActivityBean columnActivityBean = GsonUtil.fromJson(columnAttentions.get(i).getData().toString(), ColumnActivityBean.class);
				if (columnActivityBean.getColumnActivityId() == bean.getActivityId()) {
					columnAttentions.remove(i);
				}
			}
		}
		AttentionBean activityBean = new AttentionBean();
		activityBean.setResType(6);
		ColumnActivityBean columnActivityBean = new ColumnActivityBean();
		columnActivityBean.setColumnActivityId(bean.getActivityId());
		activityBean.setData(new JsonParser().parse(GsonUtil.toJson(columnActivityBean)).getAsJsonObject());
		if (mLiveChatroomAllFragment != null) {
			mLiveChatroomAllFragment.deleteNoticeBanner(bean.getActivityId(), true);
		}
		// The group list is touched only when the user joined the group and its join message is
		// shown. The inner group list is touched only when the user joined the inner group.
		if (mLiveChatroomGroupFragment != null && isJoinGroup && mJoinGroupBeanIsShow) {
			mLiveChatroomGroupFragment.deleteNoticeBanner(bean.getActivityId(), true);
		}
		if (mLiveChatroomInnerGroupFragment != null && isJoinInnerGroup) {
			mLiveChatroomInnerGroupFragment.deleteNoticeBanner(bean.getActivityId(), true);
		}
		// Only the first matching activity message is removed from mList; the loop stops after one
		// removal.
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getResType() == 6) {
				ColumnActivityBean columnActivityBean1 = GsonUtil.fromJson(mList.get(i).getData().toString(), ColumnActivityBean.class);
				if (columnActivityBean1.getColumnActivityId() == columnActivityBean.getColumnActivityId()) {
					mList.remove(i);
					break;
				}
			}
		}
		updateBannerData(false);
	}


	//切换直播地址直接切换到直播
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeLiveUrl(ChangeColumnLiveUrlBean bean) {
		if (columnId != bean.getColumnId()) {
			return;
		}
		if (currentColumnItemId != bean.getColumnItemId()) {
			return;
		}
		if (TextUtils.isEmpty(bean.getUrl())) {
			return;
		}
		// In full screen the player gets setModeNormal(10) before release() and setModeNormal(11)
		// after it, wrapping the teardown. In normal mode only release() runs. Either way the
		// player is released before setUp() loads the new URL.
		if (mColumnPlayer.isFullScreen()) {
			mColumnPlayer.setModeNormal(10);
			mColumnPlayer.release();
			mColumnPlayer.setModeNormal(11);
		} else {
			mColumnPlayer.release();
		}
		mColumnPlayer.setUp(bean.getUrl(), null);
		// The restart waits 800 ms and then runs only if the user has not paused. A stream switch
		// never overrides a user pause.
		mColumnPlayer.postDelayed(() -> {
			if (!mColumnController.isUserPaused) {
				mColumnController.startPlayVideo();
			}
		}, 800);
	}

	//获取分享的回调
	private CallBackFunction shareFuncation;

	//分享成功后获取积分
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void initWXCallBackShow(WXCallBackAddScoreBean bean) {
		// The share callback fires once and is then cleared. A second success event does nothing
		// until a new callback is set.
		if (shareFuncation != null && bean.isSuccess()) {
			shareFuncation.onCallBack("1");
			shareFuncation = null;
		}
	}

	/**
	 * 红包消失后停止红包雨
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dismissEvent(RedPacketDismissBean bean) {
		stopRedRain();
		if (mColumnController != null) {
			mColumnController.stopRedRain();
		}
	}

	/**
	 * 栏目结束
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeColumnEnd(ColumnEndBean bean) {
		// Before the column ends, a non-zero end time replaces currentPlayEndTime and zero keeps
		// the old value. After it ends, a live column (liveId not -1) reloads live data only on an
		// end time of 0.
		if (!isColumnEnd) {
			if (bean.getEndTime() != 0)
				currentPlayEndTime = bean.getEndTime();
		} else if (liveId == -1 ? false : true) {//直播栏目开播了
			if (bean.getEndTime() == 0) {
				setLiveData();
			}
		}
	}

	/**
	 * 推送消息监听
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void columnJPushMsg(AttentionBean bean) {
		// A resType of 3 carries a ContentDto and every other type carries a ColumnActivityBean.
		// Either way, only messages for this columnId are added.
		if (bean.getResType() != 3) {
			ColumnActivityBean columnActivityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
			if (columnActivityBean != null && columnActivityBean.getColumnId() == columnId) {
				addActivityMessage(bean, true, true);
			}
		} else {
			ContentDto dto = GsonUtil.fromJson(bean.getData().toString(), ContentDto.class);
			if (dto != null && dto.getColumnId() == columnId) {
				addActivityMessage(bean, true, true);
			}
		}
	}

	/**
	 * 抖动推荐图标
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void shakeView(ShakeViewBean bean) {
		AppAnimatorUtils.startShakeByPropertyAnim(atUtvRecommendImg, 1f, 1f, 7.5f);
	}

	/**
	 * 下线
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void offlineTips(OfflineActivityTipBean bean) {
		if (mLiveChatroomAllFragment != null) {
			// getMessageId() must hold a decimal integer, because Integer.valueOf throws
			// NumberFormatException on anything else.
			mLiveChatroomAllFragment.deleteNoticeBanner(Integer.valueOf(bean.getMessageId()), false);
		}
		if (mLiveChatroomGroupFragment != null && isJoinGroup && mJoinGroupBeanIsShow) {
			mLiveChatroomGroupFragment.deleteNoticeBanner(Integer.valueOf(bean.getMessageId()), false);
		}
		if (mLiveChatroomInnerGroupFragment != null && isJoinInnerGroup) {
			mLiveChatroomInnerGroupFragment.deleteNoticeBanner(Integer.valueOf(bean.getMessageId()), false);
		}

	}

	/**
	 * 栏目聊天界面消息订单消息处理
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void shopCart(ShopCartShowBean bean) {
		getChatHetvGoodsList(true);
	}

	/**
	 * This compares against a static field shared by all instances. It returns 1 for the inner
	 * group id and 2 otherwise. While mInnerGroupId is still -1, a groupId of -1 also returns 1.
	 */
	public static int getRedPacketJoinType(int groupId) {
		if (groupId == mInnerGroupId) {
			return 1;
		} return 2;
	}

	/************************************************** 微信授权 ********************************************/
	public static String wechatCode;

	private void getWxToken() {
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.weixin.qq.com/")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		WxAndWbService setTypeService = retrofit.create(WxAndWbService.class);
		Call<WeixinDto> call = setTypeService.getWxToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET",
				wechatCode, "authorization_code");
		call.enqueue(new retrofit2.Callback<WeixinDto>() {
			@Override
			public void onResponse(Call<WeixinDto> call, final Response<WeixinDto> response) {
				// The user-info request is made only when the token response has both an access
				// token and an openid. Otherwise nothing is shown to the user.
				if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getAccess_token()) && !TextUtils.isEmpty(response.body().getOpenid())) {
					Retrofit retrofit = new Retrofit.Builder()
							.baseUrl("https://api.weixin.qq.com/")
							.addConverterFactory(GsonConverterFactory.create())
							.build();

					WxAndWbService setTypeService = retrofit.create(WxAndWbService.class);
					Call<WeixinUserDto> call2 = setTypeService.getWxUserInfo(response.body().getAccess_token(), response.body().getOpenid());
					call2.enqueue(new retrofit2.Callback<WeixinUserDto>() {
						@Override
						public void onResponse(Call<WeixinUserDto> call, retrofit2.Response<WeixinUserDto> response2) {
							if (response2.body() != null) {
								// This reads the outer token response captured from the first
								// call. The token, expiry and openid come from it, and the profile
								// fields come from response2.
								toThridLogin("2", response.body().getAccess_token(), response.body().getExpires_in() + "", response.body().getOpenid(),
										response2.body().getNickname(), response2.body().getUnionid(), response2.body().getHeadimgurl(), 0);
							}
						}

						@Override
						public void onFailure(Call<WeixinUserDto> call, Throwable t) {
							TipToast.longTip("\u767b\u5f55\u5931\u8d25");
						}
					});
				}
			}

			@Override
			public void onFailure(Call<WeixinDto> call, Throwable t) {
				TipToast.longTip("\u767b\u5f55\u5931\u8d25");
			}
		});
	}

	/**
	 * 绑定到第三方账号
	 *
	 * @param thirdPartyType 第三方类型，2：微信
	 * @param accessToken    用户授权token
	 * @param expires_in     token过期时间
	 * @param openId         微博或微信用户uid
	 * @param nickName       昵称
	 * @param wxUnionId      微信公共id
	 * @param headImgUrl     头像
	 */
	protected void toThridLogin(final String thirdPartyType, final String accessToken, String expires_in,
								final String openId, String nickName, String wxUnionId, String headImgUrl, final int isCom) {
		RetrofitManager.getInstance().createReq(HttpService.class)
				.bindThrid(thirdPartyType, accessToken, expires_in, openId, nickName, wxUnionId, headImgUrl, isCom)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new HttpResultSubscriber<User>() {
					@Override
					public void onSuccess(BaseData<User> baseData) {
						// A status of 0 saves the user and reloads the web view. 3993 and 4019
						// only show the server message. 4700 asks for confirmation before retrying
						// with isCom set to 1. Any other status is ignored.
						if (baseData.getStatusCode() == 0) {
							AppSharePreferences.saveUser(baseData.getData());
							mWebView.reload();
						} else if (baseData.getStatusCode() == 3993 || baseData.getStatusCode() == 4019) {
							TipToast.shortTip(baseData.getMessage());
						} else if (baseData.getStatusCode() == 4700) {
							showSureDialog(baseData.getMessage(), thirdPartyType, accessToken, expires_in, openId, nickName, wxUnionId, headImgUrl, 1);
						}
					}

					@Override
					public void onHttpError(Throwable httpError) {
					}
				});
	}

	/**
	 * 绑定到当前登录账号
	 *
	 * @param message        提示语
	 * @param thirdPartyType 第三方类型，2：微信
	 * @param accessToken    用户授权token
	 * @param expires_in     token过期时间
	 * @param openId         微博或微信用户uid
	 * @param nickName       昵称
	 * @param wxUnionId      微信公共id
	 * @param headImgUrl     头像
	 */
	private void showSureDialog(String message, String thirdPartyType, String accessToken, String expires_in,
								String openId, String nickName, String wxUnionId, String headImgUrl, int isCom) {
		TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(message, "",
				"\u53d6\u6d88", "\u786e\u5b9a", ContextCompat.getColor(mContext, R.color.color_4a90e2),
				ContextCompat.getColor(mContext, R.color.color_4a90e2));
		twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
		twoButtonDialogFragment.setTwoButtonLeftClickInterface(() -> twoButtonDialogFragment.dismiss());

		// Confirming dismisses the dialog first, then repeats the bind with the isCom value passed
		// in, which is 1 from the 4700 branch.
		twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
			twoButtonDialogFragment.dismiss();
			toThridLogin(thirdPartyType, accessToken, expires_in, openId, nickName, wxUnionId, headImgUrl, isCom);
		});
	}

	void toShowSelectDialog() {

	}

	/**
	 * Non-positive counts leave the text unchanged. The stored coefficient must parse as a double,
	 * otherwise 5.3 is used. With no coefficient, 3 gives ceil(15.9) = 16; with a coefficient of
	 * "2.5", 3 gives ceil(7.5) = 8.
	 */
	private void setChatHotNumber(int hotNumber) {
		if (hotNumber <= 0)
			return;
		String coefficient = AppSharePreferences.getCoefficient();
		if (!TextUtils.isEmpty(coefficient)) {
			atTvDoc.setText("\u70ed\u5ea6" + (int)Math.ceil(Double.parseDouble(coefficient) * hotNumber));
		} else {
			atTvDoc.setText("\u70ed\u5ea6" + (int)Math.ceil((hotNumber * 5.3)));
		}
	}

	/**
	 * 拨打电话
	 */
	@NeedsPermission(Manifest.permission.CALL_PHONE)
	void needCall() {
		// Dialing is skipped when no number has been set.
		if (TextUtils.isEmpty(mTelUrl))
			return;
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + mTelUrl));
		startActivity(intent);
	}

	/**
	 * 在用户已经拒绝一次权限申请的时候给予提示
	 */
	@OnShowRationale(Manifest.permission.CALL_PHONE)
	void onShowCall(PermissionRequest request) {
		DialogUtils.permissionOnShowRationaleDialog(this, "\u62e8\u6253\u7535\u8bdd", request);
	}

	/**
	 * 拒绝了拨打电话权限
	 */
	@OnPermissionDenied(Manifest.permission.CALL_PHONE)
	void onPermissionCall() {
		TipToast.longTip("\u62e8\u6253\u7535\u8bdd\u6743\u9650\u88ab\u62d2\u7edd");
	}

	/**
	 * 拨打电话权限永久拒绝
	 */
	@OnNeverAskAgain(Manifest.permission.CALL_PHONE)
	void onNeverCall() {
		//弹框跳到设置页面
		DialogUtils.permissionDialog(this, "\u62e8\u6253\u7535\u8bdd");
	}

	/**
	 * This exposes the width and height of mColumnDoc's layout params as getter and setter pairs.
	 * The params are cast once at construction, so mColumnDoc must already have
	 * LinearLayout.LayoutParams by then. Each setter truncates the float and writes the params
	 * back so the change is applied.
	 */
	private class ViewWrapper {
		private LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mColumnDoc.getLayoutParams();

		int getWidth() {
			return params.width;
		}

		int getHeight() {
			return params.height;
		}

		void setWidth(float width) {
			params.width = (int) width;
			mColumnDoc.setLayoutParams(params);
		}

		void setHeight(float height) {
			params.height = (int) height;
			mColumnDoc.setLayoutParams(params);
		}
	}

	/*********************************************  直播购物车列表  ************************************/
	private void getChatHetvGoodsList(Boolean isCheck) {
		// The list is cleared on every call but refilled only when isCheck is true. With isCheck
		// false it stays empty.
		shopList.clear();
		String targetId;
		String type;
		// A liveId of -1 means no live. The request targets the live id with type "2", or the
		// column id with type "1".
		if (liveId != -1) {
			targetId = String.valueOf(liveId);
			type = "2";
		} else {
			targetId = String.valueOf(columnId);
			type = "1";
		}
		if (isCheck)
			mColumnShopParent.setVisibility(View.VISIBLE);
		RetrofitManager.getInstance().createReq(HttpService.class)
				.getChatHetvGoodsList(targetId, type)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new HttpResultSubscriber<List<GoodsBean>>() {
					@Override
					public void onSuccess(BaseData<List<GoodsBean>> baseData) {
						if (isCheck) {
							shopList.addAll(baseData.getData());
							// Goods are shown as open only when the controller's column type is 1.
							shopAdapter.setOpen(mColumnController.getColumnType() == 1);
							shopAdapter.notifyDataSetChanged();
							mColumnAllShopText.setText("\u5168\u90e8\u5546\u54c1\uff08" + baseData.getData().size() + "\uff09");
						} else {
							List<GoodsBean> data = baseData.getData();
							// When isCheck is false, only the first goods item is posted as an
							// order push. An empty list posts nothing.
							if (data.size() > 0) {
								ShopOrderPushBean shopOrderPushBean = new ShopOrderPushBean();
								shopOrderPushBean.setTitle(data.get(0).getName());
								shopOrderPushBean.setPrice(data.get(0).getPrice());
								shopOrderPushBean.setSpecialImg(data.get(0).getSpecialImg());
								shopOrderPushBean.setGoodsId(String.valueOf(data.get(0).getGoodsId()));
								EventBus.getDefault().post(shopOrderPushBean);
							}
						}
					}

					@Override
					public void onHttpError(Throwable httpError) {
					}
				});
	}
}
