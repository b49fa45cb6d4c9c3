// Stand-in for the Baidu speech demo core's com.baidu.aip.asrwakeup3.core.mini.AutoCheck: checks what speech recognition needs on this device and reports it to the Handler.
package com.baidu.aip.asrwakeup3.core.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

public class AutoCheck {
    /** Handler message that carries this AutoCheck once the check is done. */
    public static final int RESULT = 100;

    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private String errorMessage = "";

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    /** Checks the permissions recognition needs and the recognition mode, then posts RESULT. */
    public void checkAsr(Map<String, Object> params) {
        StringBuilder report = new StringBuilder();
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET};
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                report.append("missing permission ").append(permission).append('\n');
            }
        }
        if (enableOffline) {
            report.append("offline recognition is not available\n");
        }
        synchronized (this) {
            errorMessage = report.toString();
        }
        Message message = handler.obtainMessage(RESULT, this);
        handler.sendMessage(message);
    }

    /** The problems found, one a line; empty when there are none. */
    public synchronized String obtainErrorMessage() {
        return errorMessage;
    }
}
