/*
 * Supplies every listener for the colour-choice screen and fetches colour schemes that match the
 * user's four choices: room function, finish style, age and occupation. Click or touch listeners
 * open a picker, and checking a radio option writes its label into the activity, hides the picker
 * and calls getBlendentColors. That method turns the four labels into a standardId through getID
 * and posts it on a getDataThread. The thread parses the reply into responseBean and signals
 * handler, which passes the colour list to the activity on the main thread. Grid clicks record the
 * choice in public fields or in Constants and then leave through onBackPressed.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.ChooseColorActivity;
import com.lornelio.life.pai.beans.ColorList;
import com.lornelio.life.pai.beans.ComputeResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.Constants;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ChooseColorControllr {

	/**
	 * Every listener below dereferences this activity, so it must be non-null from construction
	 * on.
	 */
	public ChooseColorActivity mActivity;
	/**
	 * These codes serve twice: as the request kind handed to getDataThread and as Message.what for
	 * handler. SUCCESS doubles as the colour-list request type.
	 */
	private final int SUCCESS = 101;
	private final int FAIL = 102;
	private final int EXCEPTION = 103;
	private final int COMPUTE = 104;
	/**
	 * Both grid click listeners set this to true just before leaving the screen.
	 */
	public boolean isDefaultLog = false;
	/**
	 * Holds the adapter item from the last click in setGridView, kept as an untyped Object.
	 */
	public Object obj;
	/**
	 * Holds the position of the last click in either grid.
	 */
	public int count;
	/**
	 * Written by the background thread before it sends SUCCESS and read by handler. The message
	 * itself carries no payload, so the handler depends on this field.
	 */
	private ColorList responseBean;

	public ChooseColorControllr(ChooseColorActivity mActivity) {
		this.mActivity = mActivity;
	}

	public View.OnClickListener getBack() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		};
	}

	// 功能房间
	public View.OnClickListener getFunction() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.getFunction();
			}
		};
	}

	// 装修风格
	public View.OnClickListener getFinishStyle() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.getFinishStyle();
			}
		};
	}

	// 年龄
	public View.OnClickListener getAge() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.getAge();
			}
		};
	}

	// 职业
	public View.OnClickListener getOccupation() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.getOccupation();
			}
		};
	}

	/**
	 * Greys linearLayout1 while it is pressed; on release it opens the function picker and turns
	 * the row white again. Returning true consumes the whole gesture, and only DOWN and UP change
	 * anything.
	 */
	public View.OnTouchListener touchLisFunction = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mActivity.findViewById(R.id.linearLayout1).setBackgroundColor(
						Color.parseColor("#dedede"));
				break;
			case MotionEvent.ACTION_UP:
				mActivity.getFunction();
				mActivity.findViewById(R.id.linearLayout1).setBackgroundColor(
						Color.parseColor("#ffffff"));
				break;
			}
			return true;
		}
	};

	/**
	 * Works the same way as touchLisFunction, but for linearLayout2 and the finish-style picker.
	 */
	public View.OnTouchListener touchLisFinishStyle = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mActivity.findViewById(R.id.linearLayout2).setBackgroundColor(
						Color.parseColor("#dedede"));
				break;
			case MotionEvent.ACTION_UP:
				mActivity.getFinishStyle();
				mActivity.findViewById(R.id.linearLayout2).setBackgroundColor(
						Color.parseColor("#ffffff"));
				break;
			}
			return true;
		}
	};

	/**
	 * Works the same way as touchLisFunction, but for linearLayout3 and the age picker.
	 */
	public View.OnTouchListener touchLisAge = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mActivity.findViewById(R.id.linearLayout3).setBackgroundColor(
						Color.parseColor("#dedede"));
				break;
			case MotionEvent.ACTION_UP:
				mActivity.getAge();
				mActivity.findViewById(R.id.linearLayout3).setBackgroundColor(
						Color.parseColor("#ffffff"));
				break;
			}
			return true;
		}
	};

	/**
	 * Works the same way as touchLisFunction, but for linearLayout4 and the occupation picker.
	 */
	public View.OnTouchListener touchLisOccupation = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mActivity.findViewById(R.id.linearLayout4).setBackgroundColor(
						Color.parseColor("#dedede"));
				break;
			case MotionEvent.ACTION_UP:
				mActivity.getOccupation();
				mActivity.findViewById(R.id.linearLayout4).setBackgroundColor(
						Color.parseColor("#ffffff"));
				break;
			}
			return true;
		}
	};

	// 功能房间
	public RadioGroup.OnCheckedChangeListener getFunctionChecked() {
		// Each matched option sets the label that getID later maps to an id, then fires a new
		// colour request at once, even if the other three labels have not been chosen yet.
		return new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_drawing_room:
					mActivity.text_function.setText(R.string.drawing_room);
					getBlendentColors();
					break;
				case R.id.radio_child_room:
					mActivity.text_function.setText(R.string.child_room);
					getBlendentColors();
					break;
				case R.id.radio_marry_room:
					mActivity.text_function.setText(R.string.marry_room);
					getBlendentColors();
					break;
				case R.id.radio_parent_room:
					mActivity.text_function.setText(R.string.parent_room);
					getBlendentColors();
					break;
				case R.id.radio_study:
					mActivity.text_function.setText(R.string.study);
					getBlendentColors();
					break;
				case R.id.radio_locker:
					mActivity.text_function.setText(R.string.locker);
					getBlendentColors();
					break;
				case R.id.radio_dining_room:
					mActivity.text_function.setText(R.string.dining_room);
					getBlendentColors();
					break;
				case R.id.radio_function_other:
					mActivity.text_function.setText(R.string.other);
					getBlendentColors();
					break;
				}
				// The picker is hidden for any checkedId, including one that matches no case; in
				// that case no request is made.
				mActivity.function.setVisibility(View.GONE);
			}
		};
	}

	// 装修风格
	public RadioGroup.OnCheckedChangeListener getFinishStyleChecked() {
		// Follows the same pattern as getFunctionChecked. The label text must equal one of the
		// style strings compared in getID, or it passes through unmapped.
		return new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_Chinese:
					mActivity.text_finish_style.setText(R.string.Chinese);
					getBlendentColors();
					break;
				case R.id.radio_European:
					mActivity.text_finish_style.setText(R.string.European);
					getBlendentColors();
					break;
				case R.id.radio_American:
					mActivity.text_finish_style.setText(R.string.American);
					getBlendentColors();
					break;
				case R.id.radio_Japanese:
					mActivity.text_finish_style.setText(R.string.Japanese);
					getBlendentColors();
					break;
				case R.id.radio_Korea:
					mActivity.text_finish_style.setText(R.string.Korea);
					getBlendentColors();
					break;
				case R.id.radio_simple:
					mActivity.text_finish_style.setText(R.string.simple);
					getBlendentColors();
					break;
				case R.id.finish_other:
					mActivity.text_finish_style.setText(R.string.other);
					getBlendentColors();
					break;
				}
				mActivity.finish_style.setVisibility(View.GONE);
			}
		};
	}

	// 年龄选择
	public RadioGroup.OnCheckedChangeListener getAgeChecked() {
		// Follows the same pattern for age. The label strings have to match the age-range literals
		// in getID exactly, including the dash character.
		return new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_twelve:
					mActivity.text_age.setText(R.string.twelve);
					getBlendentColors();
					break;
				case R.id.radio_eighteen:
					mActivity.text_age.setText(R.string.eighteen);
					getBlendentColors();
					break;
				case R.id.radio_twenty_four:
					mActivity.text_age.setText(R.string.twenty_four);
					getBlendentColors();
					break;
				case R.id.radio_thirty:
					mActivity.text_age.setText(R.string.thirty);
					getBlendentColors();
					break;
				case R.id.radio_thirty_six:
					mActivity.text_age.setText(R.string.thirty_six);
					getBlendentColors();
					break;
				case R.id.radio_forty_two:
					mActivity.text_age.setText(R.string.forty_two);
					getBlendentColors();
					break;
				case R.id.radio_forty_eight:
					mActivity.text_age.setText(R.string.forty_eight);
					getBlendentColors();
					break;
				case R.id.radio_forty_nine:
					mActivity.text_age.setText(R.string.forty_nine);
					getBlendentColors();
					break;
				}
				mActivity.age.setVisibility(View.GONE);
			}
		};
	}

	// 职业
	public RadioGroup.OnCheckedChangeListener getOccupationChecked() {
		// Follows the same pattern for occupation, with nine options including other.
		return new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_internet:
					mActivity.text_occupation.setText(R.string.internet);
					getBlendentColors();
					break;
				case R.id.radio_financial:
					mActivity.text_occupation.setText(R.string.financial);
					getBlendentColors();
					break;
				case R.id.radio_medical:
					mActivity.text_occupation.setText(R.string.medical);
					getBlendentColors();
					break;
				case R.id.radio_education:
					mActivity.text_occupation.setText(R.string.education);
					getBlendentColors();
					break;
				case R.id.radio_civil_servant:
					mActivity.text_occupation.setText(R.string.civil_servant);
					getBlendentColors();
					break;
				case R.id.radio_longhair:
					mActivity.text_occupation.setText(R.string.longhair);
					getBlendentColors();
					break;
				case R.id.radio_student:
					mActivity.text_occupation.setText(R.string.student);
					getBlendentColors();
					break;
				case R.id.radio_free_occupation:
					mActivity.text_occupation
							.setText(R.string.free_occupation);
					getBlendentColors();
					break;
				case R.id.radio_occupation_other:
					mActivity.text_occupation.setText(R.string.other);
					getBlendentColors();
					break;
				}
				mActivity.occupation.setVisibility(View.GONE);
			}
		};
	}

	// 默认和个人配色选择
	public RadioGroup.OnCheckedChangeListener getChanged() {
		// Switches the activity between the default scheme view and the personal scheme view.
		// Neither branch fetches data here.
		return new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_blendent:
					mActivity.changeBlendent();
					break;
				case R.id.radio_oneself:
					mActivity.changeOneself();
					break;

				}
			}
		};
	}
	public AdapterView.OnItemClickListener setGridView(){
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the adapter's item as it is, leaving its interpretation to whoever reads
				// obj.
				obj = parent.getAdapter().getItem(position);
				count = position;
				isDefaultLog = true;
				mActivity.onBackPressed();
				
			}
		};
	}
	public AdapterView.OnItemClickListener setBlendentGridView(){
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast assumes this grid's adapter holds ColorList.ColorEffectList items. The
				// chosen name goes into the static Constants.imageName, which outlives this
				// controller.
				ColorList.ColorEffectList colorEffect = (ColorList.ColorEffectList) parent.getAdapter().getItem(position);
				Constants.imageName = colorEffect.getColorName();
				count = position;
				isDefaultLog = true;
				mActivity.onBackPressed();
				
			}
		};
	}
	/**
	 * Runs on the thread that created the controller, so the activity's views are touched from
	 * here rather than from getDataThread. COMPUTE messages have no case, so for them only the
	 * loading dialog closes.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				
				
				mActivity.setBlendentGridViewColor(responseBean.getData().getList());
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
				break;
			case EXCEPTION:
				ToastUtils
						.ShowToastMessage(R.string.netExecption, mActivity);
				break;
			}
			// Closes the dialog opened by getBlendentColors for every message code that reaches
			// the handler.
			ResponseDialog.closeLoading();
		}
	};

	/**
	 * Each call shows the loading dialog and starts its own thread. Overlapping calls, such as
	 * quick successive radio changes, each overwrite responseBean when their reply arrives.
	 */
	public void getBlendentColors() {
		ResponseDialog.showLoading(mActivity);
		Log.i("standardId", getID()+"");
		// The server base comes from a string resource picked by Config.getServer, and the
		// endpoint path is appended to it.
		String url = mActivity.getString(Config.getServer())
				+ "api/userapp/paintwall/getSelectColor.json";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("standardId", getID()));
		// category is always sent as "1" for this request.
		params.add(NetUtil.createParam("category", "1"));
		new getDataThread(url, params, SUCCESS).start();

	}

	/**
	 * Performs a blocking POST off the UI thread; what selects how the reply is parsed and which
	 * message goes back to handler.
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
							ColorList.class, jsonString);
					// Status 1 signals success. For any other status, this thread itself shows the
					// error toast and finishes the activity without sending a message, so handler
					// does not run and does not close the loading dialog.
					if (responseBean.getStatus() == 1) {
						handler.sendEmptyMessage(what);
					} else {
						ToastUtils.ShowToastMessage(
								R.string.netExecption, mActivity);
						mActivity.finish();
					}
					break;
				// On success the reply's data goes in msg.obj under COMPUTE; otherwise the
				// server's msg text travels as a FAIL message for the toast.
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

	public View.OnClickListener getImage() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets a static flag before leaving, so the screen returned to can read it from
				// Constants.
				Constants.isColor = true;
				mActivity.onBackPressed();
			}
		};
	}

	/**
	 * Builds a comma-separated id list in the order function, style, age, occupation; only the
	 * first part has no leading comma. For example, 客厅, 中式, 6—12岁 and 学生 give "35" + ",2" + ",10"
	 * + ",25" = "35,2,10,25". A label that matches no literal is kept as its raw text with no
	 * comma before it.
	 */
	public String getID() {
		String funtion = mActivity.text_function.getText().toString();
		String style = mActivity.text_finish_style.getText().toString();
		String age = mActivity.text_age.getText().toString();
		String occupation = mActivity.text_occupation.getText().toString();

		// 功能房间的id
		if (funtion.equals("客厅")) {
			funtion = "35";
		} else if (funtion.equals("儿童房")) {
			funtion = "30";
		} else if (funtion.equals("婚房")) {
			funtion = "32";
		} else if (funtion.equals("父母房")) {
			funtion = "31";
		} else if (funtion.equals("书房")) {
			funtion = "29";
		} else if (funtion.equals("储物间")) {
			funtion = "33";
		} else if (funtion.equals("餐厅")) {
			funtion = "34";
		} else if (funtion.equals("其他")) {
			funtion = "36";
		}
		// 装修风格的id
		if (style.equals("中式")) {
			style = ",2";
		} else if (style.equals("欧式")) {
			style = ",3";
		} else if (style.equals("美式")) {
			style = ",4";
		} else if (style.equals("日式")) {
			style = ",5";
		} else if (style.equals("韩式")) {
			style = ",6";
		} else if (style.equals("简约")) {
			style = ",7";
		} else if (style.equals("其他")) {
			style = ",8";
		}
		// 年龄段的id
		if (age.equals("6—12岁")) {
			age = ",10";
		} else if (age.equals("13—18岁")) {
			age = ",11";
		} else if (age.equals("19—24岁")) {
			age = ",12";
		} else if (age.equals("25—30岁")) {
			age = ",13";
		} else if (age.equals("31—36岁")) {
			age = ",14";
		} else if (age.equals("37—42岁")) {
			age = ",15";
		} else if (age.equals("43—49岁")) {
			age = ",16";
		} else if (age.equals("50岁以上")) {
			age = ",17";
		}
		// 职业的id
		if (occupation.equals("互联网")) {
			occupation = ",19";
		} else if (occupation.equals("金融")) {
			occupation = ",20";
		} else if (occupation.equals("医疗")) {
			occupation = ",21";
		} else if (occupation.equals("教育")) {
			occupation = ",22";
		} else if (occupation.equals("公务员")) {
			occupation = ",23";
		} else if (occupation.equals("艺术家")) {
			occupation = ",24";
		} else if (occupation.equals("学生")) {
			occupation = ",25";
		} else if (occupation.equals("自由职业")) {
			occupation = ",26";
		} else if (occupation.equals("其他")) {
			occupation = ",27";
		}
		// The parts are joined as they stand, so an unmatched or unchosen label puts its display
		// text straight into standardId.
		return funtion + style + age + occupation;
	}
}
