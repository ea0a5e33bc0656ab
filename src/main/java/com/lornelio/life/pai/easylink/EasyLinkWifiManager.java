/*
 * Reports whether the phone is on Wi-Fi and gives the Wi-Fi gateway address, using the application
 * context's WifiManager and ConnectivityManager.
 */
package com.lornelio.life.pai.easylink;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 手机当前 Wi-Fi 的状态与网关
 */
public class EasyLinkWifiManager {
	public WifiManager mWifiManager;
	private final ConnectivityManager mConnManager;

	public EasyLinkWifiManager(Context context) {
		// Uses the application context so that holding these system services does not keep an
		// Activity alive.
		Context app = context.getApplicationContext();
		mWifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		mConnManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isWifiConnected() {
		NetworkInfo info = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/** DHCP 网关地址，点分格式 */
	public String getGatewayIpAddress() {
		DhcpInfo dhcp = mWifiManager.getDhcpInfo();
		int ip = dhcp == null ? 0 : dhcp.gateway;
		// DhcpInfo keeps the first octet in the low byte, so shifting by 0, 8, 16 and 24 bits
		// gives the parts in order. For example, 0x0101A8C0 yields 192.168.1.1.
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}
}
