// Stand-in for Easemob's com.hyphenate.chat.EMVideoMessageBody (a video message's content; the in-memory server keeps the files where they are).
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class EMVideoMessageBody extends EMMessageBody implements Parcelable {
    private final String localUrl;
    private final String remoteUrl;
    private final String localThumb;
    private final String thumbnailUrl;
    private final int thumbnailWidth;
    private final int thumbnailHeight;
    private final int duration;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration) {
        localUrl = videoPath;
        // Both remote URLs are just file URLs of the given local paths, because nothing is
        // uploaded; the SDK fills these in from its server when the message is sent.
        remoteUrl = "file://" + videoPath;
        localThumb = thumbPath;
        thumbnailUrl = "file://" + thumbPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbPath, options);
        thumbnailWidth = Math.max(options.outWidth, 0);
        thumbnailHeight = Math.max(options.outHeight, 0);
        this.duration = duration;
    }

    private EMVideoMessageBody(Parcel in) {
        localUrl = in.readString();
        remoteUrl = in.readString();
        localThumb = in.readString();
        thumbnailUrl = in.readString();
        thumbnailWidth = in.readInt();
        thumbnailHeight = in.readInt();
        duration = in.readInt();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "video:\"" + new File(localUrl).getName() + "\"";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(localThumb);
        dest.writeString(thumbnailUrl);
        dest.writeInt(thumbnailWidth);
        dest.writeInt(thumbnailHeight);
        dest.writeInt(duration);
    }

    public static final Creator<EMVideoMessageBody> CREATOR = new Creator<EMVideoMessageBody>() {
        @Override
        public EMVideoMessageBody createFromParcel(Parcel in) {
            return new EMVideoMessageBody(in);
        }

        @Override
        public EMVideoMessageBody[] newArray(int size) {
            return new EMVideoMessageBody[size];
        }
    };
}
