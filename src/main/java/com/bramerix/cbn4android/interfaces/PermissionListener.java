/*
 * Implementers must supply both branches, Sure and notAllow; neither receives any arguments.
 */
package com.bramerix.cbn4android.interfaces;

/**
 * 权限回调（授权，拒绝）
 */

public interface PermissionListener {
    void Sure();
    void notAllow();
}
