// Stand-in for Umeng's update check (com.umeng.update), which is not available here.
// The listener that update() reports to: status 0 = a newer version, 1 = no update, 3 = time out.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
