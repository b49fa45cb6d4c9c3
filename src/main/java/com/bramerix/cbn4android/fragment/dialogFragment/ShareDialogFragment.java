/*
 * Shows a bottom share sheet and sends a link or an image to WeChat chats or Moments, to an in-app
 * chat room, or to in-app contacts, with an optional save action. Either factory fills the
 * arguments Bundle. onCreateDialog calls initView, which finds the views and attaches click
 * listeners, and then initData, which reads the Bundle. initData then routes to onShareImageData
 * or onShareData, which load bitmaps in the background into the bitmap and thumbWebBitmap fields
 * behind a loading dialog. The click handlers read those fields and the url, shareType and
 * shareContentType fields later, when the user taps, so a tap before loading finishes sees
 * whatever has been stored so far.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.my.ContactActivity;
import com.bramerix.cbn4android.activity.my.ShareLatelyActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.AcBeanDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ActiveShareBean;
import com.bramerix.cbn4android.bean.SendPropsLinkBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.BitmapUtils;
import com.bramerix.cbn4android.utils.ControlUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.StringUtils;
import com.bramerix.cbn4android.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShareDialogFragment extends AppCompatDialogFragment {

    private String url = "";
    private String imgUrl = "";
    private String title = "";
    private String des = "";
    protected IWXAPI iwxapi;
    /**
     * Side length in pixels of the square thumbnail that shareToWX scales bitmap down to before
     * attaching it to a webpage message.
     */
    private static final int THUMB_SIZE = 120;
    private String objId = "";
    /**
     * Stays "6" only when no arguments arrive. For link shares onShareData overwrites it with the
     * parsed numeric form, so an empty Bundle value ends up as "0".
     */
    private String shareContentType = "6";

    private ImageView ivShareWeChat;
    private ImageView ivShareFriend;
    private TextView share_cancle;
    private View mShareChatRoom;

    /**
     * For link shares this holds the thumbnail source loaded from imgUrl, or the bundled logo. For
     * image shares it holds the full image decoded from base64.
     */
    private Bitmap bitmap = null;

    /**
     * Factory for a link share. Every value goes into the arguments Bundle under the key initData
     * reads back, and dto is read again from the arguments by the chat room and WeChat click
     * handlers.
     */
    public static ShareDialogFragment newInstance(AcBeanDto dto,String url, String imgUrl, String title, String des, String objId,String shareContentType,String contentStr) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("imgUrl", imgUrl);
        args.putString("title", title);
        args.putString("des", des);
        args.putSerializable("acBeanDto",dto);
        args.putString("objId", objId);
        args.putString("shareContentType", shareContentType);
        args.putString("contentStr", contentStr);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        LogUtils.e("===========url:" + url);
        return fragment;
    }

    /**
     * 0 means link share through shareToWX and 1 means image share through shareToWebWX. Only
     * onShareImageData sets it to 1.
     */
    private int shareType = 0;
    private String thumburl;
    /**
     * Small preview attached as thumbData when an image share is sent; it is filled asynchronously
     * by gotoShareWebBitmap.
     */
    private Bitmap thumbWebBitmap;
    private LinearLayout llShareHsp;
    private LinearLayout llShareSave;
    /**
     * 图片分享
     * @param thumbUrl 图片地址
     * @param url base64转码
     */
    public static ShareDialogFragment newInstance(String thumbUrl, String url) {
        // The base64 image text travels under the "url" key, and "thumburl" being present is what
        // makes initData choose the image path.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("thumburl", thumbUrl);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected Context mContent;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // initView runs before initData because initData changes the visibility of views that
        // initView looks up.
        mContent = getContext();
        View view = LayoutInflater.from(mContent).inflate(setLayout(),null);
        initView(view);
        initData();
        AppCompatDialog dialog = new AppCompatDialog(mContent,R.style.DialogShareBottom);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the dialog to the bottom of the screen, spans the full display width and wraps
        // its height, so the sheet hugs the lower edge.
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        lp.gravity = Gravity.BOTTOM;
        lp.width =  d.getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Subclasses may return another layout, but it must contain all six ids used by initView,
     * since each lookup result gets a listener or a visibility change.
     */
    protected int setLayout() {
        return R.layout.dialog_share_layout;
    }

    protected void initView(View view) {
        ivShareWeChat = view.findViewById(R.id.ivShareWeChat);
        ivShareFriend = view.findViewById(R.id.ivShareFriend);
        share_cancle = view.findViewById(R.id.share_cancle);
        mShareChatRoom = view.findViewById(R.id.llShareChatRoom);
        llShareHsp =  view.findViewById(R.id.llShareHsp);
        llShareSave =  view.findViewById(R.id.llShareSave);
        initClickLister();
    }

    protected void initData() {
        // The WeChat API object is created and registered here, before any share method runs.
        // shareToWX and shareToWebWX return silently while it is null.
        iwxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url", "");
            imgUrl = bundle.getString("imgUrl", "");
            title = bundle.getString("title", "");
            des = bundle.getString("des", "");
            objId = bundle.getString("objId", "");
            // The chat room entry appears only when objId carries the "yearShare" marker, and the
            // save entry only for content type "8".
            if(objId.contains("yearShare"))
                mShareChatRoom.setVisibility(View.VISIBLE);
            shareContentType = bundle.getString("shareContentType", "6");
            if("8".equals(shareContentType))
                llShareSave.setVisibility(View.VISIBLE);
            // contentStr is kept in a field because the llShareHsp listener reads it at click
            // time. With no contentStr that entry is hidden.
            contentStr =  bundle.getString("contentStr");
            if(TextUtils.isEmpty(contentStr)){
                llShareHsp.setVisibility(View.GONE);
            }
            // An empty type parses as 0 instead of throwing. For example, "" becomes 0 and then
            // "0" when passed on to onShareData, while "8" stays "8".
            int contentType = TextUtils.isEmpty(shareContentType) ? 0 : Integer.parseInt(shareContentType);
            thumburl = bundle.getString("thumburl");
            // A non-empty thumburl only exists when the image factory was used, so its presence
            // alone selects the image path over the link path.
            if (!TextUtils.isEmpty(thumburl)) {
                onShareImageData(thumburl, url);
            } else {
                onShareData(url, imgUrl, title, des, objId,  contentType+"");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initClickLister() {
        share_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Sends the shared content into an in-app chat room. The AcBeanDto comes from the
        // arguments and is not kept in a field, so it is read again on each tap.
        mShareChatRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AcBeanDto acBeanDto = (AcBeanDto) getArguments().getSerializable("acBeanDto");
                if(acBeanDto==null){
                    return;
                }
                // Type "2" first asks the server for a props link. Only a status code of 0
                // continues, with "&propsLinkId=<id>" appended to the dto url before opening the
                // room. Any other status, or an HTTP error, does nothing.
                if("2".equals(acBeanDto.getContentType())){
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .sendPropsLink(acBeanDto.getActivityId(),acBeanDto.getPropsId(),acBeanDto.getPropsType())
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<SendPropsLinkBean>() {
                                @Override
                                public void onSuccess(BaseData<SendPropsLinkBean> baseData) {
                                    if(baseData.getStatusCode() ==0){
                                        acBeanDto.setUrl(acBeanDto.getUrl()+"&propsLinkId="+baseData.getData().getPropsLinkId());
                                        sendRoomMsg(acBeanDto);
                                    }
                                }
                                @Override
                                public void onHttpError(Throwable e) {
                                }

                            });
                }else{
                    sendRoomMsg(acBeanDto);
                }
            }
        });
        // WeChat chat share. Analytics come first, chosen by markers inside objId, and then the
        // message is sent according to shareType.
        ivShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both markers are present, both values are extracted from objId. When only
                // "huodongShare" is present, the origin type defaults to "1". The checks for
                // yearShare0, yearShare2 and yearShare1 only report an analytics scene.
                if(objId.contains("huodongShare")&&objId.contains("originType")){
                    initShareLister(StringUtils.getValueByName(objId,"huodongShare"),StringUtils.getValueByName(objId,"originType"));
                }else if(objId.contains("huodongShare")){
                    initShareLister(StringUtils.getValueByName(objId,"huodongShare"),String.valueOf(1));
                }else if(objId.contains("yearShare0")){
                    UMUtil.scanShareActivity(getContext(),"wx","hdy");
                }else if(objId.contains("yearShare2")){
                    UMUtil.scanShareActivity(getContext(),"wx","zsy");
                }else if(objId.contains("yearShare1")){
                    UMUtil.scanShareActivity(getContext(),"wx","sqy");
                }
                // Type 100 is excluded from event logging. Integer.valueOf here expects
                // shareContentType to be numeric text.
                if(Integer.valueOf(shareContentType) != 100){
                    EventUtils.createTypeThriten(objId, shareContentType,"1");
                }
                if (shareType == 1) {
                    shareToWebWX(bitmap,thumbWebBitmap, false);
                } else {
                    AcBeanDto acBeanDto = (AcBeanDto) getArguments().getSerializable("acBeanDto");
                    // A props link is requested only when a dto exists, it has a propsId, and its
                    // content type is "2". Every other case shares the stored url directly.
                    if(acBeanDto == null || acBeanDto.getPropsId() ==null||!"2".equals(acBeanDto.getContentType())){
                        sharToChatPage(url, imgUrl, title, des);
                    }else{
                        // The share waits for the props link response and is skipped unless the
                        // status code is 0. The id is appended with "&", so url is expected to
                        // already hold a query, which onShareData ensures by adding checkType.
                        RetrofitManager.getInstance().createReq(HttpService.class)
                                .sendPropsLink(acBeanDto.getActivityId(),acBeanDto.getPropsId(),acBeanDto.getPropsType())
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpResultSubscriber<SendPropsLinkBean>() {
                                    @Override
                                    public void onSuccess(BaseData<SendPropsLinkBean> baseData) {
                                        if(baseData.getStatusCode() ==0){
                                            sharToChatPage(url+"&propsLinkId="+baseData.getData().getPropsLinkId(),imgUrl, title, des);
                                        }
                                    }
                                    @Override
                                    public void onHttpError(Throwable e) { }

                                });
                    }
                }
                // The dialog closes right after the request or share starts. A props-link response
                // therefore arrives and sends the share after the sheet is gone.
                dismiss();
            }
        });
        // Moments share. It mirrors the chat handler with the "pyq" channel and isFriend set to
        // true, but logs the event with "2" after starting the share instead of before.
        ivShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(objId.contains("huodongShare")&&objId.contains("originType")){
                    initShareLister(StringUtils.getValueByName(objId,"huodongShare"),StringUtils.getValueByName(objId,"originType"));
                }else if(objId.contains("huodongShare")){
                    initShareLister(StringUtils.getValueByName(objId,"huodongShare"),String.valueOf(1));
                }else if(objId.contains("yearShare0")){
                    UMUtil.scanShareActivity(getContext(),"pyq","hdy");
                }else if(objId.contains("yearShare2")){
                    UMUtil.scanShareActivity(getContext(),"pyq","zsy");
                }else if(objId.contains("yearShare1")){
                    UMUtil.scanShareActivity(getContext(),"pyq","sqy");
                }
                if (shareType == 1) {
                    shareToWebWX(bitmap,thumbWebBitmap, true);
                } else {
                    AcBeanDto acBeanDto = (AcBeanDto) getArguments().getSerializable("acBeanDto");
                    if(acBeanDto == null || acBeanDto.getPropsId() ==null||!"2".equals(acBeanDto.getContentType())){
                        shareToFriendCircle(url, imgUrl, title, des);
                    }else{
                        RetrofitManager.getInstance().createReq(HttpService.class)
                                .sendPropsLink(acBeanDto.getActivityId(),acBeanDto.getPropsId(),acBeanDto.getPropsType())
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpResultSubscriber<SendPropsLinkBean>() {
                                    @Override
                                    public void onSuccess(BaseData<SendPropsLinkBean> baseData) {
                                        if(baseData.getStatusCode() ==0){
                                            shareToFriendCircle(url+"&propsLinkId="+baseData.getData().getPropsLinkId(),imgUrl, title, des);
                                        }
                                    }
                                    @Override
                                    public void onHttpError(Throwable e) { }
                                });
                    }
                }
                if(Integer.valueOf(shareContentType) != 100){
                    EventUtils.createTypeThriten(objId, shareContentType,"2");
                }
                dismiss();
            }
        });
        // Forwards contentStr inside the app. Type "8" opens the contact picker with an empty
        // preselection, and other types open the recent-share screen. The dialog closes only when
        // there was content to send.
        llShareHsp.setOnClickListener(view ->{
            if(!TextUtils.isEmpty(contentStr)){
                if("8".equals(shareContentType)){
                    ContactActivity.actionStart(mContent,false,new ArrayList(),Integer.valueOf(shareContentType),contentStr, true);
                }else
                    ShareLatelyActivity.actionStart(mContent,Integer.valueOf(shareContentType),contentStr);
                dismiss();
            }
        });
        // Saving is delegated entirely to the registered callback. Without one the tap does
        // nothing, and the dialog stays open either way.
        llShareSave.setOnClickListener(view ->{
            if(clickSaveLoactionLiter !=null)
                clickSaveLoactionLiter.saveBitmap();
        });
    }

    /**
     * Posts the dto as a sticky EventBus event before starting the live column screen, so the
     * event is already present when that screen registers. The dialog is then closed.
     */
    private void sendRoomMsg(AcBeanDto acBeanDto) {
        EventBus.getDefault().postSticky(acBeanDto);
        ColumnActivityBean columnActivityBean = new ColumnActivityBean();
        columnActivityBean.setColumnId(acBeanDto.getColumnId());
        columnActivityBean.setIsNotLive(acBeanDto.getIsNotLive());
        String scene = "";
        // Maps content type 0, 1 and 2 to the scene codes hdy, sqy and zsy. Any other value
        // reports an empty scene.
        switch (acBeanDto.getContentType()) {
            case "0":
                scene = "hdy";
                break;
            case "1":
                scene = "sqy";
                break;
            case "2":
                scene = "zsy";
                break;
            default:

                break;
        }

        UMUtil.scanShareActivity(getContext(), "lts", scene);
        ColumnLiveActivity.jumpColumnLiveActivity(getContext(), columnActivityBean.getIsNotLive(), columnActivityBean.getColumnId(), columnActivityBean, 4);
        dismiss();
    }

    /**
     * The parameter shareType shadows the field of the same name, so this never changes the
     * link/image mode. An empty value is replaced with "1" before the request.
     */
    private void initShareLister(String shareId,String shareType) {
        if (TextUtils.isEmpty(shareType)) shareType = "1";
        RetrofitManager.getInstance().createReq(HttpService.class)
                .activitButtonClick(shareId,shareType)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData baseMessage) {
                        // Other components learn of a successful activity share through an
                        // ActiveShareBean posted on EventBus, and only when the status code is 0.
                        // Errors are ignored.
                        if(baseMessage.getStatusCode()==0){
                            EventBus.getDefault().post(new ActiveShareBean());
                        }
                    }
                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    private void shareToFriendCircle(String url, String imgUrl, String title, String description) {
        shareToWX(url, imgUrl, title, description, true);
    }

    protected void sharToChatPage(String url, String imgUrl, String title, String description) {
        shareToWX(url, imgUrl, title, description, false);
    }

    /**
     * Builds a webpage message. isFriend true targets the Moments timeline, and false targets a
     * chat session.
     */
    private void shareToWX(String url, String imgUrl, String title, String description,boolean isFriend) {
        if (iwxapi == null)
            return;
        // Unless the type is "100", the caller's description is replaced by a fixed promotional
        // line, so des only reaches WeChat for type 100.
        if (!"100".equals(shareContentType)) {
            description = "口袋里的电视 客厅里的精彩,花伴屏陪你速览电视留言。";
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        // Adds the app version and "from=a" with the correct separator. A url without "?" gains
        // "?v=..." and one with a query gains "&v=...".
        if (url.contains("?"))
            wxWebpageObject.webpageUrl = url + "&v=" + Utils.getVersion() + "&from=a";
        else
            wxWebpageObject.webpageUrl = url + "?v=" + Utils.getVersion() + "&from=a";

        WXMediaMessage wxMsg = new WXMediaMessage(wxWebpageObject);
        wxMsg.title = title;
        wxMsg.description = description;
        Bitmap thumbBmp = null;
        // bitmap is null until the background load finishes. A tap before that sends the message
        // with no thumbnail instead of waiting.
        if (bitmap != null)
            thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        if (thumbBmp != null)
            wxMsg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current milliseconds, which keeps ids
        // distinct across taps.
        req.transaction = buildTransaction("webpage");
        req.message = wxMsg;
        if (isFriend) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else
            req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    /**
     * Sends the decoded full image as an image message, with the separately loaded small bitmap as
     * its thumbnail. Both come from the fields filled by onShareImageData.
     */
    private void shareToWebWX(Bitmap webBitmap ,Bitmap thumbBmp ,boolean isFriend) {
        if (iwxapi == null)
            return;
        WXImageObject imageObject = new WXImageObject(webBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (isFriend) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else
            req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    /**
     * 设置分享数据
     */
    public void onShareData(String url, String imgUrl, String title, String des, String objId,String shareContentType) {
        // Adds checkType and columnId from preferences to the url, choosing "?" or "&" by whether
        // a query already exists. shareToWX later adds its own version parameters on top.
        if (url.contains("?"))
            this.url = url + "&checkType=" + AppSharePreferences.getCheckType() + "&columnId=" + AppSharePreferences.getCurrentColumnId();
        else
            this.url = url + "?checkType=" + AppSharePreferences.getCheckType() + "&columnId=" + AppSharePreferences.getCurrentColumnId();
        this.imgUrl = imgUrl;
        this.title = title;
        this.des = des;
        this.objId = objId;
        this.shareContentType = shareContentType;
        // Starts the thumbnail load and returns at once. bitmap is filled later by gotoShare on
        // the main thread.
        initBitmap(imgUrl);
        ControlUtils.addActivityTask(1);
    }

    /**
     * 设置分享图片数据
     *
     * @param base64Url
     */
    public void onShareImageData(String thumbUrl, String base64Url) {

        // Both values must be non-empty. Otherwise nothing is set, shareType stays 0, and the link
        // path would be used with a null bitmap.
        if (!TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(base64Url)) {
            bitmap = base64ToBitmap(base64Url);
            shareType = 1;
            // The preview is loaded from a url derived from thumbUrl through ImageUtils, not from
            // the base64 data.
            String imageUrl = ImageUtils.getImageUrl(thumbUrl, ImageUtils.getWebClipParam());
            initWebBitmap(imageUrl);
            ControlUtils.addActivityTask(1);
        }
    }

    /**
     * 解析base64图片
     *
     * @param base64
     * @return
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed text, and BitmapFactory
        // returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * A null type yields just the millisecond count. For example, "img" yields "img" followed by
     * the millisecond count.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Shows a non-cancelable loading dialog that gotoShare dismisses. An empty url skips the
     * network and uses the bundled logo.
     */
    private void initBitmap(String imgUrl) {
        final LoadFragmentDialog loading = LoadFragmentDialog.getInstance(false);
        loading.show(getChildFragmentManager(), "loading");
        if (TextUtils.isEmpty(imgUrl)) {
            gotoShare(BitmapFactory.decodeResource(getResources(), R.mipmap.login_logo), loading);
        } else {
            initUrlBitmap(imgUrl, loading);
        }
    }

    /**
     * Final step of every thumbnail path. It dismisses the loading dialog and stores the chosen
     * bitmap for shareToWX.
     */
    private void gotoShare(Bitmap bmp, LoadFragmentDialog loading) {
        if (loading != null)
            loading.dismiss();
        this.bitmap = bmp;
    }

    private void initUrlBitmap(final String imgUrl, final LoadFragmentDialog loading) {
        // initBitmap already routes empty urls to the logo, so this early return is not reached
        // from there.
        if (TextUtils.isEmpty(imgUrl))
            return;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // Glide's blocking get() runs on the AsyncTask background thread and asks for
                    // a 60x60 bitmap. Any exception becomes null, which onPostExecute turns into
                    // the logo.
                    return Glide.with(mContent)
                            .asBitmap()
                            .load(imgUrl)
                            .into(60, 60)
                            .get();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    // A loaded bitmap larger than 31000 by BitmapUtils.getBitmapSize is swapped
                    // for the logo, so a thumbnail is always stored, loaded or fallback.
                    if (BitmapUtils.getBitmapSize(bitmap) > 31000) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_logo);
                    }
                    gotoShare(bitmap, loading);
                } else {
                    gotoShare(BitmapFactory.decodeResource(getResources(), R.mipmap.login_logo), loading);
                }
            }
        }.execute();

    }

    /**
     * Image-share counterpart of initBitmap. It shows the same kind of loading dialog and falls
     * back to the logo for an empty url.
     */
    private void initWebBitmap(String imgUrl) {
        final LoadFragmentDialog loading = LoadFragmentDialog.getInstance(false);
        loading.show(getChildFragmentManager(), "loading");

        if (TextUtils.isEmpty(imgUrl)) {
            gotoShareWebBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.login_logo), loading);
        } else {
            initShareWebBitmap(imgUrl, loading);
        }
    }

    private void initShareWebBitmap(final String thumburl, final LoadFragmentDialog loading) {
        if (TextUtils.isEmpty(thumburl))
            return;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    return Glide.with(mContent)
                            .asBitmap()
                            .load(thumburl)
                            .into(60, 60)
                            .get();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    // Same flow as initUrlBitmap, but with a larger size limit of 130000 before
                    // falling back to the logo.
                    if (BitmapUtils.getBitmapSize(bitmap) > 130000) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_logo);
                    }
                    gotoShareWebBitmap(bitmap, loading);
                } else {
                    gotoShareWebBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.login_logo), loading);
                }
            }
        }.execute();

    }

    /**
     * Dismisses the loading dialog and stores the preview that shareToWebWX sends as thumbData.
     */
    private void gotoShareWebBitmap(Bitmap bmp, LoadFragmentDialog loading) {
        if (loading != null)
            loading.dismiss();
        this.thumbWebBitmap = bmp;
    }

    /// 点击保存地址回调
    private ClickSaveLoactionLiter clickSaveLoactionLiter;
    /**
     * Set from the arguments in initData. Empty or null hides the in-app share entry and makes its
     * click do nothing.
     */
    private String contentStr;
    /**
     * Must be registered by the host before the save entry is tapped, otherwise the tap is
     * ignored.
     */
    public void setClickSaveLoactionLiter(ClickSaveLoactionLiter clickSaveLoactionLiter) {
        this.clickSaveLoactionLiter = clickSaveLoactionLiter;
    }
    /**
     * Callback implemented by the host to save the shared image. It is invoked from the save
     * entry's click listener.
     */
    public interface ClickSaveLoactionLiter {
        void saveBitmap();
    }
}
