/*
 * Pages through the activity list for ActivityFragment, twenty items per request, and loads the
 * next page when the user scrolls to the bottom. getActivities sends offset currentPage+1 on
 * getDataThread. handler reads responseBean, stores the page number the server returns and passes
 * the items to the fragment. The loading flag keeps one request in flight at a time.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.ActivityListResponseBean;
import com.lornelio.life.pai.fragments.ActivityFragment;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ActivityController {

	private ActivityFragment mFragment;

	/**
	 * Starts at 0, so the first request asks for offset 1; after each success it holds the
	 * server's current page.
	 */
	private int currentPage;

	private final int SUCCESS = 101;

	private final int FAIL = 102;

	private final int EXCEPTION = 103;

	private ActivityListResponseBean responseBean;

	/**
	 * Set in getActivities and cleared first thing in handler for every outcome, including when
	 * the fragment is gone.
	 */
	private boolean loading;// 有一页正在加载

	/**
	 * @Description 构造函数
	 * @param activityFragment
	 */
	public ActivityController(ActivityFragment activityFragment) {
		mFragment = activityFragment;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Cleared before the detach check so a late reply never blocks further paging.
			loading = false;
			// 已离开页面（页面已销毁），不再提示、不再更新
			if (mFragment.getActivity() == null) {
				ResponseDialog.closeLoading();
				return;
			}
			switch (msg.what) {
			case SUCCESS:
				//保存当前页码
				currentPage = responseBean.getCurrent();
				// An empty page leaves the list as it is, though currentPage has already moved to
				// the server's value.
				if(responseBean.getData().size()!=0)
					//设置listview控件
					mFragment.setListView(responseBean.getData());
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj,
						mFragment.getActivity());
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption,
						mFragment.getActivity());
				break;

			}
			ResponseDialog.closeLoading();
		}

	};

	/** 
	 * @Description 获取活动列表
	 */
	public void getActivities() {
		//上一页还没回来时不重复请求
		if (loading)
			return;
		loading = true;
		ResponseDialog.showLoading(mFragment.getActivity());
		String url = mFragment.getString(Config.getServer())
				+ mFragment.getString(R.string.activityUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("pageSize", "20"));
		//下一页的页数
		params.add(NetUtil.createParam("offset", currentPage+1));
		new getDataThread(url, params).start();
	}

	class getDataThread extends Thread {
		private String url;
		private ArrayList<NameValuePair> params;

		public getDataThread(String url, ArrayList<NameValuePair> params) {
			this.url = url;
			this.params = params;
		}

		@Override
		public void run() {
			try {
				String jsonString = NetUtil.executePost(url, params);
				// The message is obtained before parsing; if parsing throws, it is dropped and
				// EXCEPTION is sent instead.
				Message msg = handler.obtainMessage();
				responseBean = JsonUtils.getTResponseBean(
						ActivityListResponseBean.class, jsonString);
				if (responseBean.getStatus() == 1) {
					msg.what = SUCCESS;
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

	/** 
	 * @Description 上拉加载获取活动listview滚动加载事件监听
	 * @return
	 */
	public AbsListView.OnScrollListener getScrollUp() {
		return new AbsListView.OnScrollListener() {

			public int mLastFirstVisibleItem;

			// ListView的OnScrollListener必须重写的方法
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// ListView的OnScrollListener必须重写的方法
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only a downward scroll counts, meaning the first visible item grew. With 20
				// rows, reaching last visible position 19 (count 20 minus 1) requests the next
				// page, and the loading flag ignores repeats.
				if (mLastFirstVisibleItem < firstVisibleItem) {
					if ((view.getLastVisiblePosition() == view.getCount() - 1)) {
						getActivities();
					}
				}
				mLastFirstVisibleItem = firstVisibleItem;
			}
		};
	}

}
