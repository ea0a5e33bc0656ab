/*
 * Tests the 玩物 tab of MainActivity: the paged event and selection lists, event sign-up, cases, the
 * answer page and the breathing page. open starts a new MainActivity and stores it in main, from
 * which next and event pick up the started detail page. paged appends 20 copies of a seed entry to
 * a backend list under the server lock and removes them in finally, so lists can page without
 * changing the seed for other tests. click asserts that the view is enabled and idles the main
 * looper, so each step's effects run before the next step.
 */
package com.lornelio.life.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.life.pai.activitys.ActivityDetailActivity;
import com.lornelio.life.pai.activitys.BoardDetailActivity;
import com.lornelio.life.pai.activitys.MainActivity;
import com.lornelio.life.pai.activitys.OnlineActivityActivity;
import com.lornelio.life.pai.activitys.SafeActivity;
import com.lornelio.life.pai.activitys.SelectionDetailActivity;
import com.lornelio.life.pai.activitys.UserInfoActivity;
import com.lornelio.life.pai.server.BackendServer;
import com.lornelio.life.pai.server.ContentRoutes;
import com.lornelio.life.pai.server.Request;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** 玩物标签（活动、精选、案例、问答）与静享呼吸 */
public class PlayTabTest extends AppTestBase {

	/**
	 * The MainActivity opened by the current test; set by open, safe and casesAnswerAfterLeaving.
	 */
	private MainActivity main;

	@After
	public void countdownOver() {
		// Runs main-looper tasks that fall due within the next 61 seconds, so delayed work a test
		// posts does not stay pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
	}

	/** 活动列表滚到底加载下一页，报名成功 */
	@Test
	public void eventsPageAndSignUp() throws Exception {
		ActivityDetailActivity d = event(paged(R.id.activity_btn, R.id.activity_listview, "activities"), 0);
		Map<String, Object> act = seed("activities").get(0);
		assertEquals(act.get("title"), text(d, R.id.activity_name_tv));
		click(d, R.id.sign_up_btn);
		String phone = "13700000601";
		sendCode(d, phone);
		// The code comes from server.lastCode for this phone.
		type(d, R.id.code_et, server.lastCode(phone));
		type(d, R.id.name_et, "张三");
		click(d, R.id.submit_btn);
		waitForToast(d.getString(R.string.sign_up_success));
		// Expects the event's time formatted as 2030年04月12日09时30分, between the title and the
		// address.
		assertEquals(d.getString(R.string.sign_success, act.get("title"), "2030年04月12日09时30分", act.get("address")),
				text(d, R.id.sign_success_tv));
		// The newest enrolment must carry this phone and name.
		List<Map<String, Object>> enrolls = ContentRoutes.get().enrolls;
		assertEquals(phone + "张三", "" + enrolls.get(enrolls.size() - 1).get("phone") + enrolls.get(enrolls.size() - 1).get("name"));
	}

	/** 报名被拒：没填手机号、没填验证码、验证码错 */
	@Test
	public void signUpRefusals() {
		ActivityDetailActivity d = event(list(R.id.activity_btn, R.id.activity_listview, 4), 0);
		click(d, R.id.sign_up_btn);
		// An empty submit is refused for the missing phone; after a code is sent, the next submit
		// is refused for the missing code.
		click(d, R.id.submit_btn);
		waitForToast(d.getString(R.string.please_input_tel));
		String phone = "13700000602";
		sendCode(d, phone);
		click(d, R.id.submit_btn);
		waitForToast(d.getString(R.string.input_code));
		type(d, R.id.code_et, server.lastCode(phone));
		type(d, R.id.name_et, "李四");
		// Overwrites the right code with a wrong one by prefixing 0.
		type(d, R.id.code_et, "0" + server.lastCode(phone));
		click(d, R.id.submit_btn);
		waitForToast("验证码错误");
		// The sign-up form stays open, and no enrolment for this phone is stored.
		assertEquals(View.VISIBLE, d.findViewById(R.id.sign_layout).getVisibility());
		for (Map<String, Object> e : ContentRoutes.get().enrolls)
			assertFalse(phone.equals(e.get("phone")));
	}

	/** 已结束的活动不能报名；线上活动打开报名链接页 */
	@Test
	public void closedAndOnlineEvents() {
		// The list shows four events: row 2 has ended and row 3 is online.
		ListView lv = list(R.id.activity_btn, R.id.activity_listview, 4);
		ActivityDetailActivity closed = event(lv, 2);
		assertFalse(closed.findViewById(R.id.sign_up_btn).isEnabled());
		assertEquals("活动已结束", text(closed, R.id.sign_up_btn));
		ActivityDetailActivity online = event(lv, 3);
		click(online, R.id.sign_up_btn);
		OnlineActivityActivity page = next(online, OnlineActivityActivity.class);
		// The online page loads the event's enrollUrl.
		assertEquals(seed("activities").get(3).get("enrollUrl"),
				shadowOf((WebView) page.findViewById(R.id.online_webview)).getLastLoadedUrl());
	}

	/** 精选：分页列表，点第二页的一条看标题、日期、图片、正文 */
	@Test
	public void selections() throws Exception {
		ListView lv = paged(R.id.recommend_btn, R.id.selection_listview, "selections");
		// The last row is the final appended copy, titled 补充19. The copies keep seed item 0's
		// date, content and images, so they are compared with seed item 0.
		int last = lv.getCount() - 1;
		lv.performItemClick(show(lv, last), last, last);
		SelectionDetailActivity d = next(main, SelectionDetailActivity.class);
		Map<String, Object> s = seed("selections").get(0);
		assertEquals("补充19", text(d, R.id.selection_name_tv));
		// The date is placed in the hint, not the text.
		assertEquals(s.get("createTime"), ((TextView) d.findViewById(R.id.selection_date_tv)).getHint());
		assertEquals(s.get("content"),
				shadowOf((WebView) d.findViewById(R.id.selection_content_tv)).getLastLoadDataWithBaseURL().data);
		pictures(d, R.id.selection_iv);
	}

	/** 案例：点开看前中后三张图和文字 */
	@Test
	public void cases() {
		ListView lv = list(R.id.cases_btn, R.id.board_listview, seed("cases").size());
		lv.performItemClick(show(lv, 1), 1, 1);
		BoardDetailActivity d = next(main, BoardDetailActivity.class);
		String html = (String) seed("cases").get(1).get("description");
		// The case text is its HTML description with the tags stripped, compared after trimming.
		assertEquals(html.replaceAll("<[^>]+>", ""), text(d, R.id.content_tv).trim());
		pictures(d, R.id.before_iv, R.id.middle_iv, R.id.after_iv);
	}

	/** 离开主页面后案例列表才应答（网络出错）：不再提示，不崩溃 */
	@Test
	public void casesAnswerAfterLeaving() throws Exception {
		final CountDownLatch left = new CountDownLatch(1);
		// The case list request blocks until left is released and then fails, so the reply arrives
		// after MainActivity has been destroyed.
		server.route("api/userapp/case/list.json", new BackendServer.Handler() {
			public Object handle(Request req) throws Exception {
				left.await();
				throw new IOException("网络中断");
			}
		});
		try {
			ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
			main = c.get();
			click(main, R.id.tabSafe);
			click(main, R.id.cases_btn);
			c.pause().stop().destroy();
			left.countDown();
			// Gives the failed request time to return, then runs its main-thread callbacks; the
			// test passes if nothing throws.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Restores the default case route for later tests.
			server.route("api/userapp/case/list.json", ContentRoutes.get());
		}
	}

	/** 问答：配置文字显示在网页里 */
	@Test
	public void answer() {
		open(R.id.answer_btn);
		final WebView web = (WebView) main.findViewById(R.id.answer_webview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertEquals(((Map<?, ?>) server.seed.get("configs")).get("question_answer"),
				shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	/** 静享呼吸：首页第一格打开，右上按钮看个人资料，返回 */
	@Test
	public void safe() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// image1 is the first home tile.
		click(main, R.id.image1);
		SafeActivity safe = next(main, SafeActivity.class);
		assertEquals(safe.getString(R.string.lb_breathing), text(safe, R.id.title_tv));
		assertTrue(shownTexts(safe.getWindow().getDecorView()).contains(safe.getString(R.string.ls_breathing_text)));
		click(safe, R.id.title_right_btn);
		next(safe, UserInfoActivity.class);
		// Back finishes only SafeActivity; main is not finishing.
		click(safe, R.id.title_left_btn);
		assertTrue(safe.isFinishing() && !main.isFinishing());
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> seed(String key) {
		return (List<Map<String, Object>>) server.seed.get(key);
	}

	/** 打开主页面，点玩物标签，再点子页 */
	private void open(int subTab) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tabSafe);
		click(main, subTab);
	}

	/**
	 * Opens the sub-tab and waits until its list holds exactly count rows and has laid out at
	 * least one of them.
	 */
	private ListView list(int subTab, int listId, int count) {
		open(subTab);
		return waitCount((ListView) main.findViewById(listId), count);
	}

	private static ListView waitCount(final ListView lv, final int count) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getCount() == count && lv.getChildCount() > 0;
			}
		});
		return lv;
	}

	/** 后台临时多放 20 条，打开列表，滚到底接上第二页 */
	private ListView paged(int subTab, int listId, String key) throws Exception {
		List<Map<String, Object>> l = seed(key);
		int n = l.size();
		// The seed list is changed under the server lock, the same lock that is taken again in
		// finally.
		synchronized (server) {
			for (int i = 0; i < 20; i++) {
				Map<String, Object> m = new LinkedHashMap<String, Object>(l.get(0));
				m.put("title", "补充" + i);
				l.add(m);
			}
		}
		try {
			// The first page shows 20 rows.
			ListView lv = list(subTab, listId, 20);
			// 滚到底、回顶、再到底，下一页还没回来：只加载一次
			for (int pos : new int[] { 19, 0, 19 })
				scroll(lv, pos);
			// After scrolling, the list must reach n + 20 and still hold n + 20 300 ms later; a
			// second page load would add more rows.
			waitCount(lv, n + 20);
			Thread.sleep(300);
			return waitCount(lv, n + 20);
		} finally {
			synchronized (server) {
				// Removes the 20 copies even when the test fails.
				l.subList(n, l.size()).clear();
			}
		}
	}

	/** 把第 pos 行滚进屏幕 */
	private static View show(ListView lv, int pos) {
		scroll(lv, pos);
		shadowOf(Looper.getMainLooper()).idle();
		// The child index is the adapter position minus the first visible position: row 19 with
		// row 15 first visible is child 4.
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	private static void scroll(ListView lv, int pos) {
		// Re-measures and re-lays out the list at its current size after setSelection, so the rows
		// for the new position are built.
		lv.setSelection(pos);
		lv.measure(MeasureSpec.makeMeasureSpec(lv.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(lv.getHeight(), MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
	}

	/** 点活动行的“了解详情” */
	private ActivityDetailActivity event(ListView lv, int pos) {
		// Each event row has its own activity_btn.
		show(lv, pos).findViewById(R.id.activity_btn).performClick();
		return next(main, ActivityDetailActivity.class);
	}

	private static void sendCode(ActivityDetailActivity d, String phone) {
		type(d, R.id.tel_et, phone);
		click(d, R.id.send_code_btn);
		waitForToast(d.getString(R.string.code_send));
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void click(Activity a, int id) {
		// performClick runs the listener even on a disabled view, so enabled is asserted first.
		assertTrue(a.findViewById(id).isEnabled());
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等图片从后台载入 */
	private static void pictures(final Activity a, final int... ids) {
		// Waits until every listed ImageView has a drawable.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int id : ids)
					if (((ImageView) a.findViewById(id)).getDrawable() == null)
						return false;
				return true;
			}
		});
	}
}
