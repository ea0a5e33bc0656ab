package com.lornelio.life.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;

import com.lornelio.life.pai.activitys.EquipmentDetailActivity;
import com.lornelio.life.pai.activitys.EquipmentListActivity;
import com.lornelio.life.pai.activitys.EquipmentManageActivity;
import com.lornelio.life.pai.activitys.MyEquipmentMatchActivity;
import com.lornelio.life.pai.activitys.MyWifiMatchActivity;
import com.lornelio.life.pai.adapters.EquipmentListAdapter;
import com.lornelio.life.pai.beans.EquipmentBean;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.server.ContentRoutes;
import com.lornelio.life.pai.views.ChartView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Tests the air monitor screens: readings and the month chart on the device detail page, sharing
 * that page to WeChat, the page for a member with no device, and renaming, re-pairing and
 * unbinding. Devices are bound by adding maps straight into ContentRoutes.devices, under a lock on
 * server. Every member logged in through login is kept in members, and dropDevices removes all
 * their devices after each test. DevicePairingTest reuses login, device, detail and this cleanup.
 */
public class AirMonitorTest extends AppTestBase {
	/**
	 * Static and never cleared, so cleanup covers members from any earlier test in the same run,
	 * including those logged in by DevicePairingTest.
	 */
	static final List<Integer> members = new ArrayList<Integer>();

	/** 会员登录；其设备在测试后从后台替身里去掉 */
	static UserInfoResponseBean.Data login(String phone) {
		UserInfoResponseBean.Data u = loggedIn(Robolectric.buildActivity(Activity.class).create().get(), phone);
		members.add(u.getId());
		return u;
	}

	/** 会员在后台替身里已绑定的设备 */
	static Map<String, Object> device(UserInfoResponseBean.Data u, String sensorId, String name) {
		// The backend's lists are shared, so every read and change here holds the lock on server,
		// as the other tests do.
		synchronized (server) {
			for (Map<String, Object> d : ContentRoutes.get().devices)
				if (d.get("memberId").equals(u.getId()) && d.get("sensorId").equals(sensorId))
					return d;
			// A null name makes this a lookup only: it returns null when the member has no such
			// device.
			if (name == null)
				return null;
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			// Ids come from the number of logins so far, so devices bound after different logins
			// get different ids.
			d.put("id", 9000 + members.size());
			d.put("memberId", u.getId());
			d.put("sensorId", sensorId);
			d.put("name", name);
			ContentRoutes.get().devices.add(d);
			return d;
		}
	}

	@After
	public void dropDevices() {
		synchronized (server) {
			// Walks backwards so a removal does not shift entries that are still to be checked.
			for (int i = ContentRoutes.get().devices.size() - 1; i >= 0; i--)
				if (members.contains(ContentRoutes.get().devices.get(i).get("memberId")))
					ContentRoutes.get().devices.remove(i);
		}
	}

	/** 等设备详情显示出读数和月曲线 */
	static EquipmentDetailActivity detail(final EquipmentDetailActivity a) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The page is ready only when all three have arrived: the PM2.5 reading, the
				// background chosen for it and the chart data, read by reflection.
				return a.pm25text.length() > 0 && a.mEquipmentBgLayout.getBackground() != null
						&& ReflectionHelpers.getField(a.chartView, "data") != null;
			}
		});
		return a;
	}

	/** 读数、月曲线按等级着色、分享截图 */
	@Test
	public void readingsChartAndShare() throws Exception {
		UserInfoResponseBean.Data u = login("13911110001");
		device(u, "SJP0001", "客厅");
		Thread.sleep(510); // 分享按钮防连点，离上一次点击须过 0.5 秒
		EquipmentDetailActivity a = detail(Robolectric.buildActivity(EquipmentDetailActivity.class).setup().get());
		// Only one device is bound, so the spinner must hold exactly that one.
		assertEquals(1, a.mEquipmentSpinner.getCount());
		assertEquals("客厅", ((EquipmentBean) a.mEquipmentSpinner.getSelectedItem()).getName());
		List<Map<String, Object>> rs = ContentRoutes.get().readings.get("SJP0001");
		assertEquals("35 | PM2.5(μg/m3) 优秀 | 620 | CO2(PPM) 良好 | 12 | VOC(RH) 优秀 | 24℃ | 55% | ",
				shownTexts((android.view.View) a.pm25text.getParent()));
		// The update time is the createTime of the last reading in the backend's list.
		assertEquals("更新时间：" + rs.get(rs.size() - 1).get("createTime"), a.mUpdateTime.getText().toString());
		// 月曲线：每天一个点，颜色按当天 PM2.5 均值的等级
		int[] colors = { R.color.excellent, R.color.well, R.color.ordinary, R.color.disappointing, R.color.scurviness };
		String[] grades = { "优秀", "良好", "一般", "差劲", "恶劣" };
		Calendar now = Calendar.getInstance();
		List<ChartView.ChartData> chart = ReflectionHelpers.getField(a.chartView, "data");
		// The chart has one point for each day of the month up to today.
		assertEquals(now.get(Calendar.DAY_OF_MONTH), chart.size());
		int avg = 0;
		for (int d = 1; d <= chart.size(); d++) {
			// Readings of a day are those whose createTime starts with that day's yyyy-MM-dd.
			String day = String.format("%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, d);
			int sum = 0, n = 0;
			for (Map<String, Object> r : rs)
				if (((String) r.get("createTime")).startsWith(day)) {
					sum += (Integer) r.get("pm25");
					n++;
				}
			// Mean rounded to the nearest integer: readings 30, 35 and 36 sum to 101, and 101 / 3
			// = 33.67 gives 34.
			avg = n == 0 ? 0 : Math.round((float) sum / n);
			// Grades cover 50 each: 1 to 50 give index 0, 51 to 100 give 1, and 251 or more stay
			// at 4; a day with no readings must have colour 0.
			assertEquals(day, avg == 0 ? 0 : a.getResources().getColor(colors[Math.min(4, (avg - 1) / 50)]),
					chart.get(d - 1).dotColor);
		}
		// After the loop avg is today's mean, so the grade text follows today, or is empty when
		// today has no readings.
		assertEquals(avg == 0 ? "" : grades[Math.min(4, (avg - 1) / 50)], a.mAirConditionTv.getText().toString());
		// 分享：曲线截图发给微信
		WXAPIFactory.sentReqs.clear();
		a.shareAir.performClick();
		// The screenshot is sent before performClick returns, so the toast and the request are
		// checked without waiting.
		assertEquals("截图中，请稍等！", ShadowToast.getTextOfLatestToast());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
		assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
		a.shareAir.performClick(); // 紧接着的第二下不再分享
		assertEquals(1, WXAPIFactory.sentReqs.size());
	}

	/** 还没有读数的设备：显示空气服务的提示，页面照常 */
	@Test
	public void deviceWithoutReadings() {
		UserInfoResponseBean.Data u = login("13911110004");
		synchronized (server) {
			// An empty list gives the device no readings, so the detail page must report that it
			// has no data.
			ContentRoutes.get().readings.put("SJP0009", new ArrayList<Map<String, Object>>());
		}
		device(u, "SJP0009", "书房");
		Robolectric.buildActivity(EquipmentDetailActivity.class).setup();
		waitForToast("设备暂无数据");
	}

	/** 没有设备的会员被引到添加设备 */
	@Test
	public void memberWithoutDeviceIsLedToAdd() {
		login("13911110002");
		// With no device bound, the detail page is expected to start the add-device page.
		waitNext(Robolectric.buildActivity(EquipmentDetailActivity.class).setup().get(), MyEquipmentMatchActivity.class);
	}

	/** 设备管理：列表、改名、重新配网带传感器编号、解绑 */
	@Test
	public void manageDevices() {
		UserInfoResponseBean.Data u = login("13911110003");
		device(u, "SJP0001", "客厅");
		EquipmentDetailActivity a = detail(Robolectric.buildActivity(EquipmentDetailActivity.class).setup().get());
		a.findViewById(R.id.title_right_btn).performClick();
		EquipmentListActivity list = next(a, EquipmentListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.lv_equipment);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 1;
			}
		});
		lv.performItemClick(null, 0, 0);
		EquipmentManageActivity m = next(list, EquipmentManageActivity.class);
		assertEquals("客厅", text(m, R.id.txt_equipment_name));
		assertEquals("SJP0001", text(m, R.id.txt_equipmentp_id));
		Button edit = (Button) m.findViewById(R.id.title_right_btn);
		// The first click makes the name editable and the second saves it; the test then expects
		// the backend to hold the new name.
		edit.performClick();
		m.tvEquipmentName.setText("卧室");
		edit.performClick();
		waitForToast("修改成功");
		assertEquals("卧室", device(u, "SJP0001", null).get("name"));
		back(list, m);
		// After back, the list has reloaded, and its first item carries the new name.
		assertEquals("卧室", ((EquipmentBean) lv.getAdapter().getItem(0)).getName());
		m.findViewById(R.id.btn_reBind).performClick();
		MyWifiMatchActivity w = next(m, MyWifiMatchActivity.class);
		// Re-pairing starts the Wi-Fi page with this device's sensor id.
		assertEquals("SJP0001", w.deviceId);
		m.findViewById(R.id.btn_unbind).performClick();
		waitForToast(m.getString(R.string.unbind_success));
		assertNull(device(u, "SJP0001", null));
		// Unbinding removes the device from the backend and finishes the manage page, so the
		// reloaded list is empty.
		assertTrue(m.isFinishing());
		back(list, m);
		assertEquals(0, lv.getAdapter().getCount());
	}

	/** 像系统那样把管理页的结果交回列表，等列表重新取回 */
	static void back(EquipmentListActivity list, EquipmentManageActivity m) {
		// The manage page must have set RESULT_OK. The adapter's current list is kept so the wait
		// can tell when the list page has replaced it after the result; the check compares
		// identity, not content.
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		final EquipmentListAdapter ad = (EquipmentListAdapter) ((ListView) list.findViewById(R.id.lv_equipment)).getAdapter();
		final Object old = ad.getList();
		shadowOf(list).receiveResult(m.getIntent(), shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ad.getList() != old;
			}
		});
	}
}
