/*
 * Drives the ordering and deposit flows through real activities under Robolectric, against the
 * test backend held in server. estimate builds a priced quote. order takes that quote through
 * login, the order form and confirmation, and returns a PayActivity controller. The tests then act
 * on the pay screen and compare what it shows with what server.order returns for the order number.
 * WeChat and Alipay results come from static paid switches on WXAPIFactory and PayTask, which are
 * reset in finally blocks so one test cannot leave a payment succeeding for the next.
 */
package com.lornelio.life.pai;

import static com.lornelio.life.pai.EstimateTest.compute;
import static com.lornelio.life.pai.EstimateTest.go;
import static com.lornelio.life.pai.EstimateTest.idle;
import static com.lornelio.life.pai.EstimateTest.parcel;
import static com.lornelio.life.pai.EstimateTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lornelio.life.pai.activitys.BusinessBrushActivity;
import com.lornelio.life.pai.activitys.ConfirmOrderActivity;
import com.lornelio.life.pai.activitys.LoginActivity;
import com.lornelio.life.pai.activitys.MainActivity;
import com.lornelio.life.pai.activitys.MakeOrderActivity;
import com.lornelio.life.pai.activitys.MyOrderActivity;
import com.lornelio.life.pai.activitys.PayActivity;
import com.lornelio.life.pai.activitys.RuleActivity;
import com.lornelio.life.pai.activitys.SelectColorActivity;
import com.lornelio.life.pai.activitys.SmartPriceActivity;
import com.lornelio.life.pai.utils.MD5Util;
import com.lornelio.life.pai.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

public class OrderPayTest extends AppTestBase {

	/** 下单：未登录先登录，看条款、须勾选同意、空项被拒，确认页核对，下单后进支付页，订单进会员的订单列表 */
	@Test
	public void makeOrder() throws Exception {
		// Forces the logged-out path, so pressing pay asks for login first.
		EnjoyApplication.isLogin = false;
		SmartPriceActivity s = estimate();
		s.findViewById(R.id.pay_btn).performClick();
		waitForToast(s.getString(R.string.please_login));
		LoginActivity login = go(s, LoginActivity.class);
		// The backend account is registered with the MD5 digest of the password, while the form
		// below is given the plain text.
		server.register("13700090001", MD5Util.parseToMd5("123456"), "张三");
		((EditText) login.findViewById(R.id.telephone_et)).setText("13700090001");
		((EditText) login.findViewById(R.id.pwd_et)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitForToast("登录成功");
		// A successful login closes the login screen, and the same pay button on the estimate then
		// leads to the order form.
		assertTrue(login.isFinishing());
		s.findViewById(R.id.pay_btn).performClick();
		MakeOrderActivity m = go(s, MakeOrderActivity.class);
		// Name and phone come prefilled from the account that just logged in.
		assertEquals("张三|13700090001", text(m, R.id.name_et) + "|" + text(m, R.id.tel_et));
		// Confirm stays disabled until agree_box is ticked.
		assertFalse(m.mConfrimBtn.isEnabled());
		m.findViewById(R.id.agree_tv).performClick();
		final RuleActivity rule = go(m, RuleActivity.class);
		// The terms page loads its text asynchronously, so wait until the WebView has data before
		// comparing it with the seeded service_terms config.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(rule.mWebView).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertEquals(((Map<?, ?>) server.seed.get("configs")).get("service_terms"),
				shadowOf(rule.mWebView).getLastLoadDataWithBaseURL().data);
		// Ticking the box enables confirm, but an empty address is still refused with a toast,
		// before fill supplies one.
		m.findViewById(R.id.agree_box).performClick();
		m.mConfrimBtn.performClick();
		waitForToast(m.getString(R.string.please_input_address));
		String date = fill(m);
		// 色卡图片迟迟不到：确认页照常打开，图片到后显示在颜色名前
		final CountDownLatch slow = new CountDownLatch(1);
		final AtomicBoolean answered = new AtomicBoolean();
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		server.route("upload/color/paint02.png", req -> {
			slow.await(5, TimeUnit.SECONDS);
			answered.set(true);
			return png.toByteArray();
		});
		ConfirmOrderActivity c = go(m, ConfirmOrderActivity.class);
		assertFalse(answered.get());
		// Releasing the latch lets the image arrive; a left compound drawable (index 0) on the
		// first colour row shows it was attached.
		slow.countDown();
		final TextView card = (TextView) ((ViewGroup) c.findViewById(R.id.change_color_layout)).getChildAt(0);
		waitFor(() -> card.getCompoundDrawables()[0] != null);
		String shown = shownTexts(c.getWindow().getDecorView());
		// 840.00 is the estimated total and 84.00 the deposit from estimate; 756.0 is their
		// difference, 840 − 84. The address line joins province, city and street.
		for (String t : new String[] {"张三", "13700090001", "广东广州科技园8栋", date, "30㎡", "米黄", "840.00元", "84.00元", "756.0元"})
			assertTrue(t, shown.contains(t));
		c.findViewById(R.id.prepay_btn).performClick();
		PayActivity p = go(c, PayActivity.class);
		assertEquals("84.00", text(p, R.id.prepay_tv));
		Map<String, Object> o = server.order(p.mConfirmOrder.getOrderNum());
		// A saved, unpaid order carries orderStatus 1; city and street are stored separately, and
		// the total as 840.0.
		assertEquals("张三|13700090001|广州|科技园8栋|" + date + "|1|840.0", o.get("userName") + "|" + o.get("userPhone") + "|"
				+ o.get("userCity") + "|" + o.get("userAddress") + "|" + o.get("userExpectWorkStartDate") + "|"
				+ o.get("orderStatus") + "|" + o.get("userForecastTotalCost"));
		// A freshly built order list must show this new order.
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		count(list.mOrderListView, 1);
		assertTrue(shownTexts(list.mOrderListView).contains(p.mConfirmOrder.getOrderNum()));
	}

	/** 付订金：支付宝、微信未付时提示且订单仍未付；微信付成功后显示成功面板、订金记到后台，可邀好友砍价、选祝福分享，返回主页面 */
	@Test
	public void payDeposit() {
		ActivityController<PayActivity> pc = order("13700090002");
		PayActivity p = pc.get();
		String num = p.mConfirmOrder.getOrderNum();
		// The first press uses the default method; with the SDK switches left unpaid it ends in
		// the 支付已取消 (payment cancelled) toast.
		p.findViewById(R.id.confirm_btn).performClick();
		waitForToast("支付已取消");
		// mm_layout switches to WeChat. An unpaid WeChat round trip keeps the pay panel open and
		// leaves orderStatus at 1.
		p.findViewById(R.id.mm_layout).performClick();
		wechat(pc);
		waitForToast("支付已取消");
		assertTrue(p.mPayLayout.isShown());
		assertEquals(1, server.order(num).get("orderStatus"));
		// Set inside try/finally so a failed assertion cannot leave WeChat paying in later tests.
		WXAPIFactory.setPaid(true);
		try {
			wechat(pc);
		} finally {
			WXAPIFactory.setPaid(false);
		}
		// payWay 2 identifies WeChat, as alipayDeposit expects 1 for Alipay.
		paid(p, num, 2);
		p.findViewById(R.id.done_btn).performClick();
		assertTrue(p.mSuccessLayout2.isShown());
		p.findViewById(R.id.friend_btn).performClick();
		// The bargain link embeds the order number: order N gives index-N-0.htm.
		assertEquals("http://www.shop.example/phone/bargain/index-" + num + "-0.htm", share());
		AdapterView<?> bless = (AdapterView<?>) p.findViewById(R.id.bless_spinner);
		// Wait for at least three blessings, pick the second, and idle so the selection listener
		// runs before the blessing is shared.
		count(bless, 3);
		bless.setSelection(1);
		idle();
		p.findViewById(R.id.bless_btn).performClick();
		// The blessing link uses the app's server string and the memberId stored on the order, not
		// the order number.
		assertEquals(p.getString(R.string.server) + "phone/homefurnishing/info-1-" + server.order(num).get("memberId") + ".htm",
				share());
		p.findViewById(R.id.title_left_btn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	/** 支付宝付订金成功：订金记到后台 */
	@Test
	public void alipayDeposit() {
		PayActivity p = order("13700090003").get();
		// Same try/finally reset as for WeChat, so later tests see Alipay unpaid again.
		PayTask.setPaid(true);
		try {
			p.findViewById(R.id.confirm_btn).performClick();
			paid(p, p.mConfirmOrder.getOrderNum(), 1);
		} finally {
			PayTask.setPaid(false);
		}
	}

	/**
	 * Opens commercial renewal through the estimate tests, picks grid item 1 as the colour,
	 * presses allno and computes for 30 ㎡, checking that the quote reads 840.00, 1-3天 and 84.00.
	 */
	static SmartPriceActivity estimate() {
		BusinessBrushActivity bb = EstimateTest.open(R.id.commercial_renew, BusinessBrushActivity.class, R.id.outter_color_tv1);
		bb.findViewById(R.id.color_tv).performClick();
		EstimateTest.choose(bb, go(bb, SelectColorActivity.class), R.id.GridView1, 1);
		bb.allno.performClick();
		return compute(bb, "30", "840.00|1-3天|84.00");
	}

	/**
	 * Skips the UI login through loggedIn and skips the terms step by ticking agree_box directly.
	 * It returns the controller rather than the activity, so wechat can deliver new intents to the
	 * same PayActivity.
	 */
	static ActivityController<PayActivity> order(String phone) {
		SmartPriceActivity s = estimate();
		loggedIn(s, phone);
		s.findViewById(R.id.pay_btn).performClick();
		MakeOrderActivity m = go(s, MakeOrderActivity.class);
		m.findViewById(R.id.agree_box).performClick();
		fill(m);
		ConfirmOrderActivity c = go(m, ConfirmOrderActivity.class);
		c.findViewById(R.id.prepay_btn).performClick();
		return start(c, PayActivity.class);
	}

	static String fill(MakeOrderActivity m) {
		m.mAddressEt.setText("科技园8栋");
		// Picks tomorrow's date in the picker that the date field opens.
		m.mDateTv.performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar t = Calendar.getInstance();
		t.add(Calendar.DAY_OF_MONTH, 1);
		d.updateDate(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Each spinner is filled asynchronously, so wait for its adapter before selecting. The
		// idle after the province lets its listener load the cities.
		count(m.mProvinceSp, 2);
		m.mProvinceSp.setSelection(3, false);
		idle();
		count(m.mCitySp, 2);
		m.mCitySp.setSelection(1, false);
		idle();
		m.mConfrimBtn.performClick();
		// Builds the date unpadded, with the month plus one because Calendar months start at 0:
		// Calendar month 0, day 5 of 2030 returns "2030-1-5".
		return t.get(Calendar.YEAR) + "-" + (t.get(Calendar.MONTH) + 1) + "-" + t.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Plays one WeChat round trip. Confirm opens WXPayEntryActivity, which starts PayActivity
	 * again; that intent, passed through parcel, is delivered to the existing activity with
	 * newIntent.
	 */
	static void wechat(ActivityController<PayActivity> pc) {
		pc.get().findViewById(R.id.confirm_btn).performClick();
		Intent back = shadowOf(go(pc.get(), WXPayEntryActivity.class)).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), back.getComponent().getClassName());
		pc.newIntent(parcel(back));
		idle();
	}

	/**
	 * Waits for the success panel, then requires status 2, the given payWay, and a prepaid amount
	 * equal to the order's money read as a Double.
	 */
	static void paid(final PayActivity p, String num, int payWay) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return p.mSuccessLayout.isShown();
			}
		});
		Map<String, Object> o = server.order(num);
		assertEquals("2|" + payWay + "|" + Double.valueOf(p.mConfirmOrder.getMoney()), o.get("orderStatus") + "|"
				+ o.get("userPrepaidPayWay") + "|" + o.get("userPrepaidPayment"));
	}

	/**
	 * Taps the friend entry in the latest share popup and returns the page URL of the newest
	 * request recorded in WXAPIFactory.sentReqs.
	 */
	static String share() {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.friend_layout).performClick();
		SendMessageToWX.Req r = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(WXAPIFactory.sentReqs.size() - 1);
		return ((WXWebpageObject) r.message.mediaObject).webpageUrl;
	}

	/**
	 * Waits until the adapter exists and holds at least n items; unlike OrdersTest.count, more
	 * items than n also satisfy it.
	 */
	static void count(final AdapterView<?> v, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return v.getAdapter() != null && v.getAdapter().getCount() >= n;
			}
		});
	}
}
