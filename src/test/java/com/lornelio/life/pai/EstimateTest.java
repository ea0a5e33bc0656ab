/*
 * Drives the home and commercial repaint quotes with Robolectric, starting from the main screen's
 * brush tab, passing through the colour and paint pickers and ending on the computed price screen.
 * open builds MainActivity, enters the chosen quote activity and waits until that activity is
 * ready. go and start take the intent that the previous activity fired, pass it through a Parcel
 * and build the target activity from the copy. choose clicks an item in a picker and feeds the
 * picker's result back to the host activity. Changes only show in the host after idle drains the
 * main looper. Constants.listColor is static shared state, and scheme watches it for a new list.
 */
package com.lornelio.life.pai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lornelio.life.pai.activitys.BrushActivity;
import com.lornelio.life.pai.activitys.BusinessBrushActivity;
import com.lornelio.life.pai.activitys.ChooseColorActivity;
import com.lornelio.life.pai.activitys.KindActivity;
import com.lornelio.life.pai.activitys.MainActivity;
import com.lornelio.life.pai.activitys.OutChooseActivity;
import com.lornelio.life.pai.activitys.SelectColorActivity;
import com.lornelio.life.pai.activitys.SmartPriceActivity;
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class EstimateTest extends AppTestBase {

	/** 家庭报价：内墙两间房（推荐配色、壁纸、旧房项目），再换外墙（涂料、墙况、脚手架） */
	@Test
	public void homeEstimate() {
		// Each spinner is set to position 1, and after idle the first child of each room layout is
		// the row that the rest of the test edits.
		BrushActivity b = open(R.id.home_renew, BrushActivity.class, R.id.color_tv1);
		b.mBedroomSpinner.setSelection(1);
		b.mLivingroomSpinner.setSelection(1);
		idle();
		View bed = b.mBedRoomLayout.getChildAt(0), living = b.mLivingRoomLayout.getChildAt(0);
		living.findViewById(R.id.wallpaper_btn).performClick();
		bed.findViewById(R.id.color_tv).performClick();
		// go must come after the click, because start waits until the host has fired an intent and
		// then takes that intent.
		ChooseColorActivity c = go(b, ChooseColorActivity.class);
		// With radio 0, before is null, so scheme only waits for any colour list to be loaded.
		scheme(c, 0);
		c.findViewById(R.id.radio_oneself).performClick();
		choose(b, c, R.id.GridView1, 9);
		assertEquals("珊瑚橙", text(bed, R.id.color_tv));
		bed.findViewById(R.id.color_tv).performClick();
		// Reopening the picker builds a fresh ChooseColorActivity. Each radio click in the loop
		// must replace Constants.listColor with a new list object before the next click.
		scheme(c = go(b, ChooseColorActivity.class), 0);
		for (int id : new int[] {R.id.radio_child_room, R.id.radio_simple, R.id.radio_twelve, R.id.radio_student})
			scheme(c, id);
		// Only the list from the last radio clicked remains in the static field, so its first
		// entry is what position 0 of the grid picks.
		assertEquals("清新儿童房", Constants.listColor.get(0).getColorName());
		choose(b, c, R.id.gridView, 0);
		assertEquals("清新儿童房", text(bed, R.id.color_tv));
		living.findViewById(R.id.color_tv).performClick();
		choose(b, go(b, KindActivity.class), R.id.kind_list, 3);
		assertEquals("北欧条纹", text(living, R.id.color_tv));
		b.findViewById(R.id.old_btn).performClick();
		idle();
		// Clicking item 0 of gridView1 adds one old-house item to the quote.
		b.gridView1.performItemClick(b.gridView1.getChildAt(0), 0, 0);
		// An area of "." is rejected with please_input_area and "8" with too_small, so neither
		// opens SmartPriceActivity; 60 does. The prepayment of 339.00 is a tenth of 3390.00.
		compute(b, ".", null);
		waitForToast(b.getString(R.string.please_input_area));
		compute(b, "8", null);
		waitForToast(b.getString(R.string.too_small));
		compute(b, "60", "3390.00|1-3天|339.00");

		b.findViewById(R.id.outer_wall_btn).performClick();
		b.mOutterColorTv.performClick();
		choose(b, go(b, OutChooseActivity.class), R.id.kind_list, 2);
		assertEquals("质感艺术漆", b.mOutterColorTv.getText().toString());
		// Without a wall condition, the outer-wall quote stops at the checktishi toast. After
		// crack and the staging option are set, 50 ㎡ prices at 5500.00, again with a tenth as
		// prepayment.
		compute(b, "50", null);
		waitForToast(b.getString(R.string.checktishi));
		b.crack.performClick();
		b.findViewById(R.id.yes_staging).performClick();
		compute(b, "50", "5500.00|1-5天|550.00");
	}

	/** 商业报价：内墙选色，再换外墙选涂料、看单价 */
	@Test
	public void businessEstimate() {
		// The commercial screen is ready when outter_color_tv1 shows the default style text.
		BusinessBrushActivity bb = open(R.id.commercial_renew, BusinessBrushActivity.class, R.id.outter_color_tv1);
		bb.findViewById(R.id.color_tv).performClick();
		choose(bb, go(bb, SelectColorActivity.class), R.id.GridView1, 9);
		assertEquals("珊瑚橙", text(bb, R.id.color_tv));
		compute(bb, ".", null);
		waitForToast(bb.getString(R.string.please_input_area));
		compute(bb, "30", null);
		waitForToast(bb.getString(R.string.checktishi));
		// allno must be pressed before 30 ㎡ computes; 840.00 over 30 ㎡ works out to 28 per ㎡.
		bb.allno.performClick();
		compute(bb, "30", "840.00|1-3天|84.00");

		bb.findViewById(R.id.commercial_out).performClick();
		bb.mOutterColorTv.performClick();
		choose(bb, go(bb, OutChooseActivity.class), R.id.kind_list, 1);
		// Picking position 1 stores that paint bean in bb.obj and sets the unit price label from
		// it.
		assertEquals(302, ((ColorResponseBean.PaintInfo) bb.obj).getId().intValue());
		assertEquals("单价：45元/㎡", bb.mUnitPriceTv.getText().toString());
		bb.leak.performClick();
		bb.findViewById(R.id.yes_staging).performClick();
		compute(bb, "100", "7200.00|1-5天|720.00");
	}

	/**
	 * Runs everything queued on the main looper, so posted results and view updates land before
	 * the next assert.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The callable is true once gridView1 has an adapter and the colour label reads renew_style,
	 * which shows the screen has loaded its data.
	 */
	static <T extends Activity> T open(int btn, Class<T> cls, final int colorTv) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tabBrush).performClick();
		idle();
		main.findViewById(btn).performClick();
		final T a = go(main, cls);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((AdapterView<?>) a.findViewById(R.id.gridView1)).getAdapter() != null
						&& text(a, colorTv).equals(a.getString(R.string.renew_style));
			}
		});
		return a;
	}

	/**
	 * Writing the intent to a Parcel and reading it back makes extras go through real marshalling,
	 * as they would between activities. The extras class loader is set so the app's parcelable
	 * beans can be read back from the copy.
	 */
	static Intent parcel(Intent i) {
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		copy.setExtrasClassLoader(EstimateTest.class.getClassLoader());
		return copy;
	}

	/**
	 * getNextStartedActivity consumes the intent, so a later start on the same activity sees the
	 * next one. The class check makes a wrong target fail here and not later.
	 */
	static <T extends Activity> ActivityController<T> start(final Activity from, Class<T> cls) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, parcel(i)).setup();
	}

	static <T extends Activity> T go(Activity from, Class<T> cls) {
		return start(from, cls).get();
	}

	/**
	 * The item click is made with a null view and pos as the id. receiveResult matches the
	 * picker's starting intent to its request and delivers the result code and a parcelled copy of
	 * the result intent to the host's onActivityResult.
	 */
	static void choose(Activity host, Activity p, int list, int pos) {
		((AdapterView<?>) p.findViewById(list)).performItemClick(null, pos, pos);
		shadowOf(host).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), parcel(shadowOf(p).getResultIntent()));
		idle();
	}

	/**
	 * For a nonzero radio, before holds the current list, so the wait ends only when the click has
	 * installed a different, non-null list.
	 */
	static void scheme(ChooseColorActivity c, int radio) {
		final Object before = radio == 0 ? null : Constants.listColor;
		if (radio != 0)
			c.findViewById(radio).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.listColor != null && Constants.listColor != before;
			}
		});
	}

	/**
	 * When shown is null, nothing is expected to start, and the caller checks for the toast
	 * instead.
	 */
	static SmartPriceActivity compute(Activity a, String area, String shown) {
		((EditText) a.findViewById(R.id.edt_area)).setText(area);
		a.findViewById(R.id.compute_btn).performClick();
		if (shown == null)
			return null;
		SmartPriceActivity s = go(a, SmartPriceActivity.class);
		assertEquals(shown, text(s, R.id.estimated_price_tv) + "|" + text(s, R.id.estimated_duration_tv) + "|"
				+ text(s, R.id.pre_pay_tv));
		return s;
	}
}
