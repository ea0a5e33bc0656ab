/*
 * Pages through a remote selection list for a fragment and opens a detail screen for a tapped
 * item. getSelection starts a worker thread that posts the paging parameters. The thread parses
 * the reply into the shared responseBean field and sends a result code to handler. The handler
 * clears loading, then, while the fragment still has an activity, stores the server's page, passes
 * non-empty data to the fragment or shows a toast. The scroll listener calls getSelection again
 * when a downward scroll reaches the last row and no request is pending.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.SelectionDetailActivity;
import com.lornelio.life.pai.beans.SelectionListResponseBean;
import com.lornelio.life.pai.fragments.SelectionFragment;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SelectionController {
	private SelectionFragment mFragment;
	private SelectionListResponseBean responseBean;
	/**
	 * Starts at 0, so the first request sends offset 1; on success it takes the server's reported
	 * page, so a reply with current 3 makes the next request send offset 4.
	 */
	private int currentPage;
	private boolean loading;// 一页正在加载，应答前不再请求
	/**
	 * Result codes carried in Message.what from the worker thread to handler.
	 */
	private final int SUCCESS = 101;
	private final int FAIL = 102;
	private final int EXCEPTION = 103;
	public SelectionController(SelectionFragment selectionFragment) {
		mFragment=selectionFragment;
	}
	public void getSelection() {
		String url = mFragment.getString(Config.getServer())+mFragment.getString(R.string.selectionListUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("pageSize", "20"));
		params.add(NetUtil.createParam("offset", currentPage + 1));
		// Set before the thread starts so the scroll listener cannot start a second request; only
		// handleMessage clears it.
		loading = true;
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
				// Any exception here, from the request, the parse or reading the bean, is reported
				// as EXCEPTION instead of SUCCESS or FAIL.
				String jsonString = NetUtil.executePost(url, params);
				Message msg = handler.obtainMessage();
				// Kept in the outer field rather than the message because the SUCCESS branch of
				// handler reads it from there.
				responseBean = JsonUtils.getTResponseBean(SelectionListResponseBean.class, jsonString);
				if (responseBean.getStatus() == 1) {
					msg.what = SUCCESS;
				} else {
					msg.what = FAIL;
				}
				// Only the FAIL branch uses this text, as the toast message.
				msg.obj = responseBean.getMsg();
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cleared before the attachment check and for every outcome, so a failed or discarded
			// reply still lets scrolling request again.
			loading = false;
			// With the fragment detached, the message is dropped: no list update, no toast and no
			// closeLoading call.
			if(mFragment.getActivity()!=null){
			switch (msg.what) {
			case SUCCESS:
				currentPage = responseBean.getCurrent();
				// An empty page leaves the list as it is, though currentPage has already moved on.
				if (responseBean.getData().size() != 0) {
					mFragment.setListView(responseBean.getData()); 
				}
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj,
						 mFragment.getActivity());
				break;
			case EXCEPTION:

				ToastUtils.ShowToastMessage(R.string.netExecption, mFragment.getActivity());

				break;
			default:
				break;
			}
			ResponseDialog.closeLoading();
		}
		}

	};
	/**
	 * The captured list is indexed by the clicked position, so it must line up row for row with
	 * the adapter; the item travels as the "detail" extra.
	 */
	public AdapterView.OnItemClickListener jumpToDetail(final List<SelectionListResponseBean.SelectionData>data){
		AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(  AdapterView<?> parent, View view,
					int position, long id) {
				mFragment.startActivity(new Intent(mFragment.getActivity(),SelectionDetailActivity.class).putExtra("detail", data.get(position)));
			}
		};
		return listener;
	}
	
	public AbsListView.OnScrollListener getScrollUp(){

		AbsListView.OnScrollListener listener=new AbsListView.OnScrollListener() {
			
			// Starts at 0; comparing it with the new first visible row tells a downward scroll
			// from an upward one.
			public  int mLastFirstVisibleItem;

			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				// load the next page when scrolling down reaches the last item
				if (mLastFirstVisibleItem < firstVisibleItem) {
					// With 20 rows loaded, a last visible position of 19 equals getCount() - 1 and
					// triggers the next page.
					if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading) {
						getSelection();

					}
				}
				// Updated on every callback so the next comparison sees only the change since the
				// last one.
				mLastFirstVisibleItem = firstVisibleItem;
				
			}
		};
		return listener;
	}
}
