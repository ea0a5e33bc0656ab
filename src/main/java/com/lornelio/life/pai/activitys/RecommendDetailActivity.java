/*
 * Shows the detail of one recommended item and its comments in a single list. The header holds an
 * auto-scrolling picture pager, the title, HTML content, price, gift choices and copy choices, and
 * the rows below it are comments. The activity builds a RecommendDetailController with itself,
 * takes its listeners and starts the server request. setCommentView fills the rows from a comment
 * response, and the static showOrHide flag decides whether comments are shown at all. The main
 * layout and the compose layout replace each other, and the back key closes the compose layout
 * before it closes the screen.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.CommentAdapter;
import com.lornelio.life.pai.adapters.RecommendAutoScrollAdapter;
import com.lornelio.life.pai.beans.RecommendCommentResponseBean;
import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.controlls.RecommendDetailController;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.utils.Utils;
import com.lornelio.life.pai.views.AutoScrollViewPager.AutoScrollViewPager;
import com.lornelio.life.pai.views.viewpagerindicator.CirclePageIndicator;

public class RecommendDetailActivity extends Activity {

	private RecommendDetailController mController;
	private AutoScrollViewPager mAutoScrollViewPager;
	private CirclePageIndicator mCirclePageIndicator;
	public RadioGroup copiesRadiogroup;
	public String selectedCopies;
	private RelativeLayout mViewpagerLayout;
	public ListView mCommentListView;
	private View header;
	public RecommendResponseBean.RecommendData mDetail;
	public TextView particularsText;

	/**
	 * Static, so one value is shared by every instance and any code can set it. setCommentView
	 * lists comments only while it is true.
	 */
	public static Boolean showOrHide = false;

	public RelativeLayout write_comment,mainLayout,commentLayout;
	public TextView cancel,sendText;
	public EditText commentText;
	public RadioGroup group_gift;
	public ArrayAdapter mAdapter;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears any value left by an earlier instance, so a new screen starts with comments
		// hidden.
		showOrHide = false;
		setContentView(R.layout.activity_recommend_detail);
		initViews();
	}

	private void initViews() {
		mDetail = getIntent().getParcelableExtra("detail");
		// With no detail there is nothing to show. The early return stops before the controller is
		// built, so mController stays null on this path.
		if (mDetail == null) {
			ToastUtils.ShowToastMessage(R.string.error, RecommendDetailActivity.this);
			finish();
			return;
		}
		// Must be created before the listener wiring and setListViewHeader below, which all take
		// listeners from it.
		mController = new RecommendDetailController(this);

		//	初始化顶部的Title
		findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
		((TextView) findViewById(R.id.title_tv)).setText(R.string.gift_detail);
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		mCommentListView = (ListView) findViewById(R.id.context_listview);
		mCommentListView.setOnScrollListener(mController.getOnScrollUp());

		cancel=(TextView)findViewById(R.id.cancel);
		sendText=(TextView)findViewById(R.id.send_text);
		mainLayout=(RelativeLayout)findViewById(R.id.main_layout);
		commentLayout=(RelativeLayout)findViewById(R.id.comment_layout);
		commentText=(EditText)findViewById(R.id.comment_detail);
		// Closes the compose layout, brings back the main layout and hides the keyboard.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout.setVisibility(View.VISIBLE);
				commentLayout.setVisibility(View.GONE);
				mController.hideIME();
			}
		});
		sendText.setOnClickListener(mController.sendComment(commentText));
		// Uses mController and mDetail, so it has to run after both are set.
		setListViewHeader();

		mController.getDataFromServer();
	}




	public void setListViewHeader() {
		header = LayoutInflater.from(this).inflate(R.layout.header_recommend_comment_listview, mCommentListView, false);
		mAutoScrollViewPager = (AutoScrollViewPager) header.findViewById(R.id.auto_scroll_viewpager);
		mViewpagerLayout = (RelativeLayout) header.findViewById(R.id.viewpager_layout);
		// Height is the value from Utils.getGoalWidth(100, this) times 9/16, giving a 16:9 box.
		// For example, 720 gives 720*9/16 = 405. Multiplying before dividing keeps the integer
		// result exact.
		mViewpagerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getGoalWidth(100, this) * 9 / 16));
		mCirclePageIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
		mAutoScrollViewPager.setAdapter(new RecommendAutoScrollAdapter(this, mDetail.getPicList(), null));
		mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
		mCirclePageIndicator.setVisibility(View.VISIBLE);
		mAutoScrollViewPager.setInterval(2000);
		mAutoScrollViewPager.startAutoScroll();

		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		((TextView) header.findViewById(R.id.title_tv)).setText(mDetail.getTitle());

		particularsText = (TextView) header.findViewById(R.id.particulars_text);
		// The content is parsed as HTML, so tags in it become styled text.
		particularsText.setText(Html.fromHtml(mDetail.getContent()));
		TextView price=(TextView)header.findViewById(R.id.price);
		price.setText(mDetail.getChipsAmount());
		group_gift=(RadioGroup)header.findViewById(R.id.group_gift);
		group_gift.setOnCheckedChangeListener(mController.getComment());
		write_comment=(RelativeLayout)header.findViewById(R.id.write_comment);

		// 份数选项, 以逗号分隔
		String divisionSelections=getIntent().getStringExtra("divisionSelections");
		// Indices 0 to 2 are read, so the extra must hold at least three comma-separated entries.
		// Entries beyond the third are ignored. For example, "1,2,5" labels the three buttons 1, 2
		// and 5.
		String copies[]=divisionSelections.split(",");
		((RadioButton)header.findViewById(R.id.one)).setText(copies[0]);
		((RadioButton)header.findViewById(R.id.two)).setText(copies[1]);
		((RadioButton)header.findViewById(R.id.three)).setText(copies[2]);
		copiesRadiogroup = (RadioGroup) header.findViewById(R.id.copies_radiogroup);
		copiesRadiogroup.setOnCheckedChangeListener(mController.copioesRadio());
		// The first option is the default until selectCopies reads the checked button.
		selectedCopies = copies[0];

		header.findViewById(R.id.compose_comment).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainLayout.setVisibility(View.GONE);
				commentLayout.setVisibility(View.VISIBLE);

			}
		});


		mCommentListView.addHeaderView(header);

		// 只有 isChips 为 "1" 时才可分享
		if ("1".equals(mDetail.getIsChips())) {
			findViewById(R.id.share_btn).setOnClickListener(mController.getShare());
		} else {
			findViewById(R.id.share_btn).setVisibility(View.GONE);
		}

	}

	/**
	 * When showOrHide is false, the list gets an empty adapter. When it is true, the first call
	 * creates the CommentAdapter and later calls append to it. For example, a first page with 0
	 * items shows the "no comment" placeholder. A later page with 5 items finds the field adapter
	 * still empty, switches the list back to it and adds the 5 rows.
	 */
	public void setCommentView(RecommendCommentResponseBean responseBean) {
		if (showOrHide) {
			if (mAdapter == null) {
				// The field keeps this adapter even when the placeholder replaces it on the list,
				// so later pages can still append to it.
				mAdapter = new CommentAdapter(this, R.layout.item_comment, responseBean.getData());
				mCommentListView.setAdapter(mAdapter);
				if(responseBean.getData().size()==0){
					ArrayAdapter adapter = new ArrayAdapter( RecommendDetailActivity.this ,android.R.layout.simple_list_item_1, new String[]{getString(R.string.no_comment)});
					mCommentListView.setAdapter(adapter);
				}
			} else {
				// 首页没有评论时列表显示的是占位项，后面的页带来评论时换回评论列表
				if (mAdapter.isEmpty() && responseBean.getData().size() > 0)
					mCommentListView.setAdapter(mAdapter);
				// Pages accumulate, so delivering the same page twice adds its rows twice.
				mAdapter.addAll(responseBean.getData());
				mAdapter.notifyDataSetChanged();
			}
		} else {
			// This local variable shadows the field, so the field keeps any adapter created
			// earlier.
			ArrayAdapter mAdapter = new ArrayAdapter(this, R.layout.item_comment);
			mCommentListView.setAdapter(mAdapter);
		}
	}

	// 返回键在 onKeyDown 中处理
	@Override
	public void onBackPressed() {
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// mainLayout is GONE only while the compose layout is open, so the first back press
			// closes the compose layout and the next one finishes.
			if(mainLayout.getVisibility()==View.GONE){
				mainLayout.setVisibility(View.VISIBLE);
				commentLayout.setVisibility(View.GONE);
			}else{
				finish();
			}
		}
		// super is still called. Because onBackPressed is empty, the default back handling
		// triggered from here does nothing more.
		return super.onKeyDown(keyCode, event);
	}

	public void selectCopies() {
		// Looks up the checked button through the activity, which finds it once the header is
		// attached to the list. getCheckedRadioButtonId returns -1 when nothing is checked.
		RadioButton selectedRadioButton = (RadioButton) findViewById(copiesRadiogroup.getCheckedRadioButtonId());
		selectedCopies = selectedRadioButton.getText().toString();
	}
}
