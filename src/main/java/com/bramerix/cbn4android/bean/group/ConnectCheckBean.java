package com.bramerix.cbn4android.bean.group;

import java.io.Serializable;
import java.util.Objects;

/**
 * Describes a selectable chat target: ids, a chat id, a type, an icon and group owner details,
 * plus a check flag for selection state. Identity is type plus id alone. Beans that differ in
 * hxId, chatId, names or icon still match in lists and hash sets.
 */
public class ConnectCheckBean implements Serializable {
    private String id;
    private String hxId;
    private int chatId;
    private int type;
    private String icon;
    private String groupName;
    private String groupOwner;
    private String groupOwnAlias;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    public String getGroupOwnAlias() {
        return groupOwnAlias;
    }

    public void setGroupOwnAlias(String groupOwnAlias) {
        this.groupOwnAlias = groupOwnAlias;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * The same pick whatever its check flag: the pickers build a new bean on each toggle and take
     * it out of their lists by equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for a null argument, so equals(null) returns false without a
        // separate check.
        if (!(o instanceof ConnectCheckBean)) return false;
        ConnectCheckBean that = (ConnectCheckBean) o;
        // Objects.equals lets two beans with a null id match when their types agree.
        return type == that.type && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal beans get equal codes; for type
        // 1 and a null id this gives 31 * (31 + 1) + 0 = 992. Changing id or type while the bean
        // sits in a hash set would leave it in the wrong bucket.
        return Objects.hash(type, id);
    }
}
