/*
 * Provides a share sheet that is started through jump with a page URL, icon URL, title and
 * description passed as intent extras. onCreate reads those extras and creates a WeChat API handle
 * before building the view. Only the two WeChat icons send anything. Each builds a webpage message
 * through shareToWX, which differ only in the target scene (chat or timeline), and then closes the
 * screen. The delete icon just closes. Every other icon, and the panel itself, does nothing and
 * leaves the screen open.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareUtilsActivity extends UMBaseActivity implements View.OnClickListener {

    private IWXAPI iwxapi;

    private RelativeLayout rlShare;
    private ImageView ivShareWeChat, ivShareFriend, ivShareQQ, ivShareWebo, ivShareLink, ivShareNet, ivDelete;
    private Bundle bundle;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private String webUrl;
    private String iconUrl;
    private String title;
    private String desc;

    private static final int WX_THUMB_SIZE = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the extras written by jump. The four keys read here must match the ones put
        // there.
        bundle = getIntent().getExtras();
        webUrl = bundle.getString("webUrl");
        iconUrl = bundle.getString("iconUrl");
        title = bundle.getString("title");
        desc = bundle.getString("desc");

        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        setContentView(R.layout.activity_share);
        initView();
        setClick();

    }

    private void initView() {

        rlShare = (RelativeLayout) findViewById(R.id.rlShare);

        ivShareWeChat = (ImageView) findViewById(R.id.ivShareWeChat);
        ivShareFriend = (ImageView) findViewById(R.id.ivShareFriend);
        ivShareQQ = (ImageView) findViewById(R.id.ivShareQQ);
        ivShareWebo = (ImageView) findViewById(R.id.ivShareWebo);
        ivShareLink = (ImageView) findViewById(R.id.ivShareLink);
        ivShareNet = (ImageView) findViewById(R.id.ivShareNet);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);


    }

    private void setClick() {

        rlShare.setOnClickListener(this);

        ivShareWeChat.setOnClickListener(this);
        ivShareFriend.setOnClickListener(this);
        ivShareQQ.setOnClickListener(this);
        ivShareWebo.setOnClickListener(this);
        ivShareLink.setOnClickListener(this);
        ivShareNet.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rlShare:
                break;
            case R.id.ivShareWeChat:
                sharToChatPage(webUrl, iconUrl, title, desc);
                // The screen closes right after the request is handed to WeChat. It does not wait
                // for any result.
                finish();
                break;
            case R.id.ivShareFriend:
                shareToFriendCircle(webUrl, iconUrl, title, desc);
                finish();
                break;
            case R.id.ivShareQQ:
                break;
            case R.id.ivShareWebo:
                break;
            case R.id.ivShareLink:
                break;
            case R.id.ivShareNet:
                break;
            case R.id.ivDelete:
                finish();
                break;
        }
    }


    //--------------------------------------- 分享朋友圈
    private void shareToFriendCircle(String webUrl, String iconUrl, String title, String desc) {
        shareToWX(webUrl, iconUrl, title, desc, true);
    }


    //--------------------------------------- 分享会话
    private void sharToChatPage(String webUrl, String iconUrl, String title, String desc) {
        shareToWX(webUrl, iconUrl, title, desc, false);
    }

    //--------------------------------------- 分享
    private void shareToWX(String webUrl, String iconUrl, String title, String desc, boolean isFriendCircle) {

        // The message carries the URL, title and description. The boolean decides whether it goes
        // to the timeline or to a chat session.
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current time in milliseconds, so two
        // taps are unlikely to share a tag.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (isFriendCircle) {
            // 分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            // 分享到聊天界面
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        iwxapi.sendReq(req);
    }


    /**
     * Sets all four extras that onCreate reads. Any of them may be null, in which case getString
     * returns null there.
     */
    public static void jump(Context context, String webUrl, String iconUrl, String title, String desc) {
        Intent intent = new Intent(context, ShareUtilsActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        context.startActivity(intent);
    }

    private String getTransaction() {
        try {
            GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
            return req.transaction;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A null type gives just the millisecond count. Otherwise the count is appended to the type;
     * for example, "webpage" at 12345 ms gives "webpage12345".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    protected String getPageName() {
        return "分享界面";
    }

    @Override
    protected String getPageNumberName() {
        return "27";
    }
}
