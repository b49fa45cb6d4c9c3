/*
 * Listens for UDP datagrams on port 9978 and keeps the stored bound-user list in step with TV
 * broadcasts on the same network. getReceiverIP never returns, so it needs its own thread. Each
 * pass waits 4.5 s, opens the socket if needed, reads one datagram of up to 1024 bytes as UTF-8
 * JSON and filters it. A TVBroadcast message then either removes the sender's LAN-found users or
 * adds the sender. Every exception, including the 3 s receive timeout, is swallowed and the loop
 * starts over.
 */
package com.bramerix.cbn4android.lan;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bramerix.baselibrary.baseBean.LanBean;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取同一wifi下广播的ip地址
 */
public class UDPReceiver {
    /**
     * Shared across passes; null means the next pass builds and binds a new socket.
     */
    private static DatagramSocket mSocket;

    public static void getReceiverIP() {
        while (true) {
            try {
                SystemClock.sleep(4500);
                if (mSocket == null) {
                    // Created unbound so that SO_REUSEADDR is set before bind, which the option
                    // needs to take effect; the 3 s timeout makes receive throw when nothing
                    // arrives, and the catch absorbs that.
                    mSocket = new DatagramSocket(null);
                    mSocket.setSoTimeout(3 * 1000);
                    mSocket.setReuseAddress(true);
                    mSocket.bind(new InetSocketAddress(9978));
                }

                // A datagram longer than 1024 bytes is cut to the buffer size, so the JSON parse
                // below would likely fail and the catch drops it.
                byte[] socketData = new byte[1024];
                int packetBufferLength = socketData.length;

                DatagramPacket packet = new DatagramPacket(socketData, packetBufferLength);
                mSocket.receive(packet);

                byte[] data = packet.getData();
                int length = packet.getLength();

                // Only the received length is decoded, not the whole 1024-byte buffer.
                String result = new String(data, 0, length, StandardCharsets.UTF_8);

                if (TextUtils.isEmpty(result)) continue;

                LanBean lanBean = GsonUtil.fromJson(result, LanBean.class);
                // Drops failed parses and messages whose msg, address, userId and deviceName are
                // all empty; a message with any one of them set passes this check.
                if (lanBean == null || (TextUtils.isEmpty(lanBean.getMsg())
                        && TextUtils.isEmpty(lanBean.getDeviceAddress())
                        && TextUtils.isEmpty(lanBean.getUserId())
                        && TextUtils.isEmpty(lanBean.getDeviceName()))) {
                    continue;
                }

                //判断是否ip,不是就跳过
                if (!isIP(lanBean.getDeviceAddress())) continue;

                //跳过 t. 和 d. 开头的地址
                if (!TextUtils.isEmpty(lanBean.getDeviceUrl()))
                    if (lanBean.getDeviceUrl().contains("://t.") || lanBean.getDeviceUrl().contains("://d."))
                        continue;

                // Only TVBroadcast messages change state; other messages with a valid address are
                // read and discarded, and the socket stays open.
                if ("TVBroadcast".equals(lanBean.getMsg())) {
                    List<User> userList = AppSharePreferences.getBindUserList();
                    // A snapshot taken before any change, so the save below runs only when the
                    // list differs; List.equals compares sizes and elements in order.
                    List<User> listFlag = new ArrayList<>(userList);

                    // A not-connected notice removes only users with the same userId and lanFrom
                    // 1, so users bound another way stay. The list is saved even when nothing was
                    // removed, and the socket is kept for the next pass.
                    if (!lanBean.isConnect()) {
                        Iterator<User> iterator = userList.iterator();
                        while (iterator.hasNext()) {
                            User user = iterator.next();
                            if (user.getUserId().equals(lanBean.getUserId())
                                    && user.getLanFrom() == 1) {
                                iterator.remove();
                            }
                        }
                        AppSharePreferences.saveBindUserList(GsonUtil.toJson(userList));
                        continue;
                    }

                    if (userList.size() != 0) {
                        boolean isHasUser = false;

                        for (int i = 0; i < userList.size(); i++) {
                            // The match is on userId only, so a known device that reports a new IP
                            // or name is left unchanged.
                            if (lanBean.getUserId().equals(userList.get(i).getUserId())) {
                                isHasUser = true;
                                break;
                            }
                        }

                        if (!isHasUser) {
                            // A new user gets placeholder jg and hx names, online status 1, and
                            // lanFrom 1, the value the not-connected branch looks for. A
                            // non-numeric deviceFrom makes Integer.valueOf throw, and the catch
                            // then drops the message.
                            User user = new User();
                            user.setUserId(lanBean.getUserId());
                            user.setDeviceIP(lanBean.getDeviceAddress());
                            user.setDeviceName(lanBean.getDeviceName());
                            if (!TextUtils.isEmpty(lanBean.getDeviceFrom()))
                                user.setFrom(Integer.valueOf(lanBean.getDeviceFrom()));
                            user.setJgName("jg");
                            user.setHxName("hx");
                            user.setLanFrom(1);
                            user.setUserIsOnline(1);
                            userList.add(user);
                        }
                    } else {
                        // With no stored users, the sender is added with the same fields as in the
                        // branch above.
                        User user = new User();
                        user.setUserId(lanBean.getUserId());
                        user.setDeviceIP(lanBean.getDeviceAddress());
                        user.setDeviceName(lanBean.getDeviceName());
                        if (!TextUtils.isEmpty(lanBean.getDeviceFrom()))
                            user.setFrom(Integer.valueOf(lanBean.getDeviceFrom()));
                        user.setJgName("jg");
                        user.setHxName("hx");
                        user.setLanFrom(1);
                        user.setUserIsOnline(1);
                        userList.add(user);
                    }
                    // Example: two stored users and a broadcast from a new userId give three
                    // users, so the list is saved; a repeat broadcast from that userId adds
                    // nothing, so no write happens.
                    if (!listFlag.equals(userList))
                        AppSharePreferences.saveBindUserList(GsonUtil.toJson(userList));
                    // Closing and nulling the socket forces a fresh socket and bind on the next
                    // pass.
                    mSocket.close();
                    // 关闭后置空，下次循环重新创建
                    mSocket = null;
                }
            } catch (Exception e) {
            }
        }
    }

    private static boolean isIP(String deviceAddress) {
        if (TextUtils.isEmpty(deviceAddress) || deviceAddress.length() < 7 || deviceAddress.length() > 15) {
            return false;
        }
        String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(deviceAddress);
        return mat.matches();
    }
}
