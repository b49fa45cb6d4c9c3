// Stand-in for Easemob's com.hyphenate.exceptions.HyphenateException (a failed synchronous chat call).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
    }
}
