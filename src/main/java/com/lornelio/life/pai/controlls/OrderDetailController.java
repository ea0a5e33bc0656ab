/*
 * Loads one order's details and lets the user act on them. Request methods post form parameters on
 * a getDataThread, and the handler gets the outcome on the main thread to update views, show
 * toasts or show a success dialog. The listeners for adjustments, payment, comments and color
 * confirmation read responseBean, so they rely on an order load having succeeded first. Each
 * request opens the shared loading dialog and each handled message closes it, while color picks
 * collect in mColorConfirmedMap until confirmColor sends them.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.AdjustListActivity;
import com.lornelio.life.pai.activitys.OrderDetailActivity;
import com.lornelio.life.pai.activitys.PayActivity;
import com.lornelio.life.pai.activitys.RestPayActivity;
import com.lornelio.life.pai.beans.ConfirmOrderResponseBean;
import com.lornelio.life.pai.beans.OrderInfoResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.Des3;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class OrderDetailController {
	public OrderInfoResponseBean responseBean;
	/**
	 * Maps each order color entry id to its chosen child effect id; a new pick for the same color
	 * replaces the old one.
	 */
	public Map<String,String> mColorConfirmedMap=new HashMap<String, String>();
	/**
	 * Message codes: on status 1 getDataThread sends the caller's code (SUCCESS, MODIFY or
	 * COMMENT); it sends FAIL for other statuses and EXCEPTION on errors.
	 */
	private final int SUCCESS = 101;
	private final int FAIL = 102;
	private final int EXCEPTION = 103;
	private final int MODIFY = 104;
	private final int COMMENT = 105;
	private OrderDetailActivity mActivity;

	public OrderDetailController(OrderDetailActivity orderDetailActivity) {
		mActivity = orderDetailActivity;
	}

	public View.OnClickListener getBack() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		};

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// 只有订单详情的应答才换掉当前订单
				responseBean = (OrderInfoResponseBean) msg.obj;
				mActivity.setViews(responseBean.getData());
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
				break;
			case COMMENT:
				ToastUtils.ShowToastMessage(R.string.comment_success, mActivity);
				// A successful comment reloads the order so the views show it.
				getOrderInfo(mActivity.mTel, mActivity.mOrderNO);
				break;
			case MODIFY:
				// Shows the success dialog for a color change. Its OK button rebuilds the activity
				// so the order reloads, using recreate on API 11 and later, or restarting the
				// activity's own intent on older systems.
				View view = LayoutInflater.from(mActivity).inflate(
						R.layout.layout_success_dialog,
						new LinearLayout(mActivity), false);

				view.findViewById(R.id.ok_btn).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									mActivity.recreate();
								} else {
									mActivity.startActivity(mActivity.getIntent());
									mActivity.finish(); 
								}
								if(okDialog!=null){
									okDialog.dismiss();
								}
							}
						});
				AlertDialog.Builder build = new AlertDialog.Builder(mActivity)
						.setView(view);
				okDialog = build.create();
				okDialog.show();
				break;
			default:
				break;
			}
			// Runs after every case, so each showLoading call is balanced.
			ResponseDialog.closeLoading();
		}

	};
	protected AlertDialog okDialog;
	protected AlertDialog dialog;

	public void getOrderInfo(String mTel, String mOrderNO) {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.orderInfoUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The token is Des3 of the phone number, a dash and the current Unix time in whole
		// seconds.
		params.add(NetUtil.createParam("accessToken",
				Des3.encode(mTel + "-" + System.currentTimeMillis() / 1000)));
		params.add(NetUtil.createParam("orderNum", mOrderNO));
		new getDataThread(url, params, SUCCESS).start();
	}

	/**
	 * Performs one POST off the main thread and reports to the handler. Status 1 sends the given
	 * code with the parsed bean, other statuses send FAIL with the server message, and any
	 * exception, parse failures included, sends EXCEPTION.
	 */
	class getDataThread extends Thread {
		private String url;
		private ArrayList<NameValuePair> params;
		private int what;

		public getDataThread(String url, ArrayList<NameValuePair> params,
				int what) {
			this.url = url;
			this.params = params;
			this.what = what;
		}

		@Override
		public void run() {
			try {
				String jsonString = NetUtil.executePost(url, params);
				// Every reply is parsed as OrderInfoResponseBean whatever the request; for
				// non-detail calls only status and msg are used.
				OrderInfoResponseBean bean = JsonUtils.getTResponseBean(
						OrderInfoResponseBean.class, jsonString);
				Message msg = handler.obtainMessage();
				if (bean.getStatus() == 1) {
					msg.what = what;
					msg.obj = bean;
					handler.sendMessage(msg);
				} else {
					msg.what = FAIL;
					msg.obj = bean.getMsg();
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}

	public View.OnClickListener getAdjustList() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,
						AdjustListActivity.class).putExtra("adjust",
						responseBean.getData()));
			}
		};

	}

	public View.OnClickListener getContinueInvite() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens payment for the existing order number with amount 0 and pay_finish 1.
				ConfirmOrderResponseBean.Data data = new ConfirmOrderResponseBean.Data();
				data.setOrderNum(responseBean.getData().getOrderNum());
				data.setMoney("0");
				mActivity.startActivity(new Intent(mActivity,
						PayActivity.class).putExtra("pay_finish", 1)
						.putExtra("order_info", data).putExtra("from", "orderDetail"));
				
				
			}
		};

	}

	public View.OnClickListener getPayRest() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConfirmOrderResponseBean.Data bean = new ConfirmOrderResponseBean.Data();
				OrderInfoResponseBean.Data data = responseBean.getData();
				// The amount is the end payment as a string. Product info is the fixed prefix plus
				// the family text for space type 1 or the business text for 2; any other type
				// leaves only the prefix.
				bean.setMoney(data.getEndPayment() + "");
				bean.setOrderNum(data.getOrderNum());
				bean.setProductName("墙面焕新");
				StringBuilder sb = new StringBuilder();
				sb.append("墙面焕新-");
				switch (data.getSpaceType()) {
				case 1:
					sb.append(mActivity.getString(R.string.family_order));
					break;
				case 2:
					sb.append(mActivity.getString(R.string.business_order));
					break;
				default:
					break;
				}
				bean.setProductInfo(sb.toString());
				mActivity.startActivity(new Intent(mActivity, RestPayActivity.class).putExtra("order_info", bean));
			}
		};

	}

	public View.OnClickListener getComment() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank or whitespace-only comments are rejected before any request.
				String comment=mActivity.commentEt.getText().toString();
				if(TextUtils.isEmpty(comment.trim())){
					ToastUtils.ShowToastMessage(R.string.please_input_comment, mActivity);
					return;
				}else{
					comment();
				}
	
			
			}
		};
	}

	/**
	 * colorPosition picks the order color entry and the spinner position picks its child effect.
	 * For example, position 2 on entry 0 stores entry 0's id mapped to its third child's id.
	 */
	public AdapterView.OnItemSelectedListener getConfirmedColor(final int colorPosition) {
		return new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				OrderInfoResponseBean.OrderColorList orderColorList = responseBean.getData().getOrderColorList().get(colorPosition);
				mColorConfirmedMap.put(orderColorList.getId(), orderColorList.getChildrenEffectList().get(position).getId());			
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		};
	}

	/**
	 * Asks for confirmation in a dialog: confirm sends the selections and then dismisses, while
	 * back only dismisses.
	 */
	public View.OnClickListener getConfirmColor(final String mTel, final String mOrderNO) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(mActivity).inflate(
						R.layout.layout_confirm_color_dialog,
						new LinearLayout(mActivity), false);
				view.findViewById(R.id.back_btn).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(dialog!=null){
									dialog.dismiss();
								}
							}
						});
				view.findViewById(R.id.confirm_btn).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmColor(mTel, mOrderNO);

								if(dialog!=null){
									dialog.dismiss();
								}
							}
						});
				AlertDialog.Builder build = new AlertDialog.Builder(mActivity)
						.setView(view);
				dialog = build.create();
				dialog.show();
			}
		};
	}

	protected void confirmColor(String mTel, String mOrderNO) {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.modifyColorUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("accessToken",
				Des3.encode(mTel + "-" + System.currentTimeMillis() / 1000)));
		params.add(NetUtil.createParam("orderNum", mOrderNO));
		List<String> keys=new ArrayList<String>();
		List<String> values=new ArrayList<String>();
		// Keys and values are collected in one pass, so the i-th id in orderColorId pairs with the
		// i-th value in colorType. For example, {A=x, B=y} gives A,B and x,y, and an empty map
		// sends two empty strings.
		for(String key:mColorConfirmedMap.keySet()){
			keys.add(key);
			values.add(mColorConfirmedMap.get(key));
		}
		params.add(NetUtil.createParam("orderColorId", TextUtils.join(",", keys)));
		params.add(NetUtil.createParam("colorType", TextUtils.join(",", values)));
		new getDataThread(url, params, MODIFY).start();
	}

	public void comment() {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.commentUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("accessToken",
				NetUtil.getAccessToken(mActivity)));
		params.add(NetUtil.createParam("orderNum", responseBean.getData().getOrderNum()));
		// The rating is truncated to an int, so 3.5 stars sends 3, and the comment text is sent
		// trimmed. This call uses the stored access token rather than the Des3 one.
		params.add(NetUtil.createParam("serviceLevel", (int)mActivity.ratingBar.getRating()));
		params.add(NetUtil.createParam("evaluationContent", mActivity.commentEt.getText().toString().trim()));
 		new getDataThread(url, params, COMMENT).start();
	}
}
