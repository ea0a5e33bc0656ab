// 替身：ShareSDK（第三方登录与分享服务）的最小可运行替代——平台授权信息
package cn.sharesdk.framework;

public class PlatformDb {
	/**
	 * Set only when showUser gets a user in this stub; ShareSDK fills it on authorization.
	 */
	String userId;

	public String getUserId() {
		return userId;
	}
}
