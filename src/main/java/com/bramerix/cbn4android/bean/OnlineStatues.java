/*
 * Holds a single int isonline value, which is 0 until set.
 */
package com.bramerix.cbn4android.bean;

public class OnlineStatues {

	private int isonline;

	public int getIsonline() {
		return isonline;
	}

	public void setIsonline(int isonline) {
		this.isonline = isonline;
	}

}
