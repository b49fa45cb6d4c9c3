/*
 * Carries a column id, a column item id, a URL string and an int chat room id as one mutable event
 * payload. The constructor fills all four fields, and each setter replaces one of them in place. A
 * receiver that calls a setter therefore changes the same object that every other holder of that
 * reference sees.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class ChangeColumnLiveUrlBean {

    private int columnId;
    private int columnItemId;
    private String url;
    private int chatRoomId;

    public ChangeColumnLiveUrlBean(int columnId, int columnItemId, String url, int chatRoomId) {
        this.columnId = columnId;
        this.columnItemId = columnItemId;
        this.url = url;
        this.chatRoomId = chatRoomId;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getColumnItemId() {
        return columnItemId;
    }

    public void setColumnItemId(int columnItemId) {
        this.columnItemId = columnItemId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }
}
