// Stand-in for JD Kepler's com.kepler.jd.sdk.bean.KeplerAttachParameter (extra parameters sent with a JD page).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
