/*
 * Exercises the gift crowdfunding screens against the in-process content server. Tests add
 * comments and campaigns to ContentRoutes while holding the server lock, then open activities and
 * check rows through count and row. The tests cover the gift list, the detail page with comment
 * paging, login gating for commenting and sharing, a share that starts a campaign, a member's gift
 * progress, and row reuse while images are still loading. campaign reads back what the server
 * recorded after a share.
 */
package com.lornelio.life.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lornelio.life.pai.OrdersTest.count;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lornelio.life.pai.activitys.GiftActivity;
import com.lornelio.life.pai.activitys.GiftItemActivity;
import com.lornelio.life.pai.activitys.GiftListActivity;
import com.lornelio.life.pai.activitys.LoginActivity;
import com.lornelio.life.pai.activitys.MyGiftActivity;
import com.lornelio.life.pai.activitys.RecommendDetailActivity;
import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.controlls.RecommendDetailController;
import com.lornelio.life.pai.server.ContentRoutes;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class GiftsTest extends AppTestBase {

	/**
	 * Row i is built fresh with no recycled view, so the text comes from the adapter's current
	 * data and not from whatever view is on screen.
	 */
	static String row(ListView lv, int i) {
		return shownTexts(lv.getAdapter().getView(i, null, lv));
	}

	/**
	 * Returns "giftId/equalDivision" for the first campaign whose memberPhone matches, or null if
	 * none matches. The read happens under the server lock because server threads may be changing
	 * the list at the same time.
	 */
	static String campaign(String phone) {
		synchronized (server) {
			for (Map<String, Object> c : ContentRoutes.get().campaigns)
				if (c.get("memberPhone").equals(phone))
					return ((Map<?, ?>) c.get("gift")).get("id") + "/" + c.get("equalDivision");
		}
		return null;
	}

	/** 礼物众筹：列表、详情、评论翻页、未登录去登录、写评论、选份数分享发起众筹 */
	@Test
	public void giftsCommentAndShare() throws Exception {
		// Twenty-five comments on gift 1 span two pages. With the header, the first page gives 21
		// rows and both pages together give 26.
		synchronized (server) {
			for (int i = 1; i <= 25; i++) {
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("homeFurnishingId", 1);
				c.put("nickname", "网友" + i);
				c.put("content", "评论" + i);
				c.put("createTime", "2024-01-01 10:00:00");
				ContentRoutes.get().comments.add(c);
			}
		}
		// Starts logged out, so commenting and sharing later must redirect to login first.
		EnjoyApplication.isLogin = false;
		GiftActivity g = Robolectric.buildActivity(GiftActivity.class).setup().get();
		ListView gifts = (ListView) g.findViewById(R.id.gift_list);
		count(gifts, 3);
		View second = gifts.getAdapter().getView(1, null, gifts);
		assertEquals("温馨卧室：一面壁纸120.0", text(second, R.id.gift_title) + text(second, R.id.gift_price));
		gifts.getAdapter().getView(0, null, gifts).performClick();
		// The detail list starts in particulars mode, where it holds only the header row.
		final RecommendDetailActivity d = next(g, RecommendDetailActivity.class);
		final ListView lv = d.mCommentListView;
		count(lv, 1);
		View header = lv.getAdapter().getView(0, null, lv);
		assertEquals("新居祝福：整屋空气检测50.05", text(header, R.id.title_tv) + text(header, R.id.price) + text(header, R.id.two));
		assertEquals("为亲友的新家送上一次空气检测。", d.particularsText.getText().toString().trim());
		assertEquals(1, ((android.support.v4.view.ViewPager) header.findViewById(R.id.auto_scroll_viewpager))
				.getAdapter().getCount());

		// Comments are newest first, so row 1 is 网友25. Selecting row 20 loads the second page, and
		// the oldest comment ends up last. The check uses "评论1 |" with the separator so that it
		// cannot match 评论10 through 评论19.
		header.findViewById(R.id.comment).performClick();
		count(lv, 21);
		assertTrue(row(lv, 1).contains("网友25"));
		lv.setSelection(20);
		count(lv, 26);
		assertTrue(row(lv, 25).contains("评论1 |"));
		// Going back to particulars collapses the list to the header, and opening comments again
		// reloads from the first page.
		header.findViewById(R.id.particulars).performClick();
		count(lv, 1);
		header.findViewById(R.id.comment).performClick();
		count(lv, 21);
		assertTrue(row(lv, 1).contains("评论25"));

		// While logged out, sending a comment shows please_login and opens LoginActivity; the
		// share button does the same.
		header.findViewById(R.id.compose_comment).performClick();
		d.commentText.setText("真不错");
		d.sendText.performClick();
		assertEquals(d.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
		next(d, LoginActivity.class);
		d.findViewById(R.id.share_btn).performClick();
		next(d, LoginActivity.class);

		UserInfoResponseBean.Data u = loggedIn(d, "13910100004");
		// After login, the same send posts the comment. The wait ends when the reloaded first page
		// shows it at the top.
		d.sendText.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 21 && row(lv, 1).contains("真不错");
			}
		});
		assertTrue(row(lv, 1).contains(u.getMemberPhone()));

		header.findViewById(R.id.two).performClick();
		// Recording the current count means the request made by this share is at index sent.
		int sent = WXAPIFactory.sentReqs.size();
		// 详情列表已应答、还没显示时分享：两条应答各归各的请求
		header.findViewById(R.id.particulars).performClick();
		// Waiting here means the particulars response has already been handed to the main thread,
		// but not yet handled, when the share fires.
		requestsDone();
		d.findViewById(R.id.share_btn).performClick();
		shadowOf(d.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.friend_layout)
				.performClick();
		requestsDone();
		final String phone = u.getMemberPhone();
		// "1/5" means the server recorded a campaign for gift 1 split into 5 shares for this
		// member.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1/5".equals(campaign(phone));
			}
		});
		String url = ((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.sentReqs.get(sent)).message.mediaObject).webpageUrl;
		// The shared page URL names gift 1 and the member id, which ties the WeChat message to the
		// new campaign.
		assertTrue(url, url.endsWith("info-1-" + u.getId() + ".htm"));
		// The particulars response that was still pending has now been applied, so the list is
		// back to the header alone.
		count(lv, 1);
	}

	/** 等详情页的请求线程都结束（应答已交给主线程，还没处理） */
	static void requestsDone() throws InterruptedException {
		// Checks every 20 ms and ends once no live thread's class name ends with the detail
		// controller's data-thread name. Because the sleep runs as the loop update, at least one
		// 20 ms sleep happens even when no thread is busy.
		for (boolean busy = true; busy; Thread.sleep(20)) {
			busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet())
				busy |= t.isAlive() && t.getClass().getName().endsWith("RecommendDetailController$getDataThread");
		}
	}

	/** 我的礼物：会员发起的众筹，打开看进度，筹满显示成功 */
	@Test
	public void myGifts() throws Exception {
		// Both gifts are split into 2 shares. Gift 1 gets one contribution and gift 2 gets two, so
		// only gift 2 is full.
		UserInfoResponseBean.Data u = OrdersTest.login("13910100005");
		for (int gift = 1; gift <= 2; gift++)
			OrdersTest.post("homefurnishing/saveFurnishingInfo.json", "furnishingId", gift, "memberId", u.getId(), "equalDivision", 2);
		ContentRoutes.get().contribute(u.getMemberPhone(), 1, "小赵");
		ContentRoutes.get().contribute(u.getMemberPhone(), 2, "小赵");
		ContentRoutes.get().contribute(u.getMemberPhone(), 2, "小钱");
		MyGiftActivity my = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		ListView lv = (ListView) my.findViewById(R.id.gift_listview);
		count(lv, 2);
		for (int i = 0; i < 2; i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			// Each row is matched by gift name rather than by position, so the checks do not
			// depend on the order of the list.
			boolean full = text(v, R.id.gift_name).equals("温馨卧室：一面壁纸");
			assertEquals(full ? "已完成" : "众筹中", text(v, R.id.performance));
			assertEquals(full ? View.GONE : View.VISIBLE, v.findViewById(R.id.plan).getVisibility());
			if (!full)
				assertEquals("1/2", text(v, R.id.complete_copies) + "/" + text(v, R.id.copies_sum));
			lv.performItemClick(v, i, 0);
			GiftItemActivity item = next(my, GiftItemActivity.class);
			assertEquals(full ? "2/2" : "1/2", text(item, R.id.gift_percent_tv));
			assertEquals(full ? "众筹成功" : "众筹中", text(item, R.id.gift_tv));
			assertEquals(full ? View.VISIBLE : View.GONE, item.findViewById(R.id.gift_tip_tv).getVisibility());
		}
		// 目标份数写成 "2.0"、已筹 "2"：同样是筹满
		Intent i = new Intent().putExtra("title", "温馨卧室").putExtra("number", "2.0").putExtra("pNumber", "2");
		// Built straight from string extras, so the target "2.0" and the filled count "2" have to
		// be compared as numbers for the gift to read as full.
		GiftItemActivity item = Robolectric.buildActivity(GiftItemActivity.class, i).setup().get();
		assertEquals("众筹成功", text(item, R.id.gift_tv));
		assertEquals(View.VISIBLE, item.findViewById(R.id.gift_tip_tv).getVisibility());
	}

	/** 评论首页为空时显示“暂无评论”，往下翻到的评论照样显示出来 */
	@Test
	public void commentsAfterEmptyFirstPage() throws Exception {
		// 像礼物列表那样打开第三件礼物（它还没有评论）
		RecommendResponseBean.RecommendData gift = JsonUtils.getTResponseBean(RecommendResponseBean.class, NetUtil.executePost(
				"http://127.0.0.1:8089/api/userapp/homefurnishing/index.json", new ArrayList<NameValuePair>())).getData().get(2);
		// The third gift is fetched from the local server exactly as the gift list gets it. It is
		// passed with its division options, the same way a list click would pass them.
		final RecommendDetailActivity d = Robolectric.buildActivity(RecommendDetailActivity.class, new Intent()
				.putExtra("detail", gift).putExtra("divisionSelections", gift.getDivisionSelections())).setup().get();
		final ListView lv = d.mCommentListView;
		// With no comments, comment mode shows the header plus a single no-comment row, which
		// gives 2 rows.
		count(lv, 1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.comment).performClick();
		count(lv, 2);
		assertTrue(row(lv, 1).contains(d.getString(R.string.no_comment)));
		// Twenty-one comments with twenty per page leave only the oldest, 评论1, on the second page.
		synchronized (server) {
			for (int i = 1; i <= 21; i++) {
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("homeFurnishingId", d.mDetail.getId());
				c.put("nickname", "网友" + i);
				c.put("content", "评论" + i);
				c.put("createTime", "2024-01-01 10:00:00");
				ContentRoutes.get().comments.add(c);
			}
		}
		// 滚到底时取下一页
		((RecommendDetailController) ReflectionHelpers.getField(d, "mController")).getDataFromServer();
		// The second page has to replace the no-comment placeholder, so 评论1 shows directly below
		// the header.
		waitFor(() -> row(lv, 1).contains("评论1 |"));
	}

	/** 礼物列表：没有图片的礼物照常显示，小数份数筹满算成功；行复用后，迟到的图片不填给别的礼物 */
	@Test
	public void giftListRows() throws Exception {
		// One real campaign on gift 1 split into 2 shares, plus a hand-built campaign whose gift
		// has no pictures. Its division "1.0" and single transfer make it full.
		UserInfoResponseBean.Data u = OrdersTest.login("13910100006");
		OrdersTest.post("homefurnishing/saveFurnishingInfo.json", "furnishingId", 1, "memberId", u.getId(), "equalDivision", 2);
		Map<String, Object> gift = new LinkedHashMap<String, Object>(), cam = new LinkedHashMap<String, Object>();
		gift.put("title", "无图礼物");
		gift.put("picList", new ArrayList<Object>());
		cam.put("memberPhone", u.getMemberPhone());
		cam.put("gift", gift);
		cam.put("equalDivision", "1.0");
		cam.put("createTime", "2020-01-01 10:00:00");
		cam.put("transfers", Collections.singletonList(new LinkedHashMap<String, Object>()));
		synchronized (server) {
			ContentRoutes.get().campaigns.add(cam);
		}
		ListView lv = (ListView) Robolectric.buildActivity(GiftListActivity.class).setup().get().findViewById(R.id.gift_listview);
		count(lv, 2);
		// pic is used only to ask ImageLoader whether the image for gift 1 is still loading.
		final NonViewAware pic = new NonViewAware(lv.getContext().getString(R.string.server) + "upload/gift/1.png", new ImageSize(1, 1), ViewScaleType.CROP);
		Callable<Boolean> loaded = new Callable<Boolean>() {
			public Boolean call() {
				return ImageLoader.getInstance().getLoadingUriForView(pic) == null;
			}
		};
		waitFor(loaded);
		// Row 0's view is reused for the pictureless gift at position 1, and gift_tv is then read
		// from that reused view. After the gift 1 image finishes loading, the reused view must
		// still have no drawable.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("无图礼物众筹成功", text(lv.getAdapter().getView(1, row, lv), R.id.gift_name_tv) + text(row, R.id.gift_tv));
		waitFor(loaded);
		assertNull(((ImageView) row.findViewById(R.id.gift_pic_iv)).getDrawable());
	}
}
