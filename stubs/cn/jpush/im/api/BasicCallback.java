// Stand-in for JMessage's cn.jpush.im.api.BasicCallback (result of a JMessage call: 0 is success).
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
