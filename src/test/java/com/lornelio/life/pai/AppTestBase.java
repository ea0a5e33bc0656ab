/*
 * Holds what all the app tests share. The BackendServer is started once per test class, and the
 * helpers poll the main looper until a condition holds, read texts from views and open started
 * activities the way the system would. loggedIn puts the app into the state a successful login
 * leaves, without going through the login page.
 */
package com.lornelio.life.pai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.server.BackendServer;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.MD5Util;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * 测试公共部分：启动后台替身，等待主线程处理完后台应答，跳转到下一个页面
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = BackendServer.start();
	}

	/** 反复处理主线程消息，直到条件成立（后台替身已应答） */
	public static void waitFor(Callable<Boolean> condition) {
		// Gives the backend up to 15 seconds of real time. fail throws an AssertionError, which is
		// not an Exception, so a timeout passes through the catch unwrapped.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (System.currentTimeMillis() > end)
					fail("等待超时");
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Once the condition holds, one more idle runs the messages its reply queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等到出现指定的 Toast 文字 */
	public static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 取出 from 启动的下一个页面，断言它的类，并像系统那样把它创建出来 */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent, so each started page can be taken only once;
		// waitNext only peeks while it waits.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
			fail("应打开 " + cls.getSimpleName() + "，实际是 " + intent);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 等到 from 启动下一个页面后打开它 */
	public static <T extends Activity> T waitNext(final Activity from, Class<T> cls) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from, cls);
	}

	/** 在后台替身里注册一个会员，并让应用处于已登录状态（与登录成功后保存的数据相同） */
	public static UserInfoResponseBean.Data loggedIn(Activity any, String phone) {
		// Names the member after the last digits of the phone from index 7 on; an 11-digit phone
		// ending in 0021 gives the name with 0021, as AccountTest expects.
		server.register(phone, MD5Util.parseToMd5("123456"), "测试" + phone.substring(7));
		UserInfoResponseBean.Data user = server.userData(phone, UserInfoResponseBean.Data.class);
		LocalData.setUserInfo(any, user);
		EnjoyApplication.isLogin = true;
		return user;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** 页面上所有显示出来的文字 */
	public static String shownTexts(View v) {
		StringBuilder sb = new StringBuilder();
		// An invisible or gone view yields nothing, and its children are skipped; other texts are
		// taken depth first, each followed by " | ".
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(shownTexts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}
}
