/*
 * Sends remote-control messages and chat messages through one of two IM SDKs, chosen on each call
 * by AppSharePreferences.getIMProvider(): 1 selects Hyphenate (EMClient) and 2 selects JMessage
 * (JMessageClient). Control messages are built as an EMMsgDto, turned into JSON with GsonUtil and
 * sent as the body of a one-to-one text message. Chat, group and chat-room messages instead carry
 * their data in Hyphenate attributes, and most of them pass through sendMsg, which adds sender
 * fields, push text and a local block check. The static isLogin flag is shared: loginInEm sets it,
 * logout clears it, and Hyphenate callbacks that get code 201 clear it and call loginInEm again.
 * Several play methods store the target with saveCurrentTvHxName, and seekTo, ctVolume,
 * requestTvSwitchVideo and requesTvMsgt later send to that stored id, so one of those play methods
 * has to run first. Results go back through EventBus posts, the three listener interfaces at the
 * end and statistics calls in EventUtils.
 */
package com.bramerix.cbn4android.utils;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EMMsgDto;
import com.bramerix.cbn4android.bean.EmPlayIds;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatMsgEventBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.GroupMsgDataBean;
import com.bramerix.cbn4android.bean.JoinRoomError;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.RoomInfoDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.bean.column.UpMsgBean;
import com.bramerix.cbn4android.bean.jg.JgChatRoomDto;
import com.bramerix.cbn4android.bean.msg.HomePageBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.utils.threadPool.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All members are static. The only state kept here is isLogin; everything else is read from or
 * written to AppSharePreferences on each call.
 */
public class EmUtils {

    /**
     * Clears isLogin only when Hyphenate reports a successful logout, so a failed logout leaves
     * isLogin true and a later loginInEm still skips its login. With provider 2, and with any
     * other provider value, nothing is done.
     */
    public static void loginOutEm() {
        if (AppSharePreferences.getIMProvider() == 1) {
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    isLogin = false;
                }

                @Override
                public void onError(int code, String error) {

                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        } else if (AppSharePreferences.getIMProvider() == 2) {

        }
    }

    /**
     * Stops loginInEm from starting a second Hyphenate login. It turns true only in the login
     * success callback. It turns false on logout success, and when a Hyphenate callback here sees
     * code 201, just before that callback calls loginInEm. JMessage logins neither read nor set
     * it.
     */
    private static boolean isLogin;

    /**
     * Returns at once when no user is stored. With provider 1 it logs in with getHxName, but only
     * if that name is non-empty and isLogin is false. With provider 2 it logs in with getJgName
     * whenever that name is non-empty and checks no flag, so repeated calls start repeated
     * JMessage logins. Both logins run asynchronously, and this method returns before either
     * finishes.
     */
    public static void loginInEm() {
        if (AppSharePreferences.getUser() == null) return;
        if (AppSharePreferences.getIMProvider() == 1) {
            if (!TextUtils.isEmpty(AppSharePreferences.getUser().getHxName()) && !isLogin) {

                // The user is read again from preferences for the name here. A user cleared
                // between the null check above and this line would make getUser() return null at
                // this point.
                EMClient.getInstance().login(AppSharePreferences.getUser().getHxName(), "YOUR_IM_PASSWORD", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtils.e("1111", "emLogin>>>>>>>>>>>>>>>>>>>>>>>success>>>>>>>>");
                        // Groups and conversations are loaded into the SDK's memory before isLogin
                        // is set. getConversation in getMsgForDB reads from that memory.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        isLogin = true;
                    }

                    @Override
                    public void onError(int code, String error) {
                        // A failed login leaves isLogin false, so the next loginInEm call,
                        // including the one made from a 201 error callback, tries again.
                        LogUtils.e("1111", "emLogin>>>>>>>>>>>>>>>>>>>>>>>onError>>>>>>>>code:" + code + "---message" + error);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (!TextUtils.isEmpty(AppSharePreferences.getUser().getJgName())) {
                LogUtils.d("loginInEm>>>>>>>>>>>>>>>" + AppSharePreferences.getUser().getJgName());
                // The JMessage result code is only logged. A failed login is not retried here.
                JMessageClient.login(AppSharePreferences.getUser().getJgName(), "YOUR_IM_PASSWORD", new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        LogUtils.d("loginInEm>>>>>>>>>>>>>>0000>>>>");
                    }
                });
            }
        }
    }


    /**
     * Sends an EMMsgDto that holds only the type. The receiver is the user's getHxName for
     * provider 1 or getJgName for provider 2. A null user or an empty name ends the call without
     * sending. isDefaultMsg is not read.
     */
    public static void sendEmMsg(final int messageType, User hxName, boolean isDefaultMsg) {
        if (AppSharePreferences.getIMProvider() == 1) {
            String name = "";
            if (hxName != null) {
                name = hxName.getHxName();
            }
            if (TextUtils.isEmpty(name)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            // The JSON text of the DTO becomes the whole body of a plain text message. No
            // attributes are attached, so the receiver reads everything from the body.
            String value = GsonUtil.toJson(emMsgDto);
            LogUtils.d("emSmg>>>>>>>>>>>>>" + value);
            EMMessage emMessage = EMMessage.createTxtSendMessage(value, name);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code, String error) {
                    LogUtils.e("onError: code:" + code + ",error:" + error);
                    // Code 201 is handled as a lost Hyphenate login. isLogin is cleared first so
                    // that loginInEm does not skip, and then a new login starts. The message that
                    // failed is not resent; only later sends benefit from the new login.
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            // sendMessage returns at once. The outcome arrives later through the status callback
            // set just above, which is why the callback must be attached before this call.
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            String name = "";
            if (hxName != null) {
                name = hxName.getJgName();
            }
            if (TextUtils.isEmpty(name)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            Message pushMessage = JMessageClient.createSingleTextMessage(name, GsonUtil.toJson(emMsgDto));
            // createSingleTextMessage can return null, and in that case the method stops silently
            // with no callback and no error event.
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            // Turning showNotification off keeps JMessage from showing a notification for this
            // control message on the receiving device.
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends the same type-only message as the User overload, but addressed directly to emId for
     * both providers. An empty or null emId sends nothing. The type is logged before the provider
     * is checked.
     */
    public static void sendEmMsg(final int messageType, String emId) {
        LogUtils.d("sendEmMsg>>>>>>>>>>>" + messageType);
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            // emMessage is final because the status callback below reads it.
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    if (messageType == 2) {
                        emMessage.getMsgId();
                    }
                }

                @Override
                public void onError(int code, String error) {
                    LogUtils.e("onError: code:" + code + ",error:" + error);
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            // On the JMessage side emId is used as the JMessage user name unchanged. The caller
            // has to pass the id that matches the active provider.
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends the type together with a User object to emid. The User is payload, not the address, so
     * it may be null; only emid decides whether anything is sent.
     */
    public static void sendEmMsg(final int messageType, User hxName, String emid) {
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emid)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(hxName);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emid);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    LogUtils.e("onError: code:" + code + ",error:" + error);
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emid)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(hxName);
            Message pushMessage = JMessageClient.createSingleTextMessage(emid, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends a type-only message to hxName, which serves as the receiver id for either provider.
     * Body, empty check and 201 handling match sendEmMsg(int, String); the difference is that
     * nothing is logged before sending.
     */
    public static void sendEmMsgOneHundred(final int messageType, String hxName) {
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(hxName)) return;
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), hxName);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    LogUtils.e("onError: code:" + code + ",error:" + error);
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(hxName)) return;
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            Message pushMessage = JMessageClient.createSingleTextMessage(hxName, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Behaves the same as sendEmMsgOneHundred apart from its error log text. It sends a type-only
     * EMMsgDto to hxName, is skipped when hxName is empty, and uses the same 201 re-login path.
     */
    public static void sendEmMsgCheckOnline(final int messageType, String hxName) {
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(hxName)) return;
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), hxName);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    LogUtils.e("onError: >>>>>   code:" + code + ",error:" + error);
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(hxName)) return;
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            Message pushMessage = JMessageClient.createSingleTextMessage(hxName, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Shares content with another user. The DTO carries messageType, the sender user, contents,
     * urlType and userType. categoryId, uId, topicId, programId and title are set only when
     * non-empty, so an empty string leaves that field unset rather than empty. The receiver is
     * emId.getHxName() or emId.getJgName(), depending on provider, and a null emId or an empty
     * name sends nothing.
     */
    public static void sendEmMsg(final int messageType, List<ContentDto> contents, User user, User emId, final int urlType, final String categoryId, final String uId, int userType, final String topicId, final String programId, final String title) {
        if (AppSharePreferences.getIMProvider() == 1) {
            String name = "";
            if (emId != null) {
                name = emId.getHxName();
            }
            if (TextUtils.isEmpty(name)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setEmMsg(contents);
            emMsgDto.setUrlType(urlType);
            if (!TextUtils.isEmpty(categoryId))
                emMsgDto.setCategoryId(categoryId);
            if (!TextUtils.isEmpty(uId))
                emMsgDto.setuId(uId);
            emMsgDto.setUserType(userType);
            if (!TextUtils.isEmpty(topicId))
                emMsgDto.setTopicId(topicId);
            if (!TextUtils.isEmpty(programId))
                emMsgDto.setProgramId(programId);
            if (!TextUtils.isEmpty(title))
                emMsgDto.setUrlTitle(title);
            // The receiver name is resolved from the User passed as emId, while the user parameter
            // becomes the sender shown inside the body. Swapping the two would address the message
            // to the sender.
            EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), name);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Runs only after the server accepts the message, so a failed send records no
                    // statistics event. For type 3, contents must be non-null and hold at least
                    // one item, because contents.get(0) is read here.
                    if (messageType == 3) {
                        EventUtils.createTypeTwelve(contents.get(0).getContentId(), "2");
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {

            String name = "";
            if (emId != null) {
                name = emId.getJgName();
            }
            if (TextUtils.isEmpty(name)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setEmMsg(contents);
            emMsgDto.setUrlType(urlType);
            if (!TextUtils.isEmpty(categoryId))
                emMsgDto.setCategoryId(categoryId);
            if (!TextUtils.isEmpty(uId))
                emMsgDto.setuId(uId);
            emMsgDto.setUserType(userType);
            if (!TextUtils.isEmpty(topicId))
                emMsgDto.setTopicId(topicId);
            if (!TextUtils.isEmpty(programId))
                emMsgDto.setProgramId(programId);
            if (!TextUtils.isEmpty(title))
                emMsgDto.setUrlTitle(title);
            // The JMessage branch builds exactly the same DTO fields as the Hyphenate branch
            // above, so both receivers parse the same JSON shape.
            Message pushMessage = JMessageClient.createSingleTextMessage(name, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    // JMessage reports success as responseCode 0, so this matches the Hyphenate
                    // onSuccess path. Any other code records nothing.
                    if (responseCode == 0) {
                        if (messageType == 3) {
                            EventUtils.createTypeTwelve(contents.get(0).getContentId(), "2");
                        }
                    }
                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends an action message carrying the user and operatStatues to emId. A failed send is turned
     * into a UserDataDto(19, text, messageType) posted on EventBus. Only types 11, 12, 13 and 16
     * post anything. For 11, 12 and 16, an operatStatues of 0 selects the text that starts with 取消
     * and any other value selects the plain text; 13 has a single text. Successful sends post
     * nothing.
     */
    public static void sendEmMsg(int messageType, User user, String emId, int operatStatues) {
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setOperatStatues(operatStatues);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                    // The 201 re-login above does not end this callback, so a lost login also
                    // produces the failure event.
                    switch (messageType) {
                        case 13:
                            EventBus.getDefault().post(new UserDataDto(19, "分享失败", 13));
                            break;
                        case 12:
                            // Example: messageType 12 with operatStatues 0 posts UserDataDto(19,
                            // "取消收藏失败", 12). The same type with operatStatues 1 posts the text
                            // without 取消.
                            if (operatStatues == 0) {
                                EventBus.getDefault().post(new UserDataDto(19, "取消收藏失败", 12));
                            } else {
                                EventBus.getDefault().post(new UserDataDto(19, "收藏失败", 12));
                            }
                            break;
                        case 11:
                            if (operatStatues == 0) {
                                EventBus.getDefault().post(new UserDataDto(19, "取消点赞失败", 11));
                            } else {
                                EventBus.getDefault().post(new UserDataDto(19, "点赞失败", 11));
                            }
                            break;
                        case 16:
                            if (operatStatues == 0) {
                                EventBus.getDefault().post(new UserDataDto(19, "取消关注失败", 16));
                            } else {
                                EventBus.getDefault().post(new UserDataDto(19, "关注失败", 16));
                            }
                            break;
                        default:
                            break;

                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setOperatStatues(operatStatues);
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    // Only a non-zero responseCode counts as failure, and it leads to the same
                    // events as the Hyphenate switch. JMessage has no 201 re-login step here.
                    if (responseCode != 0) {
                        switch (messageType) {
                            case 13:
                                EventBus.getDefault().post(new UserDataDto(19, "分享失败", 13));
                                break;
                            case 12:
                                if (operatStatues == 0) {
                                    EventBus.getDefault().post(new UserDataDto(19, "取消收藏失败", 12));
                                } else {
                                    EventBus.getDefault().post(new UserDataDto(19, "收藏失败", 12));
                                }
                                break;
                            case 11:
                                if (operatStatues == 0) {
                                    EventBus.getDefault().post(new UserDataDto(19, "取消点赞失败", 11));
                                } else {
                                    EventBus.getDefault().post(new UserDataDto(19, "点赞失败", 11));
                                }
                                break;
                            case 16:
                                if (operatStatues == 0) {
                                    EventBus.getDefault().post(new UserDataDto(19, "取消关注失败", 16));
                                } else {
                                    EventBus.getDefault().post(new UserDataDto(19, "关注失败", 16));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }


    /**
     * Saves play-for-TV as true before checking the provider or emId, so the flag is written even
     * when nothing is sent. The message carries user, contents and episode "0" to emId. Unlike the
     * other play overloads, it does not store emId as the current TV id, so seekTo and ctVolume
     * keep targeting whatever id was saved before.
     */
    public static void sendChatRoomPlayAllVideo(final int messageType, List<ContentDto> contents, User user, String emId) {
        AppSharePreferences.saveIsPlayForTv(true);
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setEmMsg(contents);
            // The episode is sent as the text "0" and not as a number, matching the String episode
            // used by the other play overloads.
            emMsgDto.setEpisode(String.valueOf(0));
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setEpisode(String.valueOf(0));
            emMsgDto.setEmMsg(contents);
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }


    }

    /**
     * Sends contents with an episode chosen by the caller to emId. It does not change the saved TV
     * id or the play-for-TV flag. For messageType 9, a successful send records the same statistics
     * event as the play overloads and reads contents.get(0), so contents must then be non-empty.
     */
    public static void sendChapterMsg(final int messageType, List<ContentDto> contents, User user, String emId, String episode) {
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setEmMsg(contents);
            emMsgDto.setEpisode(episode);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    if (messageType == 9) {
                        EventUtils.createTypeTwelve(contents.get(0).getContentId(), "2");
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setEmMsg(contents);
            emMsgDto.setEpisode(episode);
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        if (messageType == 9) {
                            EventUtils.createTypeTwelve(contents.get(0).getContentId(), "2");
                        }
                    }
                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Stores emId as the current TV id and sets play-for-TV before checking emId, so even an empty
     * emId is saved. After that, with provider 1, seekTo, ctVolume, requestTvSwitchVideo and
     * requesTvMsgt stop at their empty-name check until another id is saved. The message carries
     * user, episode and contents.
     */
    public static void sendEmMsg(int messageType, List<ContentDto> contents, User user, String emId, String episode) {
        AppSharePreferences.saveCurrentTvHxName(emId);
        AppSharePreferences.saveIsPlayForTv(true);
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setEpisode(episode);
            emMsgDto.setEmMsg(contents);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Type 9 success records a content statistics event with the first content id
                    // and "2". Any other type records nothing.
                    if (messageType == 9) {
                        EventUtils.createTypeTwelve(contents.get(0).getContentId(), "2");
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setEmMsg(contents);
            emMsgDto.setEpisode(episode);
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        if (messageType == 9) {
                            EventUtils.createTypeTwelve(contents.get(0).getContentId(), "2");
                        }
                    }
                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }


    }

    /**
     * Follows the same flow as the episode overload, but the DTO carries a list of EmPlayIds
     * instead of an episode. Example: a call with emId "tvA" saves "tvA", and a later ctVolume(30)
     * then sends a type 22 message with volume 30 to "tvA".
     */
    public static void sendEmMsg(int messageType, List<ContentDto> contents, List<EmPlayIds> emIds, User user, String emId) {
        AppSharePreferences.saveCurrentTvHxName(emId);
        AppSharePreferences.saveIsPlayForTv(true);
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setEmMsg(contents);
            // emIds is placed in the body as given. A null list is handed to GsonUtil like any
            // other unset field.
            emMsgDto.setEmIds(emIds);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    if (messageType == 9) {
                        EventUtils.createTypeTwelve(contents.get(0).getContentId(), "2");
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setEmMsg(contents);
            emMsgDto.setEmIds(emIds);
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        if (messageType == 9) {
                            EventUtils.createTypeTwelve(contents.get(0).getContentId(), "2");
                        }
                    }
                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }

    }

    /**
     * Sends a state number and free text content, together with the user, to emId. No preferences
     * are saved. Success and failure have no effect apart from the shared 201 re-login.
     */
    public static void sendRouseEmMsg(int messageType, int state, String content, User user, String emId) {
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setState(state);
            emMsgDto.setContent(content);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setUser(user);
            emMsgDto.setState(state);
            emMsgDto.setContent(content);
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }

    }

    /**
     * Saves emId as the current TV id and sets play-for-TV, then sends the LiveDto and user. For
     * messageType 6, success records a live statistics event from liveUrl.getLiveProgramId(), so
     * liveUrl must be non-null in that case.
     */
    public static void sendLivePlayEmMsg(int messageType, LiveDto liveUrl, User user, String emId) {
        AppSharePreferences.saveCurrentTvHxName(emId);
        AppSharePreferences.saveIsPlayForTv(true);
        if (AppSharePreferences.getIMProvider() == 1) {
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setLiveUrl(liveUrl);
            emMsgDto.setUser(user);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    if (messageType == 6) {
                        // The program id becomes text by concatenation with "". The second
                        // argument is "1" here, against "2" in the content play paths.
                        EventUtils.createTypeTwelve(liveUrl.getLiveProgramId() + "", "1");
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            emMsgDto.setLiveUrl(liveUrl);
            emMsgDto.setUser(user);
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        if (messageType == 6) {
                            EventUtils.createTypeTwelve(liveUrl.getLiveProgramId() + "", "1");
                        }
                    }
                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends the room id to the device at emId; messageType, chosen by the caller, decides what the
     * receiver does with it. The room id comes from getChatRoomId for Hyphenate and
     * getJgChatRoomId for JMessage, so roomInfoDto must be non-null. A failed send posts
     * JoinRoomError on EventBus.
     */
    public static void sendTvJoinOrQuitRoomMsg(int messageType, RoomInfoDto roomInfoDto, String emId) {
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            // Only the room id is sent, with no user, so the receiver acts on the id alone.
            emMsgDto.setRoomId(roomInfoDto.getChatRoomId());
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.d("EMC>>>>>>>>>>>>>>>>>>sendTvJoinRoomMsg>>>>>>>>>>onSuccess");
                }

                @Override
                public void onError(int code, String error) {
                    LogUtils.d("EMC>>>>>>>>>>>>>>>>>>sendTvJoinRoomMsg>>>>>>>>>>onError>>>>" + code);
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                    // Posted for every error code, including 201 after the new login has started,
                    // so listeners see the failure even when the login is being restored.
                    EventBus.getDefault().post(new JoinRoomError());
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(messageType);
            // The JMessage room id is read from a separate getter, so a RoomInfoDto that holds
            // only the Hyphenate id sends an unset room id here.
            emMsgDto.setRoomId(roomInfoDto.getJgChatRoomId());
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode != 0) {
                        EventBus.getDefault().post(new JoinRoomError());
                    }
                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends a Hyphenate-only chat-room text with attribute type 4 and the caller's JSON under
     * chat_id. No status callback is set, so failures are neither retried nor reported. Provider 2
     * sends nothing.
     */
    public static void sendChatRoomMsg(String chatRoomId, String content, String userJson) {
        if (AppSharePreferences.getIMProvider() == 1) {
            EMMessage message = EMMessage.createTxtSendMessage(content, chatRoomId);
            message.setChatType(EMMessage.ChatType.ChatRoom);
            message.setAttribute("type", 4);
            message.setAttribute("chat_id", userJson);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }


    /**
     * Sends a chat-room text to chatRoom with Hyphenate or to jgChatRoom with JMessage. Hyphenate
     * carries type and the user JSON as attributes. On the JMessage side no attributes are set
     * here, so the text, the type and the parsed User are wrapped in a JgChatRoomDto and the whole
     * object is sent as JSON text.
     */
    public static void sendChatRoomMsg(String chatRoom, String jgChatRoom, final int type, String user, final String content) {
        if (AppSharePreferences.getIMProvider() == 1) {
            EMMessage message = EMMessage.createTxtSendMessage(content, chatRoom);
            message.setChatType(EMMessage.ChatType.ChatRoom);
            message.setAttribute("type", type);
            message.setAttribute("user", user);
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>发送成功");
                }

                @Override
                public void onError(int code, String error) {
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>" + code + ">>>>>>" + error);
                    // On error 303 the callback thread sleeps for one second and then sends a
                    // fresh copy once through againSend, whose own callback only logs. At most two
                    // attempts are made: a 303 at t=0 sends the copy at about t=1s, and if the
                    // copy fails too, nothing more happens.
                    if (code == 303) {
                        try {
                            Thread.sleep(1000);
                            againSend(chatRoom, type, user, content);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(message);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            // jgChatRoom must parse as a long, because Long.valueOf throws NumberFormatException
            // on null or non-numeric text. If the local chat-room conversation does not exist yet,
            // it is created so that createSendTextMessage has a conversation to build from.
            Conversation conversation = JMessageClient.getChatRoomConversation(Long.valueOf(jgChatRoom));
            if (conversation == null) {
                conversation = Conversation.createChatRoomConversation(Long.valueOf(jgChatRoom));
            }
            JgChatRoomDto jgChatRoomDto = new JgChatRoomDto();
            jgChatRoomDto.setMessage(content);
            JgChatRoomDto.ExtBean ext = new JgChatRoomDto.ExtBean();
            ext.setType(type);
            // The user JSON is parsed back into a User so that the ext object nests it as an
            // object. If GsonUtil returns null, the ext simply carries no user.
            ext.setUser(GsonUtil.fromJson(user, User.class));
            jgChatRoomDto.setExt(ext);
            Message message = conversation.createSendTextMessage(GsonUtil.toJson(jgChatRoomDto));
            message.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    LogUtils.d("result>>>>>>>>>>>>>>>" + responseCode);
                    LogUtils.d("result>>>>>>>>>>>>>>>进入：" + responseCode + ">>>>>responseMessage:" + responseMessage);

                }
            });
            // No MessageSendingOptions are passed, unlike the single-chat sends, so JMessage's
            // default notification setting applies to chat-room messages.
            JMessageClient.sendMessage(message);
        }
    }

    /**
     * Builds a Hyphenate text message whose body is a fixed placeholder, puts the real content in
     * the systemMsgInfo attribute and sets attribute type 15, then hands it to sendMsg for sender
     * fields and delivery. chatType 1 with group info makes it a group message; any other chatType
     * keeps the chat type the SDK gave the new message.
     */
    public static void sendSystemChatMsg(String roomId, JSONObject systemMsgInfo, String personJson, GroupMsgDataBean groupInfo, int chatType, SendColumnChatMsgResultListener sendColumnChatMsgResultListener) {
        if (AppSharePreferences.getIMProvider() == 1) {
            EMMessage message = EMMessage.createTxtSendMessage("[系统消息]", roomId);
            if (message == null) {
                return;
            }
            // Group name, id and owner are copied as attributes and the chat type becomes
            // GroupChat. sendMsg later checks for GroupChat before it records a group statistics
            // event.
            if (chatType == 1 && groupInfo != null) {
                message.setAttribute("groupName", groupInfo.getGroupName());
                message.setAttribute("groupId", groupInfo.getGroupId());
                message.setAttribute("groupOwner", groupInfo.getGroupOwner());
                message.setChatType(EMMessage.ChatType.GroupChat);
            }
            // The JSONObject is attached as an object, so receivers read it with the SDK's JSON
            // attribute getter, not as a string.
            message.setAttribute("systemMsgInfo", systemMsgInfo);
            message.setAttribute("type", 15);
            sendMsg(roomId, sendColumnChatMsgResultListener, message, personJson, groupInfo);
        }
    }

    /**
     * Sends a plain text message with attribute type 10. For a group chat (chatType 1 with group
     * data) it also attaches the @-mentions as a JSON array of nickname and userId pairs. Mentions
     * are dropped for other chat types, and a null list attaches no aitMsgs at all.
     */
    public static void sendDefaultChatMsg(String chatRoomId, String msg, String person, GroupMsgDataBean groupMsgDataBean, List<UpMsgBean.extBean.AitMsg> aitMsgBeens, int chatType, SendColumnChatMsgResultListener sendColumnChatMsgResultListener) {
        if (AppSharePreferences.getIMProvider() == 1) {
            EMMessage message = EMMessage.createTxtSendMessage(msg, chatRoomId);
            if (message == null) {
                return;
            }
            if (chatType == 1 && groupMsgDataBean != null) {
                message.setAttribute("groupName", groupMsgDataBean.getGroupName());
                message.setAttribute("groupId", groupMsgDataBean.getGroupId());
                message.setAttribute("groupOwner", groupMsgDataBean.getGroupOwner());
                message.setChatType(EMMessage.ChatType.GroupChat);
                if (aitMsgBeens != null) {
                    JSONArray aitArray = new JSONArray();
                    for (UpMsgBean.extBean.AitMsg aitMsg : aitMsgBeens) {
                        JSONObject aitObject = new JSONObject();
                        // A JSONException while filling one entry is swallowed, so that entry is
                        // still added, possibly with fewer keys.
                        try {
                            aitObject.put("nickname", aitMsg.getNickname());
                            aitObject.put("userId", aitMsg.getUserId());
                        } catch (JSONException e) {

                        }
                        aitArray.put(aitObject);
                    }
                    message.setAttribute("aitMsgs", aitArray);
                }
            }
            // type is set after the group block, so both the group and the non-group text carry
            // the same type value.
            message.setAttribute("type", 10);
            sendMsg(chatRoomId, sendColumnChatMsgResultListener, message, person, groupMsgDataBean);
        }
    }

    /**
     * Picks, by msgType, a fixed placeholder body, the attribute key that carries value, and the
     * type attribute the receiver acts on. Example: msgType 3 sends the body [长视频内容] with value
     * under programJson and type 17. msgType 10 and 100 hand off to sendDefaultChatMsg and
     * sendImageChatMsg and pass type as their chatType. Any msgType not listed leaves message
     * null, and nothing is sent.
     */
    public static void sendMultipleChatMsg(String chatRoomId, int type, int msgType, String value, String person, GroupMsgDataBean groupMsgDataBean, SendColumnChatMsgResultListener sendColumnChatMsgResultListener) {

        if (AppSharePreferences.getIMProvider() == 1) {
            EMMessage message = null;
            switch (msgType) {
                case 1:
                    message = EMMessage.createTxtSendMessage("[短视频内容]", chatRoomId);
                    message.setAttribute("contentJson", value);
                    message.setAttribute("type", 16);

                    break;
                case 3:
                    message = EMMessage.createTxtSendMessage("[长视频内容]", chatRoomId);
                    message.setAttribute("programJson", value);
                    message.setAttribute("type", 17);

                    break;
                case 4:
                    message = EMMessage.createTxtSendMessage("[个人主页]", chatRoomId);
                    // The User JSON is cut down to userType, icon and id in a HomePageBean. If
                    // parsing yields null, the original value is sent unchanged.
                    User user = GsonUtil.fromJson(value, User.class);
                    if (user != null) {
                        HomePageBean homePageBean = new HomePageBean(user.getUserType(), user.getUserIcon(), user.getUserId());
                        message.setAttribute("homePageJson", GsonUtil.toJson(homePageBean));
                    } else {
                        message.setAttribute("homePageJson", value);
                    }
                    message.setAttribute("type", 11);

                    break;
                case 6:
                    message = EMMessage.createTxtSendMessage("[活动]", chatRoomId);
                    message.setAttribute("activityJson", value);
                    message.setAttribute("type", 18);

                    break;
                case 7:
                    message = EMMessage.createTxtSendMessage("[回看内容]", chatRoomId);
                    message.setAttribute("lookbackJson", value);
                    message.setAttribute("type", 20);

                    break;
                case 8:

                    message = EMMessage.createTxtSendMessage("[群组]", chatRoomId);
                    message.setAttribute("groupJson", value);
                    message.setAttribute("type", 19);

                    break;
                case 9:
                    message = EMMessage.createTxtSendMessage("[个人名片]", chatRoomId);
                    message.setAttribute("businessCardJson", value);
                    message.setAttribute("type", 12);

                    break;
                case 10:
                    // An empty mention list is passed, so a group text sent this way carries an
                    // empty aitMsgs array. For msgType 100, value is used as the image path.
                    sendDefaultChatMsg(chatRoomId, value, person, groupMsgDataBean, new ArrayList<>(), type, sendColumnChatMsgResultListener);
                    return;
                case 11:

                    message = EMMessage.createTxtSendMessage("[红包]", chatRoomId);
                    message.setAttribute("redPacketJson", value);
                    message.setAttribute("type", 21);

                    break;
                case 12:

                    message = EMMessage.createTxtSendMessage("[商品]", chatRoomId);
                    message.setAttribute("shopJson", value);
                    message.setAttribute("type", 22);

                    break;
                case 13:

                    message = EMMessage.createTxtSendMessage("[栏目内容]", chatRoomId);
                    message.setAttribute("columnJson", value);
                    message.setAttribute("type", 23);

                    break;
                case 100:
                    sendImageChatMsg(chatRoomId, type, person, groupMsgDataBean, value, sendColumnChatMsgResultListener);
                    return;
                default:
                    break;
            }
            // Reached with null only for msgType values that the switch does not list. The two
            // delegating cases return before this line.
            if (message == null) return;
            // This group block applies only to cases that break out of the switch. The delegated
            // text and image paths apply their own chat-type rules.
            if (type == 1 && groupMsgDataBean != null) {
                message.setAttribute("groupName", groupMsgDataBean.getGroupName());
                message.setAttribute("groupId", groupMsgDataBean.getGroupId());
                message.setAttribute("groupOwner", groupMsgDataBean.getGroupOwner());
                message.setChatType(EMMessage.ChatType.GroupChat);
            }
            sendMsg(chatRoomId, sendColumnChatMsgResultListener, message, person, groupMsgDataBean);
        }
    }

    /**
     * Sends a local image as a Hyphenate image message with attribute type 13 and a mediaInfo
     * holding width and height. chatType 1 makes it a group message with group attributes.
     * chatType 3 makes it a chat-room message and stores the group owner value under groupColor,
     * together with chat id, config id and name. A missing path or a directory returns silently,
     * and no listener is called.
     */
    public static void sendImageChatMsg(String chatRoomId, int chatType, String personJson, GroupMsgDataBean groupMsgDataBean, String imagePath, SendColumnChatMsgResultListener sendColumnChatMsgResultListener) {
        if (AppSharePreferences.getIMProvider() == 1) {
            File file = new File(imagePath);
            if (!file.exists() || !file.isFile()) return;
            // 限制 10MB 以内
            if (file.length() / 1024 / 1024 > 10) {
                // The size check uses whole megabytes from integer division. 10,900,000 bytes
                // gives 10,900,000/1024/1024 = 10, which passes. 11,600,000 bytes gives 11 and is
                // rejected with a toast. The listener is not called in either case.
                TipToast.tip("文件过大");
                return;
            }
            // The true argument asks Hyphenate to send the original image rather than a compressed
            // one.
            EMMessage message = EMMessage.createImageSendMessage(imagePath, true, chatRoomId);
            if (chatType == 1 && groupMsgDataBean != null) {
                message.setChatType(EMMessage.ChatType.GroupChat);
                message.setAttribute("groupName", groupMsgDataBean.getGroupName());
                message.setAttribute("groupId", groupMsgDataBean.getGroupId());
                message.setAttribute("groupOwner", groupMsgDataBean.getGroupOwner());
            } else if (chatType == 3 && groupMsgDataBean != null) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
                message.setAttribute("chat_id", groupMsgDataBean.getChatId());
                message.setAttribute("groupColor", groupMsgDataBean.getGroupOwner());
                message.setAttribute("groupConfigId", groupMsgDataBean.getGroupConfigId());
                message.setAttribute("groupName", groupMsgDataBean.getGroupName());
            }
            message.setAttribute("type", 13);

            // Index 0 is stored as w and index 1 as h, so getImageWAndH must return at least two
            // values. A JSONException leaves mediaInfo partly filled, and the send goes on.
            int[] ints = ImageUtil.getImageWAndH(imagePath);
            JSONObject mediaInfo = new JSONObject();
            try {
                mediaInfo.put("w", ints[0]);
                mediaInfo.put("h", ints[1]);
            } catch (JSONException e) {
            }
            message.setAttribute("mediaInfo", mediaInfo);

            sendMsg(chatRoomId, sendColumnChatMsgResultListener, message, personJson, groupMsgDataBean);
        }
    }

    /**
     * Sends a local video as a Hyphenate video message with attribute type 14. First it writes a
     * JPEG thumbnail into the SDK image directory and reads the duration with MediaPlayer. The
     * same whole-megabyte 10 MB limit and the same chatType 1 and 3 attribute rules as
     * sendImageChatMsg apply.
     */
    public static void sendVideoChatMsg(String chatRoomId, int chatType, String personJson, GroupMsgDataBean groupMsgDataBean, String path, SendColumnChatMsgResultListener sendColumnChatMsgResultListener) {
        if (AppSharePreferences.getIMProvider() == 1) {
            File file = new File(path);
            if (!file.exists() || !file.isFile()) return;
            // 限制 10MB 以内
            if (file.length() / 1024 / 1024 > 10) {
                TipToast.tip("文件过大");
                return;

            }
            // The file name ends with the current milliseconds, so thumbnails from separate sends
            // get different names within the same image directory.
            File thImageFile = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis() + ".jpg");
            int videoLength = 0;
            try {
                FileOutputStream fos = new FileOutputStream(thImageFile);
                try {
                    // If no thumbnail can be made, the Bitmap is null and compress throws. The
                    // outer catch only prints the exception, so the message is still built and
                    // sent, with videoLength still 0 because the duration step is skipped.
                    Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(path, 2);
                    ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    fos.close();// 关闭输出流
                }
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(path);
                    mp.prepare();
                    int duration = mp.getDuration();
                    // MediaPlayer reports milliseconds and integer division truncates, so 65,900
                    // ms becomes 65 seconds. The finally block releases the player even when
                    // prepare throws.
                    videoLength = duration / 1000;
                } finally {
                    mp.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The SDK receives the thumbnail path and the whole-second length computed above,
            // whether or not the thumbnail step succeeded.
            EMMessage message = EMMessage.createVideoSendMessage(path, thImageFile.getAbsolutePath(), videoLength, chatRoomId);
            if (chatType == 1 && groupMsgDataBean != null) {
                message.setChatType(EMMessage.ChatType.GroupChat);
                message.setAttribute("groupName", groupMsgDataBean.getGroupName());

                message.setAttribute("groupId", groupMsgDataBean.getGroupId());
                message.setAttribute("groupOwner", groupMsgDataBean.getGroupOwner());
            } else if (chatType == 3 && groupMsgDataBean != null) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
                message.setAttribute("chat_id", groupMsgDataBean.getChatId());
                message.setAttribute("groupColor", groupMsgDataBean.getGroupOwner());
                message.setAttribute("groupConfigId", groupMsgDataBean.getGroupConfigId());
                message.setAttribute("groupName", groupMsgDataBean.getGroupName());
            }
            message.setAttribute("type", 14);

            // Width and height are measured from the thumbnail file, not from the video, and the
            // whole-second duration is stored beside them.
            int[] ints = ImageUtil.getImageWAndH(thImageFile.getAbsolutePath());
            JSONObject mediaInfo = new JSONObject();
            try {
                mediaInfo.put("w", ints[0]);
                mediaInfo.put("h", ints[1]);
                mediaInfo.put("duration", videoLength);
            } catch (JSONException e) {
            }
            message.setAttribute("mediaInfo", mediaInfo);
            sendMsg(chatRoomId, sendColumnChatMsgResultListener, message, personJson, groupMsgDataBean);
        }
    }

    /**
     * Final shared step for the column chat sends. It stamps the current user's icon, id and type,
     * using an empty string or 0 when no user is stored, plus the caller's personJson as name. It
     * adds the push extension and, for one-to-one chats, checks the local friend table before
     * sending. The listener receives onSuccess or sendChatMsgError through the status callback,
     * and receives sendChatMsgError directly when chatRoomId is empty.
     */
    private static void sendMsg(String chatRoomId, SendColumnChatMsgResultListener sendColumnChatMsgResultListener, EMMessage message, String personJson, GroupMsgDataBean groupInfo) {
        // The stored user is read again for each attribute rather than once, so all three fall
        // back independently when getUser() returns null.
        message.setAttribute("icon", AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserIcon() : "");
        message.setAttribute("name", personJson);
        message.setAttribute("userId", AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserId() : "");
        message.setAttribute("userType", AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserType() : 0);
        if (message.getChatType() == EMMessage.ChatType.GroupChat && groupInfo != null) {
            // Group sends record a statistics event for the chat id, with 2 when getGroupOwner
            // equals "1" and 0 otherwise. Example: an owner value of "1" records 2, and "0" or
            // null records 0.
            EventUtils.createTypeTwentyTwo(groupInfo.getChatId(), "1".equals(groupInfo.getGroupOwner()) ? 2 : 0);
        }
        // The push extension holds personJson as the push name and a fixed prompt text as the push
        // content, so the offline push never shows the message text itself.
        JSONObject emApnsExtObject = new JSONObject();
        try {
            emApnsExtObject.put("em_push_name", personJson);
            emApnsExtObject.put("em_push_content", "有新消息，点击查看");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", emApnsExtObject);
        // Only one-to-one chats look up the recipient, by message.getTo() and the current user id,
        // in FriendListDBController. Group and chat-room messages skip the check.
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            FriendListDBBean friend = FriendListDBController.getInstance(MainApplication.getContext()).searchById(message.getTo(), AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserId():"");
            // 对方已被屏蔽：只在本地写入消息和提示，不发送
            if(friend != null && friend.getUserInfo() != null && friend.getUserInfo().getIsShielding() == 1){
                // The blocked case never reaches the server. The original message is flagged with
                // error true and imported into the local store together with a type 15 tip, both
                // are posted on EventBus for the chat screen, and the method returns before any
                // status callback is set, so the listener is not called.
                List<EMMessage> emMessage = new ArrayList<>();
                message.setAttribute("error", true);
                emMessage.add(message);

                // The tip is addressed to the same peer, so it appears in that conversation and
                // names the friend's alias.
                EMMessage tipMsg = EMMessage.createTxtSendMessage("你已屏蔽"+friend.getUserInfo().getAliasFriend()+"的消息", message.getTo());
                tipMsg.setAttribute("type", 15);
                emMessage.add(tipMsg);
                EMClient.getInstance().chatManager().importMessages(emMessage);
                EventBus.getDefault().post(new ChatMsgEventBean(message));
                EventBus.getDefault().post(new ChatMsgEventBean(tipMsg));
                return;
            }
        }
        // The listener is optional. With null, the callback still runs, but success and failure
        // are not reported to anyone.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (sendColumnChatMsgResultListener != null) {
                    sendColumnChatMsgResultListener.onSuccess(message);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (sendColumnChatMsgResultListener != null) {
                    List<EMMessage> messages = new ArrayList<>();
                    messages.add(message);
                    sendColumnChatMsgResultListener.sendChatMsgError(messages);
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        // An empty chatRoomId is reported as a failed send of this one message instead of being
        // passed to the SDK. The shielding branch above runs earlier, so the lookup is done with
        // the empty recipient first.
        if (TextUtils.isEmpty(chatRoomId)) {
            if (sendColumnChatMsgResultListener != null) {
                List<EMMessage> messages = new ArrayList<>();
                messages.add(message);
                sendColumnChatMsgResultListener.sendChatMsgError(messages);
            }
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Returns up to 20 earlier messages from the local database, followed by the conversation's
     * in-memory messages, each wrapped in ChatMsgEventBean. An empty chatId, a missing
     * conversation, or a conversation with no messages in memory gives an empty list, and then the
     * database is not read even if it holds history. Example: 5 messages in memory and 30 older
     * ones stored give 20 + 5 = 25 entries, with the older batch first.
     */
    public static ArrayList<ChatMsgEventBean> getMsgForDB(String chatId) {
        ArrayList<ChatMsgEventBean> chatMsgEventBeans = new ArrayList<>();
        if (TextUtils.isEmpty(chatId)) return chatMsgEventBeans;
        // The conversation comes from the SDK's loaded conversations, so loginInEm's
        // loadAllConversations has to have run for a stored chat to be found.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        if (conversation != null) {
            List<EMMessage> messages = conversation.getAllMessages();
            if (messages.size() > 0) {
                // The oldest in-memory message is the starting point, so the database page ends
                // just before what is already loaded and no message appears twice.
                List<EMMessage> fromDB = conversation.loadMoreMsgFromDB(messages.get(0).getMsgId(), 20);
                for (EMMessage message : fromDB) {
                    chatMsgEventBeans.add(new ChatMsgEventBean(message));
                }
                for (EMMessage message : messages) {
                    chatMsgEventBeans.add(new ChatMsgEventBean(message));
                }
            }
        }
        return chatMsgEventBeans;
    }

    /**
     * Pages backwards from msgId and returns up to 20 messages that come before it. Passing the id
     * of the oldest message already shown loads the next page. An empty chatId or a missing
     * conversation gives an empty list.
     */
    public static ArrayList<ChatMsgEventBean> getMsgForDB(String chatId, String msgId) {
        ArrayList<ChatMsgEventBean> chatMsgEventBeans = new ArrayList<>();
        if (TextUtils.isEmpty(chatId)) return chatMsgEventBeans;
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        if (conversation != null) {
            List<EMMessage> fromDB = conversation.loadMoreMsgFromDB(msgId, 20);
            for (EMMessage message : fromDB) {
                chatMsgEventBeans.add(new ChatMsgEventBean(message));
            }
        }
        return chatMsgEventBeans;
    }

    /**
     * Hyphenate-only chat-room send that copies every display field from upMsgBean's ext into
     * attributes, so upMsgBean and its ext must be non-null. jgId is not read. Unlike sendMsg,
     * this method adds no current-user fields, push extension or block check. The listener
     * receives onSuccess, or sendChatMsgError as described below.
     */
    public static void sendColumnChatRoomMsg(String chatRoomId, String jgId, UpMsgBean upMsgBean, String msg, SendColumnChatMsgResultListener resultListener) {
        if (AppSharePreferences.getIMProvider() == 1) {
            EMMessage message = EMMessage.createTxtSendMessage(msg, chatRoomId);
            UpMsgBean.extBean ext = upMsgBean.getExt();
            message.setChatType(EMMessage.ChatType.ChatRoom);
            message.setAttribute("type", ext.getType());
            message.setAttribute("icon", ext.getIcon());
            message.setAttribute("link", ext.getLink());
            message.setAttribute("name", ext.getName());
            message.setAttribute("msg_type", ext.getMsg_type());
            message.setAttribute("chat_id", ext.getChat_id());
            message.setAttribute("groupColor", ext.getGroupColor());
            message.setAttribute("groupConfigId", ext.getGroupConfigId());
            message.setAttribute("groupName", ext.getGroupName());
            message.setAttribute("userId", ext.getUserId());
            message.setAttribute("userType", ext.getUserType());
            try {
                // systemMsgInfo goes through Gson to text and back into org.json because
                // setAttribute takes a JSONObject. If that parse throws, the attribute is left off
                // and the send goes on.
                message.setAttribute("systemMsgInfo", new JSONObject(GsonUtil.toJson(ext.getSystemMsgInfo())));
            } catch (JSONException e) {

            }
            // imgMsgs and redPacketJson are attached only when non-empty. aitMsgs is always
            // attached, as an empty array when the list has no entries.
            if (!TextUtils.isEmpty(ext.getImgMsgs())) {
                message.setAttribute("imgMsgs", ext.getImgMsgs());
            }
            if (!TextUtils.isEmpty(ext.getRedPacketJson())) {
                message.setAttribute("redPacketJson", ext.getRedPacketJson());
            }
            // getAitMsgs must not return null, because the loop below reads the list directly.
            List<UpMsgBean.extBean.AitMsg> aitMsgBeens = ext.getAitMsgs();
            JSONArray aitArray = new JSONArray();
            for (UpMsgBean.extBean.AitMsg aitMsg : aitMsgBeens) {
                JSONObject aitObject = new JSONObject();
                try {
                    aitObject.put("nickname", aitMsg.getNickname());
                    aitObject.put("userId", aitMsg.getUserId());
                } catch (JSONException e) {

                }
                aitArray.put(aitObject);
            }
            message.setAttribute("aitMsgs", aitArray);
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    if (resultListener != null) {
                        resultListener.onSuccess(message);
                    }
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>发送成功");
                }

                @Override
                public void onError(int code, String error) {
                    LogUtils.d("result>>>>>>>>>>>>>>>errorCode>>>>>>" + code + "result>>>>>>>>>>>>>>>error>>>>>>" + error);
                    // With 201 the failure reaches the listener about one second later. The sleep
                    // runs on an io thread, and onCompleted, which calls the listener, runs on the
                    // main thread. The message is not resent after the new login.
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                        // 等待重新登录后再回调失败
                        Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                try {
                                    Thread.sleep(1000);
                                    subscriber.onCompleted();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Void>() {
                                    @Override
                                    public void onCompleted() {
                                        if (resultListener != null) {
                                            List<EMMessage> messages = new ArrayList<>();
                                            messages.add(message);
                                            resultListener.sendChatMsgError(messages);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Void aVoid) {

                                    }
                                });
                    } else {
                        // Other codes reach the listener at once, on the thread that delivers the
                        // SDK callback, with a one-element list holding the failed message.
                        if (resultListener != null) {
                            List<EMMessage> messages = new ArrayList<>();
                            messages.add(message);
                            resultListener.sendChatMsgError(messages);
                        }
                    }

                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Rebuilds the same chat-room text as the Hyphenate branch of the five-argument
     * sendChatRoomMsg, with type and user attributes. Its error callback only logs, which is what
     * limits the 303 retry to one extra try.
     */
    private static void againSend(String chatRoom, final int type, String user, final String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, chatRoom);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        message.setAttribute("type", type);
        message.setAttribute("user", user);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>发送成功");
            }

            @Override
            public void onError(int code, String error) {

                LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>" + code + ">>>>>>" + error);

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Sends a type 21 message with state to emId. A null or empty emId sends nothing. Like the
     * other ct methods, it takes the target as an argument instead of reading the saved TV id.
     */
    public static void ctPlayOrPause(int state, String emId) {
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                emId = "";
            }
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(21);
            emMsgDto.setState(state);
            // Only type and state are set, so every other DTO field goes out unset in the JSON
            // body.
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>发送成功");
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>" + code + ">>>>>>" + error);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                emId = "";
            }
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(21);
            emMsgDto.setState(state);
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends type 30 with state to emId. It uses the same empty check and 201 handling as
     * ctPlayOrPause, and its results are only logged.
     */
    public static void ctPanleShowOrhide(int state, String emId) {
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(30);
            emMsgDto.setState(state);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>发送成功");
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>" + code + ">>>>>>" + error);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(30);
            emMsgDto.setState(state);
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends type 32 with state, and id stored as adId, so the receiver gets both values in one
     * body. An empty emId sends nothing, while a null id just leaves adId unset.
     */
    public static void ctPosterHide(int state, String id, String emId) {
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(32);
            emMsgDto.setState(state);
            emMsgDto.setAdId(id);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>发送成功");
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>" + code + ">>>>>>" + error);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(32);
            emMsgDto.setState(state);
            emMsgDto.setAdId(id);
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends type 31 with state to emId. Otherwise it works the same as ctPanleShowOrhide.
     */
    public static void ctPanleMovieAndClick(int state, String emId) {
        if (AppSharePreferences.getIMProvider() == 1) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(31);
            emMsgDto.setState(state);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>发送成功");
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>" + code + ">>>>>>" + error);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(31);
            emMsgDto.setState(state);
            Message pushMessage = JMessageClient.createSingleTextMessage(emId, GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends a type 20 message with process as progress to the id saved by the play methods through
     * saveCurrentTvHxName. With provider 1 an empty saved id sends nothing. The provider 2 branch
     * passes the saved id straight to createSingleTextMessage and stops only if that call returns
     * null.
     */
    public static void seekTo(final int process) {
        if (AppSharePreferences.getIMProvider() == 1) {
            String emId = AppSharePreferences.getCurrentTvHxName();
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(20);
            emMsgDto.setProgress(process);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    // process is logged from the outer parameter. The callback's own progress
                    // argument is an upload value and is not used.
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>发送成功" + "progress:" + process);
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>" + code + ">>>>>>" + error);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(20);
            emMsgDto.setProgress(process);
            Message pushMessage = JMessageClient.createSingleTextMessage(AppSharePreferences.getCurrentTvHxName(), GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }


    /**
     * Sends type 22 with process as volume to the saved TV id, following the same rules as seekTo.
     * process is passed unchanged, with no range check here.
     */
    public static void ctVolume(final int process) {
        if (AppSharePreferences.getIMProvider() == 1) {
            String emId = AppSharePreferences.getCurrentTvHxName();
            if (TextUtils.isEmpty(emId)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(22);
            emMsgDto.setVolume(process);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), emId);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>发送成功");
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>" + code + ">>>>>>" + error);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(22);
            emMsgDto.setVolume(process);
            Message pushMessage = JMessageClient.createSingleTextMessage(AppSharePreferences.getCurrentTvHxName(), GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends the caller's type with a direction string to the saved TV id. The type is not fixed
     * here, so the caller chooses the command, and direction only fills the DTO field.
     */
    public static void requestTvSwitchVideo(final int type, String direction) {
        if (AppSharePreferences.getIMProvider() == 1) {
            String name = AppSharePreferences.getCurrentTvHxName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(type);
            emMsgDto.setDirection(direction);
            final EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), name);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>发送成功" + type);
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                    LogUtils.d("result>>>>>>>>>>>>>>>send>>>>>>" + code + ">>>>>>" + error);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(type);
            emMsgDto.setDirection(direction);
            Message pushMessage = JMessageClient.createSingleTextMessage(AppSharePreferences.getCurrentTvHxName(), GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Sends a DTO holding only the caller's type to the saved TV id, under the same saved-id rules
     * as seekTo.
     */
    public static void requesTvMsgt(int type) {
        if (AppSharePreferences.getIMProvider() == 1) {
            String name = AppSharePreferences.getCurrentTvHxName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(type);

            EMMessage emMessage = EMMessage.createTxtSendMessage(GsonUtil.toJson(emMsgDto), name);
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.d("result>>>>>>>>>>>>>>100>>>");
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        } else if (AppSharePreferences.getIMProvider() == 2) {
            EMMsgDto emMsgDto = new EMMsgDto();
            emMsgDto.setType(type);
            Message pushMessage = JMessageClient.createSingleTextMessage(AppSharePreferences.getCurrentTvHxName(), GsonUtil.toJson(emMsgDto));
            if (pushMessage == null) return;
            pushMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(pushMessage, options);
        }
    }

    /**
     * Joins without reporting the outcome by passing a listener whose methods do nothing. The 201
     * retry in the three-argument form calls this overload, so the outcome of a retry reaches no
     * caller.
     */
    public static void joinRoom(String jgId, String hId) {
        joinRoom(jgId, hId, new JoinRoomResultLister() {
            @Override
            public void joinRoomResult() {

            }

            @Override
            public void joinRoomError() {

            }
        });
    }

    /**
     * Joins the Hyphenate room hId or the JMessage room jgId, depending on provider. On a
     * Hyphenate failure, the listener's joinRoomError runs first. For code 201 a new login starts,
     * and after 1.5 seconds on an io thread the join is repeated from the main thread; that repeat
     * can itself repeat on another 201. For provider 2 the result is only logged and the listener
     * is not called.
     */
    public static void joinRoom(String jgId, String hId, final JoinRoomResultLister joinRoomResultLister) {
        if (AppSharePreferences.getIMProvider() == 1) {
            // hId must be the Hyphenate room id. jgId is not read on this path.
            EMClient.getInstance().chatroomManager().joinChatRoom(hId, new EMValueCallBack<EMChatRoom>() {
                @Override
                public void onSuccess(EMChatRoom value) {
                    if (joinRoomResultLister != null) {
                        joinRoomResultLister.joinRoomResult();
                    }
                }

                @Override
                public void onError(int error, String errorMsg) {
                    LogUtils.i("环信---进入聊天室失败", errorMsg);
                    if (joinRoomResultLister != null) {
                        joinRoomResultLister.joinRoomError();
                    }
                    if (error == 201) {
                        isLogin = false;
                        EmUtils.loginInEm();
                        // 等待重新登录后再次进入聊天室
                        Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                try {
                                    Thread.sleep(1500);
                                    subscriber.onCompleted();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Void>() {
                                    @Override
                                    public void onCompleted() {
                                        // The repeat goes through the two-argument overload, so
                                        // the original listener, which has already received
                                        // joinRoomError, hears nothing about the second attempt.
                                        joinRoom(jgId, hId);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Void aVoid) {

                                    }
                                });
                    }
                }
            });
        } else if (AppSharePreferences.getIMProvider() == 2) {
            // jgId must parse as a long, because Long.valueOf throws NumberFormatException
            // otherwise. The conversation passed to the callback is not kept.
            ChatRoomManager.enterChatRoom(Long.valueOf(jgId), new RequestCallback<Conversation>() {
                @Override
                public void gotResult(int responseCode, String responseMessage, Conversation conversation) {
                    LogUtils.d("enter>>>>>>>>>>>>>responseCode:" + responseCode + ">>>>responseMessage:" + responseMessage);
                }
            });
        }

    }

    /**
     * Fetches up to 1000 member ids of hxId in one page on a background pool thread, so
     * memberCountListener is called off the main thread and must be non-null. An empty page
     * reports setMemberCountError(null) instead of an empty list, and a HyphenateException is
     * passed to setMemberCountError. For provider 2 neither listener method is called.
     */
    @Deprecated
    public static void getChatRoomMemberCount(String hxId, String jgId, final MemberCountListener memberCountListener) {
        if (AppSharePreferences.getIMProvider() == 1) {

            ThreadPool.getInstance().forBackgroundTasks().execute(() -> {
                try {
                    // The null cursor requests the first page. Members beyond 1000 are not
                    // fetched, so a larger room reports a list of at most 1000 ids.
                    EMCursorResult<String> allMember = EMClient.getInstance().chatroomManager().fetchChatRoomMembers(hxId, null, 1000);
                    List<String> userList = allMember.getData();
                    if (userList.size() == 0) {
                        memberCountListener.setMemberCountError(null);
                        return;
                    }
                    memberCountListener.setMemberCount(userList);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    memberCountListener.setMemberCountError(e);
                }
            });

        } else if (AppSharePreferences.getIMProvider() == 2) {

        }
    }

    /**
     * Reads the member count from the EMChatRoom object the SDK already holds and clamps negative
     * values to 0. A room the SDK does not hold, or provider 2, gives 0. Example: a held count of
     * -1 returns 0, and 37 returns 37.
     */
    @Deprecated
    public static int getChatRoomMemberCount2(String hxId, String jgId) {
        int count = 0;
        if (AppSharePreferences.getIMProvider() == 1) {
            EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(hxId);
            count = room != null ? room.getMemberCount() : 0;
            if (count < 0) count = 0;
        } else if (AppSharePreferences.getIMProvider() == 2) {

        }
        return count;
    }

    /**
     * Leaves the Hyphenate room chatRoomId for provider 1. Every other provider value, not only 2,
     * takes the JMessage path, where jgChatRoomId must parse as a long. The JMessage result is
     * only logged.
     */
    public static void sendLeaveChatRoom(String jgChatRoomId, String chatRoomId) {
        if (AppSharePreferences.getIMProvider() == 1) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(chatRoomId);
        } else {
            ChatRoomManager.leaveChatRoom(Long.valueOf(jgChatRoomId), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    LogUtils.d("leave>>>>>>>>>>>>>i:" + i + ">>>>>>s:" + s);
                }
            });
        }
    }

    /**
     * Outcome of the three-argument joinRoom. joinRoomResult runs on Hyphenate success and
     * joinRoomError on Hyphenate failure; neither runs for JMessage joins.
     */
    public interface JoinRoomResultLister {
        void joinRoomResult();

        void joinRoomError();
    }

    /**
     * Receives the results of getChatRoomMemberCount on the background pool thread.
     */
    public interface MemberCountListener {
        void setMemberCount(List<String> userList);

        /**
         * The argument is null when the fetch succeeded but returned no members, and is the thrown
         * exception when the fetch failed.
         */
        void setMemberCountError(HyphenateException hyphenateException);
    }

    /**
     * Send outcome for the column chat methods that go through sendMsg or sendColumnChatRoomMsg.
     */
    public interface SendColumnChatMsgResultListener {
        void onSuccess(EMMessage message);

        /**
         * Failures arrive as a one-element list holding the message that failed, whether the SDK
         * rejected it or chatRoomId was empty.
         */
        void sendChatMsgError(List<EMMessage> errorMessages);
    }

}
