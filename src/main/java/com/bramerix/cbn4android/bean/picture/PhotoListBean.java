/*
 * Parcelable wrapper that carries a list of path strings between Android components. writeToParcel
 * writes the list with writeStringList and the Parcel constructor reads it back with
 * createStringArrayList, so both sides must keep matching calls. CREATOR is the static hook the
 * framework uses to rebuild instances.
 */
package com.bramerix.cbn4android.bean.picture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhotoListBean implements Parcelable {
    private List<String> pathList;

    public PhotoListBean(List<String> pathList) {
        this.pathList = pathList;
    }

    /**
     * Builds a new ArrayList, so the rebuilt object does not share the sender's list. A null list
     * written on the other side reads back as null.
     */
    protected PhotoListBean(Parcel in) {
        pathList = in.createStringArrayList();
    }

    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public static final Creator<PhotoListBean> CREATOR = new Creator<PhotoListBean>() {
        @Override
        public PhotoListBean createFromParcel(Parcel in) {
            return new PhotoListBean(in);
        }

        @Override
        public PhotoListBean[] newArray(int size) {
            return new PhotoListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(pathList);
    }
}
