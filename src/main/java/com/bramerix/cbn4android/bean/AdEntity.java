/*
 * Every field is read through a getter. Only showPos can be changed afterwards, through its
 * setter.
 */
package com.bramerix.cbn4android.bean;

public class AdEntity {
    private String desc;
    private String link;
    private String name;
    private String resource;
    private int showPos;
    private int showTime;
    private int type;

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getResource() {
        return resource;
    }

    public int getShowPos() {
        return showPos;
    }

    /**
     * Lets a caller move the entity to another display slot after it has been filled.
     */
    public void setShowPos(int showPos) {
        this.showPos = showPos;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getType() {
        return type;
    }
}
