/*
 * Shows which network the device is on and lists bound users who are online, so one can be picked
 * for binding. onStart reads the active network once, and NetChangeBean events repeat that check
 * later. On Wi-Fi the SSID is read directly below Android O, and from O on through the permission
 * dispatcher. updateData rebuilds mUsers, the list handed to the adapter, from the stored
 * bound-user list, and sends a UDP message to each online device whose IP was not listed before.
 * The fragment registers with EventBus in onCreate and unregisters in onDestroy, so events reach
 * it during that span.
 */
package com.bramerix.cbn4android.fragment.links;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LinksActivity;
import com.bramerix.cbn4android.adapter.WIFILinkAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.NetChangeBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshLanBeanList;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WIFILinkFragment extends UMBaseFragment {

    private TextView mWifiInfTextView;

    private RecyclerView mDevListView;

    private View mEmptyView;

    private View mScanCode;

    private ImageView mWIFIIcon;

    private WIFILinkAdapter mAdapter;

    /**
     * initView replaces this list before the adapter is built. updateData clears and refills this
     * same list, and its old contents supply the IPs that have already been messaged.
     */
    private List<User> mUsers=new ArrayList<>();

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_wifi_link;
    }

    /**
     * The order matters: views must be bound before initView uses them, and initView must create
     * mUsers and mAdapter before updateData fills the list and calls notifyDataSetChanged. Passing
     * null is harmless because updateData never reads its argument.
     */
    @Override
    public void init(View view, Bundle savedInstanceState) {
        getViewById(view);
        initView();
        updateData(null);
    }

    private void getViewById(View view) {
        mWifiInfTextView = view.findViewById(R.id.tv_fwl_wifi);
        mDevListView = view.findViewById(R.id.rv_fwl_list);
        mEmptyView = view.findViewById(R.id.rl_fwl_empty);
        mScanCode = view.findViewById(R.id.tv_fwl_go_scancode);
        mWIFIIcon = view.findViewById(R.id.iv_fwl_wifi_icon);
    }



    /**
     * Checks the current network each time the fragment starts. netChange handles the same three
     * cases when a NetChangeBean arrives.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getActivity()== null) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null or unavailable active network goes to noNet. Any other transport type leaves the
        // views as they are.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            if (activeNetworkInfo.getType()== ConnectivityManager.TYPE_WIFI) {
                // Below Android O the SSID is read at once. From O on the read goes through the
                // dispatcher, which first requests fine location if it is not granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    setWIFISSIDString();
                }else {
                    WIFILinkFragmentPermissionsDispatcher.setWIFISSIDStringWithPermissionCheck(this);
                }
            }else  if (activeNetworkInfo.getType()== ConnectivityManager.TYPE_MOBILE) {
                mWifiInfTextView.setVisibility(View.VISIBLE);
                mWifiInfTextView.setText("当前网络：移动网络");
                showEmptyView();
            }
        } else {
            noNet();
        }
    }

    /**
     * Hides both the list and the empty view, so only the no-network text is visible.
     */
    private void noNet() {
        mDevListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mWifiInfTextView.setVisibility(View.VISIBLE);
        mWifiInfTextView.setText("当前无网络，请检查网络");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChange(NetChangeBean netChangeBean) {
        // A type other than 0, 1 or 2 matches no case and changes nothing.
        switch (netChangeBean.getType()) {
            // 无网络
            case 0:
                noNet();
                break;

            // 移动网络
            case 2:
                mWifiInfTextView.setVisibility(View.VISIBLE);
                mWifiInfTextView.setText("当前网络：移动网络");
                showEmptyView();
                break;

            // WiFi
            case 1:
                // The Wi-Fi case shows the list without checking mUsers and leaves the empty
                // view's visibility as it was.
                mDevListView.setVisibility(View.VISIBLE);
                mWifiInfTextView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    setWIFISSIDString();
                }else {
                    WIFILinkFragmentPermissionsDispatcher.setWIFISSIDStringWithPermissionCheck(this);
                }
                break;
        }

    }

    private void initView() {
        // The animated Wi-Fi icon is loaded as a GIF with every disk cache strategy on, so later
        // loads can come from disk.
        Glide.with(this)
                .asGif()
                .load(R.drawable.gif_icon_wifi)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(mWIFIIcon);
        mDevListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mUsers = new ArrayList<>();
        mDevListView.setHasFixedSize(false);
        mDevListView.setNestedScrollingEnabled(false);
        mDevListView.setFocusableInTouchMode(false);
        mAdapter = new WIFILinkAdapter(mUsers);
        mDevListView.setAdapter(mAdapter);
        // Asks the host to switch to page 0 only when it is a LinksActivity. Any other host
        // ignores the click.
        mScanCode.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof LinksActivity) {
                ((LinksActivity) activity).checkPage(0);
            }
        });
        // Position i indexes mUsers directly, so the adapter's positions must match this list.
        // Only the user id is passed to banding; the other arguments are empty strings and null.
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            User user = mUsers.get(i);
            if (getActivity() instanceof LinksActivity){
                ((LinksActivity)getActivity()).banding("",null,user.getUserId(),"","","");
            }
        });
    }

    /**
     * The event argument is not read, so every RefreshLanBeanList post, and the null call from
     * init, trigger the same rebuild. Example: mUsers held devices at A and B, and the stored list
     * has online users at B and C plus an offline one at D. Afterwards mUsers holds B and C, and
     * only C is messaged, because B's IP was already in ipList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(RefreshLanBeanList refreshLanBeanList) {
        // The IPs are captured before clear() empties the list they are read from.
        List<String> ipList =new ArrayList<>();
        for (User user : mUsers) {
            ipList.add(user.getDeviceIP());
        }
        mUsers.clear();
        List<User> users = AppSharePreferences.getBindUserList();
        for (User user : users) {
            // Only users whose online flag equals 1 are kept and shown.
            if (user.getUserIsOnline()==1){
                mUsers.add(user);
                if (!ipList.contains(user.getDeviceIP()))
                sendLanTvReceiver(user.getDeviceIP());
            }
        }
        if (mUsers.size() == 0) {
            showEmptyView();
        } else {
            dismissEmptyView();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mDevListView.setVisibility(View.GONE);
    }

    /**
     * The network label is shown again only when it already holds text.
     */
    private void dismissEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        if (mWifiInfTextView.getText().length() > 0) {
            mWifiInfTextView.setVisibility(View.VISIBLE);
        }
        mDevListView.setVisibility(View.VISIBLE);
    }

    /**
     * Package-private so that the dispatcher in the same package can call it. Surrounding quotes
     * are stripped, so an SSID reported as "Home" with quotes becomes Home. An empty name, or the
     * unknown-ssid placeholder that Android reports when the name can't be read, hides the label.
     */
    void setWIFISSIDString() {
        if (getActivity() == null){
            return;
        }
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        ssid = ssid.replace("\"", "");
        LogUtils.i("获取到wifiname"+ssid);
        if (!TextUtils.isEmpty(ssid) && !ssid.contains("unknown ssid")) {
            mWifiInfTextView.setVisibility(View.VISIBLE);
            mWifiInfTextView.setText("当前连线的WiFi： " + ssid);
        } else {
            mWifiInfTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing the result on lets a granted location permission trigger the SSID read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WIFILinkFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    /**
     * 向设备发送 UDP 消息
     *
     * @param ip
     */
    private void sendLanTvReceiver(String ip) {
        // Users without a stored IP get no message.
        if (TextUtils.isEmpty(ip)) return;
        // Each call starts its own thread because Android forbids network I/O on the main thread
        // and throws NetworkOnMainThreadException there.
        new Thread(() -> {
            DatagramSocket datagramSocket = null;
            try {
                // The inner catch logs and swallows any failure, such as an unresolvable host or a
                // send error. The outer finally always closes the socket if it was opened.
                try {
                    datagramSocket = new DatagramSocket();
                    String msg = "{\"channel\":\"android\",\"model\":\"TvReceiver\"}";
                    // The packet length comes from the encoded bytes, not from the character
                    // count.
                    byte[] buf = msg.getBytes();
                    int i = buf.length;
                    InetAddress inetAddress = InetAddress.getByName(ip);
                    // Sent once to port 9979 on the device's IP. UDP gives no delivery
                    // confirmation, and none is awaited.
                    DatagramPacket datagramPacket = new DatagramPacket(buf, i, inetAddress, 9979);
                    datagramSocket.send(datagramPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                if (datagramSocket != null) {
                    datagramSocket.close();
                }
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
