// Stand-in for Easemob's com.hyphenate.chat.EMTextMessageBody (a text message's content).
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    /** The SDK's form, which the app cuts with substring(5, length - 1): txt:"hello". */
    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
