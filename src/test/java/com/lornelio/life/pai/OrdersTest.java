/*
 * Tests the member's order list, order detail by status, comments and paying the balance. Orders
 * are created straight through the backend API with post and order, and backend state is read and
 * changed through server, so each test starts from a known status without walking the ordering
 * screens. A saved order moves to status 2 once order pays its deposit. assess then moves it to
 * finished status 3, and a balance payment (payType 2 with endPayment) to settled status 4. The
 * screens are checked against those states.
 */
package com.lornelio.life.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.lornelio.life.pai.activitys.AdjustDetailActivity;
import com.lornelio.life.pai.activitys.AdjustListActivity;
import com.lornelio.life.pai.activitys.CommentActivity;
import com.lornelio.life.pai.activitys.MyOrderActivity;
import com.lornelio.life.pai.activitys.OrderDetailActivity;
import com.lornelio.life.pai.activitys.PayActivity;
import com.lornelio.life.pai.activitys.RestPayActivity;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.NameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class OrdersTest extends AppTestBase {

	/**
	 * Sends kv two at a time as name/value pairs, so kv must have an even length, and parses the
	 * JSON reply into a Map; post("x", "a", 1) sends a=1.
	 */
	static Map<?, ?> post(String path, Object... kv) throws Exception {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2)
			p.add(NetUtil.createParam((String) kv[i], kv[i + 1]));
		// Calls the fixed local backend address directly, not through the app's screens.
		return new ObjectMapper().readValue(NetUtil.executePost("http://127.0.0.1:8089/api/userapp/" + path, p), Map.class);
	}

	/**
	 * Saves an order with roomNum 2 and saloonNum 1 (shown as 2室1厅) for member u. It then pays the
	 * deposit with payType 1 and the money from the save reply, and returns the order number.
	 */
	static String order(UserInfoResponseBean.Data u) throws Exception {
		Map<?, ?> d = (Map<?, ?>) post("order/save.json", "spaceType", 1, "metopeType", 1, "forecastCoveredArea", "50",
				"saloonNum", 1, "roomNum", 2, "roomType", "2,2,1", "materialType", "1,1,2", "colorType", "1,2,101",
				"metopeCase1", 0, "metopeCase2", 0, "metopeCase3", 0, "userName", "王五", "userPhone", u.getMemberPhone(),
				"userAddress", "长安街1号", "userExpectWorkStartDate", "2030-01-01", "userRemark", "", "cityFlag", 1,
				"userProvinces", "北京", "userCity", "北京", "houseModify", "", "scaffoldFlag", 0, "memberId", u.getId(),
				"metopeCaseNoneFlag", 1).get("data");
		post("order/pay.json", "orderNum", d.get("orderNum"), "payType", 1, "payWay", 1, "paymentAmount", d.get("money"));
		return (String) d.get("orderNum");
	}

	static UserInfoResponseBean.Data login(String phone) {
		// Logs in through loggedIn, with a bare Activity as the context.
		return loggedIn(Robolectric.buildActivity(Activity.class).create().get(), phone);
	}

	/**
	 * Waits for exactly n rows; unlike OrderPayTest.count, more rows than n do not satisfy it.
	 */
	static void count(final ListView lv, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == n;
			}
		});
	}

	/**
	 * The detail loads asynchronously; a non-empty status text marks it as filled.
	 */
	static OrderDetailActivity loaded(final OrderDetailActivity d) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(d, R.id.status_tv).length() > 0;
			}
		});
		return d;
	}

	static OrderDetailActivity detail(String num, String tel) {
		return loaded(Robolectric.buildActivity(OrderDetailActivity.class, new Intent()
				.putExtra("order_no", num).putExtra("tel", tel)).setup().get());
	}

	static Object field(String num, String k) {
		return server.order(num).get(k);
	}

	/** 我的订单：会员的订单列表，滚到底加载下一页，点订单打开详情 */
	@Test
	public void myOrdersPageAndOpen() throws Exception {
		UserInfoResponseBean.Data u = login("13910100001");
		// 1 + 19 + 1 + 1 = 22 orders in total: first, nineteen fillers, one forced to status 0,
		// and last, created newest last.
		String first = order(u);
		for (int i = 0; i < 19; i++)
			order(u);
		// Status 0 is outside 1–4 and must show an empty status label.
		server.order(order(u)).put("orderStatus", 0); // 状态不在 1~4 之内的订单
		// first is assessed at 2500, so it shows 已完工 (finished) at the end of the list.
		server.assess(first, 2500);
		String last = order(u);
		MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView lv = my.mOrderListView;
		// The list shows newest first, 20 per page: row 0 is last and row 1 is the status-0 order.
		count(lv, 20);
		View top = lv.getAdapter().getView(0, null, lv);
		assertEquals(last, text(top, R.id.order_no_tv));
		assertEquals("未完工", text(top, R.id.order_status_tv));
		// getView reuses top as convertView here, so the status label must be cleared rather than
		// left showing 未完工.
		assertEquals("", text(lv.getAdapter().getView(1, top, lv), R.id.order_status_tv));
		// Selecting row 19 reaches the end of the first page and loads the remaining 2 orders, 20
		// + 2 = 22, with first at row 21.
		lv.setSelection(19);
		count(lv, 22);
		View end = lv.getAdapter().getView(21, null, lv);
		assertEquals(first, text(end, R.id.order_no_tv));
		assertEquals("已完工", text(end, R.id.order_status_tv));
		lv.performItemClick(top, 0, 0);
		assertEquals(last, text(loaded(next(my, OrderDetailActivity.class)), R.id.order_num_tv));
	}

	/** 订单详情按状态：未完工确认颜色、邀请好友；已完工看修改记录；已结算评价 */
	@Test
	public void detailByStatus() throws Exception {
		UserInfoResponseBean.Data u = login("13910100002");
		String num = order(u);
		OrderDetailActivity d = detail(num, u.getMemberPhone());
		assertEquals("未完工", text(d, R.id.status_tv));
		assertEquals("2室1厅", text(d, R.id.house_type_tv));
		// The saved order lists three colour rows: two for 卧室 and one for 客厅.
		String all = shownTexts(d.findViewById(R.id.changecolor_layout));
		assertTrue(all, all.contains("象牙白(卧室)") && all.contains("米黄(卧室)") && all.contains("素色无纺布(客厅)"));
		((Spinner) d.findViewById(R.id.confirm_color_spinner)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		d.findViewById(R.id.confirm_color_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btn).performClick();
		// Polls the colour list taken from the backend order until the second colour's isModify
		// becomes 0.
		final List<?> colors = (List<?>) field(num, "orderColorList");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Integer.valueOf(0).equals(((Map<?, ?>) colors.get(1)).get("isModify"));
			}
		});
		// After confirming, the first colour holds code NN1001-3 and the second NN1002-1.
		assertEquals("NN1001-3", ((Map<?, ?>) colors.get(0)).get("colorCode"));
		assertEquals("NN1002-1", ((Map<?, ?>) colors.get(1)).get("colorCode"));
		// 再按确认，后台答无需确认：这条应答不当作订单，邀请好友照常
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_btn) != null;
			}
		});
		d.findViewById(R.id.confirm_color_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btn).performClick();
		waitForToast("该颜色无需确认");
		// 重新载入（子页面带 RESULT_OK 返回）后颜色行不重复
		shadowOf(d).callOnActivityResult(0, Activity.RESULT_OK, null);
		final View confirm = d.findViewById(R.id.confirm_color_btn);
		waitFor(() -> confirm.getVisibility() == View.GONE);
		assertEquals(colors.size() + 1, ((ViewGroup) d.findViewById(R.id.changecolor_layout)).getChildCount());
		// invite opens PayActivity on its share panel.
		d.findViewById(R.id.invite_btn).performClick();
		PayActivity share = next(d, PayActivity.class);
		assertEquals(View.VISIBLE, share.findViewById(R.id.success_layout2).getVisibility());

		// Assessing at 3000 finishes the order.
		server.assess(num, 3000);
		d = detail(num, u.getMemberPhone());
		assertEquals("已完工", text(d, R.id.status_tv));
		// A finished detail lists each change as room | material | colour | code.
		assertTrue(shownTexts(d.findViewById(R.id.change_layout)).contains("卧室 | 乳胶漆 | 象牙白 | NN1001-3"));
		d.findViewById(R.id.adjust_detail_btn).performClick();
		ListView adjusts = (ListView) next(d, AdjustListActivity.class).findViewById(R.id.adjust_lv);
		// There is one adjustment record. Its detail shows total 3000.0, the prepaid amount pre,
		// and the remainder 3000 − pre as a float; pre 84.0 would give 2916.0元.
		assertEquals(1, adjusts.getAdapter().getCount());
		adjusts.performItemClick(null, 0, 0);
		AdjustDetailActivity a = next((Activity) adjusts.getContext(), AdjustDetailActivity.class);
		double pre = (Double) field(num, "userPrepaidPayment");
		assertEquals("2室1厅 3000.0元 " + pre + "元 " + (float) (3000 - pre) + "元", text(a, R.id.house_type_tv) + " "
				+ text(a, R.id.totalprice_tv) + " " + text(a, R.id.prepay_tv) + " " + text(a, R.id.endpay_tv));

		// Pays the balance through the API with the detail's access token, payType 2 and the
		// order's endPayment.
		post("order/pay.json", "accessToken", NetUtil.getAccessToken(d), "orderNum", num, "payType", 2, "payWay", 1,
				"paymentAmount", field(num, "endPayment"));
		d = detail(num, u.getMemberPhone());
		assertEquals("已结算", text(d, R.id.status_tv));
		// Pressing settle with no comment is refused first.
		d.findViewById(R.id.settle_btn).performClick();
		assertEquals(d.getString(R.string.please_input_comment), ShadowToast.getTextOfLatestToast());
		((RatingBar) d.findViewById(R.id.ratingbar)).setRating(4);
		d.commentEt.setText("师傅很细心");
		d.findViewById(R.id.settle_btn).performClick();
		waitForToast(d.getString(R.string.comment_success));
		assertEquals("师傅很细心", field(num, "memberEvaluation"));
		assertEquals(4, field(num, "serviceLevel"));
		// After a successful comment the form and the settle button are hidden, and change_layout
		// holds one child per colour.
		final View form = d.findViewById(R.id.relativeLayout4);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.getVisibility() == View.GONE;
			}
		});
		assertEquals(View.GONE, d.findViewById(R.id.settle_btn).getVisibility());
		assertEquals(colors.size(), ((ViewGroup) d.findViewById(R.id.change_layout)).getChildCount());
	}

	/** 评价页：已结算订单打分、写评价，评价记在订单上 */
	@Test
	public void commentPage() throws Exception {
		UserInfoResponseBean.Data u = login("13910100004");
		String num = order(u);
		server.assess(num, 3000);
		// The comment page opens before the balance is paid; the comment is submitted only after
		// the payment below.
		CommentActivity c = Robolectric.buildActivity(CommentActivity.class, new Intent()
				.putExtra("tel", u.getMemberPhone()).putExtra("order_no", num)).setup().get();
		post("order/pay.json", "accessToken", NetUtil.getAccessToken(c), "orderNum", num, "payType", 2, "payWay", 1,
				"paymentAmount", field(num, "endPayment"));
		c.mServiceRating.setRating(5);
		c.mCommentEt.setText("墙面很平整");
		// The rating and text are saved on the order as serviceLevel and memberEvaluation.
		c.findViewById(R.id.comment_btn).performClick();
		waitForToast(c.getString(R.string.comment_success));
		assertEquals("墙面很平整", field(num, "memberEvaluation"));
		assertEquals(5, field(num, "serviceLevel"));
	}

	/** 付尾款：支付宝、微信默认未付；微信付成功后按所选方式结算，我的订单显示已结算 */
	@Test
	public void payBalance() throws Exception {
		UserInfoResponseBean.Data u = login("13910100003");
		String num = order(u);
		server.assess(num, 3000);
		OrderDetailActivity d = detail(num, u.getMemberPhone());
		// Settle on a finished order starts RestPayActivity, which is built here from the intent
		// the detail started.
		d.findViewById(R.id.settle_btn).performClick();
		ActivityController<RestPayActivity> c = Robolectric.buildActivity(RestPayActivity.class,
				shadowOf(d).getNextStartedActivity()).setup();
		RestPayActivity rest = c.get();
		// The amount shown is the order's endPayment as a string.
		assertEquals(String.valueOf(field(num, "endPayment")), text(rest, R.id.prepay_tv));
		// The default method without a paid switch gives the cancel toast; mm_layout then selects
		// WeChat.
		rest.findViewById(R.id.confirm_btn).performClick();
		waitForToast("支付已取消");
		rest.findViewById(R.id.mm_layout).performClick();
		try {
			// Runs an unpaid WeChat round trip, then a paid one. reset clears earlier toasts, so
			// the cancel toast checked on the unpaid pass is a new one.
			for (boolean paid : new boolean[] { false, true }) {
				ShadowToast.reset();
				WXAPIFactory.setPaid(paid);
				rest.findViewById(R.id.confirm_btn).performClick();
				WXPayEntryActivity wx = next(rest, WXPayEntryActivity.class);
				// The intent started by WXPayEntryActivity is delivered to the same
				// RestPayActivity.
				c.newIntent(shadowOf(wx).getNextStartedActivity());
				if (!paid) {
					waitForToast("支付已取消");
					// A failed payment leaves the order finished, at status 3.
					assertEquals(3, field(num, "orderStatus"));
				}
			}
		} finally {
			WXAPIFactory.setPaid(false);
		}
		// After paying, the page closes and opens the order list. Status 4 (已结算) and endPayWay 2
		// for WeChat are stored.
		MyOrderActivity my = waitNext(rest, MyOrderActivity.class);
		assertTrue(rest.isFinishing());
		assertEquals(4, field(num, "orderStatus"));
		assertEquals(2, field(num, "endPayWay"));
		ListView lv = my.mOrderListView;
		count(lv, 1);
		assertEquals("已结算", text(lv.getAdapter().getView(0, null, lv), R.id.order_status_tv));
	}
}
