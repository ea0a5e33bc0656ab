/*
 * Loads recommended items for GiftActivity. getRecommend shows a loading dialog and starts a
 * worker that posts offset 1 and pageSize 20, parses the reply into the responseBean field, and
 * sends a message. The main-thread handler then passes the parsed data to setView on SUCCESS or
 * shows a toast, and always closes the dialog. The responseBean field is written by the worker
 * before it sends the message and read by the handler afterwards.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.GiftActivity;
import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class RecommendController {
	private GiftActivity mActivity;
	
	/**
	 * Filled by getDataThread before SUCCESS is sent; the handler's SUCCESS branch reads getData()
	 * from it.
	 */
	private RecommendResponseBean responseBean;
	
	private final int SUCCESS = 101, FAIL = 102, EXCEPTION = 103;

	public RecommendController(GiftActivity mActivity) {
		this.mActivity = mActivity;
	}
	
	/**
	 * Bound to the constructing thread's looper, so the controller must be created on the main
	 * thread.
	 */
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// 操作成功回调
				mActivity.setView(responseBean.getData());
				break;
			case FAIL:
				//Show the message returned by the server.
				ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
				break;
			case EXCEPTION:
				//Network Exception.
				ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
				break;
			default:
				break;
			}
			ResponseDialog.closeLoading();
		}
	};
	
	public void getRecommend(){
		ResponseDialog.showLoading(mActivity);

		// url
		String url = mActivity.getString(Config.getServer()) + "api/userapp/homefurnishing/index.json";
		// enter param
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(NetUtil.createParam("offset", "1"));
		params.add(NetUtil.createParam("pageSize", "20"));
		
		new getDataThread(url, params).start();
	}
	
	public OnClickListener getBack(){
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		};
	}
	
	class getDataThread extends Thread{
		private String url;
		private ArrayList<NameValuePair> params;

		public getDataThread(String url,ArrayList<NameValuePair> params) {
			this.url = url;
			this.params = params;
		}
		@Override
		public void run() {
			try {
				String responseString = NetUtil.executePost(url, params);
				// Logs the full raw response at info level.
				Log.i("提示", responseString);

				Message msg = handler.obtainMessage();

				responseBean = JsonUtils.getTResponseBean(RecommendResponseBean.class, responseString);

				if(responseBean.getStatus() == 1){
					msg.what = SUCCESS;
				}else{
					msg.what = FAIL;
				}
				// The server message is attached for both outcomes; only the FAIL branch shows it.
				msg.obj = responseBean.getMsg();
				handler.sendMessage(msg);

			} catch (Exception e) {
				// Any exception thrown while posting or parsing, including one raised from the
				// bean access, ends here.
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}
}
