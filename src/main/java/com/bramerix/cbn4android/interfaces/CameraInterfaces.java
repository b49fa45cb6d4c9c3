/*
 * Host callbacks for a camera screen: a Handler, a result sink and a crop Rect.
 */
package com.bramerix.cbn4android.interfaces;

import android.graphics.Rect;
import android.os.Handler;

public interface CameraInterfaces {
    Handler getHandler();

    void checkResult(String result);

    Rect initCrop();
}
