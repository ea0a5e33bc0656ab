/*
 * Fetches the message board list from the server on a worker thread, parses it into a
 * BoardResponseBean and hands the outcome to a Handler by message code. The handler fills the
 * fragment's list, or shows the server message or a network-error toast, then closes the loading
 * dialog that getData opened. The parsed bean is shared by the worker, the handler and the item
 * click listener, so clicks read whichever response was parsed last.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.BoardDetailActivity;
import com.lornelio.life.pai.beans.BoardResponseBean;
import com.lornelio.life.pai.fragments.BoardFragment;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 留言板
 */

public class BoardController {
	private final BoardFragment mFragment;
	/**
	 * Set by the worker thread before it sends its message, and null until the first response
	 * parses.
	 */
	public BoardResponseBean responseBean;
	private final int SUCCESS=101;
	private final int FAIL=102;
	private final int EXCEPTION=103;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		// Also closes the dialog when the fragment is detached, so the loading indicator shown by
		// getData is not left open.
		public void handleMessage(android.os.Message msg) {
			// 已离开页面（页面已销毁），不再提示、不再更新
			if (mFragment.getActivity() == null) {
				ResponseDialog.closeLoading();
				return;
			}
			switch (msg.what) {
			case SUCCESS:
				mFragment.setFamilyListView(responseBean.getData());
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String)msg.obj, mFragment.getActivity());
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mFragment.getActivity());
				break;
			}
			ResponseDialog.closeLoading();
		}
	};

	public BoardController(BoardFragment mFragment) {
		super();
		this.mFragment = mFragment;
	}

	public void getData(){
		ResponseDialog.showLoading(mFragment.getActivity());
		// The address is the server resource string followed by the board path resource, and the
		// thread posts it with null parameters.
		String url=mFragment.getString(Config.getServer())+mFragment.getString(R.string.boardUrl);
		new getDataThread(url, null).start();
	}
	
	class getDataThread extends Thread{
		private String url;
		private ArrayList<NameValuePair> params;

		public getDataThread(String url,ArrayList<NameValuePair> params) {
			super();
			this.url = url;
			this.params = params;
		}

		@Override
		public void run() {
			try {
				String jsonString=NetUtil.executePost(url, params);
				responseBean=JsonUtils.getTResponseBean(BoardResponseBean.class, jsonString);
				Message msg=handler.obtainMessage();
				// Status 1 counts as success; any other value sends the server's msg text as FAIL.
				if (responseBean.getStatus()==1) {
					msg.what=SUCCESS;
					msg.obj=jsonString;
					handler.sendMessage(msg);
				}else {
					msg.what=FAIL;
					msg.obj=responseBean.getMsg();
					handler.sendMessage(msg);
				}
				
			} catch (Exception e) {
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}

	public AdapterView.OnItemClickListener getListClick() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes straight into the last parsed list, and that item
				// goes to the detail screen under the "brush" extra.
				mFragment.startActivity(new Intent(mFragment.getActivity(),BoardDetailActivity.class).putExtra("brush", responseBean.getData().get(position)));
			}
		};
	}
}
