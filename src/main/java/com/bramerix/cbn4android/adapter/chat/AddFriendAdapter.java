/*
 * Binds friend-request rows, showing an avatar, the alias (or the nickname when the alias is
 * empty), and the request message (or a default text). Tapping the accept button sends an
 * add-friend request. On status code 0, the row's item is marked with status 1 and the button is
 * restyled in place. A follow-up user lookup then fetches the friend's Hyphenate name, imports a
 * local notice message for it, posts that message on EventBus and accepts the contact invitation.
 * Separately, the local friend list is reloaded. Item status 0 shows the accept button and any
 * other status shows the second button.
 */
package com.bramerix.cbn4android.adapter.chat;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.AddFriendsMsgBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatMsgEventBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddFriendAdapter extends BaseQuickAdapter<AddFriendsMsgBean, BaseViewHolder> {

    public AddFriendAdapter(List<AddFriendsMsgBean> data) {
        super(R.layout.item_add_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddFriendsMsgBean item) {

        // The last argument is the placeholder drawable, used when the icon cannot be shown.
        ImageUtils.showCircleImage(item.getFriendIcon(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_iaf_head), R.mipmap.my_head);
        ((TextView) helper.getView(R.id.tv_iaf_name)).setText(TextUtils.isEmpty(item.getAliasFriend()) ? item.getFriendNickname() : item.getAliasFriend());
        ((TextView) helper.getView(R.id.tv_iaf_msg)).setText(TextUtils.isEmpty(item.getReqMsg()) ? "请求加你为好友" : item.getReqMsg());

        TextView btn = helper.getView(R.id.tv_iaf_btn);
        TextView btn2 = helper.getView(R.id.tv_iaf_btn2);

        // Rows are recycled, so the button's inflated look is kept once and restored on every bind.
        Object[] original = (Object[]) btn.getTag(R.id.tv_iaf_btn);
        // The tag is keyed by the button's own id and is filled only on this view's first bind,
        // before any success branch has changed it, so the saved values are the inflated look.
        if (original == null) {
            original = new Object[]{btn.getText(), btn.getTextColors(), btn.getBackground()};
            btn.setTag(R.id.tv_iaf_btn, original);
        }
        btn.setText((CharSequence) original[0]);
        btn.setTextColor((ColorStateList) original[1]);
        btn.setBackground((Drawable) original[2]);

        // A new listener is set on every bind, so a recycled view always captures the item now
        // bound to it. This also puts back a listener that an earlier success removed.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is composed with the default schedulers and its result arrives through
                // the subscriber's callbacks. The friend id is the only per-row argument.
                RetrofitManager.getInstance().createReq(HttpService.class).addFriend(item.getFriendId(), "", "3", "2").compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(BaseData<List<String>> data) {
                        // Only status code 0 counts as success; any other code just shows the
                        // failure toast and leaves the button and item untouched.
                        if (data.getStatusCode() == 0) {
                            TipToast.shortTip("已添加好友");
                            // The button is changed in place and its listener removed, so a second
                            // tap on this view cannot send the request again; the item's status
                            // keeps the row agreed when it is bound again.
                            item.setStatus(1);
                            btn.setText("已同意");
                            btn.setTextColor(btn.getResources().getColor(R.color.color_9296A8));
                            btn.setBackground(null);
                            btn.setOnClickListener(null);


                            // This lookup starts only after the add has succeeded, and the button
                            // has already changed by then, so its outcome does not affect the row.
                            RetrofitManager.getInstance().createReq(HttpService.class).getMessageUesrInfo(item.getFriendId()).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<User>() {
                                @Override
                                public void onSuccess(BaseData<User> data) {

                                    // Every chat step below needs the Hyphenate user name, so null
                                    // data or an empty name skips all of them.
                                    if (data.getData() != null) {
                                        String hxName = data.getData().getHxName();
                                        if (!TextUtils.isEmpty(hxName)) {
                                            String friendName = TextUtils.isEmpty(item.getAliasFriend()) ? item.getFriendNickname() : item.getAliasFriend();
                                            List<EMMessage> emMessages = new ArrayList<EMMessage>();
                                            // The notice is built with the friend's Hyphenate name
                                            // as the recipient, then imported into the local chat
                                            // store instead of being sent.
                                            EMMessage emMessage = EMMessage.createTxtSendMessage("你已通过了" + friendName + "的好友请求，现在已经是好友了。", hxName);
                                            emMessage.setAttribute("type", 15);
                                            emMessages.add(emMessage);

                                            EMClient.getInstance().chatManager().importMessages(emMessages);

                                            // Posting the same message object lets EventBus
                                            // subscribers show the new notice without reloading
                                            // the conversation.
                                            EventBus.getDefault().post(new ChatMsgEventBean(emMessage));
                                            try {
                                                // If acceptance throws, the exception is only
                                                // printed; the notice has already been imported and
                                                // posted.
                                                EMClient.getInstance().contactManager().acceptInvitation(hxName);
                                            } catch (HyphenateException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable e) {

                                }
                            });


                            // This reload runs right after the add succeeds and does not wait for
                            // the user lookup above.
                            FriendListDBController.getInstance(helper.itemView.getContext()).initData();
                        } else {
                            TipToast.shortTip("添加失败");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // On a network error the button keeps its listener and look, so the user
                        // can tap again.
                        TipToast.shortTip("网络异常");
                    }
                });
            }
        });

        // Visibility is set only here, on bind. After a successful tap, this button stays visible
        // in its agreed look until the row is bound again; status 1 then hides it and shows the
        // second button.
        btn.setVisibility(item.getStatus() == 0 ? View.VISIBLE : View.GONE);
        btn2.setVisibility(item.getStatus() == 0 ? View.GONE : View.VISIBLE);

        // These register child clicks with BaseQuickAdapter, so the host's item child listeners
        // receive long taps on the row and taps on the avatar.
        helper.addOnLongClickListener(R.id.iv_iaf_parent);
        helper.addOnClickListener(R.id.iv_iaf_head);

    }
}
