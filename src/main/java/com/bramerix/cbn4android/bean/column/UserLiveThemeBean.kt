/*
 * Holds one live-theme record and makes it Parcelable so Android can pass it through a Parcel.
 * writeToParcel writes all twenty-one fields in declaration order, and the Parcel constructor
 * reads them back in that same order, so the two must always change together. chatObj and
 * columnObj are written with Java serialization rather than field by field. CREATOR is what
 * Android calls to rebuild single instances and arrays.
 */
package com.bramerix.cbn4android.bean.column

import android.os.Parcel
import android.os.Parcelable
import com.bramerix.cbn4android.bean.RoomInfoDto

data class UserLiveThemeBean(val chatId: Int, val chatObj: RoomInfoDto, val columnObj: ColumnBean,
                             val chatRoomIds: ArrayList<String>?, val commentStatus: Int,
                             val cover: String?, val desc: String?,
                             val endTime: Int, val itemId: Int,
                             val liveStatus: Int, val liveStreamId: Int,
                             val playUrl: String?, val pushUrl: String?, val roomName: String?,
                             val shareUrl: String?, val startTime: Int,
                             val status: Int,
                             val tag: String?, val title: String?,
                             val type: Int, val userId: String?
) : Parcelable {
    /**
     * Each read must match the type and position of the matching write; a mismatch shifts every
     * later field or fails the casts.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readSerializable() as RoomInfoDto,
            source.readSerializable() as ColumnBean,
            source.createStringArrayList(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString()
    )

    /**
     * Zero says the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(chatId)
        writeSerializable(chatObj)
        writeSerializable(columnObj)
        // A null chatRoomIds survives the round trip, since createStringArrayList gives back null
        // for a list written as null.
        writeStringList(chatRoomIds)
        writeInt(commentStatus)
        writeString(cover)
        writeString(desc)
        writeInt(endTime)
        writeInt(itemId)
        writeInt(liveStatus)
        writeInt(liveStreamId)
        writeString(playUrl)
        writeString(pushUrl)
        writeString(roomName)
        writeString(shareUrl)
        writeInt(startTime)
        writeInt(status)
        writeString(tag)
        writeString(title)
        writeInt(type)
        writeString(userId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserLiveThemeBean> = object : Parcelable.Creator<UserLiveThemeBean> {
            override fun createFromParcel(source: Parcel): UserLiveThemeBean = UserLiveThemeBean(source)
            // The array starts with all elements null, for the caller to fill.
            override fun newArray(size: Int): Array<UserLiveThemeBean?> = arrayOfNulls(size)
        }
    }
}
