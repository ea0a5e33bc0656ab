/*
 * Tests adding a device and pairing it over Wi-Fi. Scanning a QR code is done by feeding a
 * generated preview frame to the camera shadow, and the phone's Wi-Fi is set through the
 * connectivity and Wi-Fi shadows plus a sticky broadcast. Pairing counts as done only when the
 * backend shows new readings for the sensor, after which the device is bound and the detail page
 * opens. login and device come from AirMonitorTest, so the member ids land in its list and its
 * cleanup removes the devices after each test.
 */
package com.lornelio.life.pai;

import static com.lornelio.life.pai.AirMonitorTest.device;
import static com.lornelio.life.pai.AirMonitorTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornelio.life.pai.activitys.EquipmentDetailActivity;
import com.lornelio.life.pai.activitys.MipcaActivityCapture;
import com.lornelio.life.pai.activitys.MyEquipmentMatchActivity;
import com.lornelio.life.pai.activitys.MyWifiMatchActivity;
import com.lornelio.life.pai.beans.EquipmentBean;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.server.BackendServer;
import com.lornelio.life.pai.server.ContentRoutes;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class DevicePairingTest extends AppTestBase {

	@After
	public void dropDevices() {
		// Its list of members holds the members logged in here too, because login is the one from
		// AirMonitorTest.
		new AirMonitorTest().dropDevices();
	}

	static MyEquipmentMatchActivity match() {
		// Opened with isFirst set to false.
		return Robolectric.buildActivity(MyEquipmentMatchActivity.class, new Intent().putExtra("isFirst", false)).setup().get();
	}

	/** 手机的 Wi-Fi：连上名为 MyHome 的网络（系统发出粘性的网络状态广播），或没连上 */
	static void wifi(boolean on) {
		Application app = RuntimeEnvironment.getApplication();
		// The fourth and fifth arguments mark the network as available and as connected only when
		// on is true.
		NetworkInfo ni = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
		WifiInfo wi = ShadowWifiInfo.newInstance();
		shadowOf(wi).setSSID("MyHome");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wi);
		// Sticky, so a page created after this call still receives the last state when it
		// registers.
		app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, ni));
	}

	static MyWifiMatchActivity wifiMatch(String id, String psd) {
		MyWifiMatchActivity w = Robolectric.buildActivity(MyWifiMatchActivity.class,
				new Intent().putExtra("deviceId", id).putExtra("deviceName", "书房")).setup().get();
		((EditText) w.findViewById(R.id.edt_wifi_psd)).setText(psd);
		return w;
	}

	/** 相机预览的一帧 NV21 画面，中间是内容为 text 的二维码 */
	static byte[] qrFrame(String text, int w, int h) throws Exception {
		// The code is drawn at 300 by 300 and centred in the frame.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes: 640 by 480 gives
		// 307200 + 153600 = 460800. The fill of 128 leaves the chroma neutral, and the loop then
		// writes luma only, with 0 for black modules and 255 for everything else.
		byte[] f = new byte[w * h * 3 / 2];
		Arrays.fill(f, (byte) 128);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				// Offsets centre the code: for w = 640, (640 - 300) / 2 = 170, so frame column 170
				// is code column 0.
				int qx = x - (w - 300) / 2, qy = y - (h - 300) / 2;
				boolean black = qx >= 0 && qy >= 0 && qx < 300 && qy < 300 && m.get(qx, qy);
				f[y * w + x] = (byte) (black ? 0 : 255);
			}
		return f;
	}

	/** 添加设备：扫码得到设备编号，进入 Wi-Fi 配网 */
	@Test
	public void addDeviceByScan() throws Exception {
		login("13911110004");
		MyEquipmentMatchActivity a = match();
		((EditText) a.findViewById(R.id.edt_equipmentname)).setText("书房");
		a.findViewById(R.id.btn_scan).performClick();
		MipcaActivityCapture cap = next(a, MipcaActivityCapture.class);
		Camera cam = ReflectionHelpers.getField(cap, "mCamera");
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The frame matches the preview size the capture page set, and decoding finishes during
		// the callback, so the page is already finishing.
		shadowOf(cam).invokePreviewCallback(qrFrame("SJP0002", size.width, size.height));
		assertTrue(cap.isFinishing());
		// Hands the capture result back as the system would, and the scanned id fills the id
		// field.
		shadowOf(a).receiveResult(cap.getIntent(), shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
		assertEquals("SJP0002", text(a, R.id.edt_equipmentid));
		a.findViewById(R.id.btn_next).performClick();
		MyWifiMatchActivity w = waitNext(a, MyWifiMatchActivity.class);
		assertEquals("SJP0002", w.deviceId);
		assertEquals("书房", w.deviceName);
	}

	/** 名称或编号为空、设备已绑定：提示，不进入配网 */
	@Test
	public void addDeviceRefusals() {
		device(login("13911110005"), "SJP0001", "客厅");
		MyEquipmentMatchActivity a = match();
		// Each row holds the name, the id and the toast expected for them; the last row uses the
		// sensor bound to this member just above.
		String[][] cases = { { "", "SJP0002", "设备名称不能为空" }, { "书房", "", "设备ID不能为空" },
				{ "书房", "SJP0001", "该设备已经绑定，请务重复绑定" } };
		for (String[] c : cases) {
			((EditText) a.findViewById(R.id.edt_equipmentname)).setText(c[0]);
			((EditText) a.findViewById(R.id.edt_equipmentid)).setText(c[1]);
			a.findViewById(R.id.btn_next).performClick();
			waitForToast(c[2]);
		}
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** 配网并绑定：设备上报新读数后绑定到会员，打开设备详情 */
	@Test
	public void pairAndBind() {
		UserInfoResponseBean.Data u = login("13911110006");
		wifi(true);
		List<Map<String, Object>> rs = ContentRoutes.get().readings.get("SJP0002");
		int before = rs.size();
		MyWifiMatchActivity w = wifiMatch("SJP0002", "12345678");
		// The Wi-Fi name field is filled from the connection's SSID.
		assertEquals("MyHome", text(w, R.id.edt_wifi_name));
		w.findViewById(R.id.btn_match).performClick();
		waitForToast("配网成功");// 设备已上报两条读数
		// Clearing toasts means the success toast checked after the detail page opens was shown
		// again during the ten seconds or the binding.
		ShadowToast.reset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		EquipmentDetailActivity d = AirMonitorTest.detail(waitNext(w, EquipmentDetailActivity.class));
		assertEquals("配网成功", ShadowToast.getTextOfLatestToast());
		// The pairing left exactly two new readings in the backend's list, and the detail page
		// shows the PM2.5 of the last one.
		assertEquals(before + 2, rs.size());
		assertEquals("书房", device(u, "SJP0002", null).get("name"));
		assertEquals("书房", ((EquipmentBean) d.mEquipmentSpinner.getSelectedItem()).getName());
		assertEquals(String.valueOf(rs.get(rs.size() - 1).get("pm25")), d.pm25text.getText().toString());
	}

	/** 配网超时后再按：仍要等到比这次第一次查询更新的读数才算成功 */
	@Test
	public void pairAgainAfterTimeout() throws Exception {
		login("13911110008");
		wifi(true);
		List<Map<String, Object>> rs = ContentRoutes.get().readings.get("SJP0002");
		MyWifiMatchActivity w = wifiMatch("SJP0002", "12345678");
		// 第一次：已有的最新读数与设备的首条读数在同一秒，接连六次查询都不见更新的读数
		while (System.currentTimeMillis() % 1000 > 200)
			Thread.sleep(5);
		synchronized (server) {
			// The latest reading is copied with the current time, so it counts as the newest
			// reading before this attempt.
			Map<String, Object> r = new LinkedHashMap<String, Object>(rs.get(rs.size() - 1));
			r.put("createTime", BackendServer.now());
			rs.add(r);
		}
		w.findViewById(R.id.btn_match).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll moves looper time on by ten seconds, so the repeated queries run until
				// the attempt gives up.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
				return ShadowToast.showedToast("配网失败！");
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("配网成功");// 第一次的设备报满两条后停下
			}
		});
		ShadowToast.reset();
		w.findViewById(R.id.btn_match).performClick();
		waitForToast("配网成功");
		// After the second success nothing has started yet; the detail page opens only after the
		// looper time moves on.
		assertNull(shadowOf(w).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		AirMonitorTest.detail(waitNext(w, EquipmentDetailActivity.class));
	}

	/** Wi-Fi 密码为空、没连 Wi-Fi、后台不认识的设备：提示，不绑定 */
	@Test
	public void pairRefusals() {
		UserInfoResponseBean.Data u = login("13911110007");
		wifi(true);
		MyWifiMatchActivity w = wifiMatch("SJP0002", "");
		w.findViewById(R.id.btn_match).performClick();
		assertEquals("请输入WIFI密码", ShadowToast.getTextOfLatestToast());
		wifi(false);
		w = wifiMatch("SJP0002", "12345678");
		// Without Wi-Fi, the refusal toast already shows when the page is created.
		assertEquals("手机未连接到WIFI，请检查设置", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		((EditText) w.findViewById(R.id.edt_wifi_name)).setText("MyHome");
		w.findViewById(R.id.btn_match).performClick();
		assertEquals("手机未连接到WIFI，请检查设置", ShadowToast.getTextOfLatestToast());
		wifi(true);
		// The backend does not know this sensor, so pairing must fail and no device may be bound.
		w = wifiMatch("SJP9999", "12345678");
		w.findViewById(R.id.btn_match).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("配网失败") && ShadowToast.showedToast("设备不存在");// 查询读数的应答也已处理
			}
		});
		assertNull(device(u, "SJP9999", null));
		assertNull(shadowOf(w).getNextStartedActivity());
	}
}
