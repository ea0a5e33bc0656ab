/*
 * Loads the user's orders page by page into a list and opens the order detail when a row is
 * tapped. checkOrder shows a loading dialog, sets mLoading, and sends a token plus offset
 * mCurrentPage+1 on a getDataThread. On CHECK_ORDER, handler takes the server's current page,
 * hides the empty placeholder and appends the rows through setViews. Every message clears mLoading
 * and closes the dialog. The scroll listener calls checkOrder when the user scrolls down to the
 * last row and no load is pending.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.MyOrderActivity;
import com.lornelio.life.pai.activitys.OrderDetailActivity;
import com.lornelio.life.pai.adapters.OrderListAdapter;
import com.lornelio.life.pai.beans.OrderListResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.Des3;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 我的订单，处理订单查询的响应事件
 * 
 */
public class MyOrderController {

	private MyOrderActivity mActivity;// 启动该控制类的Activity对象
	private OrderListAdapter adapter;
	private final int SUCCESS = 101;// 验证码发送成功
	private final int FAIL = 102;// 请求失败
	private final int EXCEPTION = 103;// 网络异常
	private final int CHECK_ORDER = 105;// 查询订单

	/**
	 * Each response overwrites this before handler reads it.
	 */
	public OrderListResponseBean responseBean;
	/**
	 * This is the last page number known; the next request asks for this value plus one.
	 */
	private int mCurrentPage;
	private boolean mLoading;// 一页正在加载，应答前不再请求

	public MyOrderController(MyOrderActivity myOrderActivity) {
		mActivity = myOrderActivity;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				ToastUtils.ShowToastMessage(R.string.code_send, mActivity);
				break;
			case CHECK_ORDER:
				// The server's page number replaces the local one, so the next scroll requests the
				// page after it.
				mCurrentPage = responseBean.getCurrent();
				// An empty page leaves both the placeholder and the existing list unchanged.
				if (responseBean.getData().size() != 0) {
					mActivity.findViewById(R.id.my_order_null).setVisibility(
							View.GONE);
					setViews();
				}

				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
				break;
			default:
				break;
			}
			// mLoading is cleared for every code, failures included, so scrolling to the end again
			// retries the page.
			mLoading = false;
			ResponseDialog.closeLoading();
		}
	};

	/**
	 * 获得 返回键事件
	 * 
	 * @return OnClickListener
	 */
	public OnClickListener getBack() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		};
	}

	/**
	 * 监听listview点击时jump到详情事件
	 * 
	 * @return OnItemClickListener
	 */
	public OnItemClickListener jumpToOrderDetail() {
		return new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The order number comes from the adapter item at the tapped position, and tel
				// comes from the activity.
				mActivity.startActivity(new Intent(mActivity,
						OrderDetailActivity.class).putExtra("order_no",
						((OrderListAdapter) parent.getAdapter())
								.getItem(position).getOrderNum()).putExtra(
						"tel", mActivity.tel));
			}
		};
	}

	/**
	 * 查询订单的网络请求
	 */
	public void checkOrder(String telString, int current) {
		ResponseDialog.showLoading(mActivity);
		mLoading = true;
		// Example: current 0 sends offset 1, and current 2 sends offset 3.
		mCurrentPage = current;
		String url = (mActivity.getString(Config.getServer()) + mActivity
				.getString(R.string.checkOrderUrl));
		ArrayList<NameValuePair> Params = new ArrayList<NameValuePair>();
		Params.add(NetUtil.createParam("accessToken", Des3.encode(telString
				+ "-" + System.currentTimeMillis() / 1000)));
		Params.add(NetUtil.createParam("offset", mCurrentPage + 1));
		new getDataThread(url, Params, CHECK_ORDER).start();
	}

	public OnScrollListener getScrollUp() {
		OnScrollListener onScrollListener = new OnScrollListener() {

			// This holds the first visible index from the previous callback and starts at 0.
			public int mLastFirstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// A load fires only when the first visible index has grown, so scrolling up or
				// repeated callbacks at the same position do nothing.
				if (mLastFirstVisibleItem < firstVisibleItem) {
					// When the last visible position equals count minus one, the final row is on
					// screen.
					if (view.getLastVisiblePosition() == view.getCount() - 1 && !mLoading) {
						checkOrder(mActivity.tel, mCurrentPage);
					}
				}
				mLastFirstVisibleItem = firstVisibleItem;
			}
		};
		return onScrollListener;
	}

	protected void setViews() {
		// The first page creates the adapter and attaches it; later pages are appended to the same
		// adapter.
		if (adapter == null) {
			adapter = new OrderListAdapter(mActivity,
					R.layout.item_order_listview, responseBean.getData());
			mActivity.mOrderListView.setAdapter(adapter);
		} else {
			adapter.addAll(responseBean.getData());
			adapter.notifyDataSetChanged();
		}
	}

	// 内部类
	class getDataThread extends Thread {
		private String url;
		private ArrayList<NameValuePair> Params;
		private int what = 0;

		public getDataThread(String url, ArrayList<NameValuePair> Params,
				int what) {
			this.url = url;
			this.Params = Params;
			this.what = what;
		}

		@Override
		public void run() {
			try {
				String result = NetUtil.executePost(url, Params);
				Message msg = handler.obtainMessage();
				responseBean = JsonUtils.getTResponseBean(
						OrderListResponseBean.class, result);
				if (responseBean.getStatus() == 1) {
					// On success the caller's code is posted (CHECK_ORDER here), not SUCCESS.
					msg.what = what;
				} else {
					msg.what = FAIL;
				}
				msg.obj = responseBean.getMsg();
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}
}
