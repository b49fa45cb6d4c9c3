/*
 * A contact entry with a name, a phone number and a selected flag; the number and the selection
 * can change after construction.
 */
package com.bramerix.cbn4android.bean;

public class PhoneDto {
    private String name;
    private String telPhone;
    private boolean select;

    /**
     * The name has no setter, so a different name needs a new instance.
     */
    public PhoneDto(String name, String telPhone, boolean select) {
        this.name = name;
        this.telPhone = telPhone;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
