/*
 * Drives a residential painting quote screen in which a BrushController supplies every listener
 * and the loaded colour and room data, while this activity rebuilds views when the controller
 * calls back. Switching to inner wall builds one row per bedroom and living room; switching to
 * outer wall shows a single outer-wall colour slot. Choosing a colour opens a picker activity for
 * a result. The target row is remembered in a BrushView, so onActivityResult can hand it back to
 * the controller. Both the row builders and the default-colour setters read the controller's
 * response data, so they only work once that data has loaded.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.NewRoomAdapate;
import com.lornelio.life.pai.adapters.OldRoomAdapate;
import com.lornelio.life.pai.beans.BrushView;
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.controlls.BrushController;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.Constants;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class BrushActivity extends Activity {
	private RadioGroup radiogroup;
	public RadioGroup mWallRadioGroup;
	private  LinearLayout  staging;
	//是否显示内墙
	public LinearLayout wall;
	public RadioGroup yesnostaging;
	public RelativeLayout outer;
	/**
	 * Index of the entry last chosen in a picker; the outer-wall tags read the category list at
	 * this index, so it must stay within that list's range.
	 */
	public int count = 0;
	/**
	 * True when the outer-wall slot should show the chosen category's name and picture, false for
	 * the placeholder; picker results overwrite it, including inner-wall results.
	 */
	public boolean isOuterDefaultLog = false;
	public TextView mUnitPriceTv;
	public BrushController mController;
	public EditText mAreaEt;
	//外墙颜色
	public RelativeLayout mOutterWallLayout;
	public ImageView mOutterColorIv;
	public TextView mOutterColorTv;
	//卧室
	public LinearLayout mBedRoomLayout;
	public Spinner mBedroomSpinner;
	public Spinner mLivingroomSpinner;
	//客厅  
	public LinearLayout mLivingRoomLayout;
	//裂缝修补等
	public CheckBox crack, leak, shed, allno;
	public EditText more;
    //控件
	public GridView gridView1;
	/**
	 * Holds the row, image and label that the last showPopup call targeted, because the picker
	 * result arrives later in onActivityResult with no view attached.
	 */
	public BrushView bw;
	/**
	 * Parcelable item returned by the last inner-wall picker (and the outer one in the business
	 * screen), kept so the controller can read it.
	 */
	public Object obj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush);
		// initViews must run first: it creates mController, which getColors then uses to start the
		// data requests.
		initViews();
		getColors();
	}

	private void getColors() {
		if(NetUtil.isNetAvailable(this)){
			mController.getColors();
			mController.getOldNew();
		}else{
			ToastUtils.ShowToastMessage(R.string.netExecption,this);
			// Without a network no data can arrive, and every builder below dereferences the
			// controller's response, so the screen closes instead of staying open empty.
			finish();
		}
	}

	//初始化控件
	private void initViews() {
		// The controller is created before any view lookup because every listener below is
		// obtained from it.
		mController = new BrushController(this);
		bw=new BrushView();
		findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
		((TextView)findViewById(R.id.title_tv)).setText(R.string.smart_price1);
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		// 控件配置项
		gridView1 = (GridView) findViewById(R.id.gridView1);
		gridView1.setOnItemClickListener(mController.setGridView());
		mWallRadioGroup = (RadioGroup) findViewById(R.id.wall_radiogroup);
		yesnostaging = (RadioGroup) findViewById(R.id.yesnostaging);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		wall = (LinearLayout) findViewById(R.id.wall);
		outer = (RelativeLayout) findViewById(R.id.outer);
		mAreaEt = (EditText) findViewById(R.id.edt_area);
		staging=(LinearLayout) findViewById(R.id.staging);
		//external wall color
		mOutterWallLayout = (RelativeLayout) findViewById(R.id.outter_wall_layout1);
		mOutterColorTv = (TextView) findViewById(R.id.color_tv1);
		mOutterColorIv = (ImageView) findViewById(R.id.color_view1);
		//Bedroom and livingRoom
		mBedroomSpinner = (Spinner) findViewById(R.id.bedroom_num_spinner);
		mLivingroomSpinner = (Spinner) findViewById(R.id.livingroom_num_spinner);
		mBedRoomLayout = (LinearLayout) findViewById(R.id.bedroom_layout);
		mLivingRoomLayout = (LinearLayout) findViewById(R.id.livingroom_layout);
		//单价
		mUnitPriceTv=(TextView) findViewById(R.id.price);
		//Crack repair
		crack = (CheckBox) findViewById(R.id.crack);
		leak = (CheckBox) findViewById(R.id.leak);
		shed = (CheckBox) findViewById(R.id.shed);
		allno = (CheckBox) findViewById(R.id.allno);
		more=(EditText) findViewById(R.id.more);

		//Listener
		mWallRadioGroup.setOnCheckedChangeListener(mController.getWallChanged());
		yesnostaging.setOnCheckedChangeListener(mController.getStagingChanged());
		// One adapter serves both spinners, offering counts 0 to 5; the controller's selection
		// listeners turn the picked position into a room count.
		ArrayAdapter<String>  adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,new String[]{"0","1","2","3","4","5"});
		mBedroomSpinner.setAdapter(adapter);
		mLivingroomSpinner.setAdapter(adapter);
		mBedroomSpinner.setOnItemSelectedListener(mController.getBedNum());
		mLivingroomSpinner.setOnItemSelectedListener(mController.getLivingNum());
		findViewById(R.id.compute_btn).setOnClickListener(mController.getCompute());
		//PAMP-CRACK REPAIR
		crack.setOnCheckedChangeListener(mController.getChecked());
		leak.setOnCheckedChangeListener(mController.getChecked());
		shed.setOnCheckedChangeListener(mController.getChecked());
		allno.setOnCheckedChangeListener(mController.getWallChecked());
		radiogroup.setOnCheckedChangeListener(mController.getOldNewRoom());
		//Initializes the status of the controls
		mLivingroomSpinner.setEnabled(false);
		mBedroomSpinner.setEnabled(false);
	}

	/**
	 * Replaces all bedroom rows with roomNum fresh rows, so calling it again with the same count
	 * resets every row's choices; 0 leaves the layout empty.
	 */
	public void addBedRoom(int roomNum){
		mBedRoomLayout.removeAllViews();
		for(int i=0;i<roomNum;i++){
			View view=LayoutInflater.from(this).inflate(R.layout.layout_inner_wall_brush, mBedRoomLayout, false);
			//初始化控件
			CheckBox roomBox=(CheckBox) view.findViewById(R.id.room_name_box);
			RadioGroup materialTypeRadioGroup=(RadioGroup) view.findViewById(R.id.paint_wallpaper_radiogroup);
			RadioButton paintBtn=(RadioButton) view.findViewById(R.id.paint_btn);
			RadioButton wallpaperBtn=(RadioButton) view.findViewById(R.id.wallpaper_btn);
			TextView colorTv=(TextView) view.findViewById(R.id.color_tv);
			ImageView colorView=(ImageView) view.findViewById(R.id.color_view);
			//添加监听
			materialTypeRadioGroup.setOnCheckedChangeListener(mController.getMaterialType(view, colorView, colorTv));
			// Checked after the listener is attached, so the listener also sees this initial paint
			// selection; the tags set below then overwrite any values it stored under those keys.
			materialTypeRadioGroup.check(R.id.paint_btn);
			colorView.setImageResource(R.drawable.default_log);
			//默认为乳胶漆，类型为1，颜色索引为0
			colorTv.setText(R.string.renew_color);
			// Row defaults: material type 1 is paint, and colour index 0 points at the first
			// paint-list entry stored as the colour.
			view.setTag(R.id.material_type,1);
			view.setTag(R.id.selectedColorIndex,0);
			// Needs the controller's response loaded and a non-empty paint list, otherwise get(0)
			// fails.
			view.setTag(R.id.color,mController.responseBean.getData().getPaintList().get(0));
			roomBox.setText(R.string.bed_room);
			roomBox.setTextSize(16);
			roomBox.setOnCheckedChangeListener(mController.getEnableChange(view,paintBtn,wallpaperBtn,colorTv));
			colorTv.setOnClickListener(mController.getColorChange(view, colorView, colorTv));
			mBedRoomLayout.addView(view);
		}
	}

	/**
	 * Same row construction as addBedRoom, but labelled as living rooms and added to
	 * mLivingRoomLayout.
	 */
	public void addLivingRoom(int livingNum){
		mLivingRoomLayout.removeAllViews();
		for(int i=0;i<livingNum;i++){
			View view=LayoutInflater.from(this).inflate(R.layout.layout_inner_wall_brush, mLivingRoomLayout, false);
			//初始化控件
			CheckBox roomBox=(CheckBox) view.findViewById(R.id.room_name_box);
			RadioGroup materialTypeRadioGroup=(RadioGroup) view.findViewById(R.id.paint_wallpaper_radiogroup);
			RadioButton paintBtn=(RadioButton) view.findViewById(R.id.paint_btn);
			RadioButton wallpaperBtn=(RadioButton) view.findViewById(R.id.wallpaper_btn);
			TextView colorTv=(TextView) view.findViewById(R.id.color_tv);
			ImageView colorView=(ImageView) view.findViewById(R.id.color_view);
			//添加监听
			materialTypeRadioGroup.setOnCheckedChangeListener(mController.getMaterialType(view, colorView, colorTv));
			materialTypeRadioGroup.check(R.id.paint_btn);
			colorView.setImageResource(R.drawable.default_log);
			//默认为乳胶漆，类型为1，颜色索引为0
			colorTv.setText(R.string.renew_color);
			view.setTag(R.id.material_type,1);
			view.setTag(R.id.selectedColorIndex,0);
			view.setTag(R.id.color,mController.responseBean.getData().getPaintList().get(0));
			roomBox.setText(R.string.living_room);
			roomBox.setTextSize(16);
			roomBox.setOnCheckedChangeListener(mController.getEnableChange(view,paintBtn,wallpaperBtn,colorTv));
			colorTv.setOnClickListener(mController.getColorChange(view, colorView, colorTv));
			mLivingRoomLayout.addView(view);
		}
	}

	//显示内墙
	public void changeToInnerWall(){
		wall.setVisibility(View.VISIBLE);
		outer.setVisibility(View.GONE);
		staging.setVisibility(View.GONE);
		isOuterDefaultLog=false;
		// The area entry is cleared on every wall-type switch, so a figure typed for one wall type
		// never carries over to the other.
		mAreaEt.setText("");
		addBedRoom(mController.roomNum);
		addLivingRoom(mController.saloonNum);
	}

	//显示外墙
	public void changeToOuterWall(){
		wall.setVisibility(View.GONE);
		outer.setVisibility(View.VISIBLE);
		staging.setVisibility(View.VISIBLE);
		isOuterDefaultLog=false;
		// Resetting count means setDefaultColor tags the outer slot with category entry 0, while
		// the false flag keeps the placeholder shown.
		count=0;// 外墙默认第一种涂料
		mAreaEt.setText("");
		setDefaultColor();
	}

	//打开颜色选择页面
	public void showPopup(View view,View colorView,TextView colorTv) {
		// Saved here because onActivityResult passes exactly these three views back to the
		// controller.
		bw.setView(view);
		bw.setColorView(colorView);
		bw.setColorTv(colorTv);
		// The row is also published through a static field, where other screens can reach it.
		Constants.TEPLVIEW=bw.getView();
		// Outer wall goes to the category picker; for an inner row, material_type 2 opens the
		// wallpaper picker and any other value the paint picker. The tag must be a non-null
		// Integer for the unboxing. The list casts succeed only if the runtime list is
		// Serializable.
		if(!mController.isInnerWall){
			//外墙
			List<ColorResponseBean.PaintInfo>paints=mController.responseBean.getData().getPaintCategoryList();
			Intent mIntent=new Intent(BrushActivity.this,OutChooseActivity.class);
			mIntent.putExtra("colors", (Serializable)paints);
			startActivityForResult(mIntent, Constants.OUTCHOOSE);
		}else{
			//墙内
			if(2==(Integer)view.getTag(R.id.material_type)){
				//壁纸
				List<ColorResponseBean.ColorInfo> colors=mController.responseBean.getData().getWallpaperList();
				Intent intent=new Intent(BrushActivity.this, KindActivity.class);
				intent.putExtra("colors", (Serializable)colors);
				startActivityForResult(intent, Constants.KIND);
			}else{
				//乳胶漆
				List<ColorResponseBean.ColorInfo> colors=mController.responseBean.getData().getPaintList();
				Intent intent=new Intent(BrushActivity.this, ChooseColorActivity.class);
				intent.putExtra("colors", (Serializable)colors);
				startActivityForResult(intent, Constants.CHOOSE);
			}
		}
	}

	//设置外墙颜色
	public void setDefaultColor(){
		// Both count spinners are enabled here, both when switching to outer wall and after an
		// outer-wall pick.
		mBedroomSpinner.setEnabled(true);
		mLivingroomSpinner.setEnabled(true);
		// After an outer-wall pick with isDefaultLog true and count 2, for example, the label
		// shows category 2's name and its picture is loaded from the server base string followed
		// by its picUrl.
		if(isOuterDefaultLog){
			mOutterColorTv.setText(mController.responseBean.getData().getPaintCategoryList().get(count).getName());
			ImageLoader.getInstance().displayImage(getString(Config.getServer())+mController.responseBean.getData().getPaintCategoryList().get(count).getPicUrl(), mOutterColorIv);
		}else{
			mOutterColorTv.setText(R.string.renew_style);
			mOutterColorIv.setImageResource(R.drawable.default_log);
		}
		//设置监听器
		mOutterColorTv.setOnClickListener(mController.getOutterColor(mOutterColorIv, mOutterColorTv));
		//设置颜色信息
		mOutterWallLayout.setTag(R.id.selectedColorIndex,count);
		// The tags are written in both branches, so even with the placeholder shown the slot
		// carries category entry count as its colour.
		mOutterWallLayout.setTag(R.id.color,mController.responseBean.getData().getPaintCategoryList().get(count));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==Constants.CHOOSE&&resultCode==Constants.BACK_CHOOSE){
			// Missing extras fall back to index 0 and a false flag.
			count = data.getIntExtra("count", 0);
			obj=data.getParcelableExtra("obj");
			isOuterDefaultLog=data.getBooleanExtra("isDefaultLog", false);
			//设置内墙颜色
			mController.getColorClick1(bw.getView(), bw.getColorView(), bw.getColorTv());
		}else if(requestCode==Constants.KIND&&resultCode==Constants.BACK_KIND){
			count = data.getIntExtra("count", 0);
			obj=data.getParcelableExtra("obj");
			isOuterDefaultLog=data.getBooleanExtra("isDefaultLog", false);
			//设置内墙颜色
			mController.getColorClick1(bw.getView(), bw.getColorView(), bw.getColorTv());
		}else if(requestCode==Constants.OUTCHOOSE&&resultCode==Constants.BACK_OUTCHOOSE){
			count = data.getIntExtra("count", 0);
			isOuterDefaultLog=data.getBooleanExtra("isDefaultLog", false);
			//设置外墙
			setDefaultColor();
		}
		// Results that match none of the three request and result pairs are ignored here and only
		// passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setGridView(boolean isOldNewRoom) {
		// True selects the new-room adapter over the fitment list, false the old-room adapter over
		// the modify list; the controller's room data must already be loaded.
		if(isOldNewRoom){
			// Gridview 数据适配器
			NewRoomAdapate	adapate = new NewRoomAdapate(this, R.layout.item_color_gridview, mController.oldnewroomBean.getData().getFitment());
			gridView1.setAdapter(adapate);
		}else{
			// Gridview 数据适配器 
			OldRoomAdapate adapate = new OldRoomAdapate(this, R.layout.item_color_gridview, mController.oldnewroomBean.getData().getModify());
			gridView1.setAdapter(adapate);
		}
	}

}
