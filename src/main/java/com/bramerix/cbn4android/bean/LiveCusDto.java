/*
 * Holds one program entry: a start and end time, a name, an id, a URL and a selection flag. The
 * plain accessors never validate, so nothing stops startTime from being later than endTime.
 */
package com.bramerix.cbn4android.bean;

public class LiveCusDto {
	
	private int startTime;
	
	private int endTime;

	private String liveProgramName;
	private int liveProgramId;
	private String liveProgramUrl;
	
	/**
	 * Starts false, the same as the boolean default. The accessors are isChecked and setChecked,
	 * so bean-style tools see this property as "checked".
	 */
	private boolean isChecked = false;

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getLiveProgramName() {
		return liveProgramName;
	}

	public void setLiveProgramName(String liveProgramName) {
		this.liveProgramName = liveProgramName;
	}

	public int getLiveProgramId() {
		return liveProgramId;
	}

	public void setLiveProgramId(int liveProgramId) {
		this.liveProgramId = liveProgramId;
	}

	public String getLiveProgramUrl() {
		return liveProgramUrl;
	}

	public void setLiveProgramUrl(String liveProgramUrl) {
		this.liveProgramUrl = liveProgramUrl;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
