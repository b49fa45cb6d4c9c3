// Stand-in for JD Kepler's com.kepler.jd.Listener.OpenAppAction (how opening a JD page went: 0 opened, 3 no JD app, ...).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
