/*
 * Collects a service rating, a worker rating and a text comment for one order, and leaves sending
 * to CommentController when the button is pressed. The phone number and order number come from the
 * intent. They are kept in public fields next to the rating views, where the controller, which is
 * given this activity, can reach them.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.CommentController;
import com.lornelio.life.pai.utils.ToastUtils;

public class CommentActivity extends Activity {
	private CommentController mController;
	public RatingBar mServiceRating, mWorkerRating;
	public EditText mCommentEt;
	private Button mCommentBtn;
	public String mTel, mOrderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initViews();
	}

	private void initViews() {
		mTel = getIntent().getStringExtra("tel");
		mOrderNo = getIntent().getStringExtra("order_no");
		// Both extras are required. If either is null or empty, the screen shows an error toast
		// and closes without creating the controller or wiring any view, so mController stays
		// null.
		if (TextUtils.isEmpty(mTel) || TextUtils.isEmpty(mOrderNo)) {
			ToastUtils.ShowToastMessage(R.string.error, this);
			finish();
		} else {
			mController = new CommentController(this);
			((TextView) findViewById(R.id.title_tv)).setText(R.string.comment);
			findViewById(R.id.title_left_btn).setOnClickListener(
					mController.getBack());
			findViewById(R.id.title_right_btn).setVisibility(View.GONE);
			mServiceRating = (RatingBar) findViewById(R.id.service_rating);
			mWorkerRating = (RatingBar) findViewById(R.id.worker_rating);
			mCommentEt = (EditText) findViewById(R.id.comment_et);
			mCommentBtn = (Button) findViewById(R.id.comment_btn);

			mCommentBtn.setOnClickListener(mController.sendComment());
		}
	}
}
