/*
 * Covers app launch with saved credentials, tab switching and double-back exit, the home slides
 * and tiles, the settings screen and the update download path. main builds MainActivity while
 * logged out. splash stores credentials in preferences and advances past the splash delay. offer
 * finds the visible update dialog. acceptUpdate accepts that dialog and checks the download
 * notification, then either the install intent or a toast. EnjoyApplication.isLogin is static
 * state that several tests set.
 */
package com.lornelio.life.pai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.lornelio.life.pai.activitys.*;
import com.lornelio.life.pai.fragments.*;
import com.lornelio.life.pai.server.ContentRoutes;
import com.lornelio.life.pai.utils.*;
import com.lornelio.life.pai.views.AutoScrollViewPager.AutoScrollViewPager;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

public class MainTabsTest extends AppTestBase {

	/**
	 * Restores the server's version from the seed after each test, so a test that sets 1.1 does
	 * not affect the next one.
	 */
	@After
	public void resetVersion() {
		ContentRoutes.get().setVersion(String.valueOf(((Map<?, ?>) server.seed.get("version")).get("current")));
	}

	private static MainActivity main() {
		EnjoyApplication.isLogin = false;
		return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
				.setup().get();
	}

	private static String tab(MainActivity main) {
		return ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}

	/** 应用的防连点按真实时间计，两次点击间隔半秒以上 */
	private static void click(View v) throws InterruptedException {
		Thread.sleep(510);
		v.performClick();
	}

	/**
	 * Both key down and key up are dispatched, then the looper is drained so the toast or the
	 * finish takes effect before any assert.
	 */
	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Setting first to false skips the first-run path, and the password is stored as its MD5 the
	 * way the app saves it. Advancing the looper two seconds moves past the splash delay. The
	 * splash screen must finish itself once MainActivity starts.
	 */
	private static MainActivity splash(String pwd) {
		Context c = RuntimeEnvironment.getApplication();
		PreferencesUtils.putBoolean(c, "first", false);
		PreferencesUtils.putString(c, "tel", "13700070001");
		PreferencesUtils.putString(c, "pwd", MD5Util.parseToMd5(pwd));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setClass(c, SplashActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity main = waitNext(splash, MainActivity.class);
		assertTrue(splash.isFinishing());
		return main;
	}

	/**
	 * ProgressDialog extends AlertDialog, so it is skipped to keep the download progress from
	 * being taken for the update offer. Returns the first such dialog that is showing, or null.
	 */
	private static AlertDialog offer() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing())
				return (AlertDialog) d;
		return null;
	}

	/** 点升级，下载完成后：install 为真时断言安装请求，否则等提示 */
	private static void acceptUpdate(final Activity a, final boolean install) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return offer() != null;
			}
		});
		click(offer().getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return install ? shadowOf(a).peekNextStartedActivity() != null : ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// Notification id 1 carries the download status, and it must read complete before the
		// install intent or the toast is checked.
		assertEquals("下载完成", shadowOf(shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1)).getContentText());
		if (!install)
			return;
		Intent i = shadowOf(a).getNextStartedActivity();
		// The install request opens the file with the APK MIME type. The file holds exactly the
		// bytes the test server serves.
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", i.getAction() + " " + i.getType());
		assertEquals("sunjoypai update package", new String(Files.readAllBytes(new File(i.getData().getPath()).toPath()), "UTF-8"));
	}

	/** 保存的账号密码：被拒时清掉、未登录进入首页；正确时自动登录，打开“我的”显示姓名 */
	@Test
	public void startWithSavedCredentials() {
		// The first launch uses a wrong password, so both saved fields are cleared and the
		// concatenation is "". splash stores them again before the second launch with the right
		// password, which logs in and opens the Mine tab.
		server.register("13700070001", MD5Util.parseToMd5("123456"), "老用户");
		EnjoyApplication.isLogin = false;
		MainActivity main = splash("654321");
		assertFalse(EnjoyApplication.isLogin);
		assertEquals("", PreferencesUtils.getString(main, "pwd") + PreferencesUtils.getString(main, "tel"));
		assertEquals("Home", tab(main));
		main = splash("123456");
		assertTrue(EnjoyApplication.isLogin);
		assertEquals("Mine", tab(main));
		assertEquals("老用户", text(main, R.id.mine_username_tv));
	}

	/** 自动登录：启动页过后不再登录第二次，主页面只打开一次 */
	@Test
	public void autoLoginOpensMainOnce() throws Exception {
		server.register("13700070002", MD5Util.parseToMd5("123456"), "自动登录");
		Context c = RuntimeEnvironment.getApplication();
		PreferencesUtils.putBoolean(c, "auto_login", true);
		PreferencesUtils.putBoolean(c, "first", false);
		PreferencesUtils.putString(c, "tel", "13700070002");
		PreferencesUtils.putString(c, "pwd", MD5Util.parseToMd5("123456"));
		// After MainActivity opens, both looper time and real time move forward. A second login
		// that started MainActivity again would then show up as another started intent.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitNext(splash, MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/** 四个标签各显示自己的页面；两秒内连按两次返回才退出 */
	@Test
	public void tabsAndDoubleBack() throws Exception {
		MainActivity main = main();
		int[] tabs = { R.id.tabHome, R.id.tabBrush, R.id.tabSafe, R.id.tabOrder };
		String[] tags = { "Home", "Brush", "Play", "Mine" };
		Class<?>[] frags = { HomeFragment.class, BrushChoiceFragment.class, PlayThingFragment.class, MineFragment.class };
		// Tabs are clicked from Mine back to Home so that every click changes the current tab. The
		// tags do not match the ids: tabSafe is "Play" and tabOrder is "Mine".
		for (int i = 3; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Fragment f = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
			assertEquals(tags[i], tab(main));
			assertTrue(frags[i].isInstance(f) && f.isVisible() && f.getView().isShown());
		}
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// After 2.1 s of real time the two-second window has passed, so the next back only shows
		// the toast again. ShadowToast.reset makes sure the assert sees a new toast. A third back
		// inside the window finishes the activity.
		Thread.sleep(2100);
		ShadowToast.reset();
		back(main);
		assertFalse(main.isFinishing());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		back(main);
		assertTrue(main.isFinishing());
	}

	/** 首页：轮播图自动翻页、圆点跟随；三个入口与标题右侧按钮打开各自页面 */
	@Test
	public void homeSlidesAndTiles() throws Exception {
		MainActivity main = main();
		final AutoScrollViewPager slides = (AutoScrollViewPager) main.findViewById(R.id.auto_scroll_viewpager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return slides.getAdapter() != null;
			}
		});
		// Each two-second looper advance moves one slide, wrapping at the end. With n = 3 the
		// pages go 1, 2, 0. The indicator's private currentPage field is read by reflection and
		// must follow.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		View dots = main.findViewById(R.id.indicator);
		assertEquals(View.VISIBLE, dots.getVisibility());
		int n = slides.getAdapter().getCount();
		assertTrue(n > 1);
		for (int i = 1; i <= n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(i % n, slides.getCurrentItem());
			assertEquals(i % n, (int) ReflectionHelpers.getField(dots, "currentPage"));
		}
		// image1 opens without login. image2 first redirects to login with a toast and opens the
		// equipment page only after loggedIn.
		main.findViewById(R.id.image1).performClick();
		next(main, SafeActivity.class);
		main.findViewById(R.id.image2).performClick();
		next(main, LoginActivity.class);
		assertEquals(main.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
		loggedIn(main, "13700070002");
		main.findViewById(R.id.image2).performClick();
		next(main, EquipmentDetailActivity.class);
		main.findViewById(R.id.image3).performClick();
		next(main, GiftActivity.class);
		main.findViewById(R.id.title_right_btn).performClick();
		assertEquals("测试0002", text(next(main, UserInfoActivity.class), R.id.name_tv));
	}

	/** 启动时发现新版本：提示，下载并在通知栏显示，下载完请求安装 */
	@Test
	public void newerVersionOnStart() throws Exception {
		ContentRoutes.get().setVersion("1.1");
		acceptUpdate(main(), true);
	}

	/** 设置：版本号、清缓存、三项说明、版权信息；检查更新：最新版只提示，新版本签名不符不安装、相符才安装 */
	@Test
	public void settings() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.tabOrder).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The 2048-byte file in the external cache makes the size read 2.00KB. After clearing, the
		// size reads 0K and the file is gone.
		File junk = Files.write(new File(main.getExternalCacheDir(), "a.jpg").toPath(), new byte[2048]).toFile();
		main.findViewById(R.id.setting_tv).performClick();
		SettingActivity s = next(main, SettingActivity.class);
		assertEquals("享居派 V1.0", text(s, R.id.versions));
		assertEquals("2.00KB", text(s, R.id.clear_cache1));
		click(s.findViewById(R.id.clear_cache));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0K", text(s, R.id.clear_cache1));
		assertFalse(junk.exists());
		// Each item opens AboutActivity, which shows the matching seed config text through
		// loadDataWithBaseURL.
		int[] items = { R.id.function_introduce, R.id.server_deal, R.id.about_sunjoypai };
		String[] keys = { "function_intro", "service_agreement", "about_xjp" };
		for (int i = 0; i < 3; i++) {
			click(s.findViewById(items[i]));
			final WebView web = (WebView) next(s, AboutActivity.class).findViewById(R.id.about_webview);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(web).getLastLoadDataWithBaseURL() != null;
				}
			});
			assertEquals(((Map<?, ?>) server.seed.get("configs")).get(keys[i]), shadowOf(web).getLastLoadDataWithBaseURL().data);
		}
		click(s.findViewById(R.id.copyright_message));
		assertEquals(s.getString(R.string.copyright_message), text(next(s, DetailedActivity.class), R.id.title_tv));

		// At the current version, checking for updates only toasts and shows no dialog. After the
		// version is set to 1.1, the installed package is signed "0102" and the downloaded archive
		// "0a0b", so the mismatch ends with the "invalid apk!" toast and no install. The same
		// PackageInfo is then given the installed signatures, and the install request follows.
		click(s.findViewById(R.id.examine_newversions));
		waitForToast("您安装的是最新版本了！");
		assertNull(offer());
		ContentRoutes.get().setVersion("1.1");
		Signature[] sig = { new Signature("0102") };
		shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).signatures = sig;
		PackageInfo apk = new PackageInfo();
		apk.packageName = s.getPackageName();
		apk.signatures = new Signature[] { new Signature("0a0b") };
		shadowOf(s.getPackageManager()).setPackageArchiveInfo(StorageUtils.getCacheDirectory(s) + "/sunjoypai/files/sunjoypai.apk", apk);
		ShadowToast.reset();
		click(s.findViewById(R.id.examine_newversions));
		acceptUpdate(s, false);
		assertEquals("invalid apk!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
		apk.signatures = sig;
		click(s.findViewById(R.id.examine_newversions));
		acceptUpdate(s, true);
	}
}
