/*
 * Holds a ContentDto and a ThrowScreenLocalBean in public fields that callers assign directly;
 * both start as null.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.ThrowScreenLocalBean;

public class CloseContronalTvBean {
    public ContentDto contentDto;
    public ThrowScreenLocalBean throwScreenLocalBean;
}
