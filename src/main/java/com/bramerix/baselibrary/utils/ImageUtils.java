package com.bramerix.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bramerix.cbn4android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image addresses and loading. Images live in Qiniu storage: the backend hands out storage keys,
 * which are joined to the Qiniu host (from the config), and a Qiniu processing parameter such as
 * "imageView2/1/w/690/h/388" is appended after "?" (after "|" when the address already has a
 * query) to get a copy of the size that is shown. Full http(s) addresses are kept as they are.
 */
public class ImageUtils {
    private static String qNiuHost = "";

    public static void setqNiuHost(String host) {
        qNiuHost = host == null ? "" : host;
    }

    /**
     * The address of a storage key: full addresses stay, a key gets the Qiniu host in front, and
     * an empty key gives "".
     */
    public static String getUrl(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (key.startsWith("http://") || key.startsWith("https://")) {
            return key;
        }
        if (TextUtils.isEmpty(qNiuHost)) {
            return key;
        }
        String host = qNiuHost.startsWith("http://") || qNiuHost.startsWith("https://") ? qNiuHost : "http://" + qNiuHost;
        if (host.endsWith("/") && key.startsWith("/")) {
            return host + key.substring(1);
        }
        if (!host.endsWith("/") && !key.startsWith("/")) {
            return host + "/" + key;
        }
        return host + key;
    }

    public static String getImageUrl(String key) {
        return getImageUrl(key, "");
    }

    /**
     * The address of a storage key with a Qiniu processing parameter appended.
     */
    public static String getImageUrl(String key, String param) {
        String url = getUrl(key);
        if (url.isEmpty() || TextUtils.isEmpty(param)) {
            return url;
        }
        return url + (url.contains("?") ? "|" : "?") + param;
    }

    /**
     * Scales and crops to exactly width x height pixels.
     */
    public static String generateClipParam(int width, int height) {
        return "imageView2/1/w/" + width + "/h/" + height;
    }

    public static String getBannerImage() {
        return generateClipParam(750, 300);
    }

    public static String getColumnBanner() {
        return generateClipParam(690, 276);
    }

    public static String getContentBigImage() {
        return generateClipParam(690, 388);
    }

    public static String getCutBigImage() {
        return generateClipParam(200, 200);
    }

    public static String getFoloatVideoImage() {
        return generateClipParam(320, 180);
    }

    public static String getLiveBigImage() {
        return generateClipParam(690, 388);
    }

    public static String getLiveBigVIcon() {
        return generateClipParam(40, 40);
    }

    /**
     * Animated images are only scaled (to 690 pixels wide), so they keep their frames.
     */
    public static String getLiveGifBigImage() {
        return "imageMogr2/thumbnail/690x";
    }

    public static String getMiddleImage() {
        return generateClipParam(300, 300);
    }

    public static String getMovieDetailImage() {
        return generateClipParam(270, 380);
    }

    public static String getMovieImage() {
        return generateClipParam(210, 300);
    }

    public static String getQRLinkImage() {
        return generateClipParam(400, 400);
    }

    public static String getRadRainImage() {
        return generateClipParam(150, 150);
    }

    public static String getRectImage() {
        return generateClipParam(340, 190);
    }

    /**
     * Share thumbnails: small enough for the 32 KB limit of WeChat thumbnails.
     */
    public static String getShareClipParam() {
        return generateClipParam(120, 120);
    }

    public static String getSmallPhotoImage() {
        return generateClipParam(160, 160);
    }

    public static String getStartSpecialImage() {
        return generateClipParam(750, 1334);
    }

    public static String getTopicDetailImage() {
        return generateClipParam(200, 200);
    }

    public static String getUserHeadImage() {
        return generateClipParam(120, 120);
    }

    public static String getWebClipParam() {
        return generateClipParam(120, 120);
    }

    public static int getPlaceholder() {
        return R.mipmap.img_holder_vedio;
    }

    public static void showImage(String key, String param, ImageView imageView) {
        showImage(key, param, imageView, getPlaceholder());
    }

    public static void showImage(String key, String param, ImageView imageView, int placeholder) {
        showImage(key, param, imageView, placeholder, null);
    }

    public static void showImage(String key, String param, ImageView imageView, int placeholder,
                                 RequestListener<Drawable> listener) {
        RequestBuilder<Drawable> request = request(imageView, getImageUrl(key, param));
        if (request != null) {
            request.apply(holder(placeholder)).listener(listener).into(imageView);
        }
    }

    public static void showCircleImage(String key, String param, ImageView imageView) {
        showCircleImage(key, param, imageView, getPlaceholder());
    }

    public static void showCircleImage(String key, String param, ImageView imageView, int placeholder) {
        RequestBuilder<Drawable> request = request(imageView, getImageUrl(key, param));
        if (request != null) {
            request.apply(holder(placeholder).circleCrop()).into(imageView);
        }
    }

    public static void showRoundImage(String key, String param, ImageView imageView, int radius) {
        showRoundImage(key, param, imageView, getPlaceholder(), radius);
    }

    /**
     * Crops to the view and rounds the corners by radius dp (0: square corners).
     */
    public static void showRoundImage(String key, String param, ImageView imageView, int placeholder, int radius) {
        RequestBuilder<Drawable> request = request(imageView, getImageUrl(key, param));
        if (request != null) {
            request.apply(rounded(imageView.getContext(), placeholder, radius)).into(imageView);
        }
    }

    /**
     * Shows an address as given (a storage key still gets the host), with no size parameter.
     */
    public static void showNomerImage(String url, ImageView imageView, int radius) {
        showNomerImage(url, imageView, getPlaceholder(), radius);
    }

    public static void showNomerImage(String url, ImageView imageView, int placeholder, int radius) {
        RequestBuilder<Drawable> request = request(imageView, getUrl(url));
        if (request != null) {
            request.apply(rounded(imageView.getContext(), placeholder, radius)).into(imageView);
        }
    }

    /**
     * Shows a file of this device.
     */
    public static void loadLocalImage(String path, ImageView imageView) {
        if (imageView == null || !canLoad(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext()).load(TextUtils.isEmpty(path) ? null : new File(path))
                .apply(holder(getPlaceholder())).into(imageView);
    }

    private static RequestBuilder<Drawable> request(ImageView imageView, String url) {
        if (imageView == null || !canLoad(imageView.getContext())) {
            return null;
        }
        return Glide.with(imageView.getContext()).load(url.isEmpty() ? null : url);
    }

    /**
     * Glide refuses loads for an activity that is already destroyed.
     */
    private static boolean canLoad(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    private static RequestOptions holder(int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        return options;
    }

    private static RequestOptions rounded(Context context, int placeholder, int radius) {
        RequestOptions options = holder(placeholder);
        if (radius > 0) {
            return options.transforms(new CenterCrop(), new RoundedCorners(DpPxUtil.dip2px(context, radius)));
        }
        return options.centerCrop();
    }
}
