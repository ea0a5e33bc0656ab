/*
 * Drives the recommendation detail screen. It hands the activity its click, tab, scroll and share
 * listeners, posts comment and share requests on worker threads, and applies the results on the
 * handler's thread. Each request runs in a getDataThread, which posts form parameters, parses the
 * JSON reply into a bean chosen by its message code and sends a Message to handler. The handler
 * updates the comment list, sets RecommendDetailActivity.showOrHide, shows toasts for failures and
 * closes the loading dialog after every message. Paging state lives in page: each list reply
 * overwrites it with its current page, and each scroll-triggered load requests offset page + 1.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.LoginActivity;
import com.lornelio.life.pai.activitys.RecommendDetailActivity;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.beans.RecommendCommentResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ShareUtils;
import com.lornelio.life.pai.utils.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class RecommendDetailController {
	private RecommendDetailActivity mActivity;
	/**
	 * Message codes shared by getDataThread and handler. A worker sends its own code when the
	 * reply has status 1, FAIL with the server message otherwise, and EXCEPTION when the request
	 * or parsing throws.
	 */
	private final int SUCCESS = 101;
	private final int FAIL = 102;
	private final int EXCEPTION = 103;
	private static final int GET_COMMENT = 104;
	private static final int SEND_COMMENT = 105;

	/**
	 * Reload codes used by the tab switch. Both parse as RecommendCommentResponseBean and differ
	 * only in the showOrHide value the handler sets.
	 */
	private final int CONCEAL =111;
	private final int SHOW_COMMENT =112;
    /**
     * Current page from the last list reply. For example, a reply with current 2 makes the next
     * scroll load send offset 3.
     */
    private int page;
    private String number;

	public RecommendDetailController(RecommendDetailActivity activity) {
		mActivity = activity;
	}

	public OnClickListener getBack() {

		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		};
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the controller, so
	 * setCommentView and the toasts run there and not on the worker threads.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Stores the reply's current page before handing the bean to the activity, so the next
			// scroll load asks for the following page.
			case GET_COMMENT:
				page = ((RecommendCommentResponseBean) msg.obj)
						.getCurrent();
				mActivity
						.setCommentView((RecommendCommentResponseBean) msg.obj);
				break;
			// After a comment is posted, paging restarts: page 0 and a null adapter make
			// getDataFromServer fetch offset 1 again. The input is then cleared and the keyboard
			// hidden.
			case SEND_COMMENT:
				page = 0;
				mActivity.mAdapter = null;
				getDataFromServer();
				mActivity.commentText.setText("");
				hideIME();
				break;
		
			case CONCEAL:
				RecommendDetailActivity.showOrHide = false;	
				page = ((RecommendCommentResponseBean) msg.obj).getCurrent();
				mActivity
						.setCommentView((RecommendCommentResponseBean) msg.obj);
				break;
			case SHOW_COMMENT:
				RecommendDetailActivity.showOrHide = true;
				page = ((RecommendCommentResponseBean) msg.obj).getCurrent();
				mActivity
						.setCommentView((RecommendCommentResponseBean) msg.obj);
				break;
			// Only saveHomeInfo uses this code, so a successful save does nothing beyond closing
			// the dialog below.
			case SUCCESS:
				
				break;
				
			case FAIL:
				ToastUtils
						.ShowToastMessage((String) msg.obj, mActivity);
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption,
						mActivity);
				break;
			}
			// Runs after every case, including FAIL and EXCEPTION, so a failed request does not
			// leave the loading dialog on screen.
			ResponseDialog.closeLoading();
		}
	};

	/**
	 * Shows the loading dialog and requests the page after page. Exceptions while building the
	 * request are only printed. Network and parse errors happen in the thread and arrive as
	 * EXCEPTION.
	 */
	public void getDataFromServer() {
		try {
			ResponseDialog.showLoading(mActivity);
			String baseUrl = mActivity.getString(Config.getServer());
			String url = baseUrl
					+ "api/userapp/homefurnishing/commentList.json";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("homeFurnishingId",
					mActivity.mDetail.getId()));
			params.add(NetUtil.createParam("offset", page + 1));
			params.add(NetUtil.createParam("pageSize", "20"));

			new getDataThread(url, params, GET_COMMENT).start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tab switch. The particulars tab hides the comment box and reloads through CONCEAL
	 * (showOrHide false). The comment tab shows the box and reloads through SHOW_COMMENT
	 * (showOrHide true).
	 */
	public OnCheckedChangeListener getComment() {

		return new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.particulars:
					mActivity.write_comment.setVisibility(View.GONE);
					mActivity.particularsText.setVisibility(View.VISIBLE);
					
					getShowall();
					break;
				case R.id.comment:
					mActivity.write_comment.setVisibility(View.VISIBLE);
					mActivity.particularsText.setVisibility(View.GONE);
					getHideall();
					break;
				}
			}
		};
	}

	/**
	 * Requests the list with offset 0 and leaves page unchanged until the reply overwrites it.
	 */
	public void getShowall() {
		
			mActivity.mAdapter=null;
			String baseUrl = mActivity.getString(Config.getServer());
			String url = baseUrl
					+ mActivity.getString(R.string.commentListUrl);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("offset", 0));
			params.add(NetUtil.createParam("pageSize", "20"));
			params.add(NetUtil.createParam("homeFurnishingId", mActivity.mDetail.getId()));
			new getDataThread(url, params, CONCEAL).start();
	}

	/**
	 * Resets page first, so the offset sent is always 1.
	 */
	public void getHideall() {
			page=0;
			mActivity.mAdapter=null;
			String baseUrl = mActivity.getString(Config.getServer());
			String url = baseUrl
					+ mActivity.getString(R.string.commentListUrl);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("offset", page+1));
			params.add(NetUtil.createParam("pageSize", "20"));
			params.add(NetUtil.createParam("homeFurnishingId", mActivity.mDetail.getId()));
			new getDataThread(url, params, SHOW_COMMENT).start();
	}

	/**
	 * Checks run in order: blank text only toasts, and a logged-out user gets a toast and the
	 * login screen. Only then is the form swapped back to mainLayout and the comment posted.
	 */
	public OnClickListener sendComment(final EditText comment) {

		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(comment.getText().toString().trim())) {
					ToastUtils.ShowToastMessage(R.string.please_input_comment,
							mActivity);
				} else if (!EnjoyApplication.isLogin) {
					ToastUtils.ShowToastMessage(R.string.please_login, mActivity);
					mActivity.startActivity(new Intent(mActivity,
							LoginActivity.class));
				} else {
					mActivity.mainLayout.setVisibility(View.VISIBLE);
					mActivity.commentLayout.setVisibility(View.GONE);
					ResponseDialog.showLoading(mActivity);
					String baseUrl = mActivity.getString(Config.getServer());
					String url = baseUrl
							+ mActivity.getString(R.string.sendCommentListUrl);
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(NetUtil.createParam("accessToken",
							NetUtil.getAccessToken(mActivity)));
					// The trim above only decides emptiness. The text is sent as typed,
					// surrounding spaces included.
					params.add(NetUtil.createParam("content", comment.getText()
							.toString()));
					params.add(NetUtil.createParam("homeFurnishingId",
							mActivity.mDetail.getId()));

					new getDataThread(url, params, SEND_COMMENT).start();
				}
			}
		};
	}

	/**
	 * One-shot worker per request. The code passed in decides how the reply is parsed and which
	 * message the handler receives on success.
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

		public void run() {
			try {
				String json = NetUtil.executePost(url, params);
				Message msg = handler.obtainMessage();
				// 应答经 msg.obj 交给主线程，不放在各线程共用的字段里
				BaseResponseBean responseBean;
				// List replies need RecommendCommentResponseBean for setCommentView. SEND_COMMENT
				// and SUCCESS only need the base status and message.
				switch (what) {
				case GET_COMMENT:
				case CONCEAL:
				case SHOW_COMMENT:
					responseBean = JsonUtils.getTResponseBean(
							RecommendCommentResponseBean.class, json);
					break;
				default:
					responseBean = JsonUtils.getBaseResponseBean(json);
				}

				// Any status other than 1 is turned into FAIL carrying the server's message text,
				// which the handler shows as a toast.
				if (responseBean.getStatus() == 1) {

					msg.what = what;
					msg.obj = responseBean;

				} else {
					msg.what = FAIL;
					msg.obj = responseBean.getMsg();

				}

				handler.sendMessage(msg);

			} catch (Exception e) {
				// Any throwable Exception, whether from the network, from JSON parsing or from a
				// null bean, ends as a single generic network-error toast.
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the next page when the list is scrolled down to its end.
	 */
	public OnScrollListener getOnScrollUp() {
		return new OnScrollListener() {

			public int mLastFirstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires only while moving down. For example, if the first visible item goes from 0
				// to 3 and the last visible position is 19 of 20 items, a load starts. Scrolling
				// back up never triggers one.
				if (mLastFirstVisibleItem < firstVisibleItem) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						
							getDataFromServer();
						
					}
				}

				mLastFirstVisibleItem = firstVisibleItem;
			}

		};
	}

	/**
	 * Ignores checkedId; any change in the group makes the activity recompute the selected copies.
	 */
	public OnCheckedChangeListener copioesRadio() {

		return new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mActivity.selectCopies();

			}
		};
	}

	/**
	 * Logged-out users are sent to login. Otherwise a full-screen, focusable popup offers a friend
	 * share or a timeline share.
	 */
	public OnClickListener getShare() {

		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!EnjoyApplication.isLogin) {
					mActivity.startActivity(new Intent(mActivity,
							LoginActivity.class));
					ToastUtils
							.ShowToastMessage(R.string.please_login, mActivity);
				} else {
					final IWXAPI iwxapi = ShareUtils.getIWXPI(mActivity,
							"YOUR_WECHAT_APP_ID");

					View contentView = mActivity.getLayoutInflater().inflate(
							R.layout.popup_share, null);
					final PopupWindow popup = new PopupWindow(contentView,
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
							true);
					popup.setTouchable(true);
					popup.setOutsideTouchable(true);
					// The popup gets a background drawable, here one holding no bitmap, because
					// PopupWindow on older Android versions handles outside touches and the back
					// key only when a background is set.
					BitmapDrawable dw = new BitmapDrawable(
							mActivity.getResources(), (Bitmap) null);
					popup.setBackgroundDrawable(dw);
					// 微信好友
					contentView.findViewById(R.id.friend_layout)
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 先上传对象，然后分享
									saveHomeInfo();
									// The description fills bless_des with the member name, or 我
									// when the name is empty. The link embeds the detail id, then
									// the user id, so ids 7 and 42 give info-7-42.htm. The false
									// flag sends to a single chat.
									ShareUtils
											.shareWebToWeChat(
													mActivity
															.getString(R.string.app_name),
													String.format(
															mActivity.getString(R.string.bless_des),
															TextUtils.isEmpty(LocalData.getUserInfo(
																	mActivity)
																	.getMemberName()) ? "我"
																	: LocalData
																			.getUserInfo(
																					mActivity)
																			.getMemberName()),

															String.format(mActivity.getString(Config.getServer())
																	+ "phone/homefurnishing/info-%1$s-%2$s.htm", mActivity.mDetail
																	.getId(), LocalData
																	.getUserInfo(
																			mActivity)
																	.getId()),
															iwxapi, false,
															BitmapFactory.decodeResource(
																	mActivity.getResources(),
																	R.drawable.share_icon));

									// Dismissed right after the share call, without waiting for
									// the save request started above.
									popup.dismiss();
								}
							});
					// 微信朋友圈
					contentView.findViewById(R.id.timeline_layout)
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									saveHomeInfo();
									// Same as the friend share except that the flag is true, which
									// sends the share to the timeline.
									ShareUtils
											.shareWebToWeChat(
													mActivity
															.getString(R.string.app_name),
													String.format(
															mActivity.getString(R.string.bless_des),
															TextUtils.isEmpty(LocalData.getUserInfo(
																	mActivity)
																	.getMemberName()) ? "我"
																	: LocalData
																			.getUserInfo(
																					mActivity)
																			.getMemberName()),
															String.format(mActivity.getString(Config.getServer())
																	+ "phone/homefurnishing/info-%1$s-%2$s.htm", mActivity.mDetail
																	.getId(), LocalData
																	.getUserInfo(
																			mActivity)
																			.getId()),
															iwxapi, true,
															BitmapFactory.decodeResource(
																	mActivity.getResources(),
																	R.drawable.share_icon));
									popup.dismiss();
								}
							});
					// Guards against showing the same popup window twice.
					if (!popup.isShowing()) {
						popup.showAtLocation(mActivity.getWindow()
								.getDecorView(), Gravity.CENTER, 0, 0);
					}
				}
			}
		};
	}

	// 分享之前先上传对象
	public void saveHomeInfo() {
		// The reply comes back as SUCCESS, so it only closes the dialog or shows a FAIL or
		// EXCEPTION toast. Callers go on to share without waiting for it.
		String url = mActivity.getString(Config.getServer())
				+ "api/userapp/homefurnishing/saveFurnishingInfo.json";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("furnishingId", mActivity.mDetail
				.getId()));
		params.add(NetUtil.createParam("memberId", LocalData
				.getUserInfo(mActivity).getId()));

		params.add(NetUtil.createParam("equalDivision", mActivity.selectedCopies));
		new getDataThread(url, params, SUCCESS).start();

	}

	/**
	 * Strips a single zero decimal: "12.0" gives "12", while "12.5" and "12.00" come back
	 * unchanged. The amount must contain a dot; with "12", buf[1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getNumber() {
		String str = mActivity.mDetail.getChipsAmount();
		String[] buf = str.split("\\.");
		if("0".equals(buf[1])){
			return buf[0];
		}else{
			return mActivity.mDetail.getChipsAmount();
		}
		
	}

	/*
	 * 强制帮助用户隐藏键盘
	 */
	public void hideIME() {
		// Uses the comment box's window token and skips the call when the input method reports it
		// is not active.
		InputMethodManager imm = (InputMethodManager) mActivity.commentText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mActivity.commentText.getApplicationWindowToken(), 0);
		}
	}
}
