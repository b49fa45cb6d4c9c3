/*
 * Binds a mixed list of ConnectBean rows, groups when friendType is 1 and users when it is 2, for
 * picking contacts either singly or with check marks. User rows also get a letter header, shown
 * only where the first letter of the displayed name differs from that of the row above. A tap on a
 * group row first asks the server whether the current user is barred from speaking there, while a
 * tap on a user row goes straight to check. check changes the check state and reports the bean
 * through ContactChangeLiser. notifyItemChanged(ConnectCheckBean) lets the owner uncheck and
 * rebind a row when a selection is removed elsewhere.
 */
package com.bramerix.cbn4android.adapter.my;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.group.ConnectBean;
import com.bramerix.cbn4android.bean.group.ConnectCheckBean;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ChineseCharacterUtil;

import java.util.List;

/**
 * 联系人
 */
public class ContactAdapter extends BaseQuickAdapter<ConnectBean, BaseViewHolder> {

    /**
     * In single mode the check column is hidden, and check only forwards the tapped bean without
     * changing any state here.
     */
    private boolean isSingle;


    private ContactChangeLiser contactChangeLiser;

    public interface ContactChangeLiser {
        void contactCheckMulit(ConnectBean connectCheckBean);

        void contactCheckSingle(ConnectBean connectCheckBean);
    }

    /**
     * Starts at 0 and is changed only from outside through setSelectMax; check compares it with 9
     * to decide whether a new selection is still allowed.
     */
    private int selectMax = 0;

    public ContactAdapter(List<ConnectBean> groupList, boolean isSingle) {
        super(R.layout.contact_adapter_item, groupList);
        this.isSingle = isSingle;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ConnectBean item) {
        LinearLayout llItemRoot = helper.getView(R.id.llItemRoot);
        TextView llPin = helper.getView(R.id.llPin);
        ImageView llItemCheck = helper.getView(R.id.llItemCheck);
        ImageView llItemHead = helper.getView(R.id.llItemHead);
        TextView llItemName = helper.getView(R.id.llItemName);
        ImageView gV = helper.getView(R.id.gV);
        // Stays null unless the row is a user, so the in-group icon and the in-group tap guard in
        // check apply only to users.
        ConnectFriendBean user = null;

        if (isSingle) {
            llItemCheck.setVisibility(View.GONE);
        } else {
            llItemCheck.setVisibility(View.VISIBLE);
        }

        if (item.getFriendType() == 1) {
            ConnectGroupBean itemBean = item.getGroupFriendInfo();
            ImageUtils.showRoundImage(itemBean.getHeadImg(), ImageUtils.getCutBigImage(), llItemHead, 4);
            llItemName.setText(TextUtils.isEmpty(itemBean.getTitle()) ? "" : itemBean.getTitle());
            gV.setVisibility(View.GONE);
        } else if (item.getFriendType() == 2) {
            user = item.getUserFriendInfo();
            ImageUtils.showCircleImage(user.getUserIcon(), ImageUtils.getCutBigImage(), llItemHead, R.mipmap.my_head);
            // The alias is preferred and the nickname is the fallback; the header logic below
            // picks the shown name by the same rule.
            llItemName.setText(TextUtils.isEmpty(user.getAliasFriend()) ? user.getNickname() : user.getAliasFriend());
            // A userType above 3 shows the gV badge, and 3 or less hides it.
            if (user.getUserType() > 3) {
                gV.setVisibility(View.VISIBLE);
            } else {
                gV.setVisibility(View.GONE);
            }
        }

        // Icon precedence: a checked row gets group_check, then a user already in the group gets
        // group_is_add, and everything else, groups included, gets the empty oval.
        if (item.isCheck()) {
            llItemCheck.setImageResource(R.mipmap.group_check);
        } else {
            if (user != null && user.isInGroup()) {
                llItemCheck.setImageResource(R.mipmap.group_is_add);
            } else {
                llItemCheck.setImageResource(R.drawable.unselect_oval);
            }
        }


        // If the row above yields the same letter the header is hidden, so only the first of a run
        // shows it. When the row above has no user info, previousName is empty and the header
        // shows. The row's place comes from mData.indexOf, which finds the first equal item.
        if (item.getFriendType() == 2) {
            String shownName;
            if (!TextUtils.isEmpty(user.getAliasFriend())) {
                shownName = user.getAliasFriend();
            } else {
                shownName = user.getNickname();
            }

            String headLetter = "";
            // An empty shown name gives no letter, and the header is then hidden below.
            if (shownName.length() > 0) {
                headLetter = ChineseCharacterUtil.getUpperCase(shownName.charAt(0), false);
            }
            if (!TextUtils.isEmpty(headLetter)) {
                int position = mData.indexOf(item);
                if (position == 0) {
                    llPin.setVisibility(View.VISIBLE);
                    llPin.setText(headLetter);
                } else {
                    ConnectFriendBean previousUser = this.mData.get(position - 1).getUserFriendInfo();
                    String previousName;
                    if (previousUser == null) {
                        previousName = "";
                    } else if (!TextUtils.isEmpty(previousUser.getAliasFriend())) {
                        previousName = previousUser.getAliasFriend();
                    } else {
                        previousName = previousUser.getNickname();
                    }
                    if (TextUtils.isEmpty(previousName) || !headLetter.equals(ChineseCharacterUtil.getUpperCase(previousName.charAt(0), false))) {
                        llPin.setVisibility(View.VISIBLE);
                        llPin.setText(headLetter);
                    } else {
                        llPin.setVisibility(View.GONE);
                    }
                }
            } else {
                llPin.setVisibility(View.GONE);
            }
        } else {
            llPin.setVisibility(View.GONE);
        }

        // This effectively final copy lets the anonymous listener read the user, which may be
        // null.
        ConnectFriendBean finalConnectFriendBean = user;
        llItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getFriendType() == 1) {
                    ConnectGroupBean itemBean = item.getGroupFriendInfo();
                    // Level 1 groups are looked up by room owner id with type "1"; all other
                    // levels by column id turned into a string, with type "2".
                    String type = itemBean.getLevel() == 1 ? "1" : "2";
                    String teamId = itemBean.getLevel() == 1 ? itemBean.getRoomOwnerId() : itemBean.getColumnId() + "";

                    RetrofitManager.getInstance()
                            .createReq(HttpService.class)
                            .getSpeechUserInfo(AppSharePreferences.getUserId(), teamId, type)
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<User>() {
                                @Override
                                public void onSuccess(BaseData<User> baseData) {
                                    // A non-zero status code ends silently, with no toast and no
                                    // change to the check. A forbidden-speech value of 1 blocks
                                    // with a toast, and any other value goes on to check.
                                    if (baseData.getStatusCode() == 0) {
                                        if (baseData.getData().getIsForbiddenSpeech() == 1) {
                                            TipToast.tip("禁言中，解封后可使用");
                                        } else {
                                            check(item, finalConnectFriendBean, llItemCheck);
                                        }
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable e) {
                                    // A network failure only shows a toast, and the row stays as
                                    // it was.
                                    TipToast.tip("网络异常");
                                }
                            });

                } else {
                    check(item, finalConnectFriendBean, llItemCheck);
                }
            }
        });

    }

    private void check(ConnectBean item, ConnectFriendBean finalConnectFriendBean, ImageView llItemCheck) {
        if (isSingle) {
            if (contactChangeLiser != null) {
                contactChangeLiser.contactCheckSingle(item);
            }
        } else {
            // In multi mode a user already in the group is ignored, and with no listener set
            // nothing changes at all. The icon is set directly instead of through a notify, so
            // only this row's view changes.
            if (finalConnectFriendBean != null && finalConnectFriendBean.isInGroup()) {
                return;
            }

            if (contactChangeLiser != null) {
                // When selectMax is 9 a checked row can still be unchecked, but checking another
                // row is refused with a toast, which caps the selection at nine.
                if (selectMax == 9) {
                    if (item.isCheck()) {
                        item.setCheck(false);
                        llItemCheck.setImageResource(R.drawable.unselect_oval);
                        contactChangeLiser.contactCheckMulit(item);
                    } else {
                        TipToast.shortTip("最多只能选择9个");
                    }
                } else {
                    item.setCheck(!item.isCheck());
                    if (item.isCheck()) {
                        llItemCheck.setImageResource(R.mipmap.group_check);
                    } else {
                        llItemCheck.setImageResource(R.drawable.unselect_oval);
                    }
                    contactChangeLiser.contactCheckMulit(item);
                }
            }
        }
    }




    /**
     * Takes a bean from the selection strip. The lookup also clears the matching row's check flag,
     * and the row is then rebound so its icon shows unchecked; if no row matches, nothing happens.
     */
    public void notifyItemChanged(ConnectCheckBean connectCheckBean) {
        int poistionById = getPoistionById(connectCheckBean);
        if (poistionById > -1) {
            notifyItemChanged(poistionById);
        }
    }

    private int getPoistionById(ConnectCheckBean connectCheckBean) {
        for (int i = 0; i < getData().size(); i++) {
            ConnectBean bean = getData().get(i);
            if (bean.getFriendType() == 1) {
                // Group rows match columnGroupId against the bean id parsed as an integer, so a
                // non-numeric id throws NumberFormatException. Every row not of type 1 is treated
                // as a user and matched on userId with equals, and the first match wins.
                if (bean.getGroupFriendInfo().getColumnGroupId() == Integer.valueOf(connectCheckBean.getId()).intValue()) {
                    bean.setCheck(false);
                    return i;
                }
            } else {
                if (bean.getUserFriendInfo().getUserId().equals(connectCheckBean.getId())) {
                    bean.setCheck(false);
                    return i;
                }
            }
        }
        return -1;
    }



    public void setSingle(boolean single) {
        isSingle = single;
    }

    public void setContactChangeLiser(ContactChangeLiser contactChangeLiser) {
        this.contactChangeLiser = contactChangeLiser;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }
}
