/*
 * Drives a business painting quote screen. It works like the residential one, but the inner wall
 * is a single area whose `wall` layout carries the material and colour tags itself, not per-room
 * rows. A BusinessBrushController supplies the listeners and loaded data, and this activity swaps
 * views and restores defaults when told to. Picker activities are opened for results. Their
 * replies update `count` and the flags before the controller or setOuterColor applies them.
 * setOuterColor also shows the unit price of the selected outer category.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.NewRoomAdapate;
import com.lornelio.life.pai.adapters.OldRoomAdapate;
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.controlls.BusinessBrushController;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.Constants;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class BusinessBrushActivity extends Activity {
	private RadioGroup radiogroup;
	private RadioGroup mWallRadioGroup;
	private  LinearLayout  staging;
	//是否显示内墙
	public RelativeLayout wall;
	public RadioGroup yesnostaging;
	public RelativeLayout outer;
	/**
	 * Index into whichever list the last picker returned; setOuterColor reads the outer category
	 * list at this index.
	 */
	public int count;
	public boolean isOuterDefaultLog = false;
	public TextView mUnitPriceTv;
	private BusinessBrushController mController;
	public EditText mAreaEt;
	//内墙颜色
	private ImageView colorView;
	private TextView colorTv;
	private RadioGroup  radioGroup;
	//外墙颜色
	public ImageView mOutterColorIv;
	public TextView mOutterColorTv;

	//裂缝修补等
	public CheckBox crack, leak, shed, allno;
	public EditText mMoreEt;
	//计算按钮
	private Button mComputeBtn;
	//控件
	public GridView gridView1;
	/**
	 * Parcelable item from the last picker result, kept for the controller.
	 */
	public Object obj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businessbrush);
		initViews();
		// Runs after initViews, which creates the controller it relies on.
		getColors();
	}

	//初始化颜色
	private void getColors() {
		if(NetUtil.isNetAvailable(this)){
			mController.getColors();
			mController.getOldNew();
		}else{
			ToastUtils.ShowToastMessage(R.string.netExecption,this);
			finish();
		}
	}

	//控件初始化
	private void initViews() {
		mController = new BusinessBrushController(this);
		mComputeBtn = (Button) findViewById(R.id.compute_btn);
		// The controller is created first so that this and every later listener can be obtained
		// from it.
		mComputeBtn.setOnClickListener(mController.getCompute());
		findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
		((TextView)findViewById(R.id.title_tv)).setText(R.string.smart_price);
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);


		mWallRadioGroup = (RadioGroup) findViewById(R.id.wall_radiogroup);
		mAreaEt = (EditText) findViewById(R.id.edt_area);
		// This layout stands in for the single inner-wall row: its tags hold the material type,
		// colour index and colour.
		wall = (RelativeLayout) findViewById(R.id.wall);
		//粉刷、墙纸
		radioGroup = (RadioGroup) findViewById(R.id.paint_wallpaper_radiogroup);
		//粉刷,墙纸颜色选择
		colorTv = (TextView) findViewById(R.id.color_tv);
		colorView = (ImageView) findViewById(R.id.color_view);
		//监听事务
		radioGroup.setOnCheckedChangeListener(mController.getMaterialType(wall, colorView, colorTv));
		//分期是否显示
		yesnostaging = (RadioGroup) findViewById(R.id.yesnostaging);
		// The wall layout is passed as the row, so the controller reads and writes its tags.
		colorTv.setOnClickListener(mController.getColorChange(wall, colorView, colorTv));
		//外墙
		outer = (RelativeLayout) findViewById(R.id.outer);
		//外墙图片索引
		mOutterColorIv = (ImageView) findViewById(R.id.outter_color_view1);
		mOutterColorTv = (TextView) findViewById(R.id.outter_color_tv1);
		//外墙分期
		staging=(LinearLayout) findViewById(R.id.staging);
		//Crack repair
		crack = (CheckBox) findViewById(R.id.crack);
		leak = (CheckBox) findViewById(R.id.leak);
		shed = (CheckBox) findViewById(R.id.shed);
		mMoreEt=(EditText) findViewById(R.id.more);
		allno = (CheckBox) findViewById(R.id.allno);
		//监听
		yesnostaging.setOnCheckedChangeListener(mController.getStagingChanged());
		//PAMP-CRACK REPAIR
		crack.setOnCheckedChangeListener(mController.getChecked());
		leak.setOnCheckedChangeListener(mController.getChecked());
		shed.setOnCheckedChangeListener(mController.getChecked());
		//是否全部处理
		allno.setOnCheckedChangeListener(mController.getWallChecked());
		mUnitPriceTv=(TextView) findViewById(R.id.price);

		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		gridView1 = (GridView) findViewById(R.id.gridView1);
		gridView1.setOnItemClickListener(mController.setGridView());
		radiogroup.setOnCheckedChangeListener(mController.getOldNewRoom());

		mWallRadioGroup.setOnCheckedChangeListener(mController.getWallChanged());
	}

	//更换为内墙
	public void changeToInnerWall(){
		wall.setVisibility(View.VISIBLE);
		outer.setVisibility(View.GONE);
		staging.setVisibility(View.GONE);
		isOuterDefaultLog=false;
		// Resets the wall tags to the paint defaults each time inner wall is selected.
		setWallColor();
	}

	//更换为外墙墙
	public void changeToOuterWall(){
		wall.setVisibility(View.GONE);
		outer.setVisibility(View.VISIBLE);
		staging.setVisibility(View.VISIBLE);
		isOuterDefaultLog=false;
		// Resetting count makes setOuterColor tag and price category entry 0 while the placeholder
		// is shown.
		count=0;// 外墙默认第一种涂料
		setOuterColor();
	}

	public void showPopup( View view,View colorView,TextView colorTv) {
		// Published statically for other screens; onDestroy clears it again.
		Constants.TEPLVIEW=view;
		// Outer wall opens the category picker; for inner wall, material_type 1 opens the paint
		// picker and any other value the wallpaper picker. The wall tag must already hold an
		// Integer, which setWallColor supplies.
		if(!mController.isInnerWall){
			//外墙
			List<ColorResponseBean.PaintInfo>paints=mController.responseBean.getData().getPaintCategoryList();
			Intent mIntent=new Intent(BusinessBrushActivity.this,OutChooseActivity.class);
			mIntent.putExtra("colors", (Serializable)paints);
			startActivityForResult(mIntent, Constants.OUTCHOOSE);
		}else{
			//墙内
			if(1==(Integer)view.getTag(R.id.material_type)){
				//乳胶漆
				List<ColorResponseBean.ColorInfo> colors=mController.responseBean.getData().getPaintList();
				Intent intent=new Intent(BusinessBrushActivity.this, SelectColorActivity.class);
				intent.putExtra("colors", (Serializable)colors);
				startActivityForResult(intent, Constants.SELECT);
			}else{
				//壁纸
				List<ColorResponseBean.ColorInfo> colors=mController.responseBean.getData().getWallpaperList();
				Intent intent=new Intent(BusinessBrushActivity.this, KindActivity.class);
				intent.putExtra("colors", (Serializable)colors);
				startActivityForResult(intent, Constants.KIND);
			}
		}
	}

	//设置为内墙颜色涂料
	public void setWallColor(){
		colorView.setImageResource(R.drawable.default_log);
		colorTv.setText(R.string.renew_color);
		//涂料为默认值
		wall.setTag(R.id.material_type,1);
		// Default is paint (type 1) at index 0. This needs the response loaded and a non-empty
		// paint list.
		wall.setTag(R.id.selectedColorIndex,0);
		wall.setTag(R.id.color,mController.responseBean.getData().getPaintList().get(0));
	}

	//设置外墙默认颜色
	public void setOuterColor(){
		// The placeholder is shown unless a picker returned isDefaultLog true. In that case the
		// chosen category's name and server picture are shown.
		if(!isOuterDefaultLog){
			mOutterColorTv.setText(R.string.renew_style);
			mOutterColorIv.setImageResource(R.drawable.default_log);
		}else{
			mOutterColorTv.setText(mController.responseBean.getData().getPaintCategoryList().get(count).getName());
			ImageLoader.getInstance().displayImage(getString(Config.getServer())+mController.responseBean.getData().getPaintCategoryList().get(count).getPicUrl(), mOutterColorIv);
		}
		//外墙颜色
		mOutterColorTv.setOnClickListener(mController.getOutterColor(mOutterColorIv, mOutterColorTv));
		outer.setTag(R.id.selectedColorIndex,count);
		// Tags and unit price both use category entry count, even when the placeholder is shown,
		// so count must be a valid index into that list.
		outer.setTag(R.id.color,mController.responseBean.getData().getPaintCategoryList().get(count));
		//显示单价
		mUnitPriceTv.setText(String.format(getString(R.string.unit_price),mController.responseBean.getData().getPaintCategoryList().get(count).getPrice()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==Constants.SELECT&&resultCode==Constants.BACK_SELECT){
			// Missing extras default to index 0 and false. Both inner results then let the
			// controller apply the choice to the wall layout.
			count = data.getIntExtra("count", 0);
			obj=data.getParcelableExtra("obj");
			isOuterDefaultLog=data.getBooleanExtra("isDefaultLog", false);
			//设置内墙颜色
			mController.getColorClick1(wall,colorView,colorTv);
		}else if(requestCode==Constants.KIND&&resultCode==Constants.BACK_KIND){
			count = data.getIntExtra("count", 0);
			obj=data.getParcelableExtra("obj");
			isOuterDefaultLog=data.getBooleanExtra("isDefaultLog", false);
			//设置内墙颜色
			mController.getColorClick1(wall,colorView,colorTv);
		}else if(requestCode==Constants.OUTCHOOSE&&resultCode==Constants.BACK_OUTCHOOSE){
			count = data.getIntExtra("count", 0);
			// Unlike the residential screen, the outer result also keeps the returned item in obj
			// before refreshing the outer slot.
			obj=data.getParcelableExtra("obj");
			isOuterDefaultLog=data.getBooleanExtra("isDefaultLog", false);
			setOuterColor();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The getContext check means only a view from this activity instance is cleared, so a view
	 * stored by another screen survives.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开本页时不再用静态字段留住本页的视图（重建时选色页可能还在用，保留）
		if (isFinishing() && Constants.TEPLVIEW != null && Constants.TEPLVIEW.getContext() == this)
			Constants.TEPLVIEW = null;
	}

	/**
	 * 设置网格
	 * @param isOldNewRoom  是否是新房
	 */
	public void setGridView(boolean isOldNewRoom) {
		// True uses the fitment list with the new-room adapter, false the modify list with the
		// old-room adapter; the controller's room data must be loaded first.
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
