// Stand-in for Easemob's com.hyphenate.chat.EMImageMessageBody (an image message's content; the in-memory server keeps the file where it is).
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody implements Parcelable {
    private final String localUrl;
    private final String remoteUrl;
    private final String thumbnailUrl;
    private final int width;
    private final int height;

    public EMImageMessageBody(File imageFile) {
        localUrl = imageFile.getAbsolutePath();
        // Nothing is uploaded anywhere: the "server" copy is the sender's file itself.
        remoteUrl = "file://" + localUrl;
        // The thumbnail URL is the same file URL as the full image, whereas the SDK's server gives
        // a separate thumbnail.
        thumbnailUrl = remoteUrl;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localUrl, options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    private EMImageMessageBody(Parcel in) {
        localUrl = in.readString();
        remoteUrl = in.readString();
        thumbnailUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "image:\"" + new File(localUrl).getName() + "\"";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(thumbnailUrl);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<EMImageMessageBody> CREATOR = new Creator<EMImageMessageBody>() {
        @Override
        public EMImageMessageBody createFromParcel(Parcel in) {
            return new EMImageMessageBody(in);
        }

        @Override
        public EMImageMessageBody[] newArray(int size) {
            return new EMImageMessageBody[size];
        }
    };
}
