/*
 * Opens the app as the launcher would, waits out the splash page, pages through the guide and taps
 * the enter button, then waits for the home carousel to load. The start test prints the foreground
 * activity, its current tab, the number of slides and every visible text. launch is public and
 * static, so other code can start from the loaded main page.
 */
package com.lornelio.life.pai;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lornelio.life.pai.activitys.MainActivity;
import com.lornelio.life.pai.activitys.SplashActivity;
import com.lornelio.life.pai.views.AutoScrollViewPager.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * 启动类：启动后台替身，像桌面图标那样打开应用，走完首次引导，打印前台页面和它显示的文字。
 * 运行：mvn -B -q test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() {
		MainActivity main = launch();
		System.out.println("前台页面：" + main.getClass().getSimpleName() + "，标签："
				+ ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		System.out.println("轮播图：" + ((AutoScrollViewPager) main.findViewById(R.id.auto_scroll_viewpager))
				.getAdapter().getCount() + " 张");
		System.out.println("显示的文字：" + shownTexts(main.getWindow().getDecorView()));
	}

	/** 从桌面图标启动，等启动页过去，翻完引导页并点“立即体验”，返回首页已载入轮播图的主页面 */
	public static MainActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.lornelio.life.pai", SplashActivity.class.getName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Moves the clock two seconds so the splash delay runs out and the guide shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ViewPager guide = (ViewPager) splash.findViewById(R.id.splash_viewpager);
		// Pages through one at a time and idles after each, so page-change handling runs as it
		// would on a swipe.
		for (int i = 1; i < guide.getAdapter().getCount(); i++) {
			guide.setCurrentItem(i);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Falls back to the last page unless a page shows the enter text; the page's second child
		// is the view that is clicked.
		View page = guide.getChildAt(guide.getChildCount() - 1);
		for (int i = 0; i < guide.getChildCount(); i++)
			if (shownTexts(guide.getChildAt(i)).contains(splash.getString(R.string.splash_enter)))
				page = guide.getChildAt(i);
		((android.view.ViewGroup) page).getChildAt(1).performClick();
		final MainActivity main = next(splash, MainActivity.class);
		// The carousel gets its slides from the backend, so launch returns only once at least one
		// has arrived.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AutoScrollViewPager slides = (AutoScrollViewPager) main.findViewById(R.id.auto_scroll_viewpager);
				return slides != null && slides.getAdapter() != null && slides.getAdapter().getCount() > 0;
			}
		});
		return main;
	}
}
