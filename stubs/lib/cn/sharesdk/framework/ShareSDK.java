// 替身：ShareSDK（第三方登录与分享服务）的最小可运行替代——取平台；登录用户只能由测试交给它
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, Object[]> users = new HashMap<String, Object[]>();

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/** 仅测试调用：该平台授权成功并返回此用户；userId 为 null 时清除 */
	public static synchronized void setUser(String platformName, String userId, HashMap<String, Object> info) {
		if (userId == null) {
			users.remove(platformName);
		} else {
			users.put(platformName, new Object[] { userId,
					info == null ? new HashMap<String, Object>() : info });
		}
	}

	static synchronized Object[] getUser(String name) {
		return users.get(name);
	}
}
