/*
 * Keeps a fragment reference and a main-thread Handler that turns result codes into user feedback.
 * A FAIL message shows the string it carries, an EXCEPTION message shows the network error string,
 * and either one then closes the shared loading dialog. getCases and the list click listener have
 * empty bodies here.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.fragments.CasesFragment;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

public class CasesController {

	private final CasesFragment mFragment;
	
	/**
	 * These codes are compared against Message.what in the handler below; SUCCESS has no case
	 * there.
	 */
	private final int SUCCESS=101;
	private final int FAIL=102;
	private final int EXCEPTION=103;
	
	
	public CasesController(CasesFragment mFragment) {
		this.mFragment = mFragment;
	}
	
	
	public void getCases(){
		
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment has detached are dropped entirely, and in
			// that case the loading dialog is not closed either.
			if(mFragment.getActivity()!=null){
			switch (msg.what) {
			case FAIL:
				ToastUtils.ShowToastMessage((String)msg.obj, mFragment.getActivity());
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mFragment.getActivity());
				break;
			}
			// This runs for any message code while the fragment is attached, including codes that
			// match no case.
			ResponseDialog.closeLoading();
			}
		};
	};
	
	public AdapterView.OnItemClickListener getListClick() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		};
	}
	
}
