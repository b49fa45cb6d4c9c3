/*
 * Opens and closes the app's dialog fragments and shows a score toast, all through static methods
 * that take the hosting FragmentActivity. Share dialogs are kept in one static field so a later
 * dismissShareDialog call can close the last one shown. The red-packet dialogs are gated by public
 * static showing flags, which this class only reads, so whatever code shows and hides those
 * fragments must keep the flags in step. Score awards come from a network request whose success
 * path feeds showIntegralToast, which keeps one static Toast so each new award replaces the
 * previous one.
 */
package com.bramerix.cbn4android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.AcBeanDto;
import com.bramerix.cbn4android.bean.AddScoreBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.OldSystemBean;
import com.bramerix.cbn4android.bean.my.TradeBean;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ShareDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.CommonProblemFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.ExplainFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedCashDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedCashResultDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedGiftDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedGiftResultDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedGiftResultListFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedLuckResultDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedPacketOpenFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedRankingDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedRockDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.SystemMsgOneDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

/**
 * @describe: 对话弹窗的 打开关闭
 */

public class DialogUtils {

    /**
     * Last share dialog built by any showShareDialog overload; each call overwrites it, and the
     * reference is kept even after the dialog is dismissed.
     */
    private static ShareDialogFragment shareDialogFragment;
    /**
     * Current or most recent score toast, kept so the next award can cancel it before building its
     * own.
     */
    private static Toast mIntegralToast;
    /**
     * Showing flags: each gated show method below checks one and skips creating its fragment while
     * it is true; nothing in this class sets them, so a flag left true keeps that dialog from
     * opening.
     */
    public static boolean redRankingShowing = false;
    public static boolean redGiftShowing = false;
    public static boolean redLuckResultShowing = false;
    public static boolean redRockShowing = false;
    public static boolean redRedResultShowing = false;
    /**
     * Distinct from redRockShowing: showRedRockDialog checks this flag, while showRedCashDialog
     * checks redRockShowing.
     */
    public static boolean redRockDialogShowing = false;
    public static boolean RedPacketOpenShowing = false;

    /** 显示对应类型的 日常任务加分toast */
    public static void activityDialogStart(String type){
       // Convenience form that passes a null activity to the two-argument overload.
       activityDialogStart(null,type);
    }

    public static void activityDialogStart(Activity activity , String type) {
        // Sends the addScore request for the given task type; nothing is shown until the response
        // arrives.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .addScore(type)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<AddScoreBean>() {
                    @Override
                    public void onSuccess(BaseData<AddScoreBean> result) {
                        // Only status code 0 counts as an award; any other code, like a network
                        // error below, shows nothing and tells the caller nothing.
                        if(result.getStatusCode()==0) {
                            showIntegralToast(result.getData().getScore(), result.getData().getName());
                        }
                    }
                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /** 获取弹出信息框  无法获取权限 */
    public static void permissionDialog(final FragmentActivity context, String title, final TwoButtonDialogFragment.TwoButtonLeftClickInterface twoButtonLeftClickInterface) {
       // Title and body both embed the permission name, so a title of "camera" yields a heading
       // and message naming camera; left button cancels, right opens settings, with button colours
       // read from the activity's resources.
       final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("无法访问"+title+"权限", "请前往“设置-应用管理”，允许花伴屏访问您的"+title, "取消", "去设置"
               , context.getResources().getColor(R.color.color_030303)
               , context.getResources().getColor(R.color.color_4A90E2));
        // Listeners are attached after show(), which is enough because clicks only arrive once the
        // user interacts.
        twoButtonDialogFragment.show(context.getSupportFragmentManager(), "twoButtonDialogFragment");
        twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
            @Override
            public void tLeftClick() {
                // With no caller callback the left button just closes the dialog; with one, the
                // callback runs instead and the dialog stays open unless that callback dismisses
                // it.
                if(twoButtonLeftClickInterface==null) {
                    twoButtonDialogFragment.dismiss();
                }else{
                    twoButtonLeftClickInterface.tLeftClick();
                }

            }
        });
        twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
            @Override
            public void tRightClick() {
                Intent intent = new Intent();
                // Starts the settings screen as a new task rather than on this activity's back
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and later reach the per-app details screen through a package: URI built
                // from this app's package name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
                // The dialog is dismissed only after the settings screen has been launched.
                context.startActivity(intent);
                twoButtonDialogFragment.dismiss();
            }
        });
    }

    public static void permissionDialog(final FragmentActivity context, String title){
        permissionDialog(context, title, null);
    }

    /**
     * Same prompt text as permissionDialog, but used at the rationale step of a pending
     * runtime-permission request: the button choice resolves that request instead of opening
     * settings.
     */
    public static void permissionOnShowRationaleDialog(final FragmentActivity  context, String title, final PermissionRequest request){
        final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("无法访问"+title+"权限", "请前往“设置-应用管理”，允许花伴屏访问您的"+title, "取消", "去设置"
                , context.getResources().getColor(R.color.color_030303)
                , context.getResources().getColor(R.color.color_4A90E2));
        twoButtonDialogFragment.show(context.getSupportFragmentManager(), "twoButtonDialogFragment");
        twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
            @Override
            public void tLeftClick() {
                // Dismissing first, then cancelling abandons the pending permission request.
                twoButtonDialogFragment.dismiss();
                request.cancel();
            }
        });
        twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
            @Override
            public void tRightClick() {
                // Proceed lets the pending request go on to the system permission prompt.
                twoButtonDialogFragment.dismiss();
                request.proceed();
            }
        });
    }


    /** 关闭分享的 dialog */
    public static void dismissShareDialog() {
        // Does nothing if no share dialog was ever shown, if its fragment has no dialog yet, or if
        // that dialog is already hidden.
        if (shareDialogFragment != null && shareDialogFragment.getDialog() != null && shareDialogFragment.getDialog().isShowing()) {
            shareDialogFragment.dismiss();
        }
    }

    public static ShareDialogFragment showShareDialog(Context mContext, String title, String content, String url, String id, String shareType, String zan, String FullCut) {
        // The context must be a FragmentActivity; any other Context throws ClassCastException
        // here.
        FragmentActivity mFragmentActivity = (FragmentActivity) mContext;
        // Passes null for the activity bean; the next overload is identical but forwards one.
        shareDialogFragment = ShareDialogFragment.newInstance(null,title, content, url, id, shareType, zan, FullCut);
        shareDialogFragment.show(mFragmentActivity.getSupportFragmentManager(), "ShareDialogFragment");
        return shareDialogFragment;
    }
    public static ShareDialogFragment showShareDialog(Context mContext,AcBeanDto acBeanDto, String title, String content, String url, String id, String shareType, String zan, String FullCut) {
        FragmentActivity mFragmentActivity = (FragmentActivity) mContext;
        shareDialogFragment = ShareDialogFragment.newInstance(acBeanDto,title, content, url, id, shareType, zan, FullCut);
        shareDialogFragment.show(mFragmentActivity.getSupportFragmentManager(), "ShareDialogFragment");
        return shareDialogFragment;
    }

    public static ShareDialogFragment showShareDialog(FragmentActivity mFragmentActivity, String title, String content) {
        // Shorter factory for a share that has only a title and content.
        shareDialogFragment = ShareDialogFragment.newInstance(title, content);
        shareDialogFragment.show(mFragmentActivity.getSupportFragmentManager(), "ShareDialogFragment");
        return shareDialogFragment;
    }

    ///-------------------------------------------------------------------------------------------------------------------------花伴屏的-----Dialog-----------------


    /** 弹出 提示信息 Dialog */
        public static void showToastDialog(FragmentActivity context,String toastContent) {
            // Not gated by any flag, so repeated calls stack tip dialogs.
            TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance(toastContent);
            tipMessageFragmentDialog.show(context.getSupportFragmentManager(), "tipMessageFragmentDialog");
    }



    public static void showRedExplainDialog(FragmentActivity context, TradeBean tradeBean) {
        final ExplainFragment mExplainFragment = ExplainFragment.newInstance(tradeBean);
        mExplainFragment.show(context.getSupportFragmentManager(),"ExplainFragment");
    }

    public static void showSystemMsgOneDialog(FragmentActivity context, OldSystemBean.DataBean systemBean){
        final SystemMsgOneDialogFragment dialogFragment = SystemMsgOneDialogFragment.newInstance(systemBean);
        dialogFragment.show(context.getSupportFragmentManager(),"systemMsgOneDialogFragment");
    }

    /**
     * The listener is set right after show, before the user can click anything.
     */
    public static void showCommonProblemDialog(FragmentActivity context, String online, String download, int type, CommonProblemFragment.ClickListener clickListener) {
        CommonProblemFragment fragment = CommonProblemFragment.newInstance(online,download,type);
        fragment.show(context.getSupportFragmentManager(),"CommonProblemFragment");
        fragment.setClickListener(clickListener);
    }

    public static void showRedRankingDialog(FragmentActivity context, int type, int ranking, int allScore, int totalPerson, int coinAmount) {
        // Skipped while redRankingShowing is true.
        if (redRankingShowing==false){
            RedRankingDialogFragment.newInstance(type,ranking,allScore,totalPerson,coinAmount).show(context.getSupportFragmentManager(),"RedRankingDialogFragment");
        }
    }

    public static void showRedCashDialog(FragmentActivity context, ColumnActivityBean data, int totalPerson, int coinAmount) {
        // The dismiss event is posted on every call, before and regardless of the flag check,
        // carrying the activity id, the data, the person count and the coin amount; data and its
        // redpacket info must be non-null.
        EventBus.getDefault().post(new RedPacketDismissBean(data.getRedpacketInfo().getActivityId(),data,totalPerson,coinAmount));
        // Gated by redRockShowing, so no cash dialog opens while that flag is set.
        if (!redRockShowing){
            RedCashDialogFragment.newInstance(data,totalPerson,coinAmount).show(context.getSupportFragmentManager(),"RedCashDialogFragment");
        }
    }

    public static void showRedResultDialog(FragmentActivity context, ColumnActivityBean data, String text, int amount, int imgUrl, boolean noAward) {
        // Skipped while redRedResultShowing is true.
        if (!redRedResultShowing){
            RedCashResultDialogFragment.newInstance(data,text,amount,imgUrl,noAward)
                    .show(context.getSupportFragmentManager(),"RedCashResultDialogFragment");
        }
    }

    public static void showRedRockDialog(FragmentActivity context, ColumnActivityBean data, int shakeNum, boolean turn, int countJoin) {
        // Posts the short form of the dismiss event with only the activity id.
        EventBus.getDefault().post(new RedPacketDismissBean(data.getRedpacketInfo().getActivityId()));
        // Skipped while redRockDialogShowing is true.
        if (!redRockDialogShowing){
            RedRockDialogFragment.newInstance(data,shakeNum,turn,countJoin).show(context.getSupportFragmentManager(),"RedRockDialogFragment");
        }
    }

    public static void showRedLuckResultDialog(FragmentActivity context, ColumnActivityBean data, int status, int imgUrl, String msg, String buttonMsg, String extra, int recommendStatus, int countdownTime) {
        // Skipped while redLuckResultShowing is true.
        if (!redLuckResultShowing){
            RedLuckResultDialogFragment.newInstance(data,status,imgUrl,msg,buttonMsg,extra,recommendStatus,countdownTime)
                    .show(context.getSupportFragmentManager(),"RedLuckResultDialogFragment");
        }
    }

    public static void showRedGiftDialog(FragmentActivity context, ColumnActivityBean data, int amount, int countJoin) {
        // Same event form as the cash dialog, here carrying the amount and join count in the last
        // two slots.
        EventBus.getDefault().post(new RedPacketDismissBean(data.getRedpacketInfo().getActivityId(),data,amount,countJoin));
        if (!redGiftShowing){
            RedGiftDialogFragment.newInstance(data,amount,countJoin)
                    .show(context.getSupportFragmentManager(),"RedGiftDialogFragment");
        }
    }

    public static void showRedGiftResult(FragmentActivity context, ColumnActivityBean data, RedResultBean result, int amount, int countJoin, boolean noAward) {
        // The gift result and list dialogs have no showing flag, so every call creates a new
        // fragment.
        RedGiftResultDialogFragment.newInstance(data,result,amount,countJoin,noAward).show(context.getSupportFragmentManager(),"RedGiftResultDialogFragment");
    }

    public static void showRedGiftListResult(FragmentActivity context, ColumnActivityBean data, int allCount, RedResultBean result, int page, int amount) {
        RedGiftResultListFragment.newInstance(data,allCount,result,page,amount).show(context.getSupportFragmentManager(),"RedGiftResultListFragment");
    }


    public static void showRedPacketOpenDialog(FragmentActivity context, int time, RedPacketBean redBean) {
        // Skipped while RedPacketOpenShowing is true.
        if (!RedPacketOpenShowing){
            RedPacketOpenFragment.newInstance(time,redBean).show(context.getSupportFragmentManager(),"redPacketOpenFragment");
        }
    }

    ///-------------------------------------------------------------------------------------------------------------------------花伴屏的-----Dialog-----------------


    /** 弹出 任务 积分奖励 信息Dialog */
    private static void showIntegralToast(int score, String name) {
        // Cancel the previous toast so a new award replaces it at once instead of queuing behind
        // it.
        if (mIntegralToast != null) {
            mIntegralToast.cancel();
        }
        // Inflated with the application context, so it works when no activity is passed to
        // activityDialogStart.
        View contentView = View.inflate(MainApplication.getContext(), R.layout.toast_integral_dialog, null);
        TextView tv_tid_integral = (TextView) contentView.findViewById(R.id.tv_tid_integral);
        // The score gets a plus sign and a points label, so a score of 10 shows as +10 followed by
        // that label.
        tv_tid_integral.setText("+"+score+"积分");
        TextView tv_tid_integral_action = (TextView) contentView.findViewById(R.id.tv_tid_integral_action);//动作
        tv_tid_integral_action.setText(name);
        mIntegralToast = new Toast(MainApplication.getContext());
        mIntegralToast.setGravity(Gravity.CENTER, 0, 0);
        mIntegralToast.setDuration(Toast.LENGTH_SHORT);
        mIntegralToast.setView(contentView);
        mIntegralToast.show();
    }



}
