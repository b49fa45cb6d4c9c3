/*
 * Describes a live channel and its current program: channel id, name and logo, stream URL, program
 * id, name, image and GIF, and two separate pairs of int times. Every accessor just reads or
 * writes its own field, so no method ties the pairs together or checks any value.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing any field changes the generated id, and instances
 * serialized earlier will not read back.
 */
public class LiveDto implements Serializable{

	private String channelId;
	private String channelName;
	private String channelLogo;
	
	private String liveUrl;
	/**
	 * The program id is a String here but an int in LiveCusDto and LiveMsgDto, so copying it
	 * between these classes needs an explicit parse or format.
	 */
	private String liveProgramId;
	private String liveProgramName;
	private String liveProgramImg;

	private String liveProgramGif;
	/**
	 * This pair and liveProgramStartTime and liveProgramEndTime are stored independently, and
	 * setting one pair never updates the other.
	 */
	private int startTime;
	private int endTime;
	
	
	private int liveProgramStartTime;
	private int liveProgramEndTime;
	/**
	 * Plain int with no constants defined in this class; any value is accepted.
	 */
	private int liveProgramUrlType;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelLogo() {
		return channelLogo;
	}

	public void setChannelLogo(String channelLogo) {
		this.channelLogo = channelLogo;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getLiveProgramId() {
		return liveProgramId;
	}

	public void setLiveProgramId(String liveProgramId) {
		this.liveProgramId = liveProgramId;
	}

	public String getLiveProgramName() {
		return liveProgramName;
	}

	public void setLiveProgramName(String liveProgramName) {
		this.liveProgramName = liveProgramName;
	}

	public String getLiveProgramImg() {
		return liveProgramImg;
	}

	public void setLiveProgramImg(String liveProgramImg) {
		this.liveProgramImg = liveProgramImg;
	}

	public String getLiveProgramGif() {
		return liveProgramGif;
	}

	public void setLiveProgramGif(String liveProgramGif) {
		this.liveProgramGif = liveProgramGif;
	}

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

	public int getLiveProgramStartTime() {
		return liveProgramStartTime;
	}

	public void setLiveProgramStartTime(int liveProgramStartTime) {
		this.liveProgramStartTime = liveProgramStartTime;
	}

	public int getLiveProgramEndTime() {
		return liveProgramEndTime;
	}

	public void setLiveProgramEndTime(int liveProgramEndTime) {
		this.liveProgramEndTime = liveProgramEndTime;
	}

	public int getLiveProgramUrlType() {
		return liveProgramUrlType;
	}

	public void setLiveProgramUrlType(int liveProgramUrlType) {
		this.liveProgramUrlType = liveProgramUrlType;
	}
}
