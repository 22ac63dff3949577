// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not available here.
// A platform's stored sign-in: the user id and access token (empty when signed out).
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId = "";
	private String token = "";

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	void set(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}
}
