// Stand-in for JMessage's cn.jpush.im.android.api.content.ImageContent (an image message's content; the image file itself serves as its thumbnail).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;

public class ImageContent extends MessageContent {
    private final String localThumbnailPath;

    public ImageContent(File image) {
        this.localThumbnailPath = image.getAbsolutePath();
    }

    public String getLocalThumbnailPath() {
        return localThumbnailPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
