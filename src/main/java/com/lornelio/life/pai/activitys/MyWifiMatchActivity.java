/*
 * Sends WiFi credentials to a device being paired and then binds the device. The caller passes
 * "deviceName" and "deviceId" extras, and the user enters the network name and password, which go
 * to the controller's match listener. A registered receiver follows the phone's WiFi state,
 * locking the name field to the connected SSID or clearing it. connectOK and connectFail handle
 * the two outcomes. onDestroy unregisters both receivers and tells the controller to stop.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.MyWifiMatchController;
import com.lornelio.life.pai.utils.ToastUtils;

public class MyWifiMatchActivity extends Activity {

    private ImageButton imgBack;
    private TextView tvTitle;
    private Button btnMatch;
    private MyWifiMatchController mController;
    private EditText edtWifiName,edtWifiPsd;
    /**
     * Public, and read from the launching intent at the end of onCreate; connectOK passes them to
     * bindEquipment, so they are null if the caller left them out.
     */
    public String deviceName, deviceId;
    private MyReceiver mReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywifimatch);

        mController = new MyWifiMatchController(this);
        // When checkNetwork() returns false only a toast is shown; setup goes on and the form
        // still appears.
        if (!mController.checkNetwork()) {
            ToastUtils.ShowToastMessage("手机未连接到WIFI，请检查设置", this);
        }
        initView();
        initReceiver();
        // 监听wifi连接状态
        IntentFilter wifiStatFilter =
                new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        wifiStatFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiStatFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiStatFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Registered with four actions, but the receiver body acts only on supplicant connection
        // changes and network state changes.
        registerReceiver(broadcastReceiver, wifiStatFilter);
        getWifiName();
        deviceName = getIntent().getStringExtra("deviceName");
        deviceId = getIntent().getStringExtra("deviceId");

    }

    private void initView() {
        edtWifiName = (EditText) findViewById(R.id.edt_wifi_name);
        edtWifiPsd = (EditText) findViewById(R.id.edt_wifi_psd);
        btnMatch = (Button) findViewById(R.id.btn_match);
    	imgBack = (ImageButton) findViewById(R.id.title_left_btn);
        imgBack.setOnClickListener(mController.getImgBackLinstener());

        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvTitle.setText(getString(R.string.wifi_set));
        btnMatch = (Button) findViewById(R.id.btn_match);
        btnMatch.setOnClickListener(mController.getBtnMatchLinstener(edtWifiName, edtWifiPsd));

    }

    /**
     * Receives only broadcasts whose action is exactly this activity's fully qualified class name.
     */
    protected void initReceiver() {
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        String componentName = MyWifiMatchActivity.class.getName();
        filter.addAction(componentName);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate have to be unregistered here, or Android reports
        // them as leaked when the activity is destroyed.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(mReceiver);
        mController.stopPacketData2();
    }

    // 绑定配网完成的设备
    public void connectOK() {
        mController.bindEquipment(deviceName, deviceId);
    }

    //连接失败
    public void connectFail() {
        ToastUtils.ShowToastMessage("配网失败！", this);
    }

    /**
     * Strips one pair of surrounding double quotes, which WifiInfo.getSSID() adds on API 17 and
     * later. For example, a quoted "Home" becomes Home. On older API levels, or when either quote
     * is missing, the string comes back unchanged. On API 17+ the argument must not be null,
     * because startsWith is called on it.
     */
    public static String removeSSIDQuotes(String connectedSSID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                connectedSSID.startsWith("\"") && connectedSSID.endsWith("\"")) {
            return connectedSSID.substring(1, connectedSSID.length() - 1);
        }

        return connectedSSID;
    }

    /**
     * Logs the SSID and WiFi state, and returns the SSID or null when getConnectionInfo() gives
     * null. The name field itself is filled by the broadcast receiver.
     */
    private String getWifiName() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // 返回wifi状态
        int wifiState = wifi.getWifiState();

        //返回WifiInfo信息包含了wifi连接信息
        WifiInfo wi = wifi.getConnectionInfo();

        // 获取ssid
        String wifiName = null;
        if (wi != null)
            wifiName = wi.getSSID();
        Log.i("提示", "wifi名称:" + wifiName + "wifi状态:" + wifiState);
        return wifiName;
    }
    /**
     * Other registered actions reaching this receiver only produce a log line.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("提示", action);
            // A supplicant change reporting no connection prompts the user to turn WiFi on; a
            // missing extra also counts as not connected, because it defaults to false.
            if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
                    && !intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false)) {
                //没激活的情况，提示打开wifi
                ToastUtils.ShowToastMessage("请开启WIFI", MyWifiMatchActivity.this);
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);


                // The SSID comes from the controller's WifiManager; the broadcast supplies only
                // the connection state.
                WifiManager wifiManager = mController.mWifiManager.mWifiManager;
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();


                    // When connected with a non-empty SSID, the field shows the unquoted name and
                    // is locked. Any other state, or an empty SSID, unlocks and clears it for
                    // manual entry. A broadcast without network info changes nothing.
                    if (state == NetworkInfo.State.CONNECTED) {
                        //连接成功
                        if (wifiInfo.getSSID() != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                            edtWifiName.setText(removeSSIDQuotes(wifiInfo.getSSID()));
                            edtWifiName.setEnabled(false);
                        } else {
                            edtWifiName.setEnabled(true);
                            edtWifiName.setText("");
                        }

                    } else {
                        edtWifiName.setEnabled(true);
                        edtWifiName.setText("");
                    }
                }
            }
        }

    };

    BroadcastReceiver monitorWifi = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.e("H3c", "wifiState" + wifiState);
                switch (wifiState) {
                    default:
                        break;
                }
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("H3c", "isConnected" + isConnected);
                }
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {//网络监听
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo gprs = connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                Log.i("提示", "网络状态改变:" + wifi.isConnected() + " 3g:" + gprs.isConnected());

                NetworkInfo info = new Intent().getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != info) {
                    Log.e("H3c", "info.getTypeName()" + info.getTypeName());
                    Log.e("H3c", "getSubtypeName()" + info.getSubtypeName());
                    Log.e("H3c", "getState()" + info.getState());
                    Log.e("H3c", "getDetailedState()" + info.getDetailedState().name());
                    Log.e("H3c", "getDetailedState()" + info.getExtraInfo());
                    Log.e("H3c", "getType()" + info.getType());

                    if (NetworkInfo.State.CONNECTED == info.getState()) {
                    } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (NetworkInfo.State.DISCONNECTING == info.getState()) {

                        }
                    }


                }
            }
        }
    };
    public class MyReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {

            try {
                Bundle mBundle = intent.getBundleExtra("action");

                String name = mBundle.getString("name");
                int type = mBundle.getInt("type");
                boolean result = mBundle.getBoolean("result");
                String message = mBundle.getString("message");
                if ("01020201".equals(name)) {
                }

            } catch (Exception e) {
            }
        }
    }


}
