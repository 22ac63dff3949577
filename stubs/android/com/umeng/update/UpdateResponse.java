// Stand-in for Umeng's update check (com.umeng.update), which is not available here.
// What an update check found: the new version's name and its change log.
package com.umeng.update;

public class UpdateResponse {

	public String version;
	public String updateLog;

	public UpdateResponse(String version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
