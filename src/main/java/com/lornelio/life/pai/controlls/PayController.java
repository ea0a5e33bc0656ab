/*
 * Drives the payment screen of PayActivity by handing it click, spinner and popup listeners.
 * Confirm starts a payment through PayUtils; on the isAliPay path its success callback runs pay(),
 * which posts the deposit record from a worker thread and reports back through the handler. The
 * handler then calls paySuccess() or shows a toast, and always closes the loading dialog that
 * pay() opened. isAliPay is set by getSelectPayWay and read by both getConfirm and pay(). giftId
 * is set by getGiftSelected and read by getBless, and getGift fills the spinner that feeds it.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.PopupWindow;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.MainActivity;
import com.lornelio.life.pai.activitys.PayActivity;
import com.lornelio.life.pai.adapters.GiftSpinnerAdapter;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.PayUtils;
import com.lornelio.life.pai.utils.PayUtils.OnPaySuccess;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ShareUtils;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.wxapi.WXPayEntryActivity;
import com.mhh.httputils.tab.utils.HttpUtil;
import com.mhh.httputils.tab.utils.enums.RequestParam;
import com.mhh.httputils.tab.utils.listeners.RequestListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PayController {
	private PayActivity mActivity;
	/**
	 * Message codes passed from getDataThread to handler; they only need to be distinct from each
	 * other.
	 */
	private final int SUCCESS = 101,FAIL = 102,EXCEPTION = 103;
	/**
	 * Stays true until the user picks the other row in getSelectPayWay; pay() sends it as payWay 1
	 * when true and 2 when false.
	 */
	private boolean isAliPay = true;
	/**
	 * Zero means no gift is chosen, and getBless refuses to open the share popup while it stays
	 * zero.
	 */
	private int giftId;

	public PayController(PayActivity activity){
		mActivity=activity;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the controller, so the
	 * controller must be built on the main thread for these UI calls to be legal.
	 */
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj carries the raw response string here, but this branch does not read it.
			case SUCCESS:
				// 操作成功回调
				mActivity.paySuccess();
				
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
			// Runs for every message code, including unknown ones, so the dialog shown in pay()
			// never stays open after the worker reports.
			ResponseDialog.closeLoading();
		}
	};
	
	
	/**
	 * <返回监听>
	 */
	public OnClickListener getBack(){
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After a successful payment, back returns to MainActivity instead of the previous
				// screen; before that it is a normal back press.
				if(mActivity.isPaySuccess){
					//Jump to Main Activity and clear the activities above it.
					mActivity.startActivity(new Intent(mActivity,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}else{
					mActivity.onBackPressed();
				}
			}
		};
	}
	public OnClickListener getDone(){
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps the first success panel for the second; nothing else changes.
				mActivity.mSuccessLayout.setVisibility(View.GONE);
				mActivity.mSuccessLayout2.setVisibility(View.VISIBLE);
			}
		};
	}
	public OnClickListener getConfirm(){
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The order number gets a "-1" suffix for the payment request (order "A100" is
				// paid as "A100-1"), while pay() reports the bare order number to the server.
				PayUtils pay=new PayUtils(mActivity,mActivity.mConfirmOrder.getOrderNum()+"-1"
						,mActivity.mConfirmOrder.getProductName(),mActivity.mConfirmOrder.getProductInfo()
						,mActivity.mConfirmOrder.getMoney());
				// Only this branch registers a success callback that leads to pay(); the other
				// branch resets WXPayEntryActivity.isRest and starts the payment without one.
				if(isAliPay){
					pay.setOnPaySuccess(new OnPaySuccess() {
						
						@Override
						public void onPaySuccess() {
							pay();// 订金记到后台，成功后显示支付成功
						}
					});
					pay.alipay();
				}else{
					WXPayEntryActivity.isRest= false;
					pay.weixinPay();
				}
			}
		};
	}

	/**
	 * Opens the loading dialog, builds the form and starts the worker; the dialog is closed by
	 * handler once the worker posts any result.
	 */
	public void pay(){
		ResponseDialog.showLoading(mActivity);

		// url
		String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.payUrl);
		// enter param
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(NetUtil.createParam("orderNum", mActivity.mConfirmOrder.getOrderNum()));
		// Example: with the first pay way selected this sends payWay=1, otherwise payWay=2;
		// payType is always 1.
		params.add(NetUtil.createParam("payWay", isAliPay?1:2));
		params.add(NetUtil.createParam("payType", 1));
		params.add(NetUtil.createParam("paymentAmount", mActivity.mConfirmOrder.getMoney()));
		new getDataThread(url, params).start();
	}
	/**
	 * Posts the form off the main thread and turns the outcome into one handler message: status 1
	 * gives SUCCESS, any other status gives FAIL with the server's text, and any exception during
	 * the post or the parse gives EXCEPTION.
	 */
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
				BaseResponseBean responseBean;
				String responseString = NetUtil.executePost(url, params);
				responseBean = JsonUtils.getTResponseBean(BaseResponseBean.class, responseString);

				// obtainMessage takes a pooled Message already targeted at handler, so sendMessage
				// delivers it on the handler's thread.
				Message msg = handler.obtainMessage();
				if(responseBean.getStatus() == 1){
					msg.what = SUCCESS;
					msg.obj = responseString;
					handler.sendMessage(msg);
				}else{
					msg.what = FAIL;
					msg.obj = responseBean.getMsg();
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}

	}
	/**
	 * <获取祝福数据>
	 */
	public void getGift(){
		// Loads up to 100 gift entries from offset 1 through HttpUtil's callback API; each
		// callback closes the loading dialog first, and status 1 passes the list to setSpinner.
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.recommendUrl);

		List<RequestParam> params = new ArrayList<RequestParam>();

		params.add(new RequestParam("offset", 1+""));
		params.add(new RequestParam("pageSize", 100+""));

		HttpUtil.executePost(url, params, new RequestListener() {

			@Override
			public void requestSuccess(String response) {
				ResponseDialog.closeLoading();
				RecommendResponseBean responseBean = JsonUtils.getTResponseBean(RecommendResponseBean.class, response);

				if(responseBean.getStatus() == 1){		
					mActivity.setSpinner(responseBean.getData());
				}else{
					ToastUtils.ShowToastMessage(responseBean.getMsg(), mActivity);	
				}
			}

			@Override
			public void requestException(int code, Exception e) {
				ResponseDialog.closeLoading();
				// Only codes 1 and 2 produce a toast; any other code just closes the dialog.
				switch (code) {
				case 1:
					ToastUtils.ShowToastMessage(mActivity.getString(R.string.sessiontimeout), mActivity);
					break;
				case 2:
					ToastUtils.ShowToastMessage(mActivity.getString(R.string.connectionexception), mActivity);
					break;
				}				
			}
		});	
	}
	public OnItemSelectedListener getGiftSelected(){
		return new OnItemSelectedListener() {


			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {					
				// The cast requires the spinner's adapter to be a GiftSpinnerAdapter; a null item
				// resets giftId to 0, which blocks sharing again.
				RecommendResponseBean.RecommendData gift = ((GiftSpinnerAdapter)adapter.getAdapter()).getItem(position);	
				if(gift != null){
					giftId=gift.getId();
				}else{
					giftId=0;
				}
			}

			// No selection leaves giftId at its previous value.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
	}
	public OnClickListener getBless(){
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if( giftId== 0){
					ToastUtils.ShowToastMessage("请选择希望的祝福", mActivity);
				}else{
					IWXAPI iwxApi = ShareUtils.getIWXPI(mActivity, "YOUR_WECHAT_APP_ID");
					LayoutInflater inflater = mActivity.getLayoutInflater();
					View popupView = inflater.inflate(R.layout.popup_share, null);
					// Full-screen and focusable; the background drawable, even with a null bitmap,
					// is what lets PopupWindow react to outside touches and back presses.
					PopupWindow sharePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
					sharePopup.setTouchable(true);
					sharePopup.setOutsideTouchable(true);
					sharePopup.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
					popupView.findViewById(R.id.friend_layout).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							// The link combines the gift id with the order's member id, or with
							// the logged-in user's id when that is empty; for example, giftId 7
							// with an empty member id and user id 42 gives "info-7-42.htm". An
							// empty member name is replaced by a fixed word.
							ShareUtils.shareWebToWeChat(mActivity.getString(R.string.app_name), 
									String.format(mActivity.getString(R.string.bless_des), TextUtils.isEmpty(LocalData.getUserInfo(mActivity).getMemberName()) ? "我" : LocalData.getUserInfo(mActivity).getMemberName()), 
									String.format(mActivity.getString(Config.getServer()) + "phone/homefurnishing/info-%1$s-%2$s.htm", 
											giftId, TextUtils.isEmpty(mActivity.mConfirmOrder.getMemberId()) ? LocalData.getUserInfo(mActivity).getId() : mActivity.mConfirmOrder.getMemberId()),  
									iwxApi, false, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_icon));

							sharePopup.dismiss();
						}
					});
					popupView.findViewById(R.id.timeline_layout).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							
							// Same content as the friend share; only the boolean passed to
							// shareWebToWeChat differs, true here and false there.
							ShareUtils.shareWebToWeChat(mActivity.getString(R.string.app_name), 
									String.format(mActivity.getString(R.string.bless_des), TextUtils.isEmpty(LocalData.getUserInfo(mActivity).getMemberName()) ? "我" : LocalData.getUserInfo(mActivity).getMemberName()), 
									String.format(mActivity.getString(Config.getServer()) + "phone/homefurnishing/info-%1$s-%2$s.htm", giftId,  TextUtils.isEmpty(mActivity.mConfirmOrder.getMemberId()) ? LocalData.getUserInfo(mActivity).getId() : mActivity.mConfirmOrder.getMemberId()),  
									iwxApi, true, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_icon));
							
							sharePopup.dismiss();
						}
					});

					if(!sharePopup.isShowing()){
						sharePopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);  
					}
				}
			}
		};
	}
	public OnClickListener getSelectPayWay(){
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps the two check buttons acting like one radio group and updates isAliPay to
				// match; clicks from other views change nothing.
				switch (v.getId()) {
				case R.id.ali_layout:
					mActivity.mAliBtn.setChecked(true);
					mActivity.mMMBtn.setChecked(false);
					isAliPay=true;
					break;
				case R.id.mm_layout:
					mActivity.mAliBtn.setChecked(false);
					mActivity.mMMBtn.setChecked(true);
					isAliPay=false;
					break;
				default:
					break;
				}
			}
		};
	}
	
	public OnClickListener getShare(){
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a fresh share popup on each click, set up like the one in getBless.
				IWXAPI iwxApi = ShareUtils.getIWXPI(mActivity, "YOUR_WECHAT_APP_ID");
				LayoutInflater inflater = mActivity.getLayoutInflater();
				View popupView = inflater.inflate(R.layout.popup_share, null);
				PopupWindow sharePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				sharePopup.setTouchable(true);
				sharePopup.setOutsideTouchable(true);
				sharePopup.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
				popupView.findViewById(R.id.friend_layout).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// The name comes from the order, or from the logged-in user when the
						// order's name is empty, and that same emptiness test picks the second
						// format word. The link carries the order number and a fixed 0.
						ShareUtils.shareWebToWeChat(mActivity.getString(R.string.app_name), 
								String.format(mActivity.getString(R.string.share_des), TextUtils.isEmpty(mActivity.mConfirmOrder.getMemberName()) ? LocalData.getUserInfo(mActivity).getMemberName() : mActivity.mConfirmOrder.getMemberName(), TextUtils.isEmpty(mActivity.mConfirmOrder.getMemberName()) ? "他" : "我"), 
								String.format("http://www.shop.example/phone/bargain/index-%1$s-%2$s.htm", mActivity.mConfirmOrder.getOrderNum(), 0),  
								iwxApi, false, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_icon));
						sharePopup.dismiss();
					}
				});
				popupView.findViewById(R.id.timeline_layout).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Matches the friend share except for the true flag.
						ShareUtils.shareWebToWeChat(mActivity.getString(R.string.app_name), 
								String.format(mActivity.getString(R.string.share_des), TextUtils.isEmpty(mActivity.mConfirmOrder.getMemberName()) ? LocalData.getUserInfo(mActivity).getMemberName() : mActivity.mConfirmOrder.getMemberName(), TextUtils.isEmpty(mActivity.mConfirmOrder.getMemberName()) ? "他" : "我"), 
								String.format("http://www.shop.example/phone/bargain/index-%1$s-%2$s.htm", mActivity.mConfirmOrder.getOrderNum(), 0),  
								iwxApi, true, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_icon));
						sharePopup.dismiss();
					}
				});

				if(!sharePopup.isShowing()){
					sharePopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);  
				}
			}
		};
	}
}
