/*
 * Builds a modal dialog that lists bound devices for a given check type, so the user can pick one
 * or open the link screen to add one. newFragment stores the type in the arguments, and
 * onCreateDialog inflates the layout, wires views and listeners, then reads the type and fills the
 * dialog through updates. When the platform count is nonzero, updates copies the bound users whose
 * getFrom equals the type into tips, the list the adapter shares. Tapping an online entry hands it
 * to the listener set through setDeviceOnLickLister; the scan action and the close icon both
 * dismiss the dialog.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LinksActivity;
import com.bramerix.cbn4android.adapter.TipBindAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.OnLineUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;

import java.util.ArrayList;
import java.util.List;

public class PlayTvDialogFragment extends AppCompatDialogFragment {
    private ImageView tipClose;
    private TextView tipTitle;
    private LinearLayout tipNoDev;
    private TextView tipMsg;
    private RecyclerView tipList;
    private LinearLayout tipScanLinear;
    private TextView tipScan;
    /**
     * Backing list shared with tipBindAdapter; it is indexed by adapter position in the click
     * handler, so its order must match what the adapter shows.
     */
    private List<User> tips;
    /**
     * Context taken in onCreateDialog and used for inflation, for the layout manager and to start
     * LinksActivity.
     */
    private Context mContent;
    private RelativeLayout tipRoot;
    private TipBindAdapter tipBindAdapter;

    /**
     * Read from the arguments in getData; it picks the title, the help text and which bound users
     * are listed.
     */
    private int checktype;


    /**
     * The type travels in the argument bundle, which the framework keeps when it recreates the
     * fragment, so getData can read it when the dialog is built.
     */
    public static PlayTvDialogFragment newFragment(int checktype) {
        PlayTvDialogFragment fragment = new PlayTvDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("checktype", checktype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
       // Must be set before initView, because initView builds the layout manager from mContent.
       mContent = getContext();
        View customView = LayoutInflater.from(mContent).inflate(R.layout.fragment_tv_phjone_dialog, null);
        // initView creates tips and tipBindAdapter, which initLister and getData both use, so it
        // runs first.
        initView(customView);

        initLister();

        AppCompatDialog addShoppingDialog = new AppCompatDialog(mContent, R.style.DialogNoTitle);
        addShoppingDialog.setContentView(customView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touches outside the dialog do not close it.
        addShoppingDialog.setCanceledOnTouchOutside(false);
        // Runs after the views exist, since updates writes into them.
        getData();
        return addShoppingDialog;
    }

    private void getData() {
        Bundle bundle = getArguments();
        // Bundles made by newFragment always hold the key; a missing key gives 0, which falls
        // through to the generic title.
        checktype = bundle.getInt("checktype");
        updates();
    }

    private void updates() {
        // The count decides the layout: 0 shows the no-device panel, 1 checks the first matched
        // user's online state, and larger counts ask OnLineUtils about the whole type.
        int size = ControlTvUtilsManager.checkTypeDilogPlatformSize(checktype);
        // Types 3 and 5 share a title, and any other value, including 0, gets the generic
        // choose-a-device title.
        if (checktype == 1) {
            tipTitle.setText("该内容来自花伴屏");
        } else if (checktype == 2) {
            tipTitle.setText("该内容来自CIBN高清影视");
        } else if (checktype == 3) {
            tipTitle.setText("该内容来自CBN");
        } else if (checktype == 4) {
            tipTitle.setText("该内容来自TCL");
        } else if (checktype == 5) {
            tipTitle.setText("该内容来自CBN");
        } else {
            tipTitle.setText("可选择以下设备投屏");
        }
        LogUtils.d("updates>>>>>>>>>>>>>>>" + size + ">>>>>>>" + checktype);
        // With no device the list is hidden and type-specific help text is shown with the scan
        // row; types other than 2, 3 and 5 get the type-1 text.
        if (size == 0) {
            tipNoDev.setVisibility(View.VISIBLE);
            tipList.setVisibility(View.GONE);
            if (checktype == 1) {
                tipMsg.setText("操作提示：\n" +
                        "1.打开电视和花伴屏应用，确保电视设备与手机在同一个局域网内；\n" +
                        "2.扫二维码连线（二维码位置：打开\"花伴屏\"应用-点击遥控器\"OK\"键-扫二维码连线）；");
            } else if (checktype == 2) {
                tipMsg.setText("操作提示：\n" +
                        "1.打开电视端CIBN高清影视应用，确保电视设备与手机处于同一局域网内；\n" +
                        "2.扫描二维码连线（二维码位置：" +
                        "①打开CIBN高清影视应用-导航\"全部\"-进入\"花伴屏\"-点击遥控器\"OK\"键-扫二维码连线；" +
                        "②打开CIBN高清影视应用-导航\"全部\"-进入\"花伴屏\"-点击“点击参与”进入二维码页面-扫二维码连线）；");
            }else if (checktype == 3||checktype==5) {
                tipMsg.setText("操作提示：\n" +
                        "1.打开电视和视频圈应用，确保电视设备与手机在同一个局域网内；\n" +
                        "2.扫二维码连线（二维码位置：打开视频圈应用-点击\"下载花伴屏\"-扫码二维码连线；");
            } else {
                tipMsg.setText("操作提示：\n" +
                        "1.打开电视和花伴屏应用，确保电视设备与手机在同一个局域网内；\n" +
                        "2.扫二维码连线（二维码位置：打开\"花伴屏\"应用-点击遥控器\"OK\"键-扫二维码连线）；");
            }
            tipScanLinear.setVisibility(View.VISIBLE);
        } else if (size == 1) {
            tipNoDev.setVisibility(View.GONE);
            tipList.setVisibility(View.VISIBLE);
            // Keeps the stored users whose source matches the type. For example, stored users from
            // 1, 2 and 1 with checktype 1 give two tips, in stored order.
            List<User> boundUsers = AppSharePreferences.getBindUserList();
            for (int i = 0; i < boundUsers.size(); i++) {
                if (boundUsers.get(i).getFrom()==checktype) {
                    tips.add(boundUsers.get(i));
                }
            }
            // If no stored user matches, the message and scan row keep whatever the layout set.
            if(tips.size()!=0){
                // Only the first matched user's online state is checked. When it is offline, help
                // text is set for types 1, 2, 3 and 5, and other types keep the layout's message.
                if (!OnLineUtils.platformIsOnline(tips.get(0).getUserId())) {
                    if (checktype == 1) {
                        tipMsg.setText("操作提示：\n" +
                                "1.打开电视和花伴屏应用，确保电视设备与手机在同一个局域网内；\n" +
                                "2.扫二维码连线（二维码位置：打开\"花伴屏\"应用-点击遥控器\"OK\"键-扫二维码连线）；");
                    } else if (checktype == 2) {
                        tipMsg.setText("操作提示：\n" +
                                "1.打开电视端CIBN高清影视应用，确保电视设备与手机处于同一局域网内；\n" +
                                "2.扫描二维码连线（二维码位置：" +
                                "①打开CIBN高清影视应用-导航\"全部\"-进入\"花伴屏\"-点击遥控器\"OK\"键-扫二维码连线；" +
                                "②打开CIBN高清影视应用-导航\"全部\"-进入\"花伴屏\"-点击“点击参与”进入二维码页面-扫二维码连线）；");
                    }else if (checktype == 3||checktype==5) {
                        tipMsg.setText("操作提示：\n" +
                                "1.打开电视和视频圈应用，确保电视设备与手机在同一个局域网内；\n" +
                                "2.扫二维码连线（二维码位置：打开视频圈应用-点击\"下载花伴屏\"-扫码二维码连线；");
                    }
                    tipScanLinear.setVisibility(View.VISIBLE);
                    tipBindAdapter.notifyDataSetChanged();
                } else {
                    // The online case replaces the help text with a prompt to pick a device and
                    // hides the scan row.
                    tipMsg.setText("已发现连线的设备，请点击选择");
                    tipScanLinear.setVisibility(View.GONE);
                }
            }
        } else {
            tipNoDev.setVisibility(View.GONE);
            tipList.setVisibility(View.VISIBLE);
            List<User> boundUsers = AppSharePreferences.getBindUserList();
            for (int i = 0; i < boundUsers.size(); i++) {
                if (boundUsers.get(i).getFrom()==checktype) {
                    tips.add(boundUsers.get(i));
                }
            }
            // When platformNoOnline reports true for this type, the help text and scan row are
            // shown; otherwise the pick-a-device prompt replaces them.
            if (OnLineUtils.platformNoOnline(checktype)) {
                if (checktype == 1) {
                    tipMsg.setText("操作提示：\n" +
                            "1.打开电视和花伴屏应用，确保电视设备与手机在同一个局域网内；\n" +
                            "2.扫二维码连线（二维码位置：打开\"花伴屏\"应用-点击遥控器\"OK\"键-扫二维码连线）；");
                } else if (checktype == 2) {
                    tipMsg.setText("操作提示：\n" +
                            "1.打开电视端CIBN高清影视应用，确保电视设备与手机处于同一局域网内；\n" +
                            "2.扫描二维码连线（二维码位置：" +
                            "①打开CIBN高清影视应用-导航\"全部\"-进入\"花伴屏\"-点击遥控器\"OK\"键-扫二维码连线；" +
                            "②打开CIBN高清影视应用-导航\"全部\"-进入\"花伴屏\"-点击“点击参与”进入二维码页面-扫二维码连线）；");
                }else if (checktype == 3||checktype==5) {
                    tipMsg.setText("操作提示：\n" +
                            "1.打开电视和视频圈应用，确保电视设备与手机在同一个局域网内；\n" +
                            "2.扫二维码连线（二维码位置：打开视频圈应用-点击\"下载花伴屏\"-扫码二维码连线；");
                }
                tipScanLinear.setVisibility(View.VISIBLE);
            } else {
                tipMsg.setText("已发现连线的设备，请点击选择");
                tipScanLinear.setVisibility(View.GONE);
            }
            // Refreshes the list after tips has been filled, so the matched users appear.
            tipBindAdapter.notifyDataSetChanged();
        }
        ViewGroup.LayoutParams layoutParams = tipRoot.getLayoutParams();
        // Ties the dialog height to the screen width minus 100; a width of 1080 gives 980.
        layoutParams.height = MainApplication.getScreenWidth() - 100;
        tipRoot.setLayoutParams(layoutParams);
    }

    /**
     * Receives the chosen user. While it is null, taps on online devices do nothing.
     */
    private DeviceOnLickLister deviceOnLickLister;

    private void initLister() {
        tipBindAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // When AntiShake.check returns true for this view id, the click is dropped.
                if (AntiShake.check(view.getId())) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tipRoot:
                        // Only users whose getUserIsOnline is 1 are passed on; any other value
                        // shows a short not-online toast.
                        if (tips.get(position).getUserIsOnline() == 1) {
                            if (deviceOnLickLister != null) {
                                deviceOnLickLister.selectDevice(tips.get(position));
                            }
                        } else {
                            TipToast.shortTip("未在线");
                        }
                        break;
                }
            }
        });
        tipScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, then opens LinksActivity from the stored context.
                dismiss();
                LinksActivity.actionStart(mContent);
            }
        });
        tipClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(View view) {
        // Created here so that the adapter built below and updates share the same list instance.
        tips = new ArrayList<>();
        tipRoot = (RelativeLayout) view.findViewById(R.id.tipRoot);
        tipClose = (ImageView) view.findViewById(R.id.tipClose);
        tipTitle = (TextView) view.findViewById(R.id.tipTitle);
        tipNoDev = (LinearLayout) view.findViewById(R.id.tipNoDev);
        tipList = (RecyclerView) view.findViewById(R.id.tipList);
        tipMsg = (TextView) view.findViewById(R.id.tipMsg);
        tipScanLinear = (LinearLayout) view.findViewById(R.id.tipScanLinear);
        tipScan = (TextView) view.findViewById(R.id.tipScan);


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContent);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the list does not pass its scroll to an enclosing scrolling
        // parent.
        tipList.setNestedScrollingEnabled(false);
        tipList.setLayoutManager(layoutManager);
        tipBindAdapter = new TipBindAdapter(tips);
        tipList.setAdapter(tipBindAdapter);
    }

    /**
     * Must be set before a device is tapped. It is a plain field, so it is not restored if the
     * fragment is recreated.
     */
    public void setDeviceOnLickLister(DeviceOnLickLister deviceOnLickLister) {
        this.deviceOnLickLister = deviceOnLickLister;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Deliberately does not save any state
    }

    /**
     * Implemented by callers to receive the online User picked from the list.
     */
    public interface DeviceOnLickLister {
        void selectDevice(User user);
    }
}
