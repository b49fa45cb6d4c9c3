/*
 * Screen for composing and paying out a red packet to a target given by type and id, in either a
 * normal mode (redPacketType 1, the amount field is the per-packet amount) or a lucky mode (2, the
 * amount field is the total). Edits to the amount and count fields go through text watchers into
 * setMoney, which validates both fields, records moneyError/numError, drives the shared warning
 * line and colours, shows the total and enables the send button. Switching mode runs
 * exchangeModel, which converts the entered amount between per-packet and total. Sending checks
 * for a bound phone and the pay-password flag cached by initSettingPayCode, then asks for the
 * password and calls sendRedPacket, which broadcasts the result over EventBus and closes the
 * screen.
 */
package com.bramerix.cbn4android.activity.redPacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.pay.PayCodeActivityKt;
import com.bramerix.cbn4android.activity.pay.PayPasswordActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketEventBusBean;
import com.bramerix.cbn4android.bean.my.HasPassWordBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedPacketMoreFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedPacketPayFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.CashierInputFilter;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.SoftKeyBoardListener;
import com.bramerix.cbn4android.view.CursorEditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Holds the edit state in redPacketType, moneyError and numError; every watcher and click reads or
 * updates these, so validation results depend on which mode is current when setMoney runs.
 */
public class RedPacketSendActivity extends UMBaseActivity {
    @BindView(R.id.top_back)
    TextView topBack;
    @BindView(R.id.top_line)
    TextView topLine;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_more)
    ImageView topMore;
    @BindView(R.id.m_tvGroupNum)
    TextView mTvGroupNum;
    @BindView(R.id.et_red_packet_total)
    TextView etRedPacketTotal;
    @BindView(R.id.et_red_packet_money)
    CursorEditText etRedPacketMoney;       //红包金额
    @BindView(R.id.et_red_packet_num)
    CursorEditText etRedPacketNum;         //红包数量
    @BindView(R.id.m_message)
    EditText mMessage;               //发言消息
    @BindView(R.id.iv_red_packet_spell)
    ImageView ivRedPacketSpell;       //拼手气红包
    @BindView(R.id.tv_red_packet_type)
    TextView tvRedPacketType;          //此时的红包类型  切换红包类型点击
    @BindView(R.id.tv_red_packet_le)
    TextView tvRedPacketLe;            //左类型
    @BindView(R.id.tv_red_packet_num)
    TextView tvRedPacketNum;           //红包额度
    @BindView(R.id.tv_red_packet_send)
    TextView tvRedPacketSend;          //发送
    @BindView(R.id.tv_red_packet_hint)
    TextView tvRedPacketHint;          //提示
    @BindView(R.id.tv_red_packet_warn)
    TextView tvRedPacketWarn;          //提示语
    @BindView(R.id.tv_red_packet_num_le)
    TextView tvRedPacketNumLe;         //左红包数量
    @BindView(R.id.tv_red_packet_num_ri)
    TextView tvRedPacketNumRi;

    private int targetType;                //类型
    private String targetId;               //目标id
    private int groupNum;                   //本群多少人

    private int moneyError = 0;                //红包金额提示语（0：无， 1:大于200， 2：小于0.01， 3：超过20000）
    private int numError = 0;                  //红包数量提示语（0：无， 1:大于100， 2：为0）
    /**
     * Starts in lucky mode, matching a layout where the amount field is a total; onViewClicked and
     * exchangeModel flip it between 1 and 2.
     */
    private int redPacketType = 2;            //拼手气红包

    /**
     * The extra keys written here are the ones initData reads back; a missing extra falls back to
     * 0 for the numbers and null for the id.
     */
    public static void actionStart(Context context, int targetType, String targetId, int groupNum) {
        Intent intent = new Intent(context, RedPacketSendActivity.class);
        intent.putExtra("targetType", targetType);
        intent.putExtra("targetId", targetId);
        intent.putExtra("groupNum", groupNum);
        context.startActivity(intent);
    }

    /**
     * setContentView has to run before initView and initData, because both touch bound views; the
     * pay-password check runs last and does not block the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_send);

        topTitle.setText("发红包");
        initView();
        initData();
        initSettingPayCode();
    }

    /**
     * Asks the server whether a pay password exists and caches the answer as a boolean
     * (hasPayPassword == 1), which the send click reads later. A non-zero status or a network
     * error leaves the stored value as it was.
     */
    private void initSettingPayCode() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .hasPayPassWord()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<HasPassWordBean>() {
                    @Override
                    public void onSuccess(BaseData<HasPassWordBean> data) {
                        if (data.getStatusCode() == 0) {
                            AppSharePreferences.saveHasPayCode(data.getData().getHasPayPassword() == 1);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * The group size line is filled in only for a positive member count, so a chat opened without
     * groupNum keeps the layout's text.
     */
    private void initData() {
        Intent intent = getIntent();
        targetType = intent.getIntExtra("targetType", 0);
        targetId = intent.getStringExtra("targetId");
        groupNum = intent.getIntExtra("groupNum", 0);
        if (groupNum > 0)
            mTvGroupNum.setText("本群共" + groupNum + "人");

    }

    /**
     * Hides the total, send button and hint while the soft keyboard is up and shows them again
     * when it closes.
     */
    private void initView() {
        // 键盘监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                tvRedPacketNum.setVisibility(View.GONE);
                tvRedPacketSend.setVisibility(View.GONE);
                tvRedPacketHint.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                tvRedPacketNum.setVisibility(View.VISIBLE);
                tvRedPacketSend.setVisibility(View.VISIBLE);
                tvRedPacketHint.setVisibility(View.VISIBLE);
            }
        });


        // CashierInputFilter runs on each edit before the watcher below, which normalises what the
        // filter lets through.
        InputFilter[] inputFilters = {new CashierInputFilter()};
        etRedPacketMoney.setFilters(inputFilters);

        etRedPacketMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each setText call here fires this watcher and afterTextChanged again, so the rules
            // apply repeatedly until the text is stable. Example: "1.234" has three digits after
            // the point (5 - 1 - 1 = 3 > 2), so it is cut to subSequence(0, 4) = "1.23".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {

                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        etRedPacketMoney.setText(s);
                        etRedPacketMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point, and any other text
                // starting with "." gets a leading zero, e.g. ".5" becomes "0.5".
                if (".".equals(s.toString().trim())) {
                    s = "0" + s;
                    etRedPacketMoney.setText(s);
                    etRedPacketMoney.setSelection(2);
                }
                if (s.toString().startsWith(".")) {
                    s = "0" + s;
                    etRedPacketMoney.setText(s);
                    etRedPacketMoney.setSelection(s.length());
                }
                // Stops leading zeros on whole numbers: "01" is cut back to "0", while "0.5"
                // passes because its second character is the point.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!".".equals(s.toString().substring(1, 2))) {
                        etRedPacketMoney.setText(s.subSequence(0, 1));
                        etRedPacketMoney.setSelection(1);
                        return;
                    }
                }
            }

            // Clearing the field resets the money error and colours, then still calls setMoney so
            // the count check and the send button state are redone.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    moneyError = 0;
                    hideWarn();
                    tvRedPacketNum.setText("0.00");
                    etRedPacketTotal.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    etRedPacketMoney.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
                setMoney();
            }
        });

        etRedPacketNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clearing the count resets its error and its three coloured views; setMoney then
            // recomputes, and the empty count keeps send disabled through getPpNum returning 0.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    numError = 0;
                    hideWarn();
                    tvRedPacketNumLe.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tvRedPacketNumRi.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    etRedPacketNum.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
                setMoney();
            }
        });


        // Consumes editor actions that come with an Enter key event, so pressing Enter in the
        // message field does nothing more; actions with a null event return false and take their
        // default handling.
        mMessage.setOnEditorActionListener((v, actionId, event) -> {
            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        });
    }

    private void moneyErrorShow() {
        etRedPacketTotal.setTextColor(ContextCompat.getColor(mContext, R.color.color_CC1042));
        etRedPacketMoney.setTextColor(ContextCompat.getColor(mContext, R.color.color_CC1042));
    }

    private void moneyNormalShow() {
        etRedPacketTotal.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        etRedPacketMoney.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    private void redPacketNumErrorShow() {
        tvRedPacketNumLe.setTextColor(ContextCompat.getColor(mContext, R.color.color_CC1042));
        tvRedPacketNumRi.setTextColor(ContextCompat.getColor(mContext, R.color.color_CC1042));
        etRedPacketNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_CC1042));
    }

    private void redPacketNumNormalShow() {
        tvRedPacketNumLe.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvRedPacketNumRi.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        etRedPacketNum.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Runs after every edit to either field and after a mode switch. The money check runs first,
     * then the count check, and the count check's hideWarn keeps the money message while
     * moneyError is still set. The send button is enabled only when no warning is visible, the
     * total is above 0 and the count is positive.
     */
    private void setMoney() {
        String strMoney = etRedPacketMoney.getText().toString().trim();
        if (!TextUtils.isEmpty(strMoney)) {
            double moneyPole = Double.parseDouble(strMoney);
            if (redPacketType == 1) {
                if (moneyPole > 200) {
                    moneyError = 1;
                    showWarn("单个红包不可超过200花币");
                    moneyErrorShow();
                } else if (moneyPole < 0.01 && strMoney.length() > 3) {
                    moneyError = 2;
                    showWarn("单个红包不可低于0.01花币");
                    moneyErrorShow();
                } else {
                    moneyError = 0;
                    hideWarn();
                    moneyNormalShow();
                }
            } else {
                // In lucky mode the field is a total, so the limit here is 20000 for the whole
                // payment; the 200 per-packet limit is checked further down once the count is
                // known.
                if (moneyPole > 20000) {
                    moneyError = 3;
                    showWarn("单次支付总额不可超过20000花币");
                    moneyErrorShow();
                } else if (moneyPole < 0.01 && strMoney.length() > 3) {
                    moneyError = 2;
                    showWarn("单个红包不可低于0.01花币");
                    moneyErrorShow();
                } else {
                    moneyError = 0;
                    hideWarn();
                    moneyNormalShow();
                }
            }
        }

        String strNum = etRedPacketNum.getText().toString().trim();
        if (!TextUtils.isEmpty(strNum)) {
            double numPole = Double.parseDouble(strNum);
            // The count is parsed as a double only for range checks: over 100 sets numError 1, and
            // 0 or less sets numError 2.
            if (numPole > 100 || numPole <= 0) {
                if (numPole > 100) {
                    numError = 1;
                    showWarn("一次最多发100个红包");
                    redPacketNumErrorShow();
                } else {
                    numError = 2;
                    showWarn("请选择红包个数");
                    redPacketNumErrorShow();
                }
            } else {
                numError = 0;
                hideWarn();
                redPacketNumNormalShow();
            }
        }
        double redPacketNum;
        // Uses Locale.US symbols so the total always has a "." decimal point, which exchangeModel
        // and the pay dialog later read back from tvRedPacketNum.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
        if (!TextUtils.isEmpty(strMoney) && !TextUtils.isEmpty(strNum)) {
            redPacketNum = Double.parseDouble(strMoney);
            int ppNum = Integer.parseInt(strNum);
            // In normal mode the total is count times the per-packet amount, e.g. 4 × 2.5 shows
            // "10.00"; in lucky mode the total is the entered amount.
            if (redPacketType == 1) {
                redPacketNum = (double) ppNum * redPacketNum;
            } else {
                // The average per-packet check runs only if no earlier warning is showing.
                // Example: a total of 300 for 1 packet gives 300 > 200, and 0.05 for 10 packets
                // gives 0.005 < 0.01; both mark the amount and the count in the error colour.
                if (tvRedPacketWarn.getVisibility() == View.GONE) {
                    double onePpMoney = redPacketNum / ppNum;
                    if (onePpMoney > 200) {
                        moneyError = 1;
                        showWarn("单个红包不可超过200花币");
                        moneyErrorShow();
                        redPacketNumErrorShow();
                    } else if (onePpMoney < 0.01) {
                        moneyError = 2;
                        showWarn("单个红包不可低于0.01花币");
                        moneyErrorShow();
                        redPacketNumErrorShow();
                    }
                }
            }
        } else {
            redPacketNum = 0;
        }
        tvRedPacketNum.setText(df.format(redPacketNum));
        if (tvRedPacketWarn.getVisibility() == View.GONE && redPacketNum > 0 && getPpNum() > 0) {
            tvRedPacketSend.setEnabled(true);
        } else {
            tvRedPacketSend.setEnabled(false);
        }

    }

    /**
     * Sets the message whether the warning line was hidden or already showing, so the most recent
     * check's text wins.
     */
    private void showWarn(String content) {
        if (tvRedPacketWarn.getVisibility() == View.GONE) {
            tvRedPacketWarn.setVisibility(View.VISIBLE);
            tvRedPacketWarn.setText(content);
        } else if (tvRedPacketWarn.getVisibility() == View.VISIBLE) {
            tvRedPacketWarn.setText(content);
        }
    }

    /**
     * Hides the warning only when neither field has an error. Otherwise it puts back the text for
     * the error that remains, and a count error overrides a money error because it is written
     * last. Example: moneyError 1 with numError 0 brings back the 200 limit message.
     */
    private void hideWarn() {
        if (tvRedPacketWarn.getVisibility() == View.VISIBLE) {
            if (moneyError == 0 && numError == 0) {
                tvRedPacketWarn.setVisibility(View.GONE);
            } else {
                if (moneyError == 1) {
                    tvRedPacketWarn.setText("单个红包不可超过200花币");
                } else if (moneyError == 2) {
                    tvRedPacketWarn.setText("单个红包不可低于0.01花币");
                } else if (moneyError == 3) {
                    tvRedPacketWarn.setText("单次支付不可超过20000花币");
                }
                if (numError == 1) {
                    tvRedPacketWarn.setText("一次最多发100个红包");
                } else if (numError == 2) {
                    tvRedPacketWarn.setText("请选择红包个数");
                }
            }
        }
    }

    /**
     * Gives 0 for an empty count field, which keeps the send button disabled in setMoney.
     */
    private int getPpNum() {
        String strNum = etRedPacketNum.getText().toString().trim();
        int num = 0;
        if (!TextUtils.isEmpty(strNum)) {
            num = Integer.parseInt(strNum);
        }
        return num;
    }

    /**
     * AntiShake filters repeated taps per view id before any branch runs.
     */
    @OnClick({R.id.top_back, R.id.top_more, R.id.tv_red_packet_type, R.id.iv_red_packet_spell, R.id.tv_red_packet_send})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId())) {     //判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_more:
                RedPacketMoreFragment fragment = RedPacketMoreFragment.newInstance();
                fragment.show(getSupportFragmentManager(), "RedPacketMoreFragment");
                break;
            case R.id.tv_red_packet_type:
                // exchangeModel flips redPacketType before the labels are set, so this branch
                // leaves lucky mode showing "total coins" and the spell icon, and the else branch
                // leaves normal mode with "single coins".
                if (redPacketType == 1) {
                    exchangeModel();
                    tvRedPacketLe.setText("当前为拼手气红包，");
                    tvRedPacketType.setText("改为普通红包");
                    etRedPacketTotal.setText("总花币");
                    ivRedPacketSpell.setVisibility(View.VISIBLE);
                } else {
                    exchangeModel();
                    tvRedPacketLe.setText("当前为普通红包，");
                    tvRedPacketType.setText("改为拼手气红包");
                    etRedPacketTotal.setText("单个花币");
                    ivRedPacketSpell.setVisibility(View.GONE);
                }
                break;
            // Checks run in order: a logged-in user, then a bound phone (opening PayCodeActivity
            // with mode 1), then the cached pay-password flag (opening PayPasswordActivity), and
            // only then the password dialog.
            case R.id.tv_red_packet_send:
                if (AppSharePreferences.getUser() == null) return;
                if (TextUtils.isEmpty(AppSharePreferences.getUser().getPhone())) {               //判断是否绑定手机
                    PayCodeActivityKt.openPayCodeActivity(this, 1);
                    return;
                }
                if (!AppSharePreferences.getHasPayCode()) {      //判断是否设置支付密码

                    PayPasswordActivity.Companion.actionStart(this, 1);
                    return;
                }
                showPayPas();
                break;
        }
    }

    /**
     * The dialog shows the displayed total. An empty password is ignored, and otherwise the
     * request goes out with type code 4 for normal mode and 5 for lucky mode.
     */
    private void showPayPas() {
        RedPacketPayFragment fragment = RedPacketPayFragment.newInstance(tvRedPacketNum.getText().toString().trim());
        fragment.show(getSupportFragmentManager(), "RedPacketPayFragment");
        fragment.setEditPassWordCompleteInterface(pw -> {
            if (TextUtils.isEmpty(pw)) return;
            sendRedPacket(targetId, targetType, redPacketType == 1 ? 4 : 5, pw);
        });
    }

    /**
     * Reads the displayed total rather than the amount field, and changes redPacketType before
     * calling setText, so the watcher's setMoney validates against the new mode. Example: normal
     * mode with 2.5 × 4 shows 10.00 and becomes a lucky total of "10.00"; a lucky total of 10.00
     * over 4 becomes a per-packet "2.50". If any field is empty, only the mode flips.
     */
    private void exchangeModel() {
        String strMoney = tvRedPacketNum.getText().toString().trim();
        String strNum = etRedPacketNum.getText().toString().trim();
        double redPacketNum;
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
        if (!TextUtils.isEmpty(etRedPacketMoney.getText().toString().trim()) && !TextUtils.isEmpty(strMoney) && !TextUtils.isEmpty(strNum)) {
            redPacketNum = Double.parseDouble(strMoney);
            int ppNum = Integer.parseInt(strNum);
            if (redPacketType == 1) {
                redPacketType = 2;
                etRedPacketMoney.setText(df.format(redPacketNum));
            } else {
                redPacketType = 1;
                double onePpMoney = redPacketNum / ppNum;
                etRedPacketMoney.setText(df.format(onePpMoney));
            }
        } else {
            if (redPacketType == 1) {
                redPacketType = 2;
            } else {
                redPacketType = 1;
            }
        }
    }


    /**
     * Sends the raw amount field, so the server receives the per-packet amount in normal mode and
     * the total in lucky mode, along with the count. An empty message falls back to the field's
     * hint text. The loading dialog is dismissed on every path out, including the early return for
     * an empty amount.
     */
    private void sendRedPacket(String targetId, int targetType, int type, String payPw) {
        showLoadingDialog();
        String moneyPole = etRedPacketMoney.getText().toString().trim();
        if (TextUtils.isEmpty(moneyPole)) {
            dismissLoadingDialog();
            return;
        }
        double money = Double.parseDouble(moneyPole);
        int num = Integer.parseInt(etRedPacketNum.getText().toString().trim());
        String desc = !TextUtils.isEmpty(mMessage.getText().toString().trim()) ? mMessage.getText().toString().trim() : mMessage.getHint().toString();

        RetrofitManager.getInstance().createReq(HttpService.class)
                .sendRedPacket(targetId, targetType, type, money, num, desc, payPw)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedPacketBean>() {
                    @Override
                    public void onSuccess(BaseData<RedPacketBean> data) {
                        dismissLoadingDialog();
                        // On status 0 the event carries the target and the returned packet data to
                        // listeners, then the screen closes. Any other status not handled below
                        // only dismisses the loading dialog.
                        if (data.getStatusCode() == 0) {
                            EventBus.getDefault().post(new RedPacketEventBusBean(targetType, targetId, data.getData()));
                            finish();
                        } else if (data.getStatusCode() == 4972) {
                            TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(data.getMessage(), "", "忘记密码", "重试", ContextCompat.getColor(mContext, R.color.color_4a90e2)
                                    , ContextCompat.getColor(mContext, R.color.color_4a90e2));
                            twoButtonDialogFragment.show(getSupportFragmentManager(), "TwoButtonDialogFragment");
                            twoButtonDialogFragment.setTwoButtonLeftClickInterface(() -> {
                                twoButtonDialogFragment.dismiss();
                                PayCodeActivityKt.openPayCodeActivity(RedPacketSendActivity.this, 2);
                            });
                            twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                                @Override
                                public void tRightClick() {
                                    twoButtonDialogFragment.dismiss();
                                    showPayPas();
                                }
                            });
                        } else if (data.getStatusCode() == 4973) {
                            TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(data.getMessage(), "", "取消", "找回密码", ContextCompat.getColor(mContext, R.color.color_4a90e2)
                                    , ContextCompat.getColor(mContext, R.color.color_4a90e2));
                            twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                            twoButtonDialogFragment.setTwoButtonLeftClickInterface(twoButtonDialogFragment::dismiss);
                            twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
                                twoButtonDialogFragment.dismiss();
                                PayCodeActivityKt.openPayCodeActivity(RedPacketSendActivity.this, 2);
                            });
                        } else if (data.getStatusCode() == 4980) {
                            TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance(data.getMessage());
                            tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // A network or HTTP failure shows a retry-later toast, and the user stays
                        // on the screen with the inputs unchanged.
                        TipToast.tip("发送失败,请稍后重试");
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 屏幕触摸监控  也可点击空白区域隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on ACTION_DOWN, and always passes the event on to super, so the tapped view
        // still gets its click after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused EditText's bounds taken from getLocationInWindow.
     * The comparisons are strict, so a touch exactly on an edge counts as outside. A non-EditText
     * focus or no focus gives false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token means no focused view to hide the keyboard for, so the call is skipped;
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Both page-name hooks required by UMBaseActivity return null for this screen.
     */
    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }
}
