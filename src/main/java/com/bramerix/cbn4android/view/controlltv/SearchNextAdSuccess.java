/*
 * Callback with one method, `nextAd`, that passes an `AdEntity` to the implementer.
 */
package com.bramerix.cbn4android.view.controlltv;

import com.bramerix.cbn4android.bean.AdEntity;

interface SearchNextAdSuccess {
    void nextAd(AdEntity next);
}
