/*
 * A picture group's album and group IDs, admin, name, cover and cover type, image, message and
 * resource counts, and total and used memory as longs. Every field is read-only. The class
 * computes nothing itself, so callers must derive remaining space, such as total minus used.
 */
package com.bramerix.cbn4android.bean.picture;

public class PictureGroupBean {
    private String albumId;
    private String groupId;
    private String adminId;
    private String name;
    private String cover;
    private int coverType;
    private String image;
    private int messageNum;
    private int resTotal;
    private long totalMemory;
    private long usedMemory;

    public String getAlbumId() {
        return albumId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getAdminId() {
        return adminId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCoverType() {
        return coverType;
    }

    public String getImage() {
        return image;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public int getResTotal() {
        return resTotal;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public long getUsedMemory() {
        return usedMemory;
    }
}
