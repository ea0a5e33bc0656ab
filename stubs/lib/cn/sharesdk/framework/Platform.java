// 替身：ShareSDK（第三方登录与分享服务）的最小可运行替代。没有第三方客户端：
// showUser 在子线程回调，测试用 ShareSDK.setUser 交给它的用户报 onComplete，否则报 onCancel。
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/** 获取用户资料（account 为 null 表示当前授权用户） */
	public void showUser(String account) {
		// The account argument is ignored and onError never fires, unlike ShareSDK, which fetches
		// that account's profile and can report errors.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				Object[] user = ShareSDK.getUser(name);
				if (user == null) {
					listener.onCancel(Platform.this, ACTION_USER_INFOR);
				} else {
					db.userId = (String) user[0];
					listener.onComplete(Platform.this, ACTION_USER_INFOR,
							new HashMap<String, Object>((HashMap<String, Object>) user[1]));
				}
			}
		}).start();
	}
}
