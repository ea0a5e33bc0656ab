/*
 * Drives a commercial wall-painting quote screen: it hands the activity its click and check
 * listeners, loads the colour catalogue and the house-condition options, and requests a price.
 * Each network call runs on a getDataThread, whose request code doubles as the message code posted
 * to the handler, which then updates the activity and closes the loading dialog. The compute click
 * fills roomType, materialType, colorType, selectedColors and mArea. The handler reads these
 * fields later, together with houseModify, isStaging and the current checkbox states, to build the
 * OrderInfoBean passed to SmartPriceActivity. getColors must have finished before any
 * getMaterialType listener fires, because that listener reads responseBean.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.BusinessBrushActivity;
import com.lornelio.life.pai.activitys.SmartPriceActivity;
import com.lornelio.life.pai.beans.ColorList.ColorEffectList;
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.beans.ColorResponseBean.ColorInfo;
import com.lornelio.life.pai.beans.ColorResponseBean.PaintInfo;
import com.lornelio.life.pai.beans.ComputeResponseBean;
import com.lornelio.life.pai.beans.ComputeResponseBean.Data;
import com.lornelio.life.pai.beans.OldNewRoomBean;
import com.lornelio.life.pai.beans.OldNewRoomBean.Fitment;
import com.lornelio.life.pai.beans.OldNewRoomBean.Modify;
import com.lornelio.life.pai.beans.OrderInfoBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.StringUtils;
import com.lornelio.life.pai.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BusinessBrushController {

	private BusinessBrushActivity mActivity;
	public ColorResponseBean responseBean;
	protected ArrayList<Integer> roomType;
	protected ArrayList<Integer> materialType;
	protected ArrayList<Integer> colorType;
	/**
	 * Position of the last colour picked from the popup list; written by getColorClick and
	 * getColorClick1.
	 */
	protected int checkedColorIndex;

	protected int mSpaceType;
	protected int mMetopeType;
	protected String mArea;
	/**
	 * Chooses which request fields computePrice sends and which views getCompute reads: the wall
	 * view when true, the outer view when false.
	 */
	public boolean isInnerWall = true;
	/**
	 * When true, the house-modify grid holds Fitment items; when false, it holds Modify items.
	 */
	public boolean isOldNewRoom = true;
	/**
	 * Holds the colours picked on the last valid compute click, each wrapped as a ColorInfo so the
	 * order bean carries a single element type.
	 */
	private List<ColorInfo> selectedColors = new ArrayList<ColorInfo>();
	private boolean isStaging;
	
	public BusinessBrushController(BusinessBrushActivity activity) {
		this.mActivity = activity;
	}

	public View.OnClickListener getCompute() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Accepts "12", "12.", "12.5" and ".5". After the regex passes, parseFloat cannot
				// fail.
				mArea = mActivity.mAreaEt.getText().toString();
				if (TextUtils.isEmpty(mArea) || !mArea.matches("\\d+\\.?\\d*|\\.\\d+")) {// 空或不是数（如只有小数点）
					ToastUtils.ShowToastMessage(R.string.please_input_area, mActivity);
				} else {
					// Areas under 10 are rejected, so "9.5" stops here and "10" goes on.
					if (Float.parseFloat(mArea) < 10) {
						ToastUtils.ShowToastMessage(R.string.too_small, mActivity);
						return;
					} else {
						// mSpaceType is fixed at 2 on this screen, and metope type 1 means inner
						// wall, 2 means outer. The lists are rebuilt on each click so values from
						// an earlier compute do not pile up.
						mSpaceType = 2;
						mMetopeType = isInnerWall ? 1 : 2;
						roomType = new ArrayList<Integer>();
						materialType = new ArrayList<Integer>();
						colorType = new ArrayList<Integer>();
						selectedColors.clear();
						if(isInnerWall){
							// The material tag is 1 or 2 when getMaterialType set it, or a paint
							// id when getColorClick stored a PaintInfo.
							materialType.add((Integer) mActivity.wall.getTag(R.id.material_type));
							roomType.add(0);
							// The colour tag may hold a ColorInfo or a ColorEffectList. Any tag
							// that is not a ColorInfo is read as a ColorEffectList and converted.
							if(mActivity.wall.getTag(R.id.color) instanceof ColorInfo){
								colorType.add(((ColorInfo)mActivity.wall.getTag(R.id.color)).getId());
								selectedColors.add(((ColorInfo)mActivity.wall.getTag(R.id.color)));
							}else{
								colorType.add(((ColorEffectList)mActivity.wall.getTag(R.id.color)).getId());
								selectedColors.add(new ColorInfo(((ColorEffectList)mActivity.wall.getTag(R.id.color))));
							}
							// At least one wall-condition box, including the "none" box, must be
							// checked before pricing.
							if(!mActivity.crack.isChecked()&&!mActivity.allno.isChecked()&&!mActivity.leak.isChecked()
									&&!mActivity.shed.isChecked()){
								ToastUtils.ShowToastMessage(R.string.checktishi, mActivity);
								return;
							}
							// getMaterialType clears isOuterDefaultLog, so after a material change
							// the user must pick a colour again before a quote is requested.
							if(!mActivity.isOuterDefaultLog){
								ToastUtils.ShowToastMessage(R.string.please_input_painting, mActivity);
								return;
							}
						}else{
							// For outer walls the paint id serves as both material type and colour
							// type, and room type 3 is sent instead of 0.
							materialType.add(((PaintInfo) mActivity.outer.getTag(R.id.color)).getId());
							roomType.add(3);
							colorType.add(((PaintInfo) mActivity.outer.getTag(R.id.color)).getId());
							selectedColors.add(new ColorInfo(((PaintInfo) mActivity.outer.getTag(R.id.color))));
							if(!mActivity.crack.isChecked()&&!mActivity.allno.isChecked()&&!mActivity.leak.isChecked()
									&&!mActivity.shed.isChecked()){
								ToastUtils.ShowToastMessage(R.string.checktishi, mActivity);
								return;
							}
							if(!mActivity.isOuterDefaultLog){
								ToastUtils.ShowToastMessage(R.string.please_input_painting, mActivity);
								return;
							}
						}
						computePrice();
					}

				}
			}
		};
	}
	/**
	 * The staging choice is sent as scaffoldFlag only for outer walls, but it is always copied
	 * into the order info.
	 */
	public RadioGroup.OnCheckedChangeListener getStagingChanged(){
		return new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.yes_staging:
					isStaging = true;
					break;
				case R.id.no_staging:
					isStaging = false;
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * Switching the grid type does not clear houseModify here; the string changes only on the next
	 * grid click.
	 */
	public RadioGroup.OnCheckedChangeListener getOldNewRoom(){
		return new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.new_btn:
					isOldNewRoom = true;
					mActivity.setGridView(isOldNewRoom);
					break;
				case R.id.old_btn:
					isOldNewRoom = false;
					mActivity.setGridView(isOldNewRoom);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Listener for the "none" box: checking it clears the three damage boxes.
	 */
	public CompoundButton.OnCheckedChangeListener getWallChecked() {
		return new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mActivity.crack.setChecked(false);
					mActivity.leak.setChecked(false);
					mActivity.shed.setChecked(false);
				}
			}
		};
	}
	/**
	 * Listener for the crack, leak and shed boxes: checking any of them clears the "none" box, so
	 * "none" and damage stay mutually exclusive.
	 */
	public CompoundButton.OnCheckedChangeListener getChecked() {
		return new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mActivity.allno.setChecked(false);
				}
			}
		};
	}

	public RadioGroup.OnCheckedChangeListener getWallChanged() {
		return new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// The activity swaps its views first, and then the flag that getCompute and
				// computePrice read is set.
				case R.id.commercial_wall:
					mActivity.changeToInnerWall();
					isInnerWall = true;
					break;
				case R.id.commercial_out:
					mActivity.changeToOuterWall();
					isInnerWall = false;
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * A null parameter list is passed; on status 1 the handler fills both the inner and outer
	 * colour pickers from responseBean.
	 */
	public void getColors() {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())+ mActivity.getString(R.string.colorUrl);
		new getDataThread(url, null, SUCCESS).start();
	}
	public void getOldNew() {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())+ "api/userapp/paintwall/getHouseModify.json";
		new getDataThread(url, null, OLDNEW_SUCCESS).start();
	}

	/**
	 * These codes are used both as the getDataThread request kind and as the handler message what.
	 */
	private final int SUCCESS = 101;
	private final int OLDNEW_SUCCESS = 100;
	private final int FAIL = 102;
	private final int EXCEPTION = 103;
	private final int COMPUTE = 104;
	public OldNewRoomBean oldnewroomBean;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the controller, so
	 * the activity must build it on the UI thread for view updates to be valid.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				mActivity.setWallColor();
				mActivity.setOuterColor();
				break;
			case OLDNEW_SUCCESS:
				mActivity.setGridView(isOldNewRoom);
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
				break;
			// The order bean mixes values captured at click time (area, lists, colours) with
			// checkbox and remark states read now, when the response arrives. roomNum and
			// saloonNum are 0 to match the request.
			case COMPUTE:
				OrderInfoBean ob = new OrderInfoBean();
				ob.setArea(mArea);
				ob.setColorType(colorType);
				ob.setCrack(mActivity.crack.isChecked());
				ob.setLeak(mActivity.leak.isChecked());
				ob.setMaterialType(materialType);
				ob.setMetopeType(mMetopeType);
				ob.setRoomNum(0);
				ob.setRoomType(roomType);
				ob.setSaloonNum(0);
				ob.setShed(mActivity.shed.isChecked());
				ob.setSpaceType(mSpaceType);
				ob.setUserRemark(mActivity.mMoreEt.getText().toString());
				ob.setColors(selectedColors);
				ob.setAllno(mActivity.allno.isChecked());
				ob.setScaffoldFlag(isStaging);
				ob.setHouseModify(StringUtils.getString(houseModify).trim());
				mActivity.startActivity(new Intent(mActivity,SmartPriceActivity.class).putExtra("compute_result", (Data)msg.obj).putExtra("order_info", ob));
				break;
			default:
				break;
			}
			// Runs after every message, including FAIL and EXCEPTION, so each handled message
			// closes the loading dialog.
			ResponseDialog.closeLoading();
		}
	};

	/**
	 * Posts to url on a worker thread, parses the reply by what, and reports back only through
	 * handler messages.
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

		@Override
		public void run() {
			try {
				String jsonString = NetUtil.executePost(url, params);
				switch (what) {
				case SUCCESS:
					responseBean = JsonUtils.getTResponseBean(
							ColorResponseBean.class, jsonString);
					// Status 1 means success. On any other status the screen shows a network error
					// and closes, without posting a handler message.
					if (responseBean.getStatus() == 1) {
						handler.sendEmptyMessage(what);
					} else {
						ToastUtils.ShowToastMessage(R.string.netExecption,
								mActivity);
						mActivity.finish();
					}
					break;
				case OLDNEW_SUCCESS:
					oldnewroomBean = JsonUtils.getTResponseBean(
							OldNewRoomBean.class, jsonString);
					if (oldnewroomBean.getStatus() == 1) {
						handler.sendEmptyMessage(what);
					} else {
						ToastUtils.ShowToastMessage(R.string.netExecption,
								mActivity);
						mActivity.finish();
					}
					break;
				case COMPUTE:
					ComputeResponseBean computeBean = JsonUtils.getTResponseBean(
							ComputeResponseBean.class, jsonString);
					if (computeBean.getStatus() == 1) {
						Message msg = handler.obtainMessage();
						msg.obj = computeBean.getData();
						msg.what = COMPUTE;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.what = FAIL;
						msg.obj = computeBean.getMsg();
						handler.sendMessage(msg);
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}

		}
	}

	public View.OnClickListener getBack() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		};
	}

	public View.OnClickListener getColorChange(final View view, final View colorView,
			final TextView colorTv) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.showPopup(view, colorView, colorTv);
			}
		};
	}

	/**
	 * Stores the picked item as the view's colour tag, which getCompute reads later. A PaintInfo
	 * also sets the material tag to its id and refreshes the unit price.
	 */
	public AdapterView.OnItemClickListener getColorClick(final View view, final View colorView,
			final TextView colorTv) {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Object obj = parent.getAdapter().getItem(position);
				if (obj instanceof ColorInfo) {
					ColorInfo item = (ColorInfo) obj;
					view.setTag(R.id.color, item);
					ImageLoader.getInstance().displayImage(mActivity.getString(Config.getServer())
							+ item.getColorCardUrl(), (ImageView) colorView);
					colorTv.setText(item.getColorName());
				} else if (obj instanceof PaintInfo) {
					PaintInfo item = (PaintInfo) obj;
					view.setTag(R.id.material_type, item.getId());
					view.setTag(R.id.color, item);
					ImageLoader.getInstance().displayImage(mActivity.getString(Config.getServer())
							+ item.getPicUrl(), (ImageView) colorView);
					colorTv.setText(item.getName());
					mActivity.mUnitPriceTv.setText(String.format(mActivity.getString(R.string.unit_price), item.getPrice()));
				}

				checkedColorIndex=position;
				view.setTag(R.id.selectedColorIndex,position);
			}
		};
	}
	/**
	 * Applies the activity's pending obj and count the same way getColorClick applies a list
	 * click, but without updating the unit price.
	 */
	public void getColorClick1(final View view, final View colorView,
			final TextView colorTv) {
		if (mActivity.obj instanceof ColorInfo) {
			ColorInfo item = (ColorInfo) (mActivity.obj);
			view.setTag(R.id.color, item);
			ImageLoader.getInstance().displayImage(mActivity.getString(Config.getServer())
					+ item.getColorCardUrl(), (ImageView) colorView);
			colorTv.setText(item.getColorName());
		} else if (mActivity.obj instanceof PaintInfo) {
			PaintInfo item = (PaintInfo) (mActivity.obj);
			view.setTag(R.id.color, item);
			view.setTag(R.id.material_type, item.getId());
			ImageLoader.getInstance().displayImage(mActivity.getString(Config.getServer())
					+ item.getPicUrl(), (ImageView) colorView);
			colorTv.setText(item.getName());
		}
		checkedColorIndex=mActivity.count;
		view.setTag(R.id.selectedColorIndex,mActivity.count);
	}

	public View.OnClickListener getOutterColor(final ImageView mOutterColorIv,
			final TextView mOutterColorTv) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.showPopup(mActivity.outer, mOutterColorIv,
						mOutterColorTv);
			}
		};
	}

	/**
	 * The material tag becomes 1 for paint_btn and 2 for anything else. responseBean must already
	 * be loaded by getColors, or the getData calls fail.
	 */
	public RadioGroup.OnCheckedChangeListener getMaterialType(final View view, final ImageView colorView,
			final TextView colorTv) {
		return new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				view.setTag(R.id.material_type, checkedId == R.id.paint_btn ? 1 : 2);
				if (checkedId == R.id.paint_btn) {
					responseBean.getData().getPaintList();
				} else {
					responseBean.getData().getWallpaperList();
				}
				// Resets the shown colour to the default image and prompt, and the saved index to
				// 0, because the old colour may not belong to the new material.
				colorView.setImageResource(R.drawable.default_log);
				colorTv.setText(R.string.renew_color);
				view.setTag(R.id.selectedColorIndex,0);
				mActivity.isOuterDefaultLog = false;
			}
		};
	}
	/**
	 * Comma-terminated ids of the checked grid items, for example "4,7,". It is sent as
	 * houseModify and stored in the order info.
	 */
	public String houseModify="";
	public AdapterView.OnItemClickListener setGridView() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last item excludes all others
				for (int i = 0; i < parent.getCount(); i++) {
					// Assumes every item has an attached child view; getChildAt indexes only
					// children on screen.
					CheckedTextView radio = (CheckedTextView) parent.getChildAt(i).findViewById(R.id.radio_btn);
					if (i == position) {
						if (radio.isChecked()) {
							radio.setChecked(false);
						} else {
							radio.setChecked(true);
						}
					}
					// With 4 items, clicking item 3 (the last) toggles it and unchecks items 0 to
					// 2. Clicking item 1 toggles it and unchecks item 3. These inner loops repeat
					// on each outer pass, but each pass sets the same states.
					if (position == parent.getCount() - 1 && i == parent.getCount() - 1) {
						for (int j = 0; j < position; j++) {
							CheckedTextView radio1 = (CheckedTextView) parent.getChildAt(j).findViewById(R.id.radio_btn);
							radio1.setChecked(false);
						}
					} else if (position != parent.getCount() - 1) {// 点的不是最后一项时才取消最后一项
						for (int j = 0; j < parent.getCount(); j++) {
							CheckedTextView radio1 = (CheckedTextView) parent.getChildAt(j).findViewById(R.id.radio_btn);
							if (j == parent.getCount() - 1) {
								radio1.setChecked(false);
							}
						}
					}
				}
				// Example: items 0 and 2 checked with ids 4 and 7 give "4,7,". If the last item is
				// checked, str is replaced by its id alone.
				String str = "";
				for (int i = 0; i < parent.getCount(); i++) {
					View v = parent.getChildAt(i);
					if (isOldNewRoom) {
						 Fitment item = (Fitment) parent.getAdapter().getItem(i);
						 CheckedTextView radio = (CheckedTextView) v.findViewById(R.id.radio_btn);
						 if (i == parent.getCount() - 1) {
							 if (radio.isChecked()) {
								 str = item.getId() + ",";
							 }
						 } else {
							 if (radio.isChecked()) {
								 str += item.getId() + ",";
							 }
						 }
					} else {
						 Modify item = (Modify) parent.getAdapter().getItem(i);
						 CheckedTextView radio = (CheckedTextView) v.findViewById(R.id.radio_btn);
						 if (i == parent.getCount() - 1) {
							 if (radio.isChecked()) {
								 str = item.getId() + ",";
							 }
						 } else {
							 if (radio.isChecked()) {
								 str += item.getId() + ",";
							 }
						 }
					}
				}
				Log.i("str", str);
				houseModify = str;
			}
		};
	}

	/**
	 * Inner walls send room counts of 0, room type "0" and houseModify. Outer walls send the four
	 * condition flags as 1 or 0 and the staging boolean instead. Both send space type, metope
	 * type, area and the joined material type.
	 */
	private void computePrice() {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())+ mActivity.getString(R.string.computeUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (isInnerWall) {
			params.add(NetUtil.createParam("spaceType",mSpaceType));
			params.add(NetUtil.createParam("metopeType",mMetopeType));
			params.add(NetUtil.createParam("forecastCoveredArea",mArea));
			params.add(NetUtil.createParam("saloonNum",0));
			params.add(NetUtil.createParam("roomNum", 0));
			params.add(NetUtil.createParam("roomType",TextUtils.join(",", roomType)));
			params.add(NetUtil.createParam("materialType",TextUtils.join(",", materialType)));
			params.add(NetUtil.createParam("houseModify", StringUtils.getString(houseModify)));
		} else {
			params.add(NetUtil.createParam("spaceType",mSpaceType));
			params.add(NetUtil.createParam("metopeType",mMetopeType));
			params.add(NetUtil.createParam("forecastCoveredArea",mArea));
			params.add(NetUtil.createParam("materialType",TextUtils.join(",", materialType)));
			params.add(NetUtil.createParam("metopeCase1", getIschecked(mActivity.crack)));
			params.add(NetUtil.createParam("metopeCase2", getIschecked(mActivity.leak)));
			params.add(NetUtil.createParam("metopeCase3", getIschecked(mActivity.shed)));
			params.add(NetUtil.createParam("metopeCaseNoneFlag",getIschecked(mActivity.allno)));
			params.add(NetUtil.createParam("scaffoldFlag", isStaging));
		}
		Log.i("houseModify", StringUtils.getString(houseModify));
		new getDataThread(url, params, COMPUTE).start();
	}
	/**
	 * Turns a box into the 1 or 0 flag used by the metopeCase parameters.
	 */
	private int getIschecked(CheckBox box){
		return box.isChecked()?1: 0;
		
	}
}
