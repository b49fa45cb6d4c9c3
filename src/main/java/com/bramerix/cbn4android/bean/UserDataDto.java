/*
 * An unchanging triple of a status code, a message and a readyMs int; the constructor fixes all
 * three and the class only reads them afterwards.
 */
package com.bramerix.cbn4android.bean;

public class UserDataDto {
    private int status;
    private String msg;
    private int readyMs;

    public UserDataDto(int status, String msg, int readyMs) {
        this.status = status;
        this.msg = msg;
        this.readyMs = readyMs;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getReadyMs() {
        return readyMs;
    }
}
