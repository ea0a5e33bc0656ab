// 替身：ShareSDK（第三方登录与分享服务）的最小可运行替代——平台名
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
