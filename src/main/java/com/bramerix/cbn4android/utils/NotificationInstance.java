/*
 * Posts chat-message and video-call notifications through one lazily created, process-wide
 * instance that keeps a Context and the NotificationManager. The Context passed to the first
 * getInstance call is the one every later notification uses. Each create method builds broadcast
 * PendingIntents aimed at HxMessageBroadReceiver, picks a title and text, and builds the
 * notification with NotificationCompat, using channel "12" on Android O and later. It then posts
 * under NOTIFY_ID and increments it, so both methods share one counter for notification IDs and
 * request codes.
 */
package com.bramerix.cbn4android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.services.HxMessageBroadReceiver;

import org.json.JSONObject;

public class NotificationInstance {
    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile NotificationInstance instance;
    private Context context;
    private NotificationManager notifManager;
    /**
     * Used both as the notification ID and as the PendingIntent request code. It starts at 0 in
     * each process and rises by one per posted notification.
     */
    private int NOTIFY_ID = 0;
    private NotificationInstance() {
    }

    private NotificationInstance(Context context) {
        this.context = context;
        // The service lookup is repeated in both create methods if it left this null.
        notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); // 管理通知这一系统服务
    }

    /**
     * ctx is read only when the instance is first created. Later calls return the existing
     * instance and ignore their argument.
     */
    public static NotificationInstance getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NotificationInstance.class) {
                if (instance == null) {
                    instance = new NotificationInstance(ctx);
                }
            }
        }
        return instance;
    }


    /**
     * contentMsg only travels on the click intent. The title and text come from message and its
     * attributes.
     */
    public  void createNotification(String contentMsg, EMMessage message,String msgFrom) {
        if(notifManager == null){
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);// 管理通知这一系统服务
        }
        // The click broadcast carries TYPE_HX_MSG, contentMsg and msgFrom, so the receiver can
        // tell the kind of notification and which sender it came from.
        Intent mClickIntent = new Intent(context, HxMessageBroadReceiver.class);
        mClickIntent.setAction("notification_clicked");
        mClickIntent.putExtra("type", HxMessageBroadReceiver.TYPE_HX_MSG);
        mClickIntent.putExtra("contentMsg", contentMsg);
        mClickIntent.putExtra("msgFrom", msgFrom);
        // Matching PendingIntents ignore extras. The differing action is what keeps the click and
        // delete intents apart while both use the same request code. FLAG_ONE_SHOT lets each fire once.
        PendingIntent offIntent = PendingIntent.getBroadcast(context, NOTIFY_ID, mClickIntent, PendingIntent.FLAG_ONE_SHOT);

        // Fires when the user dismisses the notification. It carries msgFrom and the type but not
        // contentMsg.
        Intent intent = new Intent(context, HxMessageBroadReceiver.class);
        intent.setAction("notification_cancelled");
        intent.putExtra("msgFrom", msgFrom);
        intent.putExtra("type", HxMessageBroadReceiver.TYPE_HX_MSG);
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, NOTIFY_ID, intent, PendingIntent.FLAG_ONE_SHOT);
        String contentTitle ="花伴屏";
        String tickerText;
        // Any exception, such as a missing "em_apns_ext" attribute or key, switches the text to
        // the fallback. The title keeps whatever was assigned before the throw. For example, a
        // single chat whose ext has em_push_name but no em_push_content gets the push name as
        // title and the fallback text.
        try {
            JSONObject extObject = message.getJSONObjectAttribute("em_apns_ext");
            // Single chats take the title from the push ext's em_push_name. Group chats take it
            // from the groupName message attribute. Any other chat type keeps the fixed default
            // title.
            if(message.getChatType() == EMMessage.ChatType.Chat) {
                contentTitle = extObject.getString("em_push_name");
            }else if(message.getChatType() == EMMessage.ChatType.GroupChat){
                contentTitle = message.getStringAttribute("groupName");
            }else {
                contentTitle ="花伴屏";
            }
            tickerText = extObject.getString("em_push_content");
        }catch (Exception e){
            tickerText ="有新消息，点击查看";
        }
        NotificationCompat.Builder builder;
        // From Android O a notification must name a channel. Older versions use the builder
        // without one and set the priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String id = "12";
            // The channel is created only when absent. Once it exists, Android keeps its
            // importance and vibration, so editing these values later does not change channels
            // already on a device.
            if (notifManager.getNotificationChannel(id) == null) {
               // 当渠道不存在时，创建渠道
                final NotificationChannel channel = new NotificationChannel(id,"花伴屏",//通知渠道的名字
                        NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L});
                notifManager.createNotificationChannel(channel);
            }
            // 这个id是自定义的，每个id对应的渠道不同
            builder = new NotificationCompat.Builder(context,id);
            // No setPriority here, because on O and later the channel's IMPORTANCE_HIGH governs
            // this.
            builder.setContentTitle(contentTitle)
                    .setSmallIcon(R.mipmap.icon)
                    .setContentText(tickerText)
                    .setDefaults( Notification.DEFAULT_ALL)// 向通知添加声音、闪灯和振动效果
                    .setAutoCancel(true)
                    .setContentIntent(offIntent)
                    .setDeleteIntent(deleteIntent)
                    .setTicker(tickerText)
                    .setVibrate(new long[]{100L, 200L, 300L, 400L});
        }else {
            builder = new NotificationCompat.Builder(context);
            builder .setContentTitle(contentTitle)// 设置通知栏标题
                    .setSmallIcon(R.mipmap.icon)
                    .setContentText(tickerText) // 消息内容
                    .setDefaults( Notification.DEFAULT_ALL)// 向通知添加声音、闪灯和振动效果
                    .setAutoCancel(true) // 点击跳转后会消失
                    .setContentIntent(offIntent)
                    .setDeleteIntent(deleteIntent)
                    .setTicker(tickerText) // 通知首次出现在通知栏，带上升动画效果的
                    .setVibrate(new long[]{100L, 200L, 300L, 400L})
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        Notification notifiction = builder.build();
        // The post-increment posts under the current ID and then advances it. A first call uses 0
        // and the next uses 1, so new notifications stack beside earlier ones instead of replacing
        // them.
        notifManager.notify(NOTIFY_ID++, notifiction);
    }

    /**
     * Like createNotification, but with a fixed title, text built from nickName, type
     * TYPE_HX_CALL_VIDEO and no delete intent, so a dismissal is never broadcast.
     */
    public void createCallNotification(String contentMsg, String nickName,String msgFrom) {
        if(notifManager == null){
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);// 管理通知这一系统服务
        }

        Intent mClickIntent = new Intent(context, HxMessageBroadReceiver.class);
        mClickIntent.setAction("notification_clicked");
        mClickIntent.putExtra("type", HxMessageBroadReceiver.TYPE_HX_CALL_VIDEO);
        mClickIntent.putExtra("contentMsg", contentMsg);
        mClickIntent.putExtra("msgFrom", msgFrom);

        PendingIntent offIntent = PendingIntent.getBroadcast(context, NOTIFY_ID, mClickIntent, PendingIntent.FLAG_ONE_SHOT);

        // Java string concatenation turns a null nickName into the text "null".
        String tickerText =nickName+"邀请你视频通话";
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String id = "12";
            if (notifManager.getNotificationChannel(id) == null) {
                final NotificationChannel channel = new NotificationChannel(id,"花伴屏",//通知渠道的名字
                                NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L});
                notifManager.createNotificationChannel(channel);
            }
            // 这个id是自定义的，每个id对应的渠道不同
            builder = new NotificationCompat.Builder(context,id);
            builder.setContentTitle("花伴屏")
                    .setSmallIcon(R.mipmap.icon)
                    .setContentText(tickerText)
                    .setDefaults( Notification.DEFAULT_ALL)// 向通知添加声音、闪灯和振动效果
                    .setAutoCancel(true)
                    .setContentIntent(offIntent)
                    .setTicker(tickerText)
                    .setVibrate(new long[]{100L, 200L, 300L, 400L});
        }else {
            builder = new NotificationCompat.Builder(context);
            builder .setContentTitle("花伴屏")
                    .setSmallIcon(R.mipmap.icon)
                    .setContentText(tickerText)
                    .setDefaults( Notification.DEFAULT_ALL)// 向通知添加声音、闪灯和振动效果
                    .setAutoCancel(true) // 点击跳转后会消失
                    .setContentIntent(offIntent)
                    .setTicker(tickerText) // 通知首次出现在通知栏，带上升动画效果的
                    .setVibrate(new long[]{100L, 200L, 300L, 400L})
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        Notification notifiction = builder.build();
        // Shares the counter with createNotification, so call and message notifications never
        // reuse each other's IDs within a process.
        notifManager.notify(NOTIFY_ID++, notifiction);
    }
}
