/*
 * Shows a group's notice and lets an owner create, edit, clear or republish it, reporting the
 * outcome to the caller as an activity result. actionStart packs the group id, owner flag, current
 * notice and chat room id into the intent. onCreate reads them back, initDatas lays out the header
 * and the single action button, and a TextWatcher restyles that button as the text changes.
 * onClick branches on the button's label ("编辑" for viewing, "完成" for editing), so the label
 * doubles as the mode flag. Confirmed actions call updateGroupNotice or deleteGroupNotice and
 * finish with RESULT_OK on status code 0, and an EventBus event for the same chat room closes the
 * screen.
 */
package com.bramerix.cbn4android.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupDeactivateBean;
import com.bramerix.cbn4android.bean.GroupNoticeBean;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DateUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mContext, used by the keyboard code, is inherited rather than declared here.
 */
public class GroupNoticeActivity extends UMBaseActivity {
    /**
     * The one action button; onClick reads its text to decide whether it means edit, publish or
     * clear.
     */
    @BindView(R.id.notice_btu)
    TextView notice_btu;
    /**
     * Row holding the author's avatar, name and time; hidden when there is no existing notice.
     */
    @BindView(R.id.notice_re)
    LinearLayout notice_re;
    @BindView(R.id.notice_head)
    ImageView notice_head;
    @BindView(R.id.notice_name)
    TextView notice_name;
    @BindView(R.id.notice_time)
    TextView notice_time;
    @BindView(R.id.notice_text)
    EditText notice_text;

    /**
     * Falls back to 0 when the extra is absent; sent as the key of both the update and delete
     * requests.
     */
    private int groupId;
    /**
     * Defaults to false, which hides the action button and leaves the screen read-only.
     */
    private boolean isOwner;
    /**
     * Null puts the screen in create mode; otherwise its notice text is the baseline that edits
     * are compared against.
     */
    private GroupNoticeBean groupNoticeBean;

    /**
     * Started for a result so the caller gets RESULT_OK, carrying "noticeBean" after a publish and
     * no extras after a delete. chatRoomId is not read in onCreate but later, in groupDeactivate.
     */
    public static void actionStart(AppCompatActivity context,int groupId,boolean isOwner,GroupNoticeBean groupNoticeBean,int requestCode,String chatRoomId) {
        Intent intent = new Intent(context, GroupNoticeActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isOwner",isOwner);
        intent.putExtra("groupNoticeBean", groupNoticeBean);
        intent.putExtra("chatRoomId", chatRoomId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice);

        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            isOwner = getIntent().getBooleanExtra("isOwner", false);
            groupNoticeBean = (GroupNoticeBean) getIntent().getSerializableExtra("groupNoticeBean");
        }
        // Runs before the watcher is attached, so filling the text from the existing notice does
        // not fire onTextChanged; otherwise that fill would match the original, relabel the button
        // "完成" and grey it, replacing the "编辑" state.
        initDatas();
        notice_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Create mode: the button is highlighted only while the text is non-empty, e.g.
                // typing one character turns it white on the selected background, and deleting it
                // greys it again.
                if(groupNoticeBean==null){
                    if(!TextUtils.isEmpty(charSequence)){
                        notice_btu.setText("完成");
                        notice_btu.setTextColor(getResources().getColor(R.color.color_ffffff));
                        notice_btu.setBackground(getResources().getDrawable(R.drawable.shape_attention_select));
                    }else {
                        notice_btu.setText("完成");
                        notice_btu.setTextColor(getResources().getColor(R.color.color_9296A8));
                        notice_btu.setBackground(getResources().getDrawable(R.drawable.shape_attention_unselect));
                    }
                }else {
                    // Edit mode: the button is highlighted only while the text differs from the
                    // original notice. Every branch sets the label to "完成", so any text change
                    // leaves the button in done mode.
                    if(!charSequence.toString().equals(groupNoticeBean.getNotice())){
                        notice_btu.setText("完成");
                        notice_btu.setTextColor(getResources().getColor(R.color.color_ffffff));
                        notice_btu.setBackground(getResources().getDrawable(R.drawable.shape_attention_select));
                    }else {
                        notice_btu.setText("完成");
                        notice_btu.setTextColor(getResources().getColor(R.color.color_9296A8));
                        notice_btu.setBackground(getResources().getDrawable(R.drawable.shape_attention_unselect));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Fills the author row from the existing notice, falling back from alias to nickname and from
     * a missing notice to an empty string, then sets the button for create or view mode.
     */
    private void initDatas() {
        if (groupNoticeBean != null) {
            ImageUtils.showCircleImage(groupNoticeBean.getUserIcon(), ImageUtils.getUserHeadImage(), notice_head, R.mipmap.my_head);
            notice_name.setText(!TextUtils.isEmpty(groupNoticeBean.getAlias()) ? groupNoticeBean.getAlias() : groupNoticeBean.getNickname());
            notice_text.setText(!TextUtils.isEmpty(groupNoticeBean.getNotice()) ? groupNoticeBean.getNotice() : "");
            // The notice time is multiplied by 1000 to get milliseconds, e.g. 1500000000 becomes
            // the string "1500000000000"; the 1000L literal makes the product a long.
            notice_time.setText(DateUtils.stampToDate("" + groupNoticeBean.getNoticeTime() * 1000L));
        }
        if (isOwner) {
            notice_btu.setVisibility(View.VISIBLE);
        } else {
            notice_btu.setVisibility(View.GONE);
        }

        // Create mode: the text is editable at once and the button starts greyed as "完成" until
        // something is typed.
        if (groupNoticeBean == null) {
            notice_re.setVisibility(View.GONE);
            notice_text.setFocusable(true);
            notice_text.setEnabled(true);
            notice_btu.setText("完成");
            notice_btu.setTextColor(getResources().getColor(R.color.color_9296A8));
            notice_btu.setBackground(getResources().getDrawable(R.drawable.shape_attention_unselect));
        } else {
            // View mode: the text cannot take focus until the owner presses "编辑".
            notice_re.setVisibility(View.VISIBLE);
            notice_text.setFocusable(false);
            notice_btu.setText("编辑");
            notice_btu.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }

    @OnClick({R.id.notice_back, R.id.notice_btu})
    public void onClick(View view) {
        // A click is dropped when AntiShake.check returns true for this view id.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.notice_back:
                hideInput();
                // Only the "完成" state can hold unsaved text. If an existing notice is unchanged
                // the screen closes directly; otherwise, including any create-mode exit, a dialog
                // asks whether to leave (left button) or keep editing (right button).
                if("完成".equals(notice_btu.getText().toString())){
                    if(groupNoticeBean!=null&&groupNoticeBean.getNotice().equals(notice_text.getText().toString())){
                        finish();
                    }else {
                        TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("退出本次编辑啊？", "", "退出", "继续编辑", getResources().getColor(R.color.color_4a90e2), getResources().getColor(R.color.color_4a90e2));
                        twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                        twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                            @Override
                            public void tLeftClick() {
                                twoButtonDialogFragment.dismiss();
                                finish();
                            }
                        });

                        twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                            @Override
                            public void tRightClick() {
                                twoButtonDialogFragment.dismiss();
                            }
                        });
                    }
                }else {
                    finish();
                }
                break;
            case R.id.notice_btu:
                hideInput();
                // Create mode publishes only for an owner with non-empty text, and only after the
                // right-hand confirm button.
                if (groupNoticeBean == null) {
                    if (!isOwner)
                        return;
                    if(TextUtils.isEmpty(notice_text.getText().toString()))
                        return;
                    TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("该公告会通知全部群组成员， 是否发布？", "", "取消", "确认", getResources().getColor(R.color.color_4a90e2), getResources().getColor(R.color.color_4a90e2));
                    twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                        @Override
                        public void tLeftClick() {
                            twoButtonDialogFragment.dismiss();
                        }
                    });

                    twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                        @Override
                        public void tRightClick() {
                            twoButtonDialogFragment.dismiss();
                            sendNotices(notice_text.getText().toString());
                        }
                    });
                }else {
                    // "编辑" switches to a greyed "完成", then after 200 ms makes the text focusable,
                    // puts the cursor at the end and opens the keyboard.
                    if("编辑".equals(notice_btu.getText().toString())){
                        notice_btu.setText("完成");
                        notice_btu.setTextColor(getResources().getColor(R.color.color_9296A8));
                        notice_btu.setBackground(getResources().getDrawable(R.drawable.shape_attention_unselect));
                        notice_text.postDelayed(() -> {
                            notice_text.setFocusable(true);
                            notice_text.setFocusableInTouchMode(true);
                            notice_text.requestFocus();
                            notice_text.setSelection(notice_text.getText().toString().length());
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            //SHOW_FORCED表示强制显示键盘，此时点击其他地方键盘也不会隐藏
                            imm.showSoftInput(notice_text, InputMethodManager.SHOW_FORCED);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }, 200);
                    }else if("完成".equals(notice_btu.getText().toString())){
                            // Pressing "完成" with an emptied text asks for confirmation and then
                            // deletes the notice instead of publishing an empty one.
                            if(TextUtils.isEmpty(notice_text.getText().toString())){
                                TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确认清空群公告？", "", "取消", "确认", getResources().getColor(R.color.color_4a90e2), getResources().getColor(R.color.color_4a90e2));
                                twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                                twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                                    @Override
                                    public void tLeftClick() {
                                        twoButtonDialogFragment.dismiss();
                                    }
                                });

                                twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                                    @Override
                                    public void tRightClick() {
                                        twoButtonDialogFragment.dismiss();
                                        deleteNotice();
                                    }
                                });
                            }else {
                                // Non-empty text is published only when it differs from the
                                // original; unchanged text makes the click do nothing.
                                if(!groupNoticeBean.getNotice().equals(notice_text.getText().toString())) {
                                    TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("该公告会通知全部群组成员， 是否发布？", "", "取消", "确认", getResources().getColor(R.color.color_4a90e2), getResources().getColor(R.color.color_4a90e2));
                                    twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                                        @Override
                                        public void tLeftClick() {
                                            twoButtonDialogFragment.dismiss();
                                        }
                                    });

                                    twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                                        @Override
                                        public void tRightClick() {
                                            twoButtonDialogFragment.dismiss();
                                            sendNotices(notice_text.getText().toString());
                                        }
                                    });
                                }
                            }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the group's notice. Only status code 0 closes the screen with RESULT_OK; any other
     * status or an HTTP error leaves it open without feedback.
     */
    private void deleteNotice(){
        RetrofitManager.getInstance().createReq(HttpService.class)
                .deleteGroupNotice(groupId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData t) {
                        if (t.getStatusCode() == 0) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }
    /**
     * Publishes the text and hands the server's returned notice back to the caller under
     * "noticeBean"; other statuses and HTTP errors leave the screen open silently.
     */
    private void sendNotices(String notice) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .updateGroupNotice(groupId, notice)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<GroupNoticeBean>() {
                    @Override
                    public void onSuccess(BaseData<GroupNoticeBean> t) {
                        if (t.getStatusCode() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("noticeBean", t.getData());
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Runs on the main thread. It closes the screen with a toast only when the event's chat room
     * id matches the launch id, ignoring case, and does nothing when no id was passed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupDeactivate(GroupDeactivateBean groupDeactivateBean) {
        String chatRoomId = getIntent().getStringExtra("chatRoomId");
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        if (groupDeactivateBean.getChatRoomId().equalsIgnoreCase(chatRoomId)) {
            TipToast.tip("该群组已被停用");
            finish();
        }
    }
    //隐藏输入框
    private void hideInput() {
        // The null check skips hiding when the service is unavailable; notice_text's window token
        // identifies which window's keyboard to close.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(notice_text.getWindowToken(), 0);
        }
    }
}
