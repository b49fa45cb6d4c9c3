package com.bramerix.baselibrary.baseBean;

/**
 * The envelope of every backend answer: a status code (0 is success), a message, the data and,
 * for lists, their total size.
 */
public class BaseData<T> {
    private int statusCode;
    private String message;
    private T data;
    private int size;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getSize() {
        return size;
    }
}
