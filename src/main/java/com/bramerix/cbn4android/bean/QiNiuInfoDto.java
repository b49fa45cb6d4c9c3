/*
 * Holds three Strings for a Qiniu upload, the bucket, host and upload token, stored and returned
 * exactly as given.
 */
package com.bramerix.cbn4android.bean;

public class QiNiuInfoDto {
	
	private String bucket;
	private String qiNiuHost;
	private String upToken;
	
	
	
	public String getBucket() {
		return bucket;
	}
	public void setBucket(String bucket) {
		this.bucket = bucket;
	}
	public String getQiNiuHost() {
		return qiNiuHost;
	}
	public void setQiNiuHost(String qiNiuHost) {
		this.qiNiuHost = qiNiuHost;
	}
	public String getUpToken() {
		return upToken;
	}
	public void setUpToken(String upToken) {
		this.upToken = upToken;
	}
	
	

}
