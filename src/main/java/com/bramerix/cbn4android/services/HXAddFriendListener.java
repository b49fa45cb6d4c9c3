/*
 * Listens for contact events from the chat SDK. Friend invitations are posted on EventBus and set
 * a "new add-friend message" flag in preferences. Accepted friend requests are also posted on
 * EventBus, then written to the local friend table with friend type 2. An existing row is updated
 * in place; when there is none, the user's profile is fetched from the server and rows are
 * inserted when the response arrives. Added, deleted and declined events are ignored.
 */
package com.bramerix.cbn4android.services;

import com.google.gson.JsonElement;
import com.hyphenate.EMContactListener;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.ChatUserInfoBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ContactInvitedBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.FriendRequestAcceptedBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HXAddFriendListener implements EMContactListener {
    @Override
    public void onContactAdded(String username) {

    }

    @Override
    public void onContactDeleted(String s) {

    }

    @Override
    public void onContactInvited(String username, String reason) {
        // Subscribers get the event first, and then the preference flag records that an unseen
        // request exists.
        EventBus.getDefault().post(new ContactInvitedBean(username,reason));
        AppSharePreferences.saveIsNewHxAddFriendMsg(true);
    }

    @Override
    public void onFriendRequestAccepted(final String username) {
        EventBus.getDefault().post(new FriendRequestAcceptedBean(username));
        // The controller comes from the application context and is kept final so the asynchronous
        // callback below can still write with it.
        final FriendListDBController controller = FriendListDBController.getInstance(MainApplication.getContext());
        FriendListDBBean searchResult = controller.searchById(username, "");
        // A row already cached for this user is upgraded to friend type 2 and written back with no
        // network call.
        if (searchResult != null){
            searchResult.setFriendType(2);
            controller.insertOrReplace(searchResult);
        }else {
            // The database write waits for this request to finish, so for a short time after the
            // EventBus post no local row exists.
            RetrofitManager.getInstance().createReq(HttpService.class).getChatUserInfo(username,"1")
                    .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<JsonElement>>() {
                @Override
                public void onSuccess(BaseData<List<JsonElement>> data) {
                    // With status code 0, every returned element is stored; any other code or a
                    // request error leaves the table unchanged.
                    if (data.getStatusCode() == 0){
                        List<JsonElement> list = data.getData();
                        for (JsonElement item : list) {
                            ChatUserInfoBean userInfoBean = GsonUtil.fromJson(item.toString(),ChatUserInfoBean.class);
                            ConnectFriendBean friendBean = new ConnectFriendBean(userInfoBean.getUserId(),userInfoBean.getNickname(),userInfoBean.getUserIcon(),userInfoBean.getAliasFriend(),userInfoBean.getHxName(),userInfoBean.getSlogan(),userInfoBean.getIsShielding(),userInfoBean.getUserType());
                            // Each row is keyed by the accepted username, not the id in the
                            // response, and holds the profile serialized to JSON as a
                            // ConnectFriendBean.
                            FriendListDBBean item1 = new FriendListDBBean(username,2,GsonUtil.toJson(friendBean));
                            controller.insertOrReplace(item1);
                        }
                    }
                }

                // A failed lookup is ignored, so the accepted friend stays missing from the local
                // table until other code loads it.
                @Override
                public void onHttpError(Throwable e) {

                }
            });

        }
    }

    @Override
    public void onFriendRequestDeclined(String s) {

    }
}
