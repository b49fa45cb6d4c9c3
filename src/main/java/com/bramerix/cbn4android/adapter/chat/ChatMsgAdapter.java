/*
 * Renders an instant-messaging conversation as a multi-type list in which each ChatMsgEventBean's
 * item type picks a row layout. convert() reads the wrapped EMMessage, its body and its JSON
 * attributes to fill the row. Group system notices are turned into one centred line. Other rows
 * share one tail that sets up the avatar, sender name, error mark and time stamp through a
 * MsgViewGroupInterface. Long-pressing a row opens a bubble menu built by one of three popup
 * helpers, which forward the message through setShareLately or remove it from both the chat store
 * and the adapter through deleteMessage.
 */
package com.bramerix.cbn4android.adapter.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.ShareLatelyActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatMsgEventBean;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.GoodsBean;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.bean.msg.BusinessCardBean;
import com.bramerix.cbn4android.bean.msg.HomePageBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.view.BubblePopupView;
import com.bramerix.cbn4android.view.MsgViewGroupInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each constructor-registered item type maps to a layout; codes ending in 1 use the right-hand
 * layouts and codes ending in 2 the left-hand ones, so each case in convert reads view ids from
 * the matching side.
 */
public class ChatMsgAdapter extends BaseMultiItemQuickAdapter<ChatMsgEventBean, BaseViewHolder> {


    /**
     * Fixed at construction; decides in convert whether the sender name is passed to the row
     * header.
     */
    private final boolean mIsGroupChat;
    /**
     * Raw screen coordinates of the most recent touch on any row with a popup, shared by all rows;
     * the long-click handlers read them to place the bubble where the finger went down.
     */
    private float mRawX;
    private float mRawY;

    /**
     * Menu entries are built once in the constructor and reused for every popup; the click
     * handlers match on entry index, so order here fixes which action each index runs.
     */
    private List<String> popupDeleteItemList = new ArrayList<>();
    private List<String> popupTwoItemList = new ArrayList<>();
    private List<String> popupAllItemList = new ArrayList<>();
    /**
     * Holds only the most recently created popup; each long press replaces it with a new instance.
     */
    private BubblePopupView bubblePopup;
    /**
     * Obtained once from the constructor's Context and used by the all-actions popup to copy a
     * text message's displayed text.
     */
    ClipboardManager cmb;
    /**
     * Conversation id cached by the first deleteMessage call and reused for every later delete, so
     * one adapter is expected to serve a single conversation.
     */
    private String mHxId;
    /**
     * Set from outside through setForbidden; while true, setShareLately only shows a tip and
     * forwards nothing.
     */
    private boolean mForbidden = false;

    /**
     * The Context is used here only to fetch the clipboard service; the adapter's own mContext
     * supplied by the base class is what setShareLately later starts activities with.
     */
    public ChatMsgAdapter(List<ChatMsgEventBean> data, Context context, boolean isGroupChat) {
        super(data);
        this.mIsGroupChat = isGroupChat;
        // Type 999 gets a layout but convert returns before binding anything to it, so such rows
        // show the layout unchanged.
        addItemType(999, R.layout.item_char_other);
        addItemType(15, R.layout.item_member_joined);
        addItemType(101, R.layout.item_char_right_default);
        addItemType(102, R.layout.item_char_lift_default);

        addItemType(131, R.layout.item_char_right_image);
        addItemType(132, R.layout.item_char_lift_image);

        addItemType(141, R.layout.item_char_right_video);
        addItemType(142, R.layout.item_char_lift_video);

        // Many card-like types share the same main_and_activity layouts, which is why the cases
        // for programmes, contents, goods, columns, groups, activities, look-backs and home pages
        // all write to the same iclmaa/icrmaa view ids.
        addItemType(171, R.layout.item_char_right_main_and_activity);
        addItemType(172, R.layout.item_char_lift_main_and_activity);

        addItemType(161, R.layout.item_char_right_main_and_activity);
        addItemType(162, R.layout.item_char_lift_main_and_activity);
        addItemType(221, R.layout.item_char_right_main_and_activity);
        addItemType(222, R.layout.item_char_lift_main_and_activity);
        addItemType(231, R.layout.item_char_right_main_and_activity);
        addItemType(232, R.layout.item_char_lift_main_and_activity);

        addItemType(121, R.layout.item_char_right_card);
        addItemType(122, R.layout.item_char_lift_card);

        addItemType(191, R.layout.item_char_right_main_and_activity);
        addItemType(192, R.layout.item_char_lift_main_and_activity);

        addItemType(181, R.layout.item_char_right_main_and_activity);
        addItemType(182, R.layout.item_char_lift_main_and_activity);

        addItemType(211, R.layout.item_char_right_red_package);
        addItemType(212, R.layout.item_char_lift_red_package);

        addItemType(201, R.layout.item_char_right_main_and_activity);
        addItemType(202, R.layout.item_char_lift_main_and_activity);

        addItemType(111, R.layout.item_char_right_main_and_activity);
        addItemType(112, R.layout.item_char_lift_main_and_activity);

        // Index 0 of the two-item list is the forward action and index 1 delete; the three-item
        // list is copy, forward, delete at indexes 0, 1 and 2, matching the checks in setTwoPopup
        // and setAllPopup.
        popupDeleteItemList.add("删除");
        popupTwoItemList.add("转发");
        popupTwoItemList.add("删除");
        popupAllItemList.add("复制");
        popupAllItemList.add("转发");
        popupAllItemList.add("删除");


        cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

    }


    /**
     * Binds one row. System notices (type 15) are handled first and return early; every other type
     * falls into the switch, which fills the type-specific views and picks the header interface,
     * then the shared tail fills the header. A case that returns early skips that tail.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChatMsgEventBean item) {
        int itemType = item.getItemType();
        // Nothing is bound for type 999, not even the time stamp.
        if (itemType == 999) {
            return;
        }

        EMMessage message = item.getMsg();
        EMMessageBody messageBody = message.getBody();
        // The body's string form is kept as a fallback source of text; the text rows and the
        // system-notice error path both cut it with substring(5, length - 1).
        String hint = messageBody.toString();
        //时间判断
        boolean isShowTime = false;
        // A row shows its time either when it is first in the list or when it comes more than
        // 300000 ms (five minutes) after the row above; e.g. previous at 1,000,000 ms and this one
        // at 1,300,001 ms gives a gap of 300,001 and the time is shown, while a gap of exactly
        // 300,000 is not.
        if (helper.getAdapterPosition() == 0) { //第一条显示时间
            isShowTime = true;
        } else {   //超过五分钟显示时间
            // Reads the previous entry straight from the adapter's data list, so every earlier
            // item must carry a non-null message.
            long detaTime = message.getMsgTime() - mData.get(helper.getAdapterPosition() - 1).getMsg().getMsgTime();
            if (detaTime > 300000) {
                isShowTime = true;
            }
        }

        // The stored current user id is compared against the ids inside system notices to phrase
        // them from the reader's point of view.
        String userId = AppSharePreferences.getUserId();
        // Group system notice. Its systemMsgInfo attribute carries a numeric type (1 to 4 are
        // handled) plus inviter/invitee ids and names; any missing key or absent attribute throws
        // and falls into the catch below.
        if (itemType == 15) {
            try {
                helper.getView(R.id.tv_imj_text).setVisibility(View.VISIBLE);
                // The view is made visible up front because a recycled row may have hidden it on
                // an earlier bind.
                JSONObject systemMsgInfo = message.getJSONObjectAttribute("systemMsgInfo");
                int type = systemMsgInfo.getInt("type");
                // Type 1 phrases an invitation three ways: the reader invited someone, the reader
                // was invited, or a plain welcome for everyone else.
                if (type == 1) {
                    String inviterName = systemMsgInfo.getString("inviterName");
                    String inviterId = systemMsgInfo.getString("inviterId");
                    String inviteeName = systemMsgInfo.getString("inviteeName");
                    String inviteeId = systemMsgInfo.getString("inviteeId");
                    if (userId.equals(inviterId)) {
                        helper.setText(R.id.tv_imj_text, "你邀请" + inviteeName + "加入了群组");
                    } else if (userId.equals(inviteeId)) {
                        helper.setText(R.id.tv_imj_text, inviterName + "邀请你加入了群组");
                    } else {
                        helper.setText(R.id.tv_imj_text, "欢迎" + inviteeName + "加入群组");
                    }
                } else if (type == 2) { //入群
                    // Type 2 is hidden for the person who joined and shown as a welcome to others;
                    // returning here also skips the time handling below.
                    if (userId.equals(systemMsgInfo.getString("inviteeId"))) { //如果是自己隐藏该view
                        helper.getView(R.id.tv_imj_text).setVisibility(View.GONE);
                        return;
                    } else {
                        helper.setText(R.id.tv_imj_text, "欢迎" + systemMsgInfo.getString("inviteeName") + "加入群组");
                    }
                } else if (type == 3) { //红包

                    // Type 3 is shown only to the claimer and to the packet's sender; every other
                    // member gets a hidden row. E.g. sender is the reader, claimer is B and
                    // remainNum is 0: the text becomes B's name, then the your-packet phrase, then
                    // the all-claimed suffix.
                    if (systemMsgInfo.getString("inviteeId").equals(userId) || systemMsgInfo.getString("inviterId").equals(userId)) {
                        StringBuffer text = new StringBuffer();
                        if (systemMsgInfo.getString("inviteeId").equals(userId)) {
                            text.append("你领取了");
                        } else {
                            text.append(systemMsgInfo.getString("inviteeName"));
                            text.append("领取了");
                        }

                        if (systemMsgInfo.getString("inviterId").equals(userId)) {   //如果发红包人是自己
                            // When sender and claimer are the same user, the own-packet wording
                            // replaces the your-packet wording.
                            if (systemMsgInfo.getString("inviterId").equals(systemMsgInfo.getString("inviteeId"))) {
                                text.append("自己发的红包");
                            } else {
                                text.append("你的红包");
                            }
                            // The all-claimed suffix is only ever added to the sender's own view
                            // of the notice.
                            if (systemMsgInfo.getInt("remainNum") == 0) {
                                text.append("，你的红包已被领完");
                            }
                        } else {
                            text.append(systemMsgInfo.getString("inviterName"));
                            text.append("的红包");
                        }
                        helper.setText(R.id.tv_imj_text, text.toString());
                    } else {
                        helper.getView(R.id.tv_imj_text).setVisibility(View.GONE);
                        return;
                    }
                } else if (type == 4) {  //禁言
                    // Type 4 is shown only to the muted member and to the member who muted them. A
                    // bannedState other than "1" or "0" leaves the text empty, which the
                    // blank-text check below then treats as an empty notice.
                    if (userId.equals(systemMsgInfo.getString("inviteeId")) || userId.equals(systemMsgInfo.getString("inviterId"))) {
                        StringBuffer text = new StringBuffer();
                        if ("1".equals(systemMsgInfo.getString("bannedState"))) {    //禁言
                            String bannedTime = systemMsgInfo.getString("bannedTime");
                            if (userId.equals(systemMsgInfo.getString("inviteeId"))) { //禁言被禁言人是自己
                                // A bannedTime of "-1" means a permanent mute; any other value
                                // must parse as an int and is formatted by DateUtils.getStrTime,
                                // so a non-numeric value throws into the catch.
                                if (bannedTime.equals("-1")) {
                                    text.append("你被管理员永久禁言");
                                } else {
                                    text.append("你被管理员禁言");
                                    text.append(DateUtils.getStrTime(Integer.parseInt(bannedTime)));
                                }
                            } else if (userId.equals(systemMsgInfo.getString("inviterId"))) { //禁言是自己禁言的
                                if (bannedTime.equals("-1")) {
                                    text.append(systemMsgInfo.getString("inviteeName"));
                                    text.append("被你永久禁言");
                                } else {
                                    text.append(systemMsgInfo.getString("inviteeName"));
                                    text.append("被你禁言");
                                    text.append(DateUtils.getStrTime(Integer.parseInt(bannedTime)));
                                }
                            }

                        } else if ("0".equals(systemMsgInfo.getString("bannedState"))) {
                            // Unmute notices use the same reader-is-target versus reader-is-actor
                            // split as the mute wording above.
                            if (userId.equals(systemMsgInfo.getString("inviteeId"))) { //禁言被解除禁言人是自己
                                text.append("你被管理员解除禁言");
                            } else if (userId.equals(systemMsgInfo.getString("inviterId"))) { //禁言是自己禁言的
                                text.append(systemMsgInfo.getString("inviteeName"));
                                text.append("被你解除禁言");
                            }
                        }
                        helper.setText(R.id.tv_imj_text, text.toString());
                    } else {
                        helper.getView(R.id.tv_imj_text).setVisibility(View.GONE);
                        return;
                    }
                }
            } catch (Exception e) {
                // Fallback when the attributes could not be read: show the body's cut string form
                // if it is long enough to cut, i.e. at least six characters; otherwise suppress
                // the time so that only the empty-text handling below applies.
                if (hint.length() > 5) {
                    String substring = hint.substring(5, hint.length() - 1);
                    helper.setText(R.id.tv_imj_text, substring);
                } else {
                    isShowTime = false;
                }
            }
            // Decides time visibility from what was actually rendered: the stamp appears only for
            // a visible, non-blank notice that also passed the five-minute rule.
            TextView textView = helper.getView(R.id.tv_imj_text);
            String text = textView.getText().toString();
            if (isShowTime && textView.getVisibility() == View.VISIBLE && text.trim().length() > 0) { //超过五分钟显示时间
                helper.getView(R.id.tv_imj_time).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_imj_time, DateUtils.getMsgListTime(message.getMsgTime()));
            } else {
                helper.getView(R.id.tv_imj_time).setVisibility(View.GONE);
                // A blank notice is deleted from the stored conversation and hidden; -1 tells
                // deleteMessage not to remove the adapter row, so the list keeps an invisible
                // entry.
                if (text.trim().length() == 0) {
                    deleteMessage(message, -1);
                    helper.getView(R.id.tv_imj_text).setVisibility(View.GONE);
                }
            }
            return;
        }

        // Set by the cases below to the row's header container; it stays null only for item types
        // with no matching case, which then skip the shared header tail.
        MsgViewGroupInterface msgViewGroupInterface = null;
        switch (itemType) {
            case 101:
            case 102:

                // Text rows display the body's string form without its first five characters and
                // last character; e.g. a 12-character string keeps characters 5 to 10, six in all.
                // Strings shorter than six characters make substring throw.
                String substring = hint.substring(5, hint.length() - 1);

                // Only received (left) text rows get mention highlighting; sent rows show the
                // plain text.
                if (itemType == 102) {
                    helper.setText(R.id.tv_icld_text, substring);
                    setAllPopup(helper.getView(R.id.rl_vlm_content), helper.getView(R.id.tv_icld_text), helper.getAdapterPosition(), message);
                    msgViewGroupInterface = helper.getView(R.id.lmvg_icld_root);
                    //处理@数据
                    try {
                        // aitMsgs is a JSON array of {userId, nickname}; an entry matches if it
                        // names the current user or the fixed all-members id, and any JSON failure
                        // leaves the plain text in place.
                        JSONArray aitMsgs = message.getJSONArrayAttribute("aitMsgs");
                        if (aitMsgs != null) {
                            for (int i = 0; i < aitMsgs.length(); i++) {
                                JSONObject jsonObject = (JSONObject) aitMsgs.get(i);
                                String mUserId = jsonObject.getString("userId");
                                if (mUserId.equals(userId) || "oam_@所有人_id".equals(mUserId)) {//匹配到@信息
                                    String nickname = jsonObject.getString("nickname");
                                    SpannableString spannableString = new SpannableString(substring);
                                    int start = 0;
                                    while (true) {
                                        // Colours every occurrence of "@" plus the nickname. E.g.
                                        // text "hi @Ann and @Ann" with nickname "Ann": the first
                                        // match at 3 colours 3..7 and continues from 7, the second
                                        // at 12 colours 12..16, then indexOf returns -1 and the
                                        // loop ends.
                                        int index = substring.indexOf("@" + nickname, start);
                                        if (index == -1) {
                                            break;
                                        }
                                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#CC1024"));
                                        // Advancing past the '@' and the full nickname both marks
                                        // the span end and stops the same occurrence from matching
                                        // again.
                                        start = index + nickname.length() + 1;
                                        spannableString.setSpan(colorSpan, index, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }
                                    helper.setText(R.id.tv_icld_text, spannableString);
                                    // Stops at the first matching entry, so only one nickname is
                                    // highlighted even if several entries apply.
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }

                } else {
                    helper.setText(R.id.tv_icrd_text, substring);
                    setAllPopup(helper.getView(R.id.rl_vrm_content), helper.getView(R.id.tv_icrd_text), helper.getAdapterPosition(), message);
                    msgViewGroupInterface = helper.getView(R.id.rmvg_icrd_root);
                }
                break;
            case 131:
                msgViewGroupInterface = helper.getView(R.id.rmvg_icri_root);
                helper.addOnClickListener(R.id.iv_icri_image);
                setDeletePopup(helper.getView(R.id.iv_icri_image), helper.getAdapterPosition(), message);
                // Image rows prefer the local file; otherwise they ask the SDK to fetch the
                // thumbnail and show the remote image meanwhile.
                if (messageBody instanceof EMImageMessageBody) {
                    EMImageMessageBody imageMessageBody = (EMImageMessageBody) messageBody;
                    String localUrl = imageMessageBody.getLocalUrl();
                    if (!TextUtils.isEmpty(localUrl) && new File(localUrl).exists()) {
                        ImageUtils.loadLocalImage(localUrl, (ImageView) helper.getView(R.id.iv_icri_image));
                    } else {
                        // The download result is not waited on here; this bind shows the remote
                        // URL regardless.
                        EMClient.getInstance().chatManager().downloadThumbnail(message);
                        int width = imageMessageBody.getWidth();
                        int height = imageMessageBody.getHeight();
                        // mediaInfo "w"/"h" override the body's dimensions when present. The casts
                        // need Integer values; if "w" is read but "h" is missing, width is already
                        // replaced while height keeps the body's value.
                        try {
                            JSONObject mediaInfo = message.getJSONObjectAttribute("mediaInfo");
                            width = (Integer) mediaInfo.get("w");
                            height = (Integer) mediaInfo.get("h");
                        } catch (Exception e) {

                        }
                        // The second argument is a resize suffix built from the dimensions; e.g.
                        // width 300 and height 200 give "imageView2/2/w/300/h/200".
                        ImageUtils.showImage(imageMessageBody.getRemoteUrl(), "imageView2/2/w/" + width + "/h/" + height, (ImageView) helper.getView(R.id.iv_icri_image));

                    }
                }
                break;
            case 132:
                msgViewGroupInterface = helper.getView(R.id.lmvg_icli_root);

                // Overlay shown over received images while the thumbnail loads; its tag also
                // stores the image view's layout width from the first bind.
                View rlProgress = helper.getView(R.id.rl_icli_progress);

                helper.addOnClickListener(R.id.iv_icli_image);
                ImageView view = helper.getView(R.id.iv_icli_image);
                // The first bind records the layout's width and every later bind restores it, so a
                // width widened for an earlier image does not carry over when the view is
                // recycled.
                if (rlProgress.getTag() == null) {
                    rlProgress.setTag(view.getLayoutParams().width);
                }
                view.getLayoutParams().width = (Integer) rlProgress.getTag();
                setDeletePopup(view, helper.getAdapterPosition(), message);
                if (messageBody instanceof EMImageMessageBody) {
                    EMImageMessageBody imageMessageBody = (EMImageMessageBody) messageBody;
                    String localUrl = imageMessageBody.getLocalUrl();
                    if (!TextUtils.isEmpty(localUrl) && new File(localUrl).exists()) {
                        rlProgress.setVisibility(View.GONE);
                        ImageUtils.loadLocalImage(localUrl, view);
                    } else {
                        rlProgress.setVisibility(View.VISIBLE);
                        EMClient.getInstance().chatManager().downloadThumbnail(message);
                        int width = imageMessageBody.getWidth();
                        int height = imageMessageBody.getHeight();
                        try {
                            JSONObject mediaInfo = message.getJSONObjectAttribute("mediaInfo");
                            width = (Integer) mediaInfo.get("w");
                            height = (Integer) mediaInfo.get("h");
                        } catch (Exception e) {

                        }
                        // Zero dimensions would divide by zero or give an infinite width, so
                        // sizing is skipped and the restored width is kept.
                        if (height != 0 && width != 0) {
                            // Widens the row for a 200 dp tall box: widthDp = 200 / (h / w). E.g.
                            // 400x800 gives ratio 2 and 100 dp for both views; 100x800 gives 25
                            // dp, below the 50 dp floor, so only the overlay is set to 50 dp and
                            // the image keeps its restored width.
                            float ratio = (float) height / width;
                            float widthDp = 200 / ratio;
                            if (widthDp > 50) {
                                ((RelativeLayout.LayoutParams) rlProgress.getLayoutParams()).width = DpPxUtil.dip2px(rlProgress.getContext(), widthDp);
                                ((RelativeLayout.LayoutParams) view.getLayoutParams()).width = DpPxUtil.dip2px(rlProgress.getContext(), widthDp);
                            } else {
                                ((RelativeLayout.LayoutParams) rlProgress.getLayoutParams()).width = DpPxUtil.dip2px(rlProgress.getContext(), 50);
                            }

                        }
                        // Loads the thumbnail URL with a loading placeholder; both listener
                        // callbacks hide the overlay, so it disappears whether the load succeeds
                        // or fails.
                        ImageUtils.showImage(imageMessageBody.getThumbnailUrl() , "imageView2/2/w/" + width + "/h/" + height, view, R.drawable.shape_image_loading_bg, new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                rlProgress.setVisibility(View.GONE);
                                // Returning false leaves Glide to set the result or the error
                                // drawable as usual.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                rlProgress.setVisibility(View.GONE);
                                return false;
                            }
                        });
                    }

                }
                break;
            case 141:
            case 142:

                // Video rows follow the image pattern on both sides: local thumbnail first, else a
                // download request and the remote thumbnail, with mediaInfo overriding width,
                // height and duration.
                if (itemType == 142) {
                    msgViewGroupInterface = helper.getView(R.id.lmvg_iclv_root);
                    helper.addOnClickListener(R.id.rmvg_iclv_parent);
                    setDeletePopup(helper.getView(R.id.rmvg_iclv_parent), helper.getAdapterPosition(), message);
                    if (messageBody instanceof EMVideoMessageBody) {
                        EMVideoMessageBody videoBody = (EMVideoMessageBody) messageBody;
                        String localThumb = videoBody.getLocalThumb();
                        int w = videoBody.getThumbnailWidth();
                        int h = videoBody.getThumbnailHeight();
                        int duration = videoBody.getDuration();
                        // A missing "duration" key still leaves the already read w and h in place,
                        // since the exception comes after them.
                        try {
                            JSONObject mediaInfo = message.getJSONObjectAttribute("mediaInfo");
                            w = (Integer) mediaInfo.get("w");
                            h = (Integer) mediaInfo.get("h");
                            duration = (Integer) mediaInfo.get("duration");
                        } catch (Exception e) {

                        }
                        if (!TextUtils.isEmpty(localThumb) && new File(localThumb).exists()) {
                            ImageUtils.loadLocalImage(localThumb, (ImageView) helper.getView(R.id.iv_iclv_image));
                        } else {
                            EMClient.getInstance().chatManager().downloadThumbnail(message);
                            ImageUtils.showImage(videoBody.getThumbnailUrl(), "imageView2/2/w/" + w + "/h/" + h, (ImageView) helper.getView(R.id.iv_iclv_image));
                        }

                        // The duration is shown under the thumbnail as formatted by
                        // DateUtils.getRedPacketTime.
                        helper.setText(R.id.iv_iclv_time, DateUtils.getRedPacketTime(duration));
                    }
                } else {
                    msgViewGroupInterface = helper.getView(R.id.rmvg_icrv_root);
                    helper.addOnClickListener(R.id.rmvg_icrv_parent);
                    setDeletePopup(helper.getView(R.id.rmvg_icrv_parent), helper.getAdapterPosition(), message);
                    if (messageBody instanceof EMVideoMessageBody) {
                        EMVideoMessageBody videoBody = (EMVideoMessageBody) messageBody;
                        String localThumb = videoBody.getLocalThumb();
                        int w = videoBody.getThumbnailWidth();
                        int h = videoBody.getThumbnailHeight();
                        int duration = videoBody.getDuration();
                        try {
                            JSONObject mediaInfo = message.getJSONObjectAttribute("mediaInfo");
                            w = (Integer) mediaInfo.get("w");
                            h = (Integer) mediaInfo.get("h");
                            duration = (Integer) mediaInfo.get("duration");
                        } catch (Exception e) {

                        }
                        if (!TextUtils.isEmpty(localThumb) && new File(localThumb).exists()) {
                            ImageUtils.loadLocalImage(localThumb, (ImageView) helper.getView(R.id.iv_icrv_image));
                        } else {
                            EMClient.getInstance().chatManager().downloadThumbnail(message);
                            ImageUtils.showImage(videoBody.getThumbnailUrl(), "imageView2/2/w/" + w + "/h/" + h, (ImageView) helper.getView(R.id.iv_icrv_image));
                        }

                        helper.setText(R.id.iv_icrv_time, DateUtils.getRedPacketTime(duration));
                    }
                }

                break;

            case 172:
                msgViewGroupInterface = helper.getView(R.id.lmvg_iclmaa_root);

                MovieDetailDto movieDetailDto = GsonUtil.fromJson(message.getStringAttribute("programJson", ""), MovieDetailDto.class);
                // A payload that fails to parse returns before any listener or header setup, so a
                // recycled row keeps whatever the previous bind left in it.
                if (movieDetailDto == null) {
                    return;
                }
                helper.addOnClickListener(R.id.rl_iclmaa_main_and_activity);
                setTwoPopup(helper.getView(R.id.rl_iclmaa_main_and_activity), helper.getAdapterPosition(), message);
                ImageUtils.showImage(movieDetailDto.getImg(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_iclmaa_icon));
                helper.setText(R.id.tv_iclmaa_title, movieDetailDto.getProgramName());
                break;

            case 171:
                msgViewGroupInterface = helper.getView(R.id.rmvg_icrmaa_root);

                MovieDetailDto detailDto = GsonUtil.fromJson(message.getStringAttribute("programJson", ""), MovieDetailDto.class);
                if (detailDto == null) {
                    return;
                }
                helper.addOnClickListener(R.id.rl_icrmaa_main_and_activity);
                setTwoPopup(helper.getView(R.id.rl_icrmaa_main_and_activity), helper.getAdapterPosition(), message);
                ImageUtils.showImage(detailDto.getImg(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_icrmaa_icon));
                helper.setText(R.id.tv_icrmaa_title, detailDto.getProgramName());
                break;


            case 162:
                msgViewGroupInterface = helper.getView(R.id.lmvg_iclmaa_root);

                ContentDto objectDto = GsonUtil.fromJson(message.getStringAttribute("contentJson", ""), ContentDto.class);
                if (objectDto == null) {
                    return;
                }
                helper.addOnClickListener(R.id.rl_iclmaa_main_and_activity);
                setTwoPopup(helper.getView(R.id.rl_iclmaa_main_and_activity), helper.getAdapterPosition(), message);
                ImageUtils.showImage(objectDto.getContentImg(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_iclmaa_icon));
                helper.setText(R.id.tv_iclmaa_title, objectDto.getTitle());
                break;

            case 161:
                msgViewGroupInterface = helper.getView(R.id.rmvg_icrmaa_root);

                ContentDto dto = GsonUtil.fromJson(message.getStringAttribute("contentJson", ""), ContentDto.class);
                if (dto == null) {
                    return;
                }
                helper.addOnClickListener(R.id.rl_icrmaa_main_and_activity);
                setTwoPopup(helper.getView(R.id.rl_icrmaa_main_and_activity), helper.getAdapterPosition(), message);
                ImageUtils.showImage(dto.getContentImg(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_icrmaa_icon));
                helper.setText(R.id.tv_icrmaa_title, dto.getTitle());
                break;

            case 222:
                msgViewGroupInterface = helper.getView(R.id.lmvg_iclmaa_root);

                // Goods rows read the shopJson payload; unlike most card cases they attach only a
                // click listener and no long-press menu.
                GoodsBean bean = GsonUtil.fromJson(message.getStringAttribute("shopJson", ""), GoodsBean.class);
                if (bean == null) {
                    return;
                }
                // No setTwoPopup call here, so long-pressing a goods card opens no menu.
                helper.addOnClickListener(R.id.rl_iclmaa_main_and_activity);
                ImageUtils.showImage(bean.getSpecialImg(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_iclmaa_icon));
                helper.setText(R.id.tv_iclmaa_title, bean.getName());
                break;
            case 221:
                msgViewGroupInterface = helper.getView(R.id.rmvg_icrmaa_root);
                GoodsBean goodsBean = GsonUtil.fromJson(message.getStringAttribute("shopJson", ""), GoodsBean.class);
                if (goodsBean == null) {
                    return;
                }
                helper.addOnClickListener(R.id.rl_icrmaa_main_and_activity);
                ImageUtils.showImage(goodsBean.getSpecialImg(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_icrmaa_icon));
                helper.setText(R.id.tv_icrmaa_title, goodsBean.getName());
                break;

            case 232:
            case 231:

                if (itemType == 232) {

                    msgViewGroupInterface = helper.getView(R.id.lmvg_iclmaa_root);

                    // Column rows hold a wrapper whose getData() is parsed again according to
                    // resType: 8 as a column, 18 as a live theme. Any other resType shows an empty
                    // title and image URL.
                    AttentionBean columnBean = GsonUtil.fromJson(message.getStringAttribute("columnJson", ""), AttentionBean.class);
                    if (columnBean == null) {
                        return;
                    }

                    String imgUrl = "";
                    String name = "";
                    // For a column, the current item's title and image win when present; otherwise
                    // the column's own name and image are shown.
                    if (columnBean.getResType() == 8) {
                        ColumnBean columnBean1 = GsonUtil.fromJson(columnBean.getData().toString(), ColumnBean.class);
                        if (columnBean1.getCurItem() != null) {
                            name = columnBean1.getCurItem().getTitle();
                            imgUrl = columnBean1.getCurItem().getImgBroad();
                        } else {
                            name = columnBean1.getName();
                            imgUrl = columnBean1.getImgBroad();
                        }

                    } else if (columnBean.getResType() == 18) {
                        UserLiveThemeBean bean1 = GsonUtil.fromJson(columnBean.getData().toString(), UserLiveThemeBean.class);
                        name = bean1.getTitle();
                        imgUrl = bean1.getCover();
                    }

                    helper.addOnClickListener(R.id.rl_iclmaa_main_and_activity);
                    ImageUtils.showImage(imgUrl, ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_iclmaa_icon));
                    helper.setText(R.id.tv_iclmaa_title, name);
                } else {
                    msgViewGroupInterface = helper.getView(R.id.rmvg_icrmaa_root);

                    AttentionBean columnBean = GsonUtil.fromJson(message.getStringAttribute("columnJson", ""), AttentionBean.class);
                    if (columnBean == null) {
                        return;
                    }

                    String imgUrl = "";
                    String name = "";
                    if (columnBean.getResType() == 8) {
                        ColumnBean columnBean1 = GsonUtil.fromJson(columnBean.getData().toString(), ColumnBean.class);
                        if (columnBean1.getCurItem() != null) {
                            name = columnBean1.getCurItem().getTitle();
                            imgUrl = columnBean1.getCurItem().getImgBroad();
                        } else {
                            name = columnBean1.getName();
                            imgUrl = columnBean1.getImgBroad();
                        }

                    } else if (columnBean.getResType() == 18) {
                        UserLiveThemeBean bean1 = GsonUtil.fromJson(columnBean.getData().toString(), UserLiveThemeBean.class);
                        name = bean1.getTitle();
                        imgUrl = bean1.getCover();
                    }

                    helper.addOnClickListener(R.id.rl_icrmaa_main_and_activity);
                    ImageUtils.showImage(imgUrl, ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_icrmaa_icon));
                    helper.setText(R.id.tv_icrmaa_title, name);
                }
                break;

            case 192:
                msgViewGroupInterface = helper.getView(R.id.lmvg_iclmaa_root);

                ConnectGroupBean connectGroupBean = GsonUtil.fromJson(message.getStringAttribute("groupJson", ""), ConnectGroupBean.class);
                if (connectGroupBean == null) {
                    return;
                }

                helper.addOnClickListener(R.id.rl_iclmaa_main_and_activity);
                setTwoPopup(helper.getView(R.id.rl_iclmaa_main_and_activity), helper.getAdapterPosition(), message);
                ImageUtils.showRoundImage(connectGroupBean.getHeadImg(), ImageUtils.getContentBigImage(), (ImageView) helper.getView(R.id.iv_iclmaa_icon), 0);
                helper.setText(R.id.tv_iclmaa_title, connectGroupBean.getTitle());
                break;
            case 191:
                msgViewGroupInterface = helper.getView(R.id.rmvg_icrmaa_root);

                ConnectGroupBean group = GsonUtil.fromJson(message.getStringAttribute("groupJson", ""), ConnectGroupBean.class);
                if (group == null) {
                    return;
                }
                helper.addOnClickListener(R.id.rl_icrmaa_main_and_activity);
                setTwoPopup(helper.getView(R.id.rl_icrmaa_main_and_activity), helper.getAdapterPosition(), message);
                ImageUtils.showRoundImage(group.getHeadImg(), ImageUtils.getContentBigImage(), (ImageView) helper.getView(R.id.iv_icrmaa_icon), 0);
                helper.setText(R.id.tv_icrmaa_title, group.getTitle());
                break;

            case 182:
                msgViewGroupInterface = helper.getView(R.id.lmvg_iclmaa_root);

                ColumnActivityBean activityBean = GsonUtil.fromJson(message.getStringAttribute("activityJson", ""), ColumnActivityBean.class);
                if (activityBean == null) {
                    return;
                }

                helper.addOnClickListener(R.id.rl_iclmaa_main_and_activity);
                setTwoPopup(helper.getView(R.id.rl_iclmaa_main_and_activity), helper.getAdapterPosition(), message);
                ImageUtils.showRoundImage(TextUtils.isEmpty(activityBean.getStartImg()) ? TextUtils.isEmpty(activityBean.getImgBroad())
                        ? "" : activityBean.getImgBroad() : activityBean.getStartImg(), ImageUtils.getContentBigImage(),
                        (ImageView) helper.getView(R.id.iv_iclmaa_icon),R.mipmap.icon, 0);
                helper.setText(R.id.tv_iclmaa_title, activityBean.getTitle());
                break;
            case 181:
                msgViewGroupInterface = helper.getView(R.id.rmvg_icrmaa_root);

                ColumnActivityBean activityBean1 = GsonUtil.fromJson(message.getStringAttribute("activityJson", ""), ColumnActivityBean.class);
                if (activityBean1 == null) {
                    return;
                }
                helper.addOnClickListener(R.id.rl_icrmaa_main_and_activity);
                setTwoPopup(helper.getView(R.id.rl_icrmaa_main_and_activity), helper.getAdapterPosition(), message);
                ImageUtils.showRoundImage(TextUtils.isEmpty(activityBean1.getStartImg()) ? TextUtils.isEmpty(activityBean1.getImgBroad())
                        ? "" : activityBean1.getImgBroad() : activityBean1.getStartImg(), ImageUtils.getContentBigImage(),
                        (ImageView) helper.getView(R.id.iv_icrmaa_icon), R.mipmap.icon,0);
                helper.setText(R.id.tv_icrmaa_title, activityBean1.getTitle());
                break;

            case 201:
                msgViewGroupInterface = helper.getView(R.id.rmvg_icrmaa_root);

                // The look-back payload is logged before parsing; only the sent-side type 201 has
                // a case, so its received counterpart falls past the switch with no header setup.
                String lookbackJson = message.getStringAttribute("lookbackJson", "");
                LogUtils.e("lookbackJson" + lookbackJson);
                ColumnListBean columnListBean = GsonUtil.fromJson(lookbackJson, ColumnListBean.class);
                if (columnListBean == null) {
                    return;
                }
                helper.addOnClickListener(R.id.rl_icrmaa_main_and_activity);
                setTwoPopup(helper.getView(R.id.rl_icrmaa_main_and_activity), helper.getAdapterPosition(), message);
                ImageUtils.showRoundImage(columnListBean.getImgBroad(), ImageUtils.getContentBigImage(), (ImageView) helper.getView(R.id.iv_icrmaa_icon), 0);
                helper.setText(R.id.tv_icrmaa_title, columnListBean.getTitle());
                break;

            case 112:
                msgViewGroupInterface = helper.getView(R.id.lmvg_iclmaa_root);

                HomePageBean homePageBean = GsonUtil.fromJson(message.getStringAttribute("homePageJson", ""), HomePageBean.class);
                if (homePageBean == null) {
                    return;
                }
                helper.addOnClickListener(R.id.rl_iclmaa_main_and_activity);
                setTwoPopup(helper.getView(R.id.rl_iclmaa_main_and_activity), helper.getAdapterPosition(), message);
                ImageUtils.showImage(homePageBean.getFriendIcon(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_iclmaa_icon));
                break;
            case 111:
                msgViewGroupInterface = helper.getView(R.id.rmvg_icrmaa_root);

                HomePageBean homeBean = GsonUtil.fromJson(message.getStringAttribute("homePageJson", ""), HomePageBean.class);
                if (homeBean == null) {
                    return;
                }
                helper.addOnClickListener(R.id.rl_icrmaa_main_and_activity);
                setTwoPopup(helper.getView(R.id.rl_icrmaa_main_and_activity), helper.getAdapterPosition(), message);
                ImageUtils.showImage(homeBean.getFriendIcon(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_icrmaa_icon));
                break;

            case 122:
            case 121:
                if (itemType == 122) {
                    msgViewGroupInterface = helper.getView(R.id.lmvg_iclc_root);
                    helper.addOnClickListener(R.id.rl_iclc_card);
                    setTwoPopup(helper.getView(R.id.rl_iclc_card), helper.getAdapterPosition(), message);
                    String businessCardJson = message.getStringAttribute("businessCardJson", "");
                    // An empty businessCardJson leaves the card views as they were while the
                    // header tail still runs; only a non-empty payload that fails to parse returns
                    // early.
                    if (!TextUtils.isEmpty(businessCardJson)) {
                        BusinessCardBean businessCardBean = GsonUtil.fromJson(businessCardJson, BusinessCardBean.class);
                        if (businessCardBean == null) {
                            return;
                        }
                        ImageUtils.showCircleImage(businessCardBean.getHead(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_iclc_head), R.mipmap.my_head);
                        ((TextView) helper.getView(R.id.tv_iclc_name)).setText(businessCardBean.getName());
                        ((TextView) helper.getView(R.id.tv_iclc_sign)).setText(businessCardBean.getSign());
                        // The owner marker is shown when the card's isUser() is false and hidden
                        // when it is true.
                        helper.getView(R.id.iv_iclc_owner).setVisibility(businessCardBean.isUser() ? View.GONE : View.VISIBLE);

                    }
                } else {
                    msgViewGroupInterface = helper.getView(R.id.rmvg_icrc_root);
                    helper.addOnClickListener(R.id.rl_icrc_card);
                    setTwoPopup(helper.getView(R.id.rl_icrc_card), helper.getAdapterPosition(), message);
                    String businessCardJson = message.getStringAttribute("businessCardJson", "");
                    if (!TextUtils.isEmpty(businessCardJson)) {
                        BusinessCardBean businessCardBean = GsonUtil.fromJson(businessCardJson, BusinessCardBean.class);
                        if (businessCardBean == null) {
                            return;
                        }
                        ImageUtils.showCircleImage(businessCardBean.getHead(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_icrc_head), R.mipmap.my_head);
                        ((TextView) helper.getView(R.id.tv_icrc_name)).setText(businessCardBean.getName());
                        ((TextView) helper.getView(R.id.tv_icrc_sign)).setText(businessCardBean.getSign());
                        helper.getView(R.id.iv_icrc_owner).setVisibility(businessCardBean.isUser() ? View.GONE : View.VISIBLE);

                    }
                }
                break;
            // Red packet rows get only the delete menu, and setRedPackInfo restyles the bubble
            // from the packet's status.
            case 211:
            case 212:
                if (itemType == 212) {

                    msgViewGroupInterface = helper.getView(R.id.lmvg_iclrp_root);
                    helper.addOnClickListener(R.id.ll_iclrp_red_package);
                    View ll_iclrp_red_package = helper.getView(R.id.ll_iclrp_red_package);
                    setDeletePopup(ll_iclrp_red_package, helper.getAdapterPosition(), message);
                    setRedPackInfo(message, ll_iclrp_red_package, (TextView) helper.getView(R.id.tv_iclrp_title), (TextView) helper.getView(R.id.tv_iclrp_status), (ImageView) helper.getView(R.id.iv_iclrp_icon));

                } else {

                    msgViewGroupInterface = helper.getView(R.id.rmvg_icrrp_root);
                    helper.addOnClickListener(R.id.ll_icrrp_red_package);
                    View ll_icrrp_red_package = helper.getView(R.id.ll_icrrp_red_package);
                    setDeletePopup(ll_icrrp_red_package, helper.getAdapterPosition(), message);
                    setRedPackInfo(message, ll_icrrp_red_package, (TextView) helper.getView(R.id.tv_icrrp_title), (TextView) helper.getView(R.id.tv_icrrp_status), (ImageView) helper.getView(R.id.iv_icrrp_icon));
                }
                break;
        }

        // Shared tail for non-system rows: the head view gets both click and long-click child
        // listeners registered with the base adapter, so the hosting screen handles avatar taps.
        if (msgViewGroupInterface != null) {
            helper.addOnLongClickListener(msgViewGroupInterface.getHeadView().getId());
            helper.addOnClickListener(msgViewGroupInterface.getHeadView().getId());

            // The sender name is passed only in group chats and only for messages not sent by the
            // current user, compared case-insensitively with the user's stored hx name; null
            // otherwise.
            String name = mIsGroupChat && !message.getFrom().equalsIgnoreCase(AppSharePreferences.getUser().getHxName()) ? message.getStringAttribute("name", "") : null;

            String groupOwner = message.getStringAttribute("groupOwner", "");

            int userType = message.getIntAttribute("userType", 0);

            msgViewGroupInterface.setUserInfo(name, message.getStringAttribute("icon", ""), groupOwner, userType);

            // The boolean "error" attribute, false when absent, switches the header's error mark
            // on or off on every bind so recycled rows do not keep a stale state.
            if (message.getBooleanAttribute("error", false)) {
                msgViewGroupInterface.showError();
            } else {
                msgViewGroupInterface.goneError();
            }

            // Uses the same five-minute decision made at the top of convert.
            if (isShowTime) {
                msgViewGroupInterface.setTime(DateUtils.getMsgListTime(message.getMsgTime()));
            } else
                msgViewGroupInterface.goneTime();
        }


    }

    /**
     * Fills a red packet bubble from the redPacketJson attribute: unclaimed packets get the closed
     * look with the status line hidden, any other status gets the opened look with a status label.
     * Nothing changes if the payload fails to parse.
     */
    private void setRedPackInfo(EMMessage msg, View background, TextView title, TextView status, ImageView icon) {
        RedPacketBean redPacketBean = GsonUtil.fromJson(msg.getStringAttribute("redPacketJson", ""), RedPacketBean.class);
        if (redPacketBean == null) {
            return;
        }
        title.setText(redPacketBean.getRemark());
        int redPackageStatus = redPacketBean.getRedPackageStatus();
        if (redPackageStatus == 0) { //未领取
            title.setTextColor(title.getResources().getColor(R.color.color_ffffff));
            status.setVisibility(View.GONE);
            background.setBackgroundResource(R.drawable.shape_red_package_bg);
            icon.setImageResource(R.mipmap.icon_red_package_close);
        } else {
            // Status values outside 1 to 4 keep the opened background and visible status line but
            // set no text, so the label keeps whatever it last showed.
            title.setTextColor(title.getResources().getColor(R.color.color_BE6D50));
            status.setVisibility(View.VISIBLE);
            background.setBackgroundResource(R.drawable.shape_red_package_open_bg);
            icon.setImageResource(R.drawable.shape_red_package_open_bg);
            // Every handled status sets the icon again here, replacing the drawable set just
            // above.
            if (redPackageStatus == 1 || redPackageStatus == 4) { //已领取
                status.setText("已领取");
                icon.setImageResource(R.mipmap.icon_red_package_open);
            } else if (redPackageStatus == 2) { //已领完
                status.setText("已被领完");
                icon.setImageResource(R.mipmap.icon_red_package_close);
            } else if (redPackageStatus == 3) { //已过期
                status.setText("已过期");
                icon.setImageResource(R.mipmap.icon_red_package_close);
            }
        }
    }

    /**
     * Attaches a delete-only long-press menu. position and message are captured at bind time, and
     * the touch listener must run before the long click so the bubble opens at the current touch
     * point.
     */
    private void setDeletePopup(View view, final int position, final EMMessage message) {
        // Returning false only records the coordinates and lets the touch go on to produce the
        // long click.
        view.setOnTouchListener((v, event) -> {
            mRawX = event.getRawX();
            mRawY = event.getRawY();
            return false;
        });
        // A new popup is built on every long press; showPopupList returning true lets the list
        // open each time.
        view.setOnLongClickListener(v -> {
            bubblePopup = new BubblePopupView(view.getContext());
            bubblePopup.setShowTouchLocation(false);
            bubblePopup.setmReversalHeight(80.0F);
            bubblePopup.showPopupListWindow(v, position, mRawX, mRawY, popupDeleteItemList, new BubblePopupView.PopupListListener() {

                @Override
                public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                    return true;
                }

                @Override
                public void onPopupListClick(View contextView, int contextPosition, int position1) {
                    deleteMessage(message, position);
                }
            });
            // Returning true consumes the long press so no other long-click handling runs for this
            // view.
            return true;
        });
    }

    /**
     * Same touch and long-press wiring as setDeletePopup, with the forward and delete menu.
     */
    private void setTwoPopup(View view, final int position, final EMMessage message) {
        view.setOnTouchListener((v, event) -> {
            mRawX = event.getRawX();
            mRawY = event.getRawY();
            return false;
        });
        view.setOnLongClickListener(v -> {
            bubblePopup = new BubblePopupView(view.getContext());
            bubblePopup.setShowTouchLocation(false);
            bubblePopup.setmReversalHeight(80.0F);
            bubblePopup.showPopupListWindow(v, position, mRawX, mRawY, popupTwoItemList, new BubblePopupView.PopupListListener() {

                @Override
                public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                    return true;
                }

                @Override
                public void onPopupListClick(View contextView, int contextPosition, int position1) {
                    // Index 1 is delete; any other index, in practice 0, forwards the message.
                    if (position1 == 1) {
                        deleteMessage(message, position);
                    } else {
                        setShareLately(position, message);
                    }
                }
            });
            return true;
        });
    }

    /**
     * Used for text rows: the touch and long press are read on the content container, while copy
     * takes the text currently shown in textView, which for received rows may be the highlighted
     * version.
     */
    private void setAllPopup(View content, TextView textView, final int position, final EMMessage message) {
        content.setOnTouchListener((v, event) -> {
            mRawX = event.getRawX();
            mRawY = event.getRawY();
            return false;
        });
        content.setOnLongClickListener(v -> {
            bubblePopup = new BubblePopupView(content.getContext());
            bubblePopup.setShowTouchLocation(false);
            bubblePopup.setmReversalHeight(80.0F);
            bubblePopup.showPopupListWindow(v, position, mRawX, mRawY, popupAllItemList, new BubblePopupView.PopupListListener() {

                @Override
                public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                    return true;
                }

                @Override
                public void onPopupListClick(View contextView, int contextPosition, int position1) {
                    // Index 0 copies, 1 forwards, and any other index deletes; this must stay
                    // aligned with the order of popupAllItemList.
                    if (position1 == 0) {
                        cmb.setText(textView.getText().toString());
                    } else if (position1 == 1) {
                        setShareLately(position, message);
                    } else {
                        deleteMessage(message, position);
                    }
                }
            });
            return true;
        });
    }

    /**
     * Called by the host screen; the flag is only read when a forward is requested.
     */
    public void setForbidden(boolean forbidden) {
        mForbidden = forbidden;
    }

    /**
     * Forwards a message by starting ShareLatelyActivity with a share code and the message's
     * payload. The message's int "type" attribute, defaulting to 10, chooses both; e.g. type 17
     * sends code 3 with programJson.
     */
    final void setShareLately(int position, EMMessage message) {
        if (mForbidden) {
            TipToast.tip("禁言中，解封后可使用");
            return;
        }
        // Types with no case below, including red packets, images and videos, fall to default and
        // nothing starts.
        int type = message.getIntAttribute("type", 10);
        switch (type) {
            case 10:
                // Plain text is cut the same way as in convert, so the forwarded text matches what
                // the row displays.
                ShareLatelyActivity.actionStart(mContext, 10, message.getBody().toString().substring(5, message.getBody().toString().length() - 1));
                break;
            case 11:
                ShareLatelyActivity.actionStart(mContext, 4, message.getStringAttribute("homePageJson", ""));
                break;
            case 12:
                ShareLatelyActivity.actionStart(mContext, 9, message.getStringAttribute("businessCardJson", ""));
                break;
            case 16:
                ShareLatelyActivity.actionStart(mContext, 1, message.getStringAttribute("contentJson", ""));
                break;
            case 17:
                ShareLatelyActivity.actionStart(mContext, 3, message.getStringAttribute("programJson", ""));
                break;
            case 18:
                ShareLatelyActivity.actionStart(mContext, 6, message.getStringAttribute("activityJson", ""));
                break;
            case 19:
                ShareLatelyActivity.actionStart(mContext, 8, message.getStringAttribute("groupJson", ""));
                break;
            case 20:
                ShareLatelyActivity.actionStart(mContext, 7, message.getStringAttribute("lookbackJson", ""));
                break;
            default:
                break;
        }
    }

    /**
     * Removes a message from the SDK conversation and, for a position of zero or more, from the
     * adapter list too; convert passes -1 for blank system notices so that only the stored message
     * goes.
     */
    final void deleteMessage(EMMessage message, int position) {
        // The conversation id is worked out once: if the current user is the recipient, the sender
        // is the other party, otherwise the recipient is. Later calls reuse the cached value
        // without checking the new message.
        if (TextUtils.isEmpty(mHxId))
            mHxId = AppSharePreferences.getUser().getHxName().equalsIgnoreCase(message.getTo()) ?
                    message.getFrom() : message.getTo();
        // Without a conversation id there is nothing to delete from, so the adapter row is also
        // left alone.
        if (TextUtils.isEmpty(mHxId))
            return;
        // A missing conversation skips the SDK delete, but the adapter row is still removed below.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mHxId);
        if (conversation != null) {
            conversation.removeMessage(message.getMsgId());
        }
        // remove(position) uses the position captured when the popup was attached, not the row's
        // current position.
        if (position >= 0)
            remove(position);
    }

}
