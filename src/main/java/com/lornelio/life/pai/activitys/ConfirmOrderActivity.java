/*
 * Shows an order summary, taken from an OrderInfoBean in the intent, before payment: contact,
 * address, date, area, an optional house type, one row per chosen colour with its colour card
 * image, the estimated total, the prepayment and the balance. ConfirmOrderController is given this
 * activity and handles the back, modify and confirm buttons; ob is public, so the controller can
 * read the order. When the city's flag is 0, the prepayment is forced to "0" before the amounts
 * are shown.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.beans.OrderInfoBean;
import com.lornelio.life.pai.controlls.ConfirmOrderController;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.BigDecimal;

public class ConfirmOrderActivity extends Activity
{
	private ConfirmOrderController mController;
	private LinearLayout mColorLayout;
	public OrderInfoBean ob;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		initViews();
	}

	private void initViews()
	{

		ob = getIntent().getParcelableExtra("order_info");
		// With no order there is nothing to show, so the screen closes; the return keeps the setup
		// below from dereferencing null.
		if (ob == null)
		{
			ToastUtils.ShowToastMessage(R.string.error, this);
			finish();
			return;
		}
		mController = new ConfirmOrderController(this);
		findViewById(R.id.title_left_btn).setOnClickListener(
				mController.getBack());
		((TextView) findViewById(R.id.title_tv)).setText(R.string.orderinfo);
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		findViewById(R.id.back_modify_btn).setOnClickListener(
				mController.getBack());
		Button confirmBtn = (Button) findViewById(R.id.prepay_btn);
		((TextView) findViewById(R.id.name_tv)).setText(ob.getUserName());
		((TextView) findViewById(R.id.tel_tv)).setText(ob.getUserPhone());
		((TextView) findViewById(R.id.address_tv)).setText(ob.getProvince()
				.getProvincename()
				+ ob.getCity().getCityname() + ob.getUserAddress());
		((TextView) findViewById(R.id.date_tv)).setText(ob
				.getUserExpectWorkStartDate());
		((TextView) findViewById(R.id.build_area_tv)).setText(ob.getArea()
				+ "㎡");
		// The house type row only applies when space type and metope type are both 1; otherwise
		// the whole row is hidden.
		if (ob.getSpaceType() == 1 && ob.getMetopeType() == 1)
			((TextView) findViewById(R.id.house_type_tv)).setText(ob
					.getRoomNum() + getString(R.string.bedroom)
					+ ob.getSaloonNum() + getString(R.string.livingroom));
		else
			findViewById(R.id.house_type_layout).setVisibility(View.GONE);

		mColorLayout = (LinearLayout) findViewById(R.id.change_color_layout);

		// In the 1/1 case, getRoomType must have at least as many entries as getColors, because
		// both are read with the same index.
		int j = ob.getColors().size();
		for (int i = 0; i < j; i++)
		{
			ColorResponseBean.ColorInfo color = ob.getColors().get(i);
			final TextView tv = new TextView(this);
			String roomType = null;
			if (ob.getSpaceType() == 1 && ob.getMetopeType() == 1)
			{
				// Only codes 1 and 2 produce a room label. Every other code leaves roomType null,
				// so the row shows just the colour name; code 1 gives "Name (living room text)".
				switch (ob.getRoomType().get(i))
				{
					case 0:
						break;
					case 1:
						roomType = getString(R.string.living_room);
						break;
					case 2:
						roomType = getString(R.string.bed_room);
						break;
					case 3:
						break;
					case 4:
						break;
					case 5:
						break;
					case 6:
						break;
					case 7:
						break;
				}
				// 只有客厅、卧室有房间名，其余只显示颜色名
				tv.setText(roomType == null ? color.getColorName()
						: color.getColorName() + " (" + roomType + ")");
			} else
				tv.setText(color.getColorName());
			tv.setGravity(Gravity.CENTER_VERTICAL);
			// 色卡在后台载入，载入后显示在颜色名左侧（各行各自一个载入目标，同一色卡不互相取消）
			final int size = Utils.dipToPxInt(getBaseContext(), 20);
			// Each row gets its own NonViewAware target, so loads for the same card do not cancel
			// each other. The image is only applied in the callback, and until then the row shows
			// text alone.
			ImageLoader.getInstance().displayImage(
					getString(Config.getServer()) + color.getColorCardUrl(),
					new NonViewAware(new ImageSize(size, size), ViewScaleType.CROP),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							BitmapDrawable b = new BitmapDrawable(getResources(), bitmap);
							// setCompoundDrawables draws nothing without bounds, so the square
							// size is set first.
							b.setBounds(0, 0, size, size);
							tv.setCompoundDrawables(b, null, null, null);
						}
					});
			tv.setPadding(0, Utils.dipToPxInt(this, 5), 0,
					Utils.dipToPxInt(this, 5));
			tv.setCompoundDrawablePadding(Utils.dipToPxInt(this, 5));
			mColorLayout.addView(tv, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPxInt(this, 40)));
		}
		((TextView) findViewById(R.id.estimated_price_tv)).setText(ob
				.getUserForecastTotalCost() + getString(R.string.yuan));
		// Must run before the prepay and balance text below, so both read the zeroed prepayment.
		// The balance is the total minus the prepayment, computed with BigDecimal and shown as a
		// float: a total of 1200 with flag 0 gives a prepayment of 0 and a balance of 1200.0.
		if (ob.getCity().getFlag() == 0)
		{
			ob.setUserPrepaidPayment("0");
			confirmBtn.setText(R.string.preorder_happy);
		}
		confirmBtn.setOnClickListener(mController.getConfirmPay());
		((TextView) findViewById(R.id.prepay_tv)).setText(ob
				.getUserPrepaidPayment() + getString(R.string.yuan));
		((TextView) findViewById(R.id.endpay_tv))
				.setText(
						new BigDecimal(ob.getUserForecastTotalCost())
								.subtract(
										new BigDecimal(ob
												.getUserPrepaidPayment()))
								.floatValue() + getString(R.string.yuan));

	}
}
