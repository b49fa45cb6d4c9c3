/*
 * Wraps a chat-library EMMessage so that a multi-type list adapter can choose a row layout for it
 * through getItemType. The view type comes from the message's int attribute "type" and from
 * whether the logged-in user, read from AppSharePreferences, sent the message. The constants below
 * are the resulting codes: each sent code ends in 1 and each received code ends in 2.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hyphenate.chat.EMMessage;
import com.bramerix.cbn4android.bean.Contans;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.utils.AppSharePreferences;

public class ChatMsgEventBean implements MultiItemEntity {

        /**
         * Each pair is a base type times ten, plus 1 for sent or plus 2 for received; for example,
         * base 10 gives 101 and 102, and base 23 gives 231 and 232.
         */
        public static final int SEND_DEFAULT_MSG_TYPE = 101;
        public static final int RECEIVE_DEFAULT_MSG_TYPE = 102;
        public static final int SEND_CARD_MSG_TYPE = 121;
        public static final int RECEIVE_CARD_MSG_TYPE = 122;
        public static final int SEND_MAIN_PAGE_MSG_TYPE = 111;
        public static final int RECEIVE_MAIN_PAGE_MSG_TYPE = 112;
        public static final int SEND_IMAGE_MSG_TYPE = 131;
        public static final int RECEIVE_IMAGE_MSG_TYPE = 132;
        public static final int SEND_VIDEO_MSG_TYPE = 141;
        public static final int RECEIVE_VIDEO_MSG_TYPE = 142;
        public static final int SEND_SHORT_VIDEO_MSG_TYPE = 161;
        public static final int RECEIVE_SHORT_VIDEO_MSG_TYPE = 162;
        public static final int SEND_LONG_VIDEO_MSG_TYPE = 171;
        public static final int RECEIVE_LONG_VIDEO_MSG_TYPE = 172;
        public static final int SEND_ACTIVITY_MSG_TYPE = 181;
        public static final int RECEIVE_ACTIVITY_MSG_TYPE = 182;
        public static final int SEND_GROUP_MSG_TYPE = 191;
        public static final int RECEIVE_GROUP_MSG_TYPE = 192;
        public static final int SEND_LOOK_BACK_MSG_TYPE = 201;
        public static final int RECEIVE_LOOK_BACK_MSG_TYPE = 202;
        public static final int SEND_RED_PACKAGE_MSG_TYPE = 211;
        public static final int RECEIVE_RED_PACKAGE_MSG_TYPE = 212;
        public static final int SEND_SHOP_MSG_TYPE = 221;
        public static final int RECEIVE_SHOP_MSG_TYPE = 222;
        public static final int SEND_COLUMN_MSG_TYPE = 231;
        public static final int RECEIVE_COLUMN_MSG_TYPE = 232;
        public static final int OTHER_MSG_TYPE = 999;

    /**
     * The wrapped message is set once at construction and is never replaced, so every view type is
     * computed from this one message.
     */
    private final EMMessage msg;

    public EMMessage getMsg() {
        return msg;
    }

    public ChatMsgEventBean(EMMessage msg){
            this.msg = msg;
        }

        // 发送方为当前用户时返回 type*10+1，否则返回 type*10+2
        @Override
        public int getItemType() {

            // A message without a "type" attribute counts as base type 10, which yields 101 or 102
            // if Contans.isChatMsg accepts it.
            int type = msg.getIntAttribute("type",10);

            if (Contans.isChatMsg(type)){

                // Base type 15 is returned unchanged with no sender check, so sent and received
                // messages of that type share one view type.
                if (type==15){
                    return 15;
                }

                User user = AppSharePreferences.getUser();

                // With no stored user the sender cannot be compared, so the bare base type comes
                // back, for example 12 rather than 121 or 122.
                if (user==null){
                    return type;
                }
                // The sender is compared with the user's hxName, ignoring case; a match means this
                // user sent it, so base 13 becomes 131, otherwise 132.
                if (msg.getFrom().equalsIgnoreCase(user.getHxName())){
                    return type*10+1;
                }else {
                    return type*10+2;

                }
            }else {
                // Any base type that Contans.isChatMsg rejects falls into the single catch-all
                // view type 999.
                return OTHER_MSG_TYPE;
            }
        }
}
