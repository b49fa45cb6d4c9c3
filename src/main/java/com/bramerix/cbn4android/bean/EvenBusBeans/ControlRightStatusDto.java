/*
 * Carries one int status, set by the constructor and never changed afterwards.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class ControlRightStatusDto {
    private int status;

    public ControlRightStatusDto(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
