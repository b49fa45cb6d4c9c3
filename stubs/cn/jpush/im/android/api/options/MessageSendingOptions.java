// Stand-in for JMessage's cn.jpush.im.android.api.options.MessageSendingOptions (how a message is sent).
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    /** The receiving side of this in-memory service shows no notifications, so this changes nothing. */
    public void setShowNotification(boolean showNotification) {
    }
}
