/*
 * Carries a status code together with one program's stream URL, start time, id and name. It is
 * built in one step through its only constructor, and each value can still be replaced later
 * through its setter.
 */
package com.bramerix.cbn4android.bean;

public class LiveMsgDto {
	private String liveUrl;
	private int startTime;
	private int liveProgramId;
	private String liveProgramName;
	private int msgStatue;

	/**
	 * The status comes first in the parameter list, ahead of the URL. Mixing up the two int
	 * parameters, startTime and liveProgramId, compiles without error, so check the order at each
	 * call.
	 */
	public LiveMsgDto(int msgStatue,String liveUrl, int startTime, int liveProgramId, String liveProgramName) {
		super();
		this.msgStatue = msgStatue;
		this.liveUrl = liveUrl;
		this.startTime = startTime;
		this.liveProgramId = liveProgramId;
		this.liveProgramName = liveProgramName;
	}

	public int getMsgStatue() {
		return msgStatue;
	}

	public void setMsgStatue(int msgStatue) {
		this.msgStatue = msgStatue;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getLiveProgramId() {
		return liveProgramId;
	}

	public void setLiveProgramId(int liveProgramId) {
		this.liveProgramId = liveProgramId;
	}

	public String getLiveProgramName() {
		return liveProgramName;
	}

	public void setLiveProgramName(String liveProgramName) {
		this.liveProgramName = liveProgramName;
	}

}
