/*
 * Shows one order's details, loaded through OrderDetailController with the order number and phone
 * passed in the launching intent. onCreate reads those extras and builds the controller in
 * initViews, then asks the controller for the order. setViews is public, takes the loaded data,
 * fills the fields, and then, for order status 2, 3 or 4, shows either the editable color rows,
 * the read-only color list or the comment controls, wiring each button to a listener from the
 * controller. A RESULT_OK from any started activity loads the order again, so setViews rebuilds
 * its dynamic rows instead of appending to them.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.OrderInfoResponseBean;
import com.lornelio.life.pai.controlls.OrderDetailController;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends Activity {

	/**
	 * Created only in initViews once both extras are present; it stays null when the activity
	 * finishes early, which is why onCreate checks isFinishing before using it.
	 */
	private OrderDetailController mController;

	private TextView mOrderNoTv;
	/**
	 * Read from the extras "order_no" and "tel"; both go to the controller on every load and
	 * reload, and to the confirm-color listener.
	 */
	public String mOrderNO, mTel;
	private TextView mStatusTv;
	private TextView mBuildAreaTv;
	private TextView mHouseTypeTv;
	private TextView mTelTv;
	private TextView mFamilyAddressTv;
	private TextView mRemarkTv;
	private TextView mOrderTimeTv;
	private TextView mExpectTimeTv;
	private TextView mTotalTv;
	private TextView mPrePayTv;
	private TextView mEndTv;
	private LinearLayout mChangeColorLayout;
	private Button mConfirmBtn;
	private TextView mCuttingNumTv;
	private TextView mCuttingMoneyTv;
	private Button mInviteBtn;
	private Button mSettleBtn;
	private LinearLayout mChangeLayout;
	private Button mDetailBtn;
	/**
	 * Bound in initViews but not read anywhere in this class.
	 */
	public RatingBar ratingBar;
	public EditText commentEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// initViews may call finish(), but finish does not stop onCreate from running on, so the
		// check below is what keeps a null controller from being used.
		initViews();
		// 缺少订单号或电话时页面已关闭
		if (!isFinishing())
			mController.getOrderInfo(mTel, mOrderNO);
	}

	private void initViews() {
		mOrderNO = getIntent().getStringExtra("order_no");
		mTel = getIntent().getStringExtra("tel");
		// An absent or empty extra shows an error toast and finishes before the controller or any
		// view is bound, so every view field stays null.
		if (TextUtils.isEmpty(mTel)||TextUtils.isEmpty(mOrderNO)) {
			ToastUtils.ShowToastMessage(R.string.error, this);
			this.finish();
			return;
		}
		// Must exist before the listeners below, which all come from the controller.
		mController = new OrderDetailController(this);

		findViewById(R.id.title_left_btn).setOnClickListener(
				mController.getBack());
		((TextView) findViewById(R.id.title_tv)).setText(R.string.orderdetail);
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);

		mOrderNoTv = (TextView) findViewById(R.id.order_num_tv);
		mStatusTv = (TextView) findViewById(R.id.status_tv);
		mBuildAreaTv = (TextView) findViewById(R.id.build_area_tv);
		mHouseTypeTv = (TextView) findViewById(R.id.house_type_tv);
		mTelTv = (TextView) findViewById(R.id.tel_tv);
		mFamilyAddressTv = (TextView) findViewById(R.id.family_address_tv);
		mRemarkTv = (TextView) findViewById(R.id.remark_tv);

		mOrderTimeTv = (TextView) findViewById(R.id.order_time_tv);
		mExpectTimeTv = (TextView) findViewById(R.id.expect_time_tv);
		mTotalTv = (TextView) findViewById(R.id.totalprice_tv);
		mPrePayTv = (TextView) findViewById(R.id.prepay_tv);
		mEndTv = (TextView) findViewById(R.id.endpay_tv);
		mChangeColorLayout = (LinearLayout) findViewById(R.id.changecolor_layout);
		mConfirmBtn = (Button) findViewById(R.id.confirm_color_btn);
		mCuttingNumTv = (TextView) findViewById(R.id.cutting_num_tv);
		mCuttingMoneyTv = (TextView) findViewById(R.id.cutting_money_tv);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		commentEt = (EditText) findViewById(R.id.comment_et);
		mInviteBtn = (Button) findViewById(R.id.invite_btn);
		mSettleBtn = (Button) findViewById(R.id.settle_btn);
		mDetailBtn = (Button) findViewById(R.id.adjust_detail_btn);
		mChangeLayout = (LinearLayout) findViewById(R.id.change_layout);

		// The detail button gets its only listener here; the status branches in setViews only
		// change where it sits in the layout.
		findViewById(R.id.adjust_detail_btn).setOnClickListener(
				mController.getAdjustList());
	}

	/**
	 * Fields shared by all statuses are set first. Status values other than 2, 3 and 4 match no
	 * case, leaving only those fields and the bargain summary. Case 2 removes the previous color
	 * rows and showOrderInfoLayout clears its section, so a repeated call after onActivityResult
	 * does not duplicate rows.
	 */
	@SuppressWarnings("deprecation")
	public void setViews(OrderInfoResponseBean.Data data) {
		mOrderNoTv.setText(data.getOrderNum());
		// The area is followed by the m2 string resource, e.g. 85 gives "85" plus that unit text.
		mBuildAreaTv.setText(data.getForecastCoveredArea()
				+ getString(R.string.m2));
		// The bedroom and living-room counts appear only when space type and metope type are both
		// 1; for any other pair the whole room_type_layout row is hidden instead of left blank.
		if (data.getSpaceType() == 1 && data.getMetopeType() == 1) {
			// 户型
			mHouseTypeTv.setText(data.getRoomNum() + getString(R.string.bedroom)
					+ data.getSaloonNum() + getString(R.string.livingroom));
		} else {
			findViewById(R.id.room_type_layout).setVisibility(View.GONE);
		}

		mTelTv.setText(data.getUserPhone());
		String address;
		// When province and city are the same string the province is left out, so it is not
		// printed twice: province X, city X and address Y give "XY" rather than "XXY".
		if (data.getUserProvinces().equals(data.getUserCity())) {
			address = data.getUserCity() + data.getUserAddress();
		} else {
			address = data.getUserProvinces() + data.getUserCity()
					+ data.getUserAddress();
		}
		mFamilyAddressTv.setText(address);
		mRemarkTv.setText(data.getUserRemark());

		mOrderTimeTv.setText(data.getCreateTime());
		mExpectTimeTv.setText(data.getUserExpectWorkStartDate());

		// Concatenating with "" shows each amount in its default string form, without currency
		// formatting.
		mPrePayTv.setText("" + data.getUserPrepaidPayment());
		mEndTv.setText("" + data.getEndPayment());
		mTotalTv.setText("" + data.getActualTotalPrice());

		switch (data.getOrderStatus()) {
		
		// 未完工，订单状态2
		case 2:
			mStatusTv.setText("未完工");
			// Set when any paint row still has a color to confirm; it decides below whether the
			// confirm button is shown.
			boolean isNeedConfirm = false;
			// 重新载入时先去掉上次加的颜色行（最后一项是确认按钮）
			mChangeColorLayout.removeViews(0, mChangeColorLayout.getChildCount() - 1);
			// 加载颜色信息
			for (int i = 0, j = data.getOrderColorList().size(); i < j; i++) {
				final OrderInfoResponseBean.OrderColorList oc = data.getOrderColorList()
						.get(i);

				// attachToRoot is false, so the row gets layout params from the parent but is
				// added later at a chosen index.
				View view = LayoutInflater.from(this).inflate(
						R.layout.layout_orderinfo_changecolor,
						mChangeColorLayout, false);
				TextView changeTypeTv = (TextView) view
						.findViewById(R.id.change_type_tv);
				TextView selectedColorTv = (TextView) view
						.findViewById(R.id.selected_color_tv);
				TextView selectedNameTv = (TextView) view
						.findViewById(R.id.selected_name_tv);
				TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
				Spinner confirmColorSp = (Spinner) view
						.findViewById(R.id.confirm_color_spinner);
				confirmColorSp.setVisibility(View.GONE);

				// 立面模式
				if (data.getMetopeType() == 2) {
					changeTypeTv.setText(R.string.paint);
					selectedNameTv.setText(R.string.selected_type);
					confirmTv.setVisibility(View.GONE);
					confirmColorSp.setVisibility(View.GONE);
				} else {
					// The existing comments name type 1 as paint and 2 as wallpaper; any other
					// value leaves the row's default texts.
					switch (oc.getMaterialType()) {
					// 油漆
					case 1:
						// 未确定
						if (oc.getIsModify() != 1) {
							// A color that is already fixed gets a disabled spinner with one item,
							// its own color code.
							confirmColorSp
									.setAdapter(new ArrayAdapter<String>(
											this,
											android.R.layout.simple_spinner_dropdown_item,
											new String[] { oc.getColorCode() }));
							confirmColorSp.setEnabled(false);
						} else {
							isNeedConfirm = true;
							changeTypeTv.setText(R.string.paint);
							// 确定颜色列表
							if (oc.getChildrenEffectList() != null
									&& oc.getChildrenEffectList().size() != 0) {
								// Entries are the child effects' color codes in list order, so
								// spinner position p matches child effect p.
								List<String> strings = new ArrayList<String>();
								for (OrderInfoResponseBean.ChildrenEffect effect : oc
										.getChildrenEffectList()) {
									strings.add(effect.getColorCode());
								}
								confirmColorSp
										.setAdapter(new ArrayAdapter<String>(
												this,
												android.R.layout.simple_spinner_dropdown_item,
												strings));
								// mColorConfirmedMap is keyed by the color entry's id and holds a
								// child effect's id. It is seeded with the first child below, so
								// the map already holds a choice for every listed entry before the
								// spinner is touched.
								confirmColorSp
										.setOnItemSelectedListener(mController
												.getConfirmedColor(i));
								// 设置默认选中第一项
								mController.mColorConfirmedMap.put(oc.getId(),
										oc.getChildrenEffectList().get(0)
												.getId());
							}
						}
						break;
					// 壁纸
					case 2:
						changeTypeTv.setText(R.string.wallpaper);
						selectedNameTv.setText(R.string.selected_type);
						confirmTv.setVisibility(View.GONE);
						confirmColorSp.setVisibility(View.GONE);
						break;
					}
				}
				// When space and metope type are both 1, the room is appended in parentheses:
				// house type 1 gives the living_room string and any other value bed_room, e.g.
				// color A with house type 2 becomes "A(" + bed_room + ")".
				String colorString = oc.getColorName();
				// 户型+立面
				if (data.getSpaceType() == 1 && data.getMetopeType() == 1) {
					colorString += "("
							+ (oc.getHouseType() == 1 ? getString(R.string.living_room) : getString(R.string.bed_room))
							+ ")";
				}
				selectedColorTv.setText(colorString);

				// This is a reference comparison with the list's last element, so only the final
				// row hides its bottom_view.
				if (oc == data.getOrderColorList().get(
						data.getOrderColorList().size() - 1)) {
					view.findViewById(R.id.bottom_view)
							.setVisibility(View.GONE);
				}
				// Index childCount - 1 inserts each row before the last child, the confirm button,
				// so that button stays at the bottom.
				mChangeColorLayout.addView(view, mChangeColorLayout
						.getChildCount() - 1);
			}

			// With no paint row left to confirm, the button is hidden. Otherwise its click goes to
			// the controller's confirm-color listener built for this phone and order number.
			if (!isNeedConfirm) {
				mConfirmBtn.setVisibility(View.GONE);
			} else {
				mConfirmBtn
						.setOnClickListener(mController.getConfirmColor(mTel,
								mOrderNO));
			}

			// 已砍到底价
			if (data.getBargainFlag() == 2) {
				mStatusTv.setText("砍到底啦");
			}
			mPrePayTv.setText("" + data.getUserPrepaidPayment());
			mEndTv.setText("" + data.getEndPayment());
			// Unfinished orders hide relativeLayout4, the comment icon and the settle button, and
			// the invite button is the active action. With relativeLayout4 hidden, the detail
			// button is anchored below relativeLayout3.
			findViewById(R.id.relativeLayout4).setVisibility(
					View.GONE);
			findViewById(R.id.comment_iv).setVisibility(View.GONE);
			mSettleBtn.setVisibility(View.GONE);
			mInviteBtn
					.setOnClickListener(mController.getContinueInvite());
			((RelativeLayout.LayoutParams) mDetailBtn.getLayoutParams())
					.addRule(RelativeLayout.BELOW, R.id.relativeLayout3);
			break;

		// 已经完工，订单状态3
		case 3:
			// The colors are listed read-only and the editable color section is hidden. The settle
			// button gets the controller's getPayRest listener, and the invite button is hidden.
			showOrderInfoLayout(data.getOrderColorList());
			mStatusTv.setText("已完工");
			findViewById(R.id.color_iv).setVisibility(View.GONE);
			mChangeColorLayout.setVisibility(View.GONE);
			mPrePayTv.setText("" + data.getUserPrepaidPayment());
			mEndTv.setText("" + data.getEndPayment());
			findViewById(R.id.relativeLayout4).setVisibility(
					View.GONE);
			findViewById(R.id.comment_iv).setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) mDetailBtn.getLayoutParams())
					.addRule(RelativeLayout.BELOW, R.id.relativeLayout3);
			mInviteBtn.setVisibility(View.GONE);
			mSettleBtn.setOnClickListener(mController.getPayRest());
			break;

		// 已结算，订单状态 4
		case 4:
			// When evaluation status is 1, the settle button, relativeLayout4 and the comment icon
			// are hidden and the detail button moves below relativeLayout3. Otherwise the settle
			// button is relabeled, and in both cases its listener is getComment.
			showOrderInfoLayout(data.getOrderColorList());
			mStatusTv.setText("已结算");
			findViewById(R.id.color_iv).setVisibility(View.GONE);
			mChangeColorLayout.setVisibility(View.GONE);
			// 是否已经评论
			if (data.getEvaluationStatus() == 1) {
				mInviteBtn.setVisibility(View.GONE);
			}
			mInviteBtn.setVisibility(View.GONE);
			mPrePayTv.setText("" + data.getUserPrepaidPayment());
			mEndTv.setText("" + data.getEndPayment());
			// 是否已经评论
			if (data.getEvaluationStatus() == 1) {
				mSettleBtn.setVisibility(View.GONE);
				findViewById(R.id.relativeLayout4).setVisibility(
						View.GONE);
				findViewById(R.id.comment_iv).setVisibility(View.GONE);
				((RelativeLayout.LayoutParams) mDetailBtn.getLayoutParams())
						.addRule(RelativeLayout.BELOW, R.id.relativeLayout3);
			} else {
				mSettleBtn.setText("评论");
			}
			mSettleBtn.setOnClickListener(mController.getComment());
			break;
		}

		// These two lines run for every status. The friend count is the size of the bargain list
		// formatted into friends_join, e.g. 3 entries fill its placeholder with 3, and the total
		// is followed by the yuan string.
		mCuttingNumTv.setText(String.format(
				getString(R.string.friends_join), data
						.getFriendsBargainList().size()));
		mCuttingMoneyTv.setText(data.getBargainTotalAmount()
				+ getString(R.string.yuan));
	}

	/**
	 * 
	 * @Description 设置订单信息
	 * @param list
	 */
	private void showOrderInfoLayout(List<OrderInfoResponseBean.OrderColorList> list) {
		// Builds one row per color entry showing the room (house type 1 is living_room, anything
		// else bed_room), the material (type 1 is paint, anything else wallpaper), the color name
		// and the color code. An empty list leaves the section visible but with no rows.
		mChangeLayout.setVisibility(View.VISIBLE);
		// 重新载入时先去掉上次加的行
		mChangeLayout.removeAllViews();
		for (final OrderInfoResponseBean.OrderColorList orderColorList : list) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_orderinfo_changelayout, mChangeLayout,
					false);
			((TextView) view.findViewById(R.id.room_type_tv))
					.setText(orderColorList.getHouseType() == 1 ? R.string.living_room
							: R.string.bed_room);
			((TextView) view.findViewById(R.id.material_tv))
					.setText(orderColorList.getMaterialType() == 1 ? R.string.paint
							: R.string.wallpaper);
			((TextView) view.findViewById(R.id.color_tv))
					.setText(orderColorList.getColorName());
			((TextView) view.findViewById(R.id.childcolor_tv))
					.setText(orderColorList.getColorCode());
			mChangeLayout.addView(view);
		}
	}

	/**
	 * RESULT_OK with any request code reloads the order, so any screen started from here can
	 * refresh this one by returning RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			mController.getOrderInfo(mTel, mOrderNO);
		}
	}

}
