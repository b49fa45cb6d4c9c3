/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 刷新群管理员选择
 */
public class SelectGropuAdminRefrsh {
    public SelectGropuAdminRefrsh() {
    }
}
