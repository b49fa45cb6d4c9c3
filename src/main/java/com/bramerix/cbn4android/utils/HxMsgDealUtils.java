/*
 * Turns an incoming IM message, a JSON payload plus the sender's account name, into local state
 * changes and UI signals. The payload is parsed into an EMMsgDto and dispatched on its type.
 * Depending on the type, it rewrites the persisted bound-device list, forwards a result to one of
 * the play-TV managers, posts EventBus events, or fetches content detail over HTTP before opening
 * the remote-control or program screen. State shared with the rest of the app lives in
 * AppSharePreferences (bound users, current TV name, control version, last activity name) and in
 * ControlUtils.isUsableVolume. Senders are matched against the bound list by the hxName field when
 * the IM provider is 1 and by the jgName field otherwise.
 */
package com.bramerix.cbn4android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.activity.ControllTvActivity;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.web.AdvertisementActivity;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EMMsgDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.AdShowHideBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CheckOnlineBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseContronalTvBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ControlRightStatusDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.DeviceOffLineBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.DlnaIpBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.LinkDeviceUserEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.LivePlayControlBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.LunBoCastScreenBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyAppointment;
import com.bramerix.cbn4android.bean.EvenBusBeans.ScreenShotBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabCheckBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ToControlActivityBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TvPlayContentBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.UpdateChatRoomStatus;
import com.bramerix.cbn4android.bean.EvenBusBeans.UpdateGlobalPic;
import com.bramerix.cbn4android.bean.HideFloatingWinBean;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.bean.ThrowScreenLocalBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.bean.ad.AdStateAndPro;
import com.bramerix.cbn4android.bean.closeactivity.CloseProgramActivity;
import com.bramerix.cbn4android.bean.tvplayerstate.TvPlayerBuffering;
import com.bramerix.cbn4android.bean.tvplayerstate.TvPlayerPrepared;
import com.bramerix.cbn4android.bean.tvplayerstate.TvPlayerSeekToBean;
import com.bramerix.cbn4android.bean.tvplayerstate.TvProgressAmend;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;
import com.bramerix.cbn4android.utils.playTv.PlayContentDetailTvManager;
import com.bramerix.cbn4android.utils.playTv.PlayContentTvManager;
import com.bramerix.cbn4android.utils.playTv.PlayLiveTvManager;
import com.bramerix.cbn4android.utils.playTv.PlayProgramTvManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members, so callers use the dispatcher without creating an instance.
 */
public class HxMsgDealUtils {
	
	/**
	 * from is the sender's IM account name, msgs the raw JSON text and context is used to start
	 * activities. Types with no case below are silently ignored.
	 */
	public static void dealEmMsg(String from, String msgs,Context context){

		// An empty or null payload is dropped before parsing.
		if (TextUtils.isEmpty(msgs)) return;

		EMMsgDto emMsgDto = GsonUtil.fromJson(msgs,EMMsgDto.class);

		// The bound list is read once and shared by every case. Cases 2, 5 and 8 change this
		// in-memory copy and write it back with saveBindUserList. Cases 19 and 23 only read it.
		List<User> list = AppSharePreferences.getBindUserList();
		int msgType = emMsgDto.getType();

		switch (msgType)
		{
		 //是否绑定
		case 2:
			// Looks for the bound user whose provider-specific IM name equals the sender, ignoring
			// case.
			for ( int i = 0; i < list.size(); i++)
			{
				String hxName = AppSharePreferences.getIMProvider() == 1 ? list.get(i).getHxName() : list.get(i).getJgName();
				if (hxName.equalsIgnoreCase(from))
				{
					User user = list.get(i);
					// Removing and re-appending moves the matched user to the end, and the break
					// right after stops iteration over the shifted indices. For example, [A, B, C]
					// with a sender matching B is saved as [A, C, B].
					list.remove(i);
					user.setLanFrom(0);
					user.setUserIsOnline(1);
					list.add(user);
					AppSharePreferences.saveBindUserList(GsonUtil.toJson(list));
					// Both events carry data from the updated user, so they are posted only after
					// the list has been saved.
					EventBus.getDefault().post(new LinkDeviceUserEventBusBean(user.getUserId()));
					EventBus.getDefault().post(new TabCheckBean(user.getFrom()));
					break;
				}
			}
			// Runs even when no bound user matched the sender.
			updatePlatForm(from,emMsgDto);
			// A missing app version clears the stored control version to an empty string rather
			// than keeping the old value. Cases 4 and 9 follow the same rule.
			if (!TextUtils.isEmpty(emMsgDto.getAppVersion())){
				AppSharePreferences.saveControlVersion(emMsgDto.getAppVersion());
			}

			else{
				AppSharePreferences.saveControlVersion("");
			}
			break;
			//请求连接(无需判断返回码)
		case 3:
			DialogUtils.activityDialogStart("tv_cast");
			updatePlatForm(from,emMsgDto);
			// Statuses 4, 5 and 6 are passed through unchanged, and every other value collapses to
			// 0. For example, a status of 2 reaches doResult as ToControlActivityBean(0).
			if (emMsgDto.getOperatStatues()==4
					||emMsgDto.getOperatStatues()==5
					||emMsgDto.getOperatStatues()==6) {
				PlayContentTvManager.getPlayTvManager().doResult(new ToControlActivityBean(emMsgDto.getOperatStatues()));
			}
			else{
				PlayContentTvManager.getPlayTvManager().doResult(new ToControlActivityBean(0));
			}
			break;
			//播放控制
		case 4:
			updatePlatForm(from,emMsgDto);
			if (!TextUtils.isEmpty(emMsgDto.getAppVersion())){
				AppSharePreferences.saveControlVersion(emMsgDto.getAppVersion());
			}
			else{
				AppSharePreferences.saveControlVersion("");
			}
			// Maps operatStatues to a NewsMode status: 0 to 16, 1 through 3 to 8 (also starting
			// the dialog), 4 to 20, 5 to 21 and 6 to 22. Any other value posts nothing.
			if (0==emMsgDto.getOperatStatues()){
				NewsMode news=new NewsMode();
				news.setStatus(16);
				PlayProgramTvManager.getPlayTvManager().doResult(news);
			}
			else if (1==emMsgDto.getOperatStatues()||2==emMsgDto.getOperatStatues()
					||3==emMsgDto.getOperatStatues()){
				DialogUtils.activityDialogStart("tv_see_long_video");
				NewsMode news=new NewsMode();
				news.setStatus(8);
				PlayProgramTvManager.getPlayTvManager().doResult(news);
			}
			else if (4==emMsgDto.getOperatStatues()){
				NewsMode news=new NewsMode();
				news.setStatus(20);
				PlayProgramTvManager.getPlayTvManager().doResult(news);
			}
			else if (5==emMsgDto.getOperatStatues()){
				NewsMode news=new NewsMode();
				news.setStatus(21);
				PlayProgramTvManager.getPlayTvManager().doResult(news);
			}
			else if (6==emMsgDto.getOperatStatues()){
				NewsMode news=new NewsMode();
				news.setStatus(22);
				PlayProgramTvManager.getPlayTvManager().doResult(news);
			}
			break;
			//设备下线
		case 5:
			// Unlike case 2, the sender must match exactly, including case. A match is marked
			// offline and moved to the end. If nothing matches, the list is not saved and no event
			// is posted.
			for ( int i = 0; i < list.size(); i++)
			{
				if (from.equals(AppSharePreferences.getIMProvider() == 1 ? list.get(i).getHxName() : list.get(i).getJgName()))
				{
					User user = list.get(i);
					list.remove(i);
					user.setUserIsOnline(0);
					list.add(user);
					AppSharePreferences.saveBindUserList(GsonUtil.toJson(list));
					EventBus.getDefault().post(new RefreshMyAppointment());
					EventBus.getDefault().post(new HideFloatingWinBean());
					EventBus.getDefault().post(new DeviceOffLineBean(user.getUserId(),user.getFrom()));
					break;
				}
			}
			break;

		/**直播投屏连接*/
		case 6:
			DialogUtils.activityDialogStart("tv_see_long_video");
			// The flag is set by searching the raw JSON text for the key name rather than reading
			// a parsed field, so the substring appearing anywhere in the payload enables it.
			if (msgs.contains("isVoiceControl")) ControlUtils.isUsableVolume = true;
			else ControlUtils.isUsableVolume = false;
			updatePlatForm(from,emMsgDto);
			// Statuses 4 to 6 go straight to LivePlayControlBean. Any other status first sends a
			// LunBoCastScreenBean carrying the original status, then LivePlayControlBean(0), in
			// that order.
			if (emMsgDto.getOperatStatues()==4
					||emMsgDto.getOperatStatues()==5
					||emMsgDto.getOperatStatues()==6) {
				PlayLiveTvManager.getPlayTvManager().doResult(new LivePlayControlBean(emMsgDto.getOperatStatues()));
			}
			else{
				PlayLiveTvManager.getPlayTvManager().doResult(new LunBoCastScreenBean(emMsgDto.getOperatStatues()));
				PlayLiveTvManager.getPlayTvManager().doResult(new LivePlayControlBean(0));
			}
			break;

			//回看
		case 7:
			// The type-18 event is posted for every clipType. Clip types 0 and 1 then send entity
			// JSON as type 16 and clip type 2 sends play info as type 23, each only when that
			// object is non-null. Clip type -1 shows a toast, and any other clip type stops after
			// the first event.
			EventBus.getDefault().post(new UserDataDto(18,"",0));
			if (emMsgDto.getClipType()==0||emMsgDto.getClipType()==1){
				if (emMsgDto.getPubConnEntity()!=null){
					EventBus.getDefault().post(new UserDataDto(16, GsonUtil.toJson(emMsgDto.getPubConnEntity()),0));
				}
			}
			else if (emMsgDto.getClipType()==2){
				if (emMsgDto.getPlayInfo()!=null)
					EventBus.getDefault().post(new UserDataDto(23, GsonUtil.toJson(emMsgDto.getPlayInfo()),0));
			}
			else if(emMsgDto.getClipType()==-1){
				TipToast.shortTip("暂无内容播放");
			}
			break;
			//掉吸
		case 8:
			// This case removes the matching user from the list entirely instead of marking it
			// offline.
			for ( int i = 0; i < list.size(); i++)
			{
				if ((AppSharePreferences.getIMProvider() == 1 ? list.get(i).getHxName() : list.get(i).getJgName()).equals(from))
				{
					User user = list.get(i);
					list.remove(i);
					// TabRefreshBean is posted only when ControlTvUtilsManager reports fewer than
					// 2 for the removed user's from value.
					if (ControlTvUtilsManager.checkTypePlayPlatformSize(user.getFrom()) < 2) {
						EventBus.getDefault().post(new TabRefreshBean());
					}
					break;
				}
			}
			// Saved whether or not a user was removed.
			AppSharePreferences.saveBindUserList(GsonUtil.toJson(list));
			String currentTvHxName = AppSharePreferences.getCurrentTvHxName();
			// With no current TV name the method returns here, so RefreshMyAppointment is skipped
			// as well.
			if (TextUtils.isEmpty(currentTvHxName)) return;
			// The floating window is hidden only when the sender is the current TV.
			// RefreshMyAppointment is posted for any sender once a current TV name exists.
			if (from.equals(currentTvHxName)) {
				EventBus.getDefault().post(new HideFloatingWinBean());
			}
			EventBus.getDefault().post(new RefreshMyAppointment());
			break;
			//投屏重定向
		case 9:
			DialogUtils.activityDialogStart("tv_cast");
			// Uses the same raw-text substring test as case 6.
			ControlUtils.isUsableVolume = msgs.contains("isVoiceControl");
			if (!TextUtils.isEmpty(emMsgDto.getAppVersion())){
				AppSharePreferences.saveControlVersion(emMsgDto.getAppVersion());
			}
			else{
				AppSharePreferences.saveControlVersion("");
			}
			updatePlatForm(from,emMsgDto);
			// Always forwards status 0, unlike case 3, which can pass 4 to 6 through.
			PlayContentDetailTvManager.getPlayTvManager().doResult(new ToControlActivityBean(0));
			break;

		/**直播电视(无需判断返回码)*/
		case 10:
			// The type-18 event comes first. Each tvPlayType then maps to a type-100 event with a
			// payload and mode: 1, 2 and 7 send tvPlayId with modes 1, 2 and 7. Play type 6 also
			// sends tvPlayId under mode 2. Play type 3 sends liveUrl JSON only when non-null, 4
			// sends an empty payload and 5 sends play-info JSON. Play type 0 and unknown values
			// send nothing more.
			EventBus.getDefault().post(new UserDataDto(18,"",0));
			switch (emMsgDto.getTvPlayType()){
				case 0:
					break;
				case 1:
					EventBus.getDefault().post(new UserDataDto(100, emMsgDto.getTvPlayId(),1));
					break;
				case 2:
					EventBus.getDefault().post(new UserDataDto(100, emMsgDto.getTvPlayId(),2));
					break;
				case 3:
					if (emMsgDto.getLiveUrl()!=null){
						EventBus.getDefault().post(new UserDataDto(100, GsonUtil.toJson(emMsgDto.getLiveUrl()),3));
					}
					break;
				case 4:
					EventBus.getDefault().post(new UserDataDto(100, "",4));
					break;
				case 5:
					EventBus.getDefault().post(new UserDataDto(100, GsonUtil.toJson(emMsgDto.getPlayInfo()),5));
					break;
				case 6:
					EventBus.getDefault().post(new UserDataDto(100, emMsgDto.getTvPlayId(),2));
					break;
				case 7:
					EventBus.getDefault().post(new UserDataDto(100, emMsgDto.getTvPlayId(),7));
					break;

			}

			break;
		// These four types only post the type-18 event.
		case 11:
		case 12:
		case 13:
		case 16:
			EventBus.getDefault().post(new UserDataDto(18,"",0));
			break;
		case 15:
			// Both groups of events require the sender to be the current TV. The status-9 NewsMode
			// additionally needs a non-empty pId and is posted before the chat-room and
			// floating-window events.
			if (!TextUtils.isEmpty(emMsgDto.getpId()) && from.equals(AppSharePreferences.getCurrentTvHxName())) {
				NewsMode newsMode = new NewsMode();
				newsMode.setStatus(9);
				newsMode.setContentId(emMsgDto.getpId());
				EventBus.getDefault().post(newsMode);
			}
			if (from.equals(AppSharePreferences.getCurrentTvHxName())) {
				EventBus.getDefault().post(new UpdateChatRoomStatus());
				EventBus.getDefault().post(new HideFloatingWinBean());
			}
			break;
		case 19:
			// Messages from senders outside the bound list are ignored. The match uses the same
			// provider and case rules as case 2.
			if (!isBoundDevice(from, list)) break;
			EventBus.getDefault().post(new UserDataDto(25,"",0));
			try {
				// Blocks the calling thread for 500 ms after posting the type-25 event. If the
				// sleep is interrupted, the advertisement jump is skipped and only a stack trace
				// is printed.
				Thread.sleep(500L);
				AdvertisementActivity.jumpAdvertisementActivity(context, emMsgDto.getBanner().getLink());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
			//进度条变化
		case 20:
			// Only the object id is forwarded; no position is copied from the message.
			TvPlayerSeekToBean seekToBean = new TvPlayerSeekToBean();
			seekToBean.setObjectId(emMsgDto.getObjectId());
			EventBus.getDefault().post(seekToBean);
			break;
			//缓冲进度
		case 21:
			TvPlayerBuffering buffering = new TvPlayerBuffering();
			buffering.setObjectId(emMsgDto.getObjectId());
			buffering.setState(emMsgDto.getState());
			EventBus.getDefault().post(buffering);
			break;
			//投屏
		case 23:
			// Only the current TV may trigger a screen throw. Anything else returns before any
			// request is made.
			if (!AppSharePreferences.getCurrentTvHxName().equals(from)) return;
			// The locally saved throw data supplies the category id. Screen types 1 and 2 stop
			// when it is absent, and type 4 never reads it.
			ThrowScreenLocalBean bean = AppSharePreferences.getLocalThrowScreenData();
			if (1 == emMsgDto.getSuctionScreenType() || 2 == emMsgDto.getSuctionScreenType()) {
				if (bean == null) return;
				// A non-empty liveId selects the live-detail request, which adds a fixed 2 and the
				// liveId. Otherwise the plain content-detail request is used.
				if (!TextUtils.isEmpty(emMsgDto.getLiveId())){
					RetrofitManager.getInstance()
							.createReq(HttpService.class)
							.getContentLiveDetail(AppSharePreferences.getCheckType(),2,emMsgDto.getObjectId(),emMsgDto.getLiveId())
							.compose(TransformUtils.defaultSchedulers())
							.subscribe(new HttpResultSubscriber<ContentDto>() {
								@Override
								public void onSuccess(BaseData<ContentDto> contentDtoBaseData) {
									// The callback runs after the request completes, so the
									// preference checks below see the state at response time, not
									// at message time.
									ContentDto contentDto = contentDtoBaseData.getData();
									//当前在遥控页且应用在前台
									if ("com.bramerix.cbn4android.activity.ControllTvActivity".equals(AppSharePreferences.getLastActivitName())&&
											!AppSharePreferences.getLocalPlayerViewShowing()&&
											!AppUtils.isBackground(context)){
										ContentDto cachedDto = AppSharePreferences.getThrowContentDto();
										//进入的投屏的缓存包数据是不是一样的，不一样重新跳转
										if (cachedDto == null || contentDto == null || !cachedDto.getContentId().equals(contentDto.getContentId())) {
											EventBus.getDefault().post(new CloseContronalTvBean());
											// A null response still closes the control screen but
											// opens nothing.
											if (contentDto ==null)return;
											if (emMsgDto.getSuctionScreenType() == 1) {
												ControllTvActivity.jumpToControllTvActivityFromSV(context,emMsgDto.getSuctionScreenType(), contentDto, "关注", bean.getCategoryId(), false,true,false);
											} else if (emMsgDto.getSuctionScreenType() == 2) {
												ControllTvActivity.jumpToControllTvActivityFromSV(context,emMsgDto.getSuctionScreenType(), contentDto, "相关推荐", "", false,true,false);
											}
										}
									}else{
										// Off the control screen, the cached throw data is
										// refreshed instead of jumping. The control screen is
										// closed only if the app is in the background. Screen type
										// 2 saves the local category id here even though its jump
										// path passes an empty one.
										if (AppUtils.isBackground(context)){
											EventBus.getDefault().post(new CloseContronalTvBean());
										}
										if (contentDto == null) return;
										String targetImgUrl = contentDto.getContentImg();
										//更新背景图
										UpdateGlobalPic updateGlobalPic = new UpdateGlobalPic();
										updateGlobalPic.setPicPath(targetImgUrl);
										EventBus.getDefault().post(updateGlobalPic);
										if (emMsgDto.getSuctionScreenType() == 1) {
											AppUtils.saveShortThrowData(contentDto,targetImgUrl,1,emMsgDto.getSuctionScreenType(),"关注",bean.getCategoryId());
										} else if (emMsgDto.getSuctionScreenType() == 2) {
											AppUtils.saveShortThrowData(contentDto,targetImgUrl,1,emMsgDto.getSuctionScreenType(),"相关推荐",bean.getCategoryId());
										}

									}
								}
								// Request failures are ignored: nothing is posted, saved or shown.
								@Override
								public void onHttpError(Throwable throwable) {

								}
							});
				}else{
					RetrofitManager.getInstance()
							.createReq(HttpService.class)
							.getContentDetail(AppSharePreferences.getCheckType(), emMsgDto.getObjectId())
							.compose(TransformUtils.defaultSchedulers())
							.subscribe(new HttpResultSubscriber<ContentDto>() {
								@Override
								public void onSuccess(BaseData<ContentDto> contentDtoBaseData) {
									ContentDto contentDto = contentDtoBaseData.getData();
									//当前在遥控页且应用在前台
									if ("com.bramerix.cbn4android.activity.ControllTvActivity".equals(AppSharePreferences.getLastActivitName())&&
											!AppSharePreferences.getLocalPlayerViewShowing()&&
											!AppUtils.isBackground(context)){
										ContentDto cachedDto = AppSharePreferences.getThrowContentDto();
										//进入的投屏的缓存包数据是不是一样的，不一样重新跳转
										if (cachedDto == null || contentDto == null || !cachedDto.getContentId().equals(contentDto.getContentId())) {
											EventBus.getDefault().post(new CloseContronalTvBean());
											if (contentDto ==null)return;
											if (emMsgDto.getSuctionScreenType() == 1) {
												ControllTvActivity.jumpToControllTvActivityFromSV(context,emMsgDto.getSuctionScreenType(), contentDto, "关注", bean.getCategoryId(), false,true,false);
											} else if (emMsgDto.getSuctionScreenType() == 2) {
												ControllTvActivity.jumpToControllTvActivityFromSV(context,emMsgDto.getSuctionScreenType(), contentDto, "相关推荐", "", false,true,false);
											}
										}else{
											// Same content on the control screen shows a toast
											// only for screen type 1. The live-detail branch above
											// has no such toast.
											if (emMsgDto.getSuctionScreenType() == 1 ) {
												TipToast.shortTip("没有更多内容了");
											}
										}
									}else{
										if (AppUtils.isBackground(context)){
											EventBus.getDefault().post(new CloseContronalTvBean());
										}
										if (contentDto == null) return;
										String targetImgUrl = contentDto.getContentImg();
										//更新背景图
										UpdateGlobalPic updateGlobalPic = new UpdateGlobalPic();
										updateGlobalPic.setPicPath(targetImgUrl);
										EventBus.getDefault().post(updateGlobalPic);
										if (emMsgDto.getSuctionScreenType() == 1) {
											AppUtils.saveShortThrowData(contentDto,targetImgUrl,1,emMsgDto.getSuctionScreenType(),"关注",bean.getCategoryId());
										} else if (emMsgDto.getSuctionScreenType() == 2) {
											AppUtils.saveShortThrowData(contentDto,targetImgUrl,1,emMsgDto.getSuctionScreenType(),"相关推荐",bean.getCategoryId());
										}
									}
								}

								@Override
								public void onHttpError(Throwable throwable) {

								}
							});
				}
			} else if (3 == emMsgDto.getSuctionScreenType()) {
				RetrofitManager.getInstance()
						.createReq(HttpService.class)
						.getMovieDetail(AppSharePreferences.getCheckType(), emMsgDto.getObjectId())
						.compose(TransformUtils.defaultSchedulers())
						.subscribe(new HttpResultSubscriber<MovieDetailDto>() {
							@Override
							public void onSuccess(BaseData<MovieDetailDto> movieDetaileDto) {
								// Requires status code 0 and a non-null movie; otherwise the
								// response is dropped.
								if (movieDetaileDto.getStatusCode() == 0) {
									MovieDetailDto movie = movieDetaileDto.getData();
									if (movie != null) {
										// The long-throw jump needs only the control screen and a
										// hidden local player, with no foreground check.
										if (bean.isLongThrowScreen()) {
											//当前在遥控页
											if ("com.bramerix.cbn4android.activity.ControllTvActivity".equals(AppSharePreferences.getLastActivitName())&&
													!AppSharePreferences.getLocalPlayerViewShowing()){
												try {
													EventBus.getDefault().post(new CloseContronalTvBean());
													// An empty episode is sent as -1. A non-numeric one
													// throws inside Integer.valueOf after the close
													// event has already been posted, so the screen stays
													// closed with no new jump.
													ControllTvActivity.jumpToControllTvActivityFromLV(context,movie, 5, false,TextUtils.isEmpty(emMsgDto.getEpisode())? -1:Integer.valueOf(emMsgDto.getEpisode()), true);
												} catch (NumberFormatException e) {
													e.printStackTrace();
												}
											}else{
												String targetImgUrl = movie.getImg();
												//更新背景图
												UpdateGlobalPic updateGlobalPic = new UpdateGlobalPic();
												updateGlobalPic.setPicPath(targetImgUrl);
												EventBus.getDefault().post(updateGlobalPic);
												// Saves the movie as kind 2, screen type 5, with an
												// empty category id.
												AppUtils.saveLongThrowData(movie,movie.getImg(),2,5,"相关推荐","");
											}
										} else if (bean.isShortThrowScreen()) {
											// The current TV name is matched against getHxName
											// only, whatever the IM provider. The loop has no
											// break, so the last matching user wins.
											String name = AppSharePreferences.getCurrentTvHxName();
											if (TextUtils.isEmpty(name)) return;
											User choiseTv = null;
											for (int i = 0; i < list.size(); i++) {
												if (name.equals(list.get(i).getHxName())) {
													choiseTv = list.get(i);
												}
											}
											if (!TextUtils.isEmpty(name) && choiseTv != null) {
												// A TV whose from value is 1 reopens the control
												// screen. Any other value closes the program page,
												// hides the floating window and opens the program
												// page for the movie's program id with the current
												// check type.
												if (choiseTv.getFrom() == 1) {
													EventBus.getDefault().post(new CloseContronalTvBean());
													ControllTvActivity.jumpToControllTvActivityFromLV(context,movie, 5, false, true);
												} else {
													//关闭之前的节目播放详情页
													EventBus.getDefault().post(new CloseProgramActivity());
													//隐藏浮窗
													EventBus.getDefault().post(new HideFloatingWinBean());
													//跳转至节目详情页
													int checkType = AppSharePreferences.getCheckType();
													ProgramActivity.jumpToProgramActivity(context, movie.getProgramId(),0,0,1, checkType);
												}

											}
										}
										}
									}
								}

							@Override
							public void onHttpError(Throwable throwable) {

							}
						});
			} else if (4 == emMsgDto.getSuctionScreenType()) {
				RetrofitManager.getInstance()
						.createReq(HttpService.class)
						.getliveDetailById(emMsgDto.getObjectId(),AppSharePreferences.getCheckType())
						.compose(TransformUtils.defaultSchedulers())
						.subscribe(new HttpResultSubscriber<AttentionLive>() {
							@Override
							public void onSuccess(BaseData<AttentionLive> attentionLiveBaseData) {
								// A LiveDto is built field by field from the AttentionLive data,
								// but only when the status code is 0.
								if (attentionLiveBaseData.getStatusCode() == 0) {
									LiveDto liveDto = new LiveDto();
									liveDto.setLiveProgramName(attentionLiveBaseData.getData().getWikiTitle());
									liveDto.setLiveProgramId(attentionLiveBaseData.getData().getLiveProgramId());
									liveDto.setLiveProgramImg(attentionLiveBaseData.getData().getWikiCover());
									liveDto.setChannelLogo(attentionLiveBaseData.getData().getChannelLogo());
									liveDto.setChannelName(attentionLiveBaseData.getData().getChannelName());
									liveDto.setLiveProgramStartTime(attentionLiveBaseData.getData().getStartTime());
									liveDto.setLiveUrl(attentionLiveBaseData.getData().getUrl());
									//当前在遥控页
									if ("com.bramerix.cbn4android.activity.ControllTvActivity".equals(AppSharePreferences.getLastActivitName())&&
											!AppSharePreferences.getLocalPlayerViewShowing()){
										EventBus.getDefault().post(new CloseContronalTvBean());
										ControllTvActivity.jumpToControllTvActivityFromLive(context, 4, liveDto,  "相关推荐", false);
									}else{
										String targetImgUrl = liveDto.getLiveProgramImg();
										//更新背景图
										UpdateGlobalPic updateGlobalPic = new UpdateGlobalPic();
										updateGlobalPic.setPicPath(targetImgUrl);
										EventBus.getDefault().post(updateGlobalPic);
										AppUtils.saveLiveThrowDat(liveDto,targetImgUrl,3,4,"相关推荐");
									}
								}
							}

							@Override
							public void onHttpError(Throwable throwable) {

							}
						});
			}

			break;
			//传递给TV进度
		case 24:
			// The progress value goes into the constructor and the object id is set afterwards.
			TvProgressAmend progressAmend = new TvProgressAmend(emMsgDto.getProgress());
			progressAmend.setObjectId(emMsgDto.getObjectId());
			EventBus.getDefault().post(progressAmend);
			break;
			//远程设备的播放状态
		case 25:
			// CheckOnlineBean is posted before the player state. TvPlayerPrepared then copies
			// object id, progress, state, total duration, total volume and volume.
			EventBus.getDefault().post(new CheckOnlineBean());
			TvPlayerPrepared prepared = new TvPlayerPrepared();
			prepared.setObjectId(emMsgDto.getObjectId());
			prepared.setProgress(emMsgDto.getProgress());
			prepared.setState(emMsgDto.getState());
			prepared.setTotalDuration(emMsgDto.getTotalDuration());
			prepared.setTotalVolume(emMsgDto.getTotalVolume());
			prepared.setVolume(emMsgDto.getVolume());
			EventBus.getDefault().post(prepared);
			break;
		case 27:
			// Forwards the object id together with the suction screen type.
			EventBus.getDefault().post(new TvPlayContentBean(emMsgDto.getObjectId(),emMsgDto.getSuctionScreenType()));
			break;
		case 28:
			DlnaIpBean ipBean = new DlnaIpBean();
			ipBean.setIp(emMsgDto.getIp());
			EventBus.getDefault().post(ipBean);
			break;
			//截屏
		case 29:
			// Pairs the operation status with the screenshot URL in one event.
			ScreenShotBean onePlayDto = new ScreenShotBean(emMsgDto.getOperatStatues(),emMsgDto.getScreenShotsUrl());
			EventBus.getDefault().post(onePlayDto);
			break;
			//控制权状态
		case 30:
			// Forwards only the state value.
			ControlRightStatusDto statusDto = new ControlRightStatusDto(emMsgDto.getState());
			EventBus.getDefault().post(statusDto);
			break;
			//广告版位
		case 32:
			// Ignored unless the last activity was the control screen. The poster is saved only
			// when adBean is non-null, but the state and the show/hide event are always updated.
			if ("com.bramerix.cbn4android.activity.ControllTvActivity".equals(AppSharePreferences.getLastActivitName())){
				if (emMsgDto.getAdBean() != null){
					AppSharePreferences.savePoster(emMsgDto.getAdBean());
				}
				AppSharePreferences.savePosterState(new AdStateAndPro(emMsgDto.getState(),emMsgDto.getObjectId()));
				EventBus.getDefault().post(new AdShowHideBean());
			}
			break;
			//检测设备是否在线
		case 100:
			// Also clears the ids held for this sender through ControlUtils.clearMadIds.
			EventBus.getDefault().post(new CheckOnlineBean());
			ControlUtils.clearMadIds(from);
			break;
		}

	}

	/**
	 * Returns false for an empty sender or a null list. Otherwise it matches the sender against
	 * hxName or jgName ignoring case; for example, TV01 matches hxName tv01 when the provider is
	 * 1.
	 */
	private static boolean isBoundDevice(String from, List<User> list){
		if (TextUtils.isEmpty(from) || list == null) return false;
		for (User user : list) {
			String name = AppSharePreferences.getIMProvider() == 1 ? user.getHxName() : user.getJgName();
			if (from.equalsIgnoreCase(name)) return true;
		}
		return false;
	}

	/**
	 * Does nothing when the message carries no control properties. Otherwise it hands them to
	 * ControlTvUtilsManager under the sender's name.
	 */
	private static void updatePlatForm(String from, EMMsgDto dto){
		if (dto.getControlProties() == null) return;
		ControlTvUtilsManager.updateControl(from,dto.getControlProties());
	}
}
