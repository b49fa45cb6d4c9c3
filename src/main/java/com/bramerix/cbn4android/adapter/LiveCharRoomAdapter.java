/*
 * Backs a RecyclerView chat list for a live room. It holds server-pushed UpMsgBean messages and
 * local EMMessage image, video and red-packet messages in one list, each wrapped as a
 * CharRoomAdapterBean. The add overloads append or insert entries and skip ids already seen;
 * getItemViewType maps each entry's bean type and ext fields to one of eight view types, and
 * onBindViewHolder fills the matching holder. Name colours and tags come from getGroupColor and
 * initTags, which read the owning ColumnLiveActivity's group state, while role badges and text
 * colours come from a role map loaded on first bind. del trims entries and notifies the view; the
 * add methods leave notifying to the caller.
 */
package com.bramerix.cbn4android.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.internal.LinkedTreeMap;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.ForbiddenSystemMsgBean;
import com.bramerix.cbn4android.bean.RedPacketSystemMsgBean;
import com.bramerix.cbn4android.bean.column.CharRoomAdapterBean;
import com.bramerix.cbn4android.bean.column.UpMsgBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ImageMsgDialog;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomFragment;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.StringUtils;
import com.bramerix.cbn4android.view.BubblePopupView;
import com.bramerix.cbn4android.view.TagTextView;
import com.bramerix.cbn4android.view.ait.AitUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Head, video and red-packet taps and long presses are forwarded to listeners set through the
 * setters below. Colours and tags read the activity's group fields at bind time, so they follow
 * changes to the activity only when a row is rebound.
 */
public class LiveCharRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries in display order. Bean type 1 is a text-style message, and 2, 3 and 4 are image,
     * video and red packet as passed to add(EMMessage, int). Type 4 is also used for an UpMsgBean
     * whose ext type is 21.
     */
    private List<CharRoomAdapterBean> chatMsgDtoList = new ArrayList<CharRoomAdapterBean>();
    /**
     * Role config keyed by user type as a decimal string, so user type 3 is looked up as "3". It
     * stays null until the first bind loads it from AppSharePreferences, then is kept for the
     * adapter's lifetime.
     */
    private Map<String, ConfigDto.roleListBean> mRoleList;
    /**
     * Ids of messages accepted by the add methods, used to drop duplicates. clear() empties it but
     * del() does not, so an id removed by del stays recorded and that message cannot be added
     * again until clear().
     */
    private List<String> messageIds = new ArrayList<>();
    /**
     * Fixed at construction. When true, getGroupColor gives every same-template, non-admin sender
     * the activity's gColor instead of a per-user colour.
     */
    private boolean isGroupRoom;

    /**
     * View-type codes; only their distinctness matters, since onCreateViewHolder and
     * onBindViewHolder compare them with what getItemViewType returns.
     */
    private static final int ITEM_TYPE_SYSTEM = 0x000000C4;//系统消息
    private static final int ITEM_TYPE_RED_PACKAGE = 0x000000C5;//红包消息
    private static final int ITEM_TYPE_VIDEO = 0x000000C6;//视频消息
    private static final int ITEM_TYPE_IMAGE = 0x000000C7;//图片消息
    private static final int ITEM_TYPE_YEAR_LINK_VIEW = 0x000000C9;//年终链接消息
    private static final int ITEM_TYPE_RED_PACKAGE_TIPS = 0x000000CA;//红包提示消息
    private static final int ITEM_TYPE_MEMBER_JOINED_VIEW = 0x000000CB;//成员加入消息
    private static final int ITEM_TYPE_DEFAULT_MSG_VIEW = 0x000000CC;//文本消息

    private ColumnLiveActivity mActivity;
    private OnHeadLongClickListener mOnHeadLongClickListener;
    private OnVideoItemClickListener mOnVideoItemClickListener;
    private RedPackageMsgClickListener mRedPackageMsgClickListener;
    /**
     * Raw screen coordinates of the last touch on a text message. The touch listener writes them
     * and the long-press handler reads them to place the copy bubble. All rows share them, so they
     * hold whichever row was touched last.
     */
    private float mRawX;
    private float mRawY;
    /**
     * Most recently created copy bubble, replaced on each long press; popWindowShowing reports on
     * this one only.
     */
    private BubblePopupView bubblePopup;
    /**
     * Menu entries for the copy bubble. The constructor adds a single entry, so any click in the
     * bubble runs the copy action.
     */
    private List<String> popupMenuItemList = new ArrayList<>();//气泡对应item数据
    private OnHeadClickListener mOnHeadClickListener;
    /**
     * Clipboard fetched once in the constructor and written by the bubble's copy action.
     */
    ClipboardManager cmb;

    /**
     * The activity is both the inflater context and the source of the group config id, group
     * colour, join state and user colour map read in getGroupColor and initTags.
     */
    public LiveCharRoomAdapter(ColumnLiveActivity activity,boolean isGroupRoom) {
        this.mActivity = activity;
        this.isGroupRoom = isGroupRoom;
        popupMenuItemList.add("复制");
        cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Empties both the entries and the id record, so previously seen messages can be added again;
     * the RecyclerView is not notified here.
     */
    public void clear() {
        chatMsgDtoList.clear();
        messageIds.clear();
    }

    /**
     * Appends a server message. A non-empty id that is already recorded makes it return. A null or
     * empty id is never recorded, so such messages are appended every time. Ext type 21 is stored
     * as bean type 4 so it renders as a red packet; every other ext type becomes bean type 1.
     * Nothing is notified, so the row appears once the caller notifies the adapter.
     */
    public void add(UpMsgBean mUpMsgBean) {
        String messageId = mUpMsgBean.getMessageId();
        // Both tests must pass before returning, so an empty id that add(int, UpMsgBean) recorded
        // still does not block this path.
        if(messageIds.contains(messageId)){
            if (!TextUtils.isEmpty(messageId)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(messageId)) {
            messageIds.add(messageId);
        }
        // The ext must be present. Its type decides the bean type that getItemViewType and del
        // read later.
        if(mUpMsgBean.getExt().getType()==21){
            chatMsgDtoList.add(new CharRoomAdapterBean(4,mUpMsgBean));
        }else{
            chatMsgDtoList.add(new CharRoomAdapterBean(1, mUpMsgBean));
        }
    }

    /**
     *
     * @param message 本地操作的消息
     * @param type
     *   type 1=正常消息，2=图片，3=视频
     */
    public void add(EMMessage message,int type) {
        // Appends a locally handled EMMessage with the caller's bean type, using the same empty-id
        // rule as add(UpMsgBean). The type is stored unchanged, so 2, 3 and 4 select the image,
        // video and red-packet rows.
        String msgId = message.getMsgId();
        if(messageIds.contains(msgId)){
            if (!TextUtils.isEmpty(msgId)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(msgId)) {
            messageIds.add(msgId);
        }
        chatMsgDtoList.add(new CharRoomAdapterBean(type, message));
    }

    /**
     * Inserts a server message at lastIndex, which must lie between 0 and the current size or
     * ArrayList.add throws IndexOutOfBoundsException. Unlike the other add methods, it records and
     * checks empty or null ids too, so a second message with the same empty id is dropped here.
     * The type-21 rule matches add(UpMsgBean).
     */
    public void add(int lastIndex, UpMsgBean mUpMsgBean) {
        String messageId = mUpMsgBean.getMessageId();
        if (messageIds.contains(messageId)) {
            return;
        }
        messageIds.add(messageId);
        if(mUpMsgBean.getExt().getType()==21){
            chatMsgDtoList.add(lastIndex,new CharRoomAdapterBean(4,mUpMsgBean));
        }else{
            chatMsgDtoList.add(lastIndex,new CharRoomAdapterBean(1,mUpMsgBean));
        }
    }

    /**
     * Inflates the layout for each view type. System and member-joined rows share
     * item_member_joined and its tv_imj_text view, but use separate holder classes so the casts in
     * onBindViewHolder match. Every value getItemViewType returns has a case, so the null return
     * is reached only for other codes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_RED_PACKAGE:
                return new RedPackageHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_live_charroom_red_package, parent, false));
            case ITEM_TYPE_VIDEO:
                return new VideoHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_live_charroom_video, parent, false));
            case ITEM_TYPE_DEFAULT_MSG_VIEW:
                return new LiveCharRoomHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_live_charroom, parent, false));
            case ITEM_TYPE_IMAGE:
                return new ImageHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_live_charroom_image, parent, false));
            case ITEM_TYPE_SYSTEM:
                return new RedPackageTipeHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_member_joined, parent, false));
            case ITEM_TYPE_MEMBER_JOINED_VIEW:
                return new MemberJoinedHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_member_joined, parent, false));
            case ITEM_TYPE_YEAR_LINK_VIEW:
                return new YearLinkHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_live_charroom_year, parent, false));
            case ITEM_TYPE_RED_PACKAGE_TIPS:
                return new RedPackageTipsHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_red_package, parent, false));
            default:
                break;
        }
        return null;
    }

    /**
     * Bean types 2, 3 and 4 decide on their own. For any other bean type the UpMsgBean ext is
     * read, so those entries must carry an UpMsgBean. msg_type is tested before ext type, so
     * msg_type 292 shows as member-joined even when the ext type is 9. Example: bean type 1,
     * msg_type 0 and ext type 15 give ITEM_TYPE_SYSTEM.
     */
    @Override
    public int getItemViewType(int position) {
        CharRoomAdapterBean charRoomAdapterBean = chatMsgDtoList.get(position);
        int type = charRoomAdapterBean.getType();
        switch (type){
            case 2:
                return ITEM_TYPE_IMAGE;
            case 3:
                return ITEM_TYPE_VIDEO;
            case 4:
                return ITEM_TYPE_RED_PACKAGE;
        }
        UpMsgBean.extBean mExt = charRoomAdapterBean.getUpMsgBean().getExt();
        if (292 == mExt.getMsg_type()) {
            return ITEM_TYPE_MEMBER_JOINED_VIEW;
        } else if (100000000 == mExt.getMsg_type()) {
            return ITEM_TYPE_RED_PACKAGE_TIPS;
        } else {
            if (mExt.getType() == 9) {//年终链接
                return ITEM_TYPE_YEAR_LINK_VIEW;
            } else if (mExt.getType() == 6 || mExt.getType() == 15) {//系统消息 红包领取 红包禁言
                return ITEM_TYPE_SYSTEM;
            } else if(mExt.getType() ==21) {//直播间领取红包消息
                return ITEM_TYPE_RED_PACKAGE;
            } else {
                return ITEM_TYPE_DEFAULT_MSG_VIEW;
            }
        }
    }

    /**
     * Each branch re-runs getItemViewType for its position and casts the holder to the class
     * onCreateViewHolder built for that type. Holders are recycled across rows of the same type,
     * so any view a branch leaves unset keeps what the previous row put there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CharRoomAdapterBean charRoomAdapterBean = chatMsgDtoList.get(position);
        // The red-packet status map is a static field of LiveChatRoomFragment. Filling it here on
        // first need restores the statuses saved in preferences before the red-packet branch reads
        // it.
        if(LiveChatRoomFragment.mCharRoomRedPackStatus==null){
            LiveChatRoomFragment.mCharRoomRedPackStatus = AppSharePreferences.getCharRoomRedPackStatus();
        }
        // Fetched once, so later changes to the stored role list are not seen by this adapter. The
        // branches below call get for the sender's user type and then getIcon on the result, so
        // every user type shown needs an entry.
        if (mRoleList == null) {
            mRoleList = AppSharePreferences.getRoleList();
        }
        // Member-joined rows only show the message text; no roles, colours or listeners are
        // touched.
        if (getItemViewType(position) == ITEM_TYPE_MEMBER_JOINED_VIEW) {//成员加入消息
            ((MemberJoinedHolder) holder).mText.setText(charRoomAdapterBean.getUpMsgBean().getMessage());
        } else {
            ConfigDto.roleListBean roleListBean;
            ArrayList<TagTextView.TagBean> tags;
            // Current user's IM id. It is compared with inviter, invitee and mention ids, and
            // passed to setHeadListener so long-pressing one's own head does nothing.
            final String imId = AppSharePreferences.getUserId();
            if (getItemViewType(position) == ITEM_TYPE_SYSTEM) {//系统消息
                StringBuffer buffer = new StringBuffer();
                try {
                    // systemMsgInfo arrives either as a typed bean or, when Gson filled an
                    // Object-typed field, as a LinkedTreeMap whose numbers are Doubles; each shape
                    // is read separately. A map without "type" throws while unboxing and the row
                    // is hidden. Any other shape leaves type at 0, so neither branch runs and the
                    // row shows empty text.
                    Object systemMsgInfo = charRoomAdapterBean.getUpMsgBean().getExt().getSystemMsgInfo();
                    double type = 0;
                    if (systemMsgInfo instanceof RedPacketSystemMsgBean) {
                        type = ((RedPacketSystemMsgBean) systemMsgInfo).getType();
                    } else if (systemMsgInfo instanceof ForbiddenSystemMsgBean) {
                        type = ((ForbiddenSystemMsgBean) systemMsgInfo).getType();
                    } else if (systemMsgInfo instanceof LinkedTreeMap) {
                        type = (Double) ((LinkedTreeMap) systemMsgInfo).get("type");
                    }
                    // Type 3, a red packet being taken. Text is built only when the current user
                    // is the taker or the giver. Example: the user is the giver, the taker is
                    // named A and remainNum is 0, giving "A领取了你的红包，你的红包已被领完". When the user is
                    // both, the text starts "你领取了自己发的红包".
                    if (type == 3) {//红包领取
                        RedPacketSystemMsgBean redMsgBean = null;
                        if (systemMsgInfo instanceof RedPacketSystemMsgBean) {
                            redMsgBean = (RedPacketSystemMsgBean) systemMsgInfo;
                        } else if (systemMsgInfo instanceof LinkedTreeMap) {
                            LinkedTreeMap systemMsgInfoTree = (LinkedTreeMap) systemMsgInfo;
                            redMsgBean = new RedPacketSystemMsgBean();
                            // Missing string keys give null. A missing remainNum throws while
                            // unboxing; the catch keeps the fields set so far, and remainNum keeps
                            // the bean's default.
                            try {
                                redMsgBean.setInviterId((String) systemMsgInfoTree.get("inviterId"));
                                redMsgBean.setInviterName((String) systemMsgInfoTree.get("inviterName"));
                                redMsgBean.setInviteeId((String) systemMsgInfoTree.get("inviteeId"));
                                redMsgBean.setInviteeName((String) systemMsgInfoTree.get("inviteeName"));
                                // Gson numbers are Doubles, so remainNum is unboxed as Double and
                                // then narrowed to int; for example 2.0 becomes 2.
                                redMsgBean.setRemainNum((int)(double)((Double) systemMsgInfoTree.get("remainNum")));
                            } catch (Exception e) {
                            }
                            // Set to 3 because this branch runs only when the map's type was 3.
                            redMsgBean.setType(3);
                        }
                        // Reached when systemMsgInfo is a ForbiddenSystemMsgBean whose type is 3.
                        // Returning here leaves the holder's text and visibility as the previous
                        // row set them.
                        if(redMsgBean==null){
                            return;
                        }
                        if (imId.equals(redMsgBean.getInviteeId()) || imId.equals(redMsgBean.getInviterId())) {
                            if (imId.equals(redMsgBean.getInviteeId())) {
                                buffer.append("你领取了");
                            } else {
                                buffer.append(redMsgBean.getInviteeName()).append("领取了");
                            }
                            if (imId.equals(redMsgBean.getInviterId())) {
                                if(redMsgBean.getInviterId().equals(redMsgBean.getInviteeId())){
                                    buffer.append("自己发的红包");
                                }else{
                                    buffer.append("你的红包");
                                }
                                if(redMsgBean.getRemainNum()==0){
                                    buffer.append("，你的红包已被领完");
                                }
                            } else {
                                buffer.append(redMsgBean.getInviterName()).append("的红包");
                            }
                        } else {
                            // Thrown on purpose for events that involve neither party. The outer
                            // catch then hides the row, so only events involving the current user
                            // show text.
                            throw new Exception("红包领取消息和你没关系");
                        }
                    } else if (type == 4) {//禁言
                        // Type 4, a ban change, is read from either shape like type 3. bannedState
                        // "1" builds the ban wording and "0" the lift wording; any other state
                        // leaves the text empty but visible.
                        ForbiddenSystemMsgBean forbidMsgBean = null;
                        if (systemMsgInfo instanceof ForbiddenSystemMsgBean) {
                            forbidMsgBean = (ForbiddenSystemMsgBean) systemMsgInfo;
                        } else if (systemMsgInfo instanceof LinkedTreeMap) {
                            forbidMsgBean = new ForbiddenSystemMsgBean();
                            try {
                                LinkedTreeMap systemMsgInfoTree = (LinkedTreeMap) systemMsgInfo;
                                forbidMsgBean.setInviterId((String) systemMsgInfoTree.get("inviterId"));
                                forbidMsgBean.setInviterName((String) systemMsgInfoTree.get("inviterName"));
                                forbidMsgBean.setInviteeId((String) systemMsgInfoTree.get("inviteeId"));
                                forbidMsgBean.setInviteeName((String) systemMsgInfoTree.get("inviteeName"));
                                forbidMsgBean.setBannedTime((String) systemMsgInfoTree.get("bannedTime"));
                                forbidMsgBean.setBannedState((String) systemMsgInfoTree.get("bannedState"));
                            } catch (Exception e) {
                            }
                            forbidMsgBean.setType(4);
                        }
                        if(forbidMsgBean==null){
                            return;
                        }
                        if (imId.equals(forbidMsgBean.getInviteeId()) || imId.equals(forbidMsgBean.getInviterId())) {
                            String bannedState = forbidMsgBean.getBannedState();
                            if ("1".equals(bannedState)) {
                                // bannedTime "-1" selects the permanent wording. Any other value
                                // is parsed as an int and formatted by DateUtils.getStrTime, so a
                                // null or non-numeric time throws and the outer catch hides the
                                // row.
                                String time = forbidMsgBean.getBannedTime();
                                if (imId.equals(forbidMsgBean.getInviteeId())) {
                                    if (time.equals("-1")) {
                                        buffer.append("你被管理员永久禁言");
                                    } else {
                                        buffer.append("你被管理员禁言").append(DateUtils.getStrTime(Integer.parseInt(time)));
                                    }
                                } else if (imId.equals(forbidMsgBean.getInviterId())) {
                                    if (time.equals("-1")) {
                                        buffer.append(forbidMsgBean.getInviteeName()).append("被你永久禁言");
                                    } else {
                                        buffer.append(forbidMsgBean.getInviteeName()).append("被你禁言").append(DateUtils.getStrTime(Integer.parseInt(time)));
                                    }
                                }
                            } else if ("0".equals(bannedState)) {
                                if (imId.equals(forbidMsgBean.getInviteeId())) {
                                    buffer.append("你被管理员解除禁言");
                                } else if (imId.equals(forbidMsgBean.getInviterId())) {
                                    buffer.append(forbidMsgBean.getInviteeName()).append("被你解除禁言");
                                }
                            }
                        } else {
                            throw new Exception("禁言消息和你没关系");
                        }
                    }
                    ((RedPackageTipeHolder) holder).mText.setVisibility(View.VISIBLE);
                    ((RedPackageTipeHolder) holder).mText.setText(buffer.toString());
                } catch (Exception e) {
                    ((RedPackageTipeHolder) holder).mText.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == ITEM_TYPE_RED_PACKAGE_TIPS) {
                ((RedPackageTipsHolder) holder).mText.setText(charRoomAdapterBean.getUpMsgBean().getMessage());
            } else if (getItemViewType(position) == ITEM_TYPE_YEAR_LINK_VIEW) {//年终链接
                // Year-link row: avatar, role badge, message text and the first comma-separated
                // entry of imgMsgs as its picture. Tapping opens the ext link in
                // ActivitiesActivity when the link is non-empty.
                YearLinkHolder yearLinkHolder = (YearLinkHolder) holder;
                yearLinkHolder.mText.setText(charRoomAdapterBean.getUpMsgBean().getMessage());
                final UpMsgBean.extBean mExt = charRoomAdapterBean.getUpMsgBean().getExt();
                ImageUtils.showCircleImage(mExt.getIcon(), ImageUtils.getUserHeadImage(), yearLinkHolder.mHead, R.mipmap.my_head);
                roleListBean = mRoleList.get(String.valueOf(mExt.getUserType()));
                // A role with an icon shows it as the badge. Without one the badge is hidden, and
                // initTags adds the role's text tag instead.
                if (TextUtils.isEmpty(roleListBean.getIcon())) {
                    yearLinkHolder.mBigV.setVisibility(View.GONE);
                } else {
                    yearLinkHolder.mBigV.setVisibility(View.VISIBLE);
                    ImageUtils.showImage(roleListBean.getIcon(), ImageUtils.getLiveBigVIcon(), yearLinkHolder.mBigV, R.mipmap.icon_owner);
                }
                //显示图片
                ImageUtils.showImage(mExt.getImgMsgs().split(",")[0], ImageUtils.getUserHeadImage(), yearLinkHolder.ilcy_iv_img, R.mipmap.my_head);
                // The name is set only when present, so an empty name keeps whatever text the
                // recycled holder last had.
                if (!TextUtils.isEmpty(mExt.getName())) {
                    yearLinkHolder.mName.setText(mExt.getName());
                }
                yearLinkHolder.mLinkView.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(mExt.getLink())) {
                        ActivitiesActivity.jumpActivitiesActivity(mActivity, mExt.getLink(), "");
                    }
                });
            } else if (getItemViewType(position) == ITEM_TYPE_IMAGE) {//图片消息
                // Image row built from a local EMMessage. Sender details come from message
                // attributes, with empty strings and user type 0 when an attribute is missing.
                EMMessage message = charRoomAdapterBean.getMessage();
                EMImageMessageBody messageBody = (EMImageMessageBody) message.getBody();
                final ImageHolder imageHolder = (ImageHolder) holder;
                int userType = message.getIntAttribute("userType", 0);
                final String userId = message.getStringAttribute("userId", "");
                String roomName = message.getStringAttribute("groupName", "");
                String groupColor = message.getStringAttribute("groupColor", "");
                String groupConfigId = message.getStringAttribute("groupConfigId", "");
                String icon = message.getStringAttribute("icon", "");
                String name = message.getStringAttribute("name", "");
                // getFrom() supplies the sender's IM name for the admin test, and the userId
                // attribute is the key for the per-user colour. The name colour tints the tagged
                // name line and the icon colour the avatar ring.
                NameIconColorBean nameIconColorBean = getGroupColor(message.getFrom(),groupColor, groupConfigId, message.getStringAttribute("userId", ""));
                imageHolder.mName.setTextColor(Color.parseColor(nameIconColorBean.getNameColor()));
                roleListBean = mRoleList.get(String.valueOf(userType));
                if (TextUtils.isEmpty(roleListBean.getIcon())) {
                    imageHolder.mBigV.setVisibility(View.GONE);
                } else {
                    imageHolder.mBigV.setVisibility(View.VISIBLE);
                    ImageUtils.showImage(roleListBean.getIcon(), ImageUtils.getLiveBigVIcon(), imageHolder.mBigV, R.mipmap.icon_owner);
                }
                tags = initTags(roleListBean, roomName, groupConfigId, nameIconColorBean);
                // mutate() gives this holder's background its own drawable state, so setting the
                // ring stroke does not recolour other views that share the same background
                // resource.
                GradientDrawable bg = (GradientDrawable) imageHolder.mHeadBg.getBackground().mutate();

                ImageUtils.showCircleImage(icon, ImageUtils.getUserHeadImage(), imageHolder.mHead, R.mipmap.my_head);
                bg.setStroke(DpPxUtil.dip2px(mActivity, 2f), Color.parseColor(nameIconColorBean.getIconColor()));
                // Each tag is inserted at index 0 in turn, so tags end up before the name in
                // reverse list order. Example: tags [group "G", role "R"] and name "Tom" give "R G
                // Tom：".
                final StringBuilder builder = new StringBuilder(name + "：");
                if(tags.size()>0){
                    for (TagTextView.TagBean tagBean : tags) {
                        String tagText = tagBean.getTagString()+" ";
                        builder.insert(0,tagText);
                    }
                }
                SpannableString spannableString = new SpannableString(builder.toString());
                imageHolder.mName.setContentAndTag(spannableString,tags);
                // A thumbnail already on disk is shown at once with no progress bar. Otherwise the
                // chat SDK is asked to download it, and the remote image is loaded in the
                // meantime.
                String thumbnailLocalPath = messageBody.getLocalUrl();
                if (!TextUtils.isEmpty(thumbnailLocalPath) && new File(thumbnailLocalPath).exists()) {
                    imageHolder.mProgressBar.setVisibility(View.GONE);
                    ImageUtils.loadLocalImage(thumbnailLocalPath, imageHolder.mImage);
                } else {
                    imageHolder.mProgressBar.setVisibility(View.VISIBLE);
                    EMClient.getInstance().chatManager().downloadThumbnail(message);
                    int w = messageBody.getWidth();
                    int h = messageBody.getHeight();
                    try {
                        // The "mediaInfo" attribute overrides the body's size when it holds
                        // Integer values for w and h. A missing attribute or a non-Integer value
                        // throws, and the catch keeps the body size.
                        JSONObject object = message.getJSONObjectAttribute("mediaInfo");
                        w = (int) object.get("w");
                        h = (int) object.get("h");
                    } catch (Exception e) {
                    }
                    // Width in dp is 200 × w / h. Example: w 300 and h 600 give 100 dp for both
                    // image and progress bar. w 100 and h 600 give about 33 dp, below the 50 dp
                    // floor, so only the progress bar is set, to 50 dp. A zero side skips sizing
                    // and leaves the widths as they were.
                    if (h != 0 && w != 0) {
                        float targetFlo = 200f / ((float) h / w);
                        if (targetFlo > 50f) {
                            ((RelativeLayout.LayoutParams) imageHolder.mProgressBar.getLayoutParams()).width = DpPxUtil.dip2px(mActivity, targetFlo);
                            ((RelativeLayout.LayoutParams) imageHolder.mImage.getLayoutParams()).width = DpPxUtil.dip2px(mActivity, targetFlo);
                        } else {
                            ((RelativeLayout.LayoutParams) imageHolder.mProgressBar.getLayoutParams()).width = DpPxUtil.dip2px(mActivity, 50f);
                        }
                    }
                    // The same w and h go into the size suffix passed with the remote URL. Both
                    // callbacks hide the progress bar and return false, which leaves Glide to put
                    // the loaded or error image on the target itself.
                    ImageUtils.showImage(messageBody.getRemoteUrl(), "imageView2/2/w/" + w + "/h/" + h, imageHolder.mImage
                            , R.drawable.shape_image_loading_bg, new RequestListener() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    imageHolder.mProgressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    imageHolder.mProgressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            });
                }
                // Tapping the image opens ImageMsgDialog with the whole message body, shown on the
                // activity's fragment manager.
                imageHolder.mImage.setOnClickListener(v -> ImageMsgDialog.newInstance(messageBody).show(mActivity.getSupportFragmentManager(),"imageMsgDialog"));
                setHeadListener(imageHolder.mHead, imId, userId, name, userType);//设置头像点击事件

            } else if (getItemViewType(position) == ITEM_TYPE_VIDEO) {//视频消息
                // Video row: same header as the image row, with the thumbnail, its size and the
                // duration taken from the video body.
                EMMessage message = charRoomAdapterBean.getMessage();
                final EMVideoMessageBody messageBody = (EMVideoMessageBody) message.getBody();
                VideoHolder videoHolder = (VideoHolder) holder;
                int userType = message.getIntAttribute("userType", 0);
                String userIcon = message.getStringAttribute("icon", "");
                String roomName = message.getStringAttribute("groupName", "");
                ImageUtils.showCircleImage(userIcon, ImageUtils.getUserHeadImage(), videoHolder.mHead, R.mipmap.my_head);//加载头像
                final String userId = message.getStringAttribute("userId", "");
                final String userName = message.getStringAttribute("name", "");
                final String groupConfigId = message.getStringAttribute("groupConfigId", "");
                String groupColor = message.getStringAttribute("groupColor", "");
                NameIconColorBean nameIconColorBean = getGroupColor(message.getFrom(), groupColor, groupConfigId,message.getStringAttribute("userId", ""));
                GradientDrawable bg = (GradientDrawable) videoHolder.mHeadBg.getBackground().mutate();
                bg.setStroke(DpPxUtil.dip2px(mActivity, 2f), Color.parseColor(nameIconColorBean.getIconColor()));
                roleListBean = mRoleList.get(String.valueOf(userType));
                if (TextUtils.isEmpty(roleListBean.getIcon())) {
                    videoHolder.mBigV.setVisibility(View.GONE);
                } else {
                    videoHolder.mBigV.setVisibility(View.VISIBLE);
                    ImageUtils.showImage(roleListBean.getIcon(), ImageUtils.getLiveBigVIcon(), videoHolder.mBigV, R.mipmap.icon_owner);
                }
                tags = initTags(roleListBean, roomName, groupConfigId, nameIconColorBean);
                final StringBuilder builder = new StringBuilder(userName + "：");
                if(tags.size()>0){
                    for (TagTextView.TagBean tagBean : tags) {
                        String tagText = tagBean.getTagString()+" ";
                        builder.insert(0,tagText);
                    }
                }
                SpannableString spannableString = new SpannableString(builder.toString());
                videoHolder.mName.setContentAndTag(spannableString,tags);
                videoHolder.mName.setTextColor(Color.parseColor(nameIconColorBean.getNameColor()));
                //用户加载缩略图
                String thumbnailLocalPath = messageBody.getLocalThumb();
                int w = messageBody.getThumbnailWidth(), h = messageBody.getThumbnailHeight();
                int leng = messageBody.getDuration();
                // The mediaInfo keys are read in order. If duration is missing, the overridden w
                // and h are kept and only the duration falls back to the body's value.
                try {
                    JSONObject object = message.getJSONObjectAttribute("mediaInfo");
                    w = (int) object.get("w");
                    h = (int) object.get("h");
                    leng = (int) object.get("duration");
                } catch (Exception e) {
                }
                // A local thumbnail is shown directly when the file exists. Otherwise a thumbnail
                // download is requested and the remote thumbnail URL is loaded with the w/h
                // suffix.
                if (!TextUtils.isEmpty(thumbnailLocalPath) && new File(thumbnailLocalPath).exists()) {
                    ImageUtils.loadLocalImage(thumbnailLocalPath,videoHolder.mImage);
                } else {
                    EMClient.getInstance().chatManager().downloadThumbnail(message);
                    ImageUtils.showImage(messageBody.getThumbnailUrl(), "imageView2/2/w/" + w + "/h/" + h, videoHolder.mImage);
                }
                // The duration is formatted by DateUtils.getRedPacketTime.
                videoHolder.mTime.setText(DateUtils.getRedPacketTime(leng));
                // The listener field is read at tap time, so playback works even when
                // setOnVideoItemClickListener is called after this row was bound; with no listener
                // the tap does nothing.
                videoHolder.mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnVideoItemClickListener != null) {
                            mOnVideoItemClickListener.playVideo(messageBody);
                        }
                    }
                });
                setHeadListener(videoHolder.mHead, imId, userId, userName, userType);//设置头像点击事件
            } else if (getItemViewType(position) == ITEM_TYPE_RED_PACKAGE) {//红包消息
                // Red-packet row from either source: the EMMessage when the bean carries one,
                // otherwise the UpMsgBean ext that add stored as bean type 4 for ext type 21. Both
                // paths fill the same locals, so the rest of the branch is shared.
                EMMessage message = charRoomAdapterBean.getMessage();
                final RedPackageHolder redPackageHolder = (RedPackageHolder) holder;
                int userType;
                String icon;
                String groupName;
                String name;
                String groupConfigId;
                String groupColor;
                String imName;
                String userId;
                String redPackageJson;
                if(message!=null){
                    userType = message.getIntAttribute("userType", 0);
                    icon = message.getStringAttribute("icon", "");
                    groupName = message.getStringAttribute("groupName", "");
                    name = message.getStringAttribute("name", "");
                    imName = message.getFrom();
                    groupColor = message.getStringAttribute("groupColor", "");
                    groupConfigId = message.getStringAttribute("groupConfigId", "");
                    userId = message.getStringAttribute("userId", "");
                    redPackageJson = message.getStringAttribute("redPacketJson", "");
                }else{
                    final UpMsgBean.extBean mExt = charRoomAdapterBean.getUpMsgBean().getExt();
                    userType = mExt.getUserType();
                    icon = mExt.getIcon();
                    imName = mExt.getImName();
                    groupColor = mExt.getGroupColor();
                    groupConfigId = mExt.getGroupConfigId();
                    userId = mExt.getUserId();
                    groupName = mExt.getGroupName();
                    name = mExt.getName();
                    redPackageJson = mExt.getRedPacketJson();
                }
                ImageUtils.showCircleImage(icon, ImageUtils.getUserHeadImage(), redPackageHolder.mHead, R.mipmap.my_head);//加载头像
                GradientDrawable bg = (GradientDrawable) redPackageHolder.mHeadBg.getBackground().mutate();
                NameIconColorBean nameIconColorBean = getGroupColor(imName, groupColor, groupConfigId,userId);
                bg.setStroke(DpPxUtil.dip2px(mActivity, 2f), Color.parseColor(nameIconColorBean.getIconColor()));
                roleListBean = mRoleList.get(String.valueOf(userType));
                if (TextUtils.isEmpty(roleListBean.getIcon())) {
                    redPackageHolder.mBigV.setVisibility(View.GONE);
                } else {
                    redPackageHolder.mBigV.setVisibility(View.VISIBLE);
                    ImageUtils.showImage(roleListBean.getIcon(), ImageUtils.getLiveBigVIcon(), redPackageHolder.mBigV, R.mipmap.icon_owner);
                }
                tags = initTags(roleListBean, groupName, groupConfigId, nameIconColorBean);
                StringBuilder builder = new StringBuilder(name + "：");

                if(tags.size()>0){
                    for (TagTextView.TagBean tagBean : tags) {
                        String tagText = tagBean.getTagString()+" ";
                        builder.insert(0,tagText);
                    }
                }
                SpannableString spannableString = new SpannableString(builder.toString());
                redPackageHolder.mName.setContentAndTag(spannableString,tags);
                redPackageHolder.mName.setTextColor(Color.parseColor(nameIconColorBean.getNameColor()));
                // redPacketJson is parsed by Gson into RedPacketBean, and its remark becomes the
                // packet title.
                RedPacketBean redPacketInfo = GsonUtil.fromJson(redPackageJson, RedPacketBean.class);
                redPackageHolder.mRedTitle.setText(redPacketInfo.getRemark());
                int packageStatus = redPacketInfo.getRedPackageStatus();//红包状态 0等待领取；1已领取；2红包领完；3过期；4红包打开后 领取
                // A status of 0 from the message is replaced by the value stored under the packet
                // id in the shared status map, so a status recorded later takes precedence over
                // the message JSON. Example: JSON status 0 and map value 2 for that id show
                // "已被领完".
                if(packageStatus == 0){
                    Integer integer = LiveChatRoomFragment.mCharRoomRedPackStatus.get(redPacketInfo.getRedpacketId());
                    if(integer!=null){
                        packageStatus=integer;
                    }
                }
                if (packageStatus == 0) {//未打开
                    redPackageHolder.mRedTitle.setTextColor(mActivity.getResources().getColor(R.color.color_ffffff));
                    redPackageHolder.mRedpackageView.setBackgroundResource(R.drawable.shape_red_package_bg);
                    redPackageHolder.mRedIcon.setImageResource(R.mipmap.icon_red_package_close);
                    redPackageHolder.mRedStatus.setVisibility(View.GONE);
                } else {//已打开
                    redPackageHolder.mRedTitle.setTextColor(mActivity.getResources().getColor(R.color.color_BE6D50));
                    redPackageHolder.mRedpackageView.setBackgroundResource(R.drawable.shape_red_package_open_bg);

                    redPackageHolder.mRedStatus.setVisibility(View.VISIBLE);
                    // Statuses 1 and 4 both show as taken, with the open icon. 2 and 3 keep the
                    // closed icon with their own labels. A status outside 0 to 4 shows the open
                    // background but keeps the status text and icon from the holder's previous
                    // row.
                    if (packageStatus == 1 || packageStatus==4) {
                        redPackageHolder.mRedStatus.setText("已领取");
                        redPackageHolder.mRedIcon.setImageResource(R.mipmap.icon_red_package_open);
                    } else if (packageStatus == 2) {
                        redPackageHolder.mRedStatus.setText("已被领完");
                        redPackageHolder.mRedIcon.setImageResource(R.mipmap.icon_red_package_close);
                    } else if (packageStatus == 3) {
                        redPackageHolder.mRedStatus.setText("已过期");
                        redPackageHolder.mRedIcon.setImageResource(R.mipmap.icon_red_package_close);
                    }

                }
                setHeadListener(redPackageHolder.mHead, imId, userId, name, userType);//设置头像点击事件

                // The whole entry is handed to the listener, which is read at tap time.
                redPackageHolder.mRedpackageView.setOnClickListener(v -> {
                    if (mRedPackageMsgClickListener != null) {
                        mRedPackageMsgClickListener.onClick(charRoomAdapterBean);
                    }
                });
            } else {//普通消息
                // Plain text row from an UpMsgBean. It builds one spannable of tags, name and
                // message, then colours the name, any mention of the current user and the first
                // web URL, and sets the message colour from the role.
                final UpMsgBean.extBean mExt = charRoomAdapterBean.getUpMsgBean().getExt();
                LiveCharRoomHolder liveCharRoomHolder = (LiveCharRoomHolder) holder;
                ImageUtils.showCircleImage(mExt.getIcon(), ImageUtils.getUserHeadImage(), liveCharRoomHolder.mHead, R.mipmap.my_head);//加载头像

                final int userType = mExt.getUserType();
                NameIconColorBean color = getGroupColor(mExt.getImName(),mExt.getGroupColor(), mExt.getGroupConfigId(), mExt.getUserId());
                GradientDrawable bg = (GradientDrawable) liveCharRoomHolder.ilc_iv_bg.getBackground().mutate();
                bg.setStroke(DpPxUtil.dip2px(mActivity, 2f), Color.parseColor(color.getIconColor()));
                roleListBean = mRoleList.get(String.valueOf(userType));
                if (TextUtils.isEmpty(roleListBean.getIcon())) {
                    liveCharRoomHolder.mBigV.setVisibility(View.GONE);
                } else {
                    liveCharRoomHolder.mBigV.setVisibility(View.VISIBLE);
                    ImageUtils.showImage(roleListBean.getIcon(), ImageUtils.getLiveBigVIcon(), liveCharRoomHolder.mBigV,R.mipmap.icon_owner);
                }
                tags = initTags(roleListBean, mExt.getGroupName(), mExt.getGroupConfigId(), color);
                // With an empty message the text view, its spans and its colour are not set, so
                // the row keeps the previous content.
                if(!TextUtils.isEmpty(charRoomAdapterBean.getUpMsgBean().getMessage())){
                    String name = mExt.getName();
                    StringBuilder builder2 = new StringBuilder(charRoomAdapterBean.getUpMsgBean().getMessage());
                    // Name and then tags are inserted at the front, so the text reads: reversed
                    // tags, name, full-width colon, message.
                    if(!TextUtils.isEmpty(name)){
                        builder2.insert(0,name+"：");
                    }
                    if(tags.size()>0){
                        for (TagTextView.TagBean tagBean : tags) {
                            String tagText = tagBean.getTagString()+" ";
                            builder2.insert(0,tagText);
                        }
                    }
                    SpannableString spannableString1 = new SpannableString(builder2.toString());
                    if(!TextUtils.isEmpty(name)){
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color.getNameColor()));
                        // The span starts at the first occurrence of the name and runs one
                        // character past it to include the colon. Example: tag "VIP", name "Tom"
                        // and message "hi" give "VIP Tom：hi"; start 4 and end 8 colour "Tom：".
                        int start = builder2.indexOf(name, 0);
                        int end = start + name.length()+1;
                        spannableString1.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    /**
                     * @ 当前用户的部分标红，颜色:#CC1024
                     */
                    for(UpMsgBean.extBean.AitMsg msg:mExt.getAitMsgs()){
                        // For each mention entry aimed at the current user, every "@" plus that
                        // nickname is coloured. The end adds one for the "@", and the search
                        // resumes there. Example: nickname "Li" in "Tom：@Li hi @Li" colours both
                        // "@Li" runs.
                        if(msg.getUserId().equals(imId)){
                            int start = 0;
                            while (start<builder2.length()){
                                start = builder2.indexOf("@"+msg.getNickname(), start);
                                if(start==-1){
                                    break;
                                }
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#CC1024"));
                                int end = start + msg.getNickname().length()+1;
                                spannableString1.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                start = end;
                            }
                        }
                    }

                    /**
                     * 为超链接设置颜色
                     */
                    String msg1 = charRoomAdapterBean.getUpMsgBean().getMessage();
                    // Only the first web URL in the raw message is coloured. Its offset in the
                    // full text is its offset in the message plus where the message starts.
                    // Example: the message begins at index 8 and the URL at index 4 within it, so
                    // the span starts at 12 and covers the URL's length.
                    Pattern patternWeb = Patterns.WEB_URL;
                    Matcher matcher1 = patternWeb.matcher(msg1);
                    if (matcher1.find()) {
                        String url = matcher1.group();
                        int start = msg1.indexOf(url) + spannableString1.toString().indexOf(msg1);
                        int end = url.length() + start;
                        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    liveCharRoomHolder.mText.setContentAndTag(spannableString1,tags);
                    // The base colour comes from the role through getMsgTextColor; the name span
                    // overrides it for the name only.
                    liveCharRoomHolder.mText.setTextColor(Color.parseColor(getMsgTextColor(userType)));
                }
                // Tapping the row opens the ext link with ACTION_VIEW only when the sender's IM
                // name is "admin" and a link is present; other rows ignore the tap.
                liveCharRoomHolder.ilc_root.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(mExt.getImName()) && !TextUtils.isEmpty(mExt.getLink()) && "admin".equals(mExt.getImName())) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(mExt.getLink());
                        intent.setData(content_url);
                        mActivity.startActivity(intent);
                    }
                });
                setHeadListener(liveCharRoomHolder.mHead, imId, mExt.getUserId(), mExt.getName(), mExt.getUserType());//设置头像点击事件
                // Records the press point in screen coordinates for the bubble. Returning false
                // leaves the event to the view, so click and long-click still fire.
                liveCharRoomHolder.mText.setOnTouchListener((view, event) -> {
                    mRawX = event.getRawX();
                    mRawY = event.getRawY();
                    LogUtils.e("===="+mRawX+"===="+mRawY+"===="+event.getX()+"===="+event.getY());
                    return false;
                });
                liveCharRoomHolder.mText.setOnClickListener(v -> {
                    String msg = charRoomAdapterBean.getUpMsgBean().getMessage();
                    Pattern patternWeb = Patterns.WEB_URL;
                    Matcher matcher = patternWeb.matcher(msg);
                    matcher.find();
                });
                // A long press creates a new bubble at the last touch point with the single copy
                // entry. Choosing it copies the raw message, without tags or name, to the
                // clipboard when non-empty.
                liveCharRoomHolder.mText.setOnLongClickListener(v -> {
                    bubblePopup = new BubblePopupView(v.getContext());
                    bubblePopup.setShowTouchLocation(true);
                    bubblePopup.setmReversalHeight(80f);
                    bubblePopup.showPopupListWindow(v, position, mRawX, mRawY, popupMenuItemList, new BubblePopupView.PopupListListener() {
                        @Override
                        public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                            return true;
                        }

                        @Override
                        public void onPopupListClick(View contextView, int contextPosition, int position) {
                            String msg1 = charRoomAdapterBean.getUpMsgBean().getMessage();
                            if(!TextUtils.isEmpty(msg1)){
                                cmb.setText(msg1);
                            }
                        }
                    });
                    // Returning false leaves the long press unconsumed, so the view's click
                    // listener also runs when the finger lifts.
                    return false;
                });
            }
        }
    }

    /**
     * 设置头像的点击和长按
     */
    private void setHeadListener(View view,String myImId,String userId,String userName,int userType){
        // Head listeners are attached only if the matching listener was registered before this
        // bind, and a recycled holder keeps head listeners from an earlier bind. A long press on
        // one's own head returns true without a callback; otherwise the sender's name and id are
        // passed as an AitUser.
        if (mOnHeadLongClickListener != null) {
            view.setOnLongClickListener(v -> {
                if(userId.equals(myImId)){
                    return true;
                }
                mOnHeadLongClickListener.userDate(new AitUser(userName,userId));
                return true;
            });
        }
        if(mOnHeadClickListener!=null){
            view.setOnClickListener(v ->{
                // Heads of senders named "admin" ignore taps. The user type is passed as a decimal
                // string, so 3 becomes "3".
                if("admin".equals(userName)){
                    return;
                }
                mOnHeadClickListener.userDate(userId,userName,userType+"");
            });
        }
    }

    /**
     * 获取消息文字颜色
     */
    private String getMsgTextColor(int userType) {
        // Adds a leading "#" to the role colour and checks it with Color.parseColor. A missing
        // role, an empty colour or an unparsable value gives white. Example: "FF0000" becomes
        // "#FF0000", while "red1" fails parsing and gives "#ffffff".
        String color;
        ConfigDto.roleListBean roleBean = mRoleList.get(String.valueOf(userType));
        if (roleBean == null || TextUtils.isEmpty(roleBean.getColor())) {
            return "#ffffff";
        }
        color = roleBean.getColor();
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            Color.parseColor(color);
            return color;
        } catch (Exception e) {
            return "#ffffff";
        }
    }

    private ArrayList<TagTextView.TagBean> initTags(ConfigDto.roleListBean mRoleBean, String templateName,
                                                    String templateConfigId, NameIconColorBean color) {
        // The group tag is added only when the group name is non-empty, the icon colour is not
        // "#00000000" and the message's config id equals the activity's gGroupConfigId. The role
        // tag follows only for a role with no icon but with both tag text and colour, so a role
        // shows either its badge image or its text tag, not both.
        ArrayList<TagTextView.TagBean> tags = new ArrayList<>();
        if (!(TextUtils.isEmpty(templateName) || "#00000000".equals(color.getIconColor()) ||
                !mActivity.gGroupConfigId.equals(templateConfigId))) {
            tags.add(new TagTextView.TagBean(templateName, color.getIconColor()));
        }
        if (mRoleBean != null) {
            if (TextUtils.isEmpty(mRoleBean.getIcon())) {
                if (!TextUtils.isEmpty(mRoleBean.getTag()) && !TextUtils.isEmpty(mRoleBean.getColor())) {
                    tags.add(new TagTextView.TagBean("" + mRoleBean.getTag(), mRoleBean.getColor()));
                }
            }
        }
        return tags;
    }

    private NameIconColorBean getGroupColor(String imName,String groupColor, String templateConfigId, String msgUserId) {
        // Checked in order: a message from another template config gets the default name colour
        // and a transparent ring, and "admin" gets its own name colour and a transparent ring. In
        // a group room both take the activity's gColor. Otherwise a non-member sees the defaults,
        // then the message's own groupColor is used, then the user's colour from mUserColorMap.
        // Example: a joined member in a non-group room, an empty groupColor and a map colour for
        // the user id give that colour for both.
        NameIconColorBean color = new NameIconColorBean();
        if (!mActivity.gGroupConfigId.equals(templateConfigId)) {//判断是否本组模版消息  不是 无模版
            color.setNameColor("#9296A8");
            color.setIconColor("#00000000");
        } else if ("admin".equals(imName)) {//管理员
            color.setNameColor("#12121D");
            color.setIconColor("#00000000");
        } else {
            if (isGroupRoom) {//群消息 取room颜色
                color.setNameColor(mActivity.gColor);
                color.setIconColor(mActivity.gColor);
            } else {//非群消息
                long currentTime = System.currentTimeMillis()/1000;
                if(!mActivity.isJoinGroup){//用户没有进入群组 都置为默认
                    color.setNameColor("#9296A8");
                    color.setIconColor("#00000000");
                }else if(!TextUtils.isEmpty(groupColor)){
                    color.setNameColor(groupColor);
                    color.setIconColor(groupColor);
                }else{
                    String userColor = mActivity.mUserColorMap.get(msgUserId);
                    if (!TextUtils.isEmpty(userColor)) {
                        color.setNameColor(userColor);
                        color.setIconColor(userColor);
                    } else {
                        color.setNameColor("#9296A8");
                        color.setIconColor("#00000000");
                    }
                }
            }
        }
        return color;
    }

    /**
     * Walks from the last entry toward the first and deletes up to size entries. Only text, image
     * and video entries are deleted; red packets, member-joined, red-packet tips, year-link and
     * system entries are kept. Example: size 2 and [text, red, text, text] delete indexes 3 and 2,
     * leaving [text, red]. A size of 0 or less still deletes the first eligible entry found.
     */
    public void del(final int size) {
        ArrayList<Integer> delArr = new ArrayList<Integer>();
        int i = 0;
        for (int a = chatMsgDtoList.size() - 1; a >= 0; a--) {
            boolean flag = false;
            CharRoomAdapterBean charRoomAdapterBean = chatMsgDtoList.get(a);
            int type = charRoomAdapterBean.getType();
            switch (type){
                case 2:
                case 3:
                    break;
                case 4:
                    flag=true;
                    break;
                default:
                    final UpMsgBean.extBean mExt = charRoomAdapterBean.getUpMsgBean().getExt();
                    if (292 == mExt.getMsg_type() || 100000000 == mExt.getMsg_type() || mExt.getType() == 9
                            || mExt.getType() == 6 || mExt.getType() == 15||mExt.getType()==21) {
                        flag = true;
                    }
                    break;
            }
            if (!flag) {
                if (charRoomAdapterBean.getType() != 4 && (charRoomAdapterBean.getUpMsgBean()==null||
                        charRoomAdapterBean.getUpMsgBean().getExt().getType() != 21)) {
                    delArr.add(a);
                    i++;
                    if (i >= size) {//删除数量已够，直接移除
                        // Indexes were gathered from high to low, so removing them in that order
                        // never shifts an index still waiting to be removed. The unboxed int
                        // selects List.remove(int), which removes by position and not by value.
                        for (int b : delArr) {
                            chatMsgDtoList.remove(b);
                        }
                        // The removed positions can be scattered, so the whole list is refreshed
                        // at once.
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
        for (int b : delArr) {
            chatMsgDtoList.remove(b);
        }
        notifyDataSetChanged();
    }
    /**
     * Receives the AitUser built from a long-pressed head in setHeadListener; the current user's
     * own head does not reach it.
     */
    public interface OnHeadLongClickListener {
        void userDate(AitUser aitUser);
    }

    public void setOnHeadLongClickListener(OnHeadLongClickListener mOnHeadLongClickListener) {
        this.mOnHeadLongClickListener = mOnHeadLongClickListener;
    }

    /**
     * Receives the whole tapped red-packet entry, from either message source.
     */
    public interface RedPackageMsgClickListener {
        void onClick(CharRoomAdapterBean charRoomAdapterBean);
    }

    public void setRedPackageMsgClickListener(RedPackageMsgClickListener redPackageMsgClickListener) {
        this.mRedPackageMsgClickListener = redPackageMsgClickListener;
    }

    /**
     * Receives the tapped head's user id, name and user type as a string; heads named "admin" do
     * not reach it.
     */
    public interface OnHeadClickListener {
        void userDate(String imId,String imName,String userType);
    }

    public void setOnHeadClickListener(OnHeadClickListener mOnHeadClickListener) {
        this.mOnHeadClickListener = mOnHeadClickListener;
    }

    /**
     * Receives the body of a tapped video row.
     */
    public interface OnVideoItemClickListener {
        void playVideo(EMVideoMessageBody body);
    }

    public void setOnVideoItemClickListener(OnVideoItemClickListener mOnVideoItemClickListener) {
        this.mOnVideoItemClickListener = mOnVideoItemClickListener;
    }

    /**
     * Colour pair built by getGroupColor: the name colour for the sender name, the icon colour for
     * the avatar ring and group tag. Both getters pass the stored value through
     * StringUtils.getTabColor, and the icon getter also supplies "#00000000" as its fallback
     * argument.
     */
    static class NameIconColorBean {

        private String nameColor;

        private String iconColor;

        public String getNameColor() {
            return StringUtils.getTabColor(nameColor);
        }

        public void setNameColor(String nameColor) {
            this.nameColor = nameColor;
        }

        public String getIconColor() {
            return StringUtils.getTabColor(iconColor, "#00000000");
        }

        public void setIconColor(String iconColor) {
            this.iconColor = iconColor;
        }
    }

    /**
     * Counts every entry, hidden system rows included, since hiding only sets their text to GONE.
     */
    @Override
    public int getItemCount() {
        return chatMsgDtoList == null ? 0 : chatMsgDtoList.size();
    }

    /**
     * Caches the year-link layout's views; mLinkView takes the tap that opens the link.
     */
    class YearLinkHolder extends RecyclerView.ViewHolder {
        ImageView mHead;
        ImageView mBigV;
        TextView mText;
        TextView mName;
        View mLinkView;
        TextView ilc_iv_bg;
        ImageView ilcy_iv_img; //广告图片

        YearLinkHolder(View itemView) {
            super(itemView);
            mHead = (ImageView) itemView.findViewById(R.id.ilcy_iv_head);
            mBigV = (ImageView) itemView.findViewById(R.id.ilcy_iv_bigv);
            mText = (TextView) itemView.findViewById(R.id.ilcy_tv_text);
            mName = (TextView) itemView.findViewById(R.id.ilcy_tv_name);
            mLinkView = itemView.findViewById(R.id.ilcy_ll_year_link);
            ilc_iv_bg = (TextView) itemView.findViewById(R.id.ilcy_tv_bg);
            ilcy_iv_img = (ImageView) itemView.findViewById(R.id.ilcy_iv_img);
        }
    }

    /**
     * Member-joined and system rows share tv_imj_text in item_member_joined, but keep separate
     * holder classes so each cast in onBindViewHolder matches what onCreateViewHolder built.
     */
    class MemberJoinedHolder extends RecyclerView.ViewHolder {
        private final TextView mText;

        MemberJoinedHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.tv_imj_text);
        }
    }
    /**
     * Holder for system rows; onBindViewHolder switches its text between VISIBLE with the built
     * sentence and GONE.
     */
    class RedPackageTipeHolder extends RecyclerView.ViewHolder {
        private final TextView mText;

        RedPackageTipeHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.tv_imj_text);
        }
    }

    /**
     * Text row holder. ilc_root takes the admin link tap and ilc_iv_bg's background carries the
     * avatar ring stroke.
     */
    class LiveCharRoomHolder extends RecyclerView.ViewHolder {
        ImageView mHead;
        ImageView mBigV;
        TagTextView mText;
        RelativeLayout ilc_root;
        TextView ilc_iv_bg;

        LiveCharRoomHolder(View itemView) {
            super(itemView);
            mHead = (ImageView) itemView.findViewById(R.id.ilc_iv_head);
            mBigV = (ImageView) itemView.findViewById(R.id.ilc_iv_bigv);
            mText = (TagTextView) itemView.findViewById(R.id.ilc_iv_text);
            ilc_root = (RelativeLayout) itemView.findViewById(R.id.ilc_root);
            ilc_iv_bg = (TextView) itemView.findViewById(R.id.ilc_iv_bg);
        }
    }

    /**
     * Image row holder. mProgressBar shows while a remote image loads, and its width follows the
     * computed image width.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView mHead;
        ImageView mBigV;
        TextView mHeadBg;
        TagTextView mName;
        ImageView mImage;
        View mProgressBar;

        ImageHolder(View itemView) {
            super(itemView);
            mHead = (ImageView) itemView.findViewById(R.id.ilci_iv_head);
            mBigV = (ImageView) itemView.findViewById(R.id.ilci_iv_bigv);
            mHeadBg = (TextView) itemView.findViewById(R.id.ilci_iv_bg);
            mName = (TagTextView) itemView.findViewById(R.id.ilci_iv_name);
            mImage = (ImageView) itemView.findViewById(R.id.ilci_iv_image);
            mProgressBar = itemView.findViewById(R.id.ilci_pb_progress);
        }
    }

    /**
     * Video row holder; mTime shows the formatted duration and mImage takes the play tap.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        ImageView mHead;
        ImageView mBigV;
        TextView mHeadBg;
        TagTextView mName;
        ImageView mImage;
        TextView mTime;

        VideoHolder(View itemView) {
            super(itemView);
            mHead = (ImageView) itemView.findViewById(R.id.ilcv_iv_head);
            mBigV = (ImageView) itemView.findViewById(R.id.ilcv_iv_bigv);
            mHeadBg = (TextView) itemView.findViewById(R.id.ilcv_iv_bg);
            mName = (TagTextView) itemView.findViewById(R.id.ilcv_iv_name);
            mImage = (ImageView) itemView.findViewById(R.id.iv_ilcv_image);
            mTime = (TextView) itemView.findViewById(R.id.iv_ilcv_time);
        }
    }

    /**
     * Red-packet row holder. mRedpackageView is the tappable packet body whose background, icon
     * and status label follow the packet status.
     */
    class RedPackageHolder extends RecyclerView.ViewHolder {
        ImageView mHead;
        ImageView mBigV;
        TagTextView mName;
        TextView mHeadBg;
        TextView mText;
        ImageView mRedIcon;
        TextView mRedTitle;
        TextView mRedStatus;
        View mRedpackageView;

        RedPackageHolder(View itemView) {
            super(itemView);
            mHead = (ImageView) itemView.findViewById(R.id.ilcrp_iv_head);
            mBigV = (ImageView) itemView.findViewById(R.id.ilcrp_iv_bigv);
            mName = (TagTextView) itemView.findViewById(R.id.ilcrp_iv_name);
            mHeadBg = (TextView) itemView.findViewById(R.id.ilcrp_iv_bg);
            mRedIcon = (ImageView) itemView.findViewById(R.id.iv_ilcrp_icon);
            mRedTitle = (TextView) itemView.findViewById(R.id.tv_ilcrp_title);
            mRedStatus = (TextView) itemView.findViewById(R.id.tv_ilcrp_status);
            mRedpackageView = itemView.findViewById(R.id.ll_ilcrp_red_package);
        }
    }

    /**
     * Holder for red-packet tip rows, which show the message text as it is.
     */
    class RedPackageTipsHolder extends RecyclerView.ViewHolder {
        private final TextView mText;

        RedPackageTipsHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.tv_irp_text);
        }
    }

    /**
     * True only while the most recent copy bubble exists and is showing; earlier bubbles are not
     * tracked.
     */
    public boolean popWindowShowing() {
        if (bubblePopup != null && bubblePopup.isShowing()) {
            return true;
        }
        return false;
    }
}
