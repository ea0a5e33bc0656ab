// 替身：EasyLink 配网（FirstTimeConfig2）与空气检测仪设备的最小可运行替代。
// 不发任何组播包；transmitSettings 后扮演已连上 Wi-Fi 的设备：立即并每隔 3 秒向空气数据服务（airServer）
// 上报一条读数，直到 stopTransmitting。第二条读数被接受后报 FTC_SUCCESS，上报失败或被拒报 FTC_ERROR。
package com.lornelio.life.pai.easylink;

import android.app.ActivityThread;
import android.app.Application;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

public class FirstTimeConfig2 {
	private static final long INTERVAL = 3000;
	private final FirstTimeConfigListener listener;
	private final String sensorId;
	private volatile boolean running;
	private Thread worker;

	/** key 为 Wi-Fi 密码，ackString 为设备（传感器）id */
	public FirstTimeConfig2(FirstTimeConfigListener listener, String key, byte[] encryptionKey,
			String gatewayIp, String ssid, String ackString) throws Exception {
		// The key, encryptionKey, gatewayIp and ssid arguments are never used, and FTC_SUCCESS
		// comes from this stub's own uploads. The EasyLink library instead sends those Wi-Fi
		// settings to the device and reports success when the device answers.
		this.listener = listener;
		this.sensorId = ackString;
	}

	public synchronized void transmitSettings() throws Exception {
		if (running) {
			return;
		}
		running = true;
		worker = new Thread(new Runnable() {

			@Override
			public void run() {
				int sent = 0;
				while (running) {
					try {
						upload();
						if (++sent == 2) {
							listener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_SUCCESS, null);
						}
					} catch (Exception e) {
						running = false;
						listener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_ERROR, e);
						return;
					}
					try {
						Thread.sleep(INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		worker.setDaemon(true);
		worker.start();
	}

	public synchronized void stopTransmitting() throws Exception {
		running = false;
		if (worker != null && worker != Thread.currentThread()) {
			worker.interrupt();
		}
	}

	// 上报一条正常范围内的读数
	private void upload() throws Exception {
		Application app = ActivityThread.currentApplication();
		String url = app.getString(app.getResources().getIdentifier("airServer", "string", app.getPackageName()));
		Random r = new Random();
		String body = "SENSORID=" + URLEncoder.encode(sensorId, "UTF-8")
				+ "&pm25=" + (10 + r.nextInt(60)) + "&co2=" + (420 + r.nextInt(400))
				+ "&voc=" + (3 + r.nextInt(15)) + "&humidity=" + (35 + r.nextInt(30))
				+ "&temperature=" + (18 + r.nextInt(10));
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				throw new Exception("上报失败：HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			// 应答 count 小于 1 即被拒
			JSONObject answer = new JSONObject(buf.toString("UTF-8"));
			if (answer.optInt("count", 1) < 1) {
				throw new Exception("上报被拒：" + answer.optString("message"));
			}
		} finally {
			conn.disconnect();
		}
	}
}
