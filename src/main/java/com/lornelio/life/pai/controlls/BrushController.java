/*
 * Drives the paint and wallpaper pricing screen of BrushActivity. It hands the activity listeners
 * that record the user's choices in view tags and in its own fields. On confirm it collects those
 * choices, validates them and posts them to the compute endpoint. Room rows carry their state in
 * tags (material_type, color, selectedColorIndex) and in their enabled flag, which getCompute
 * reads back bedrooms first, then living rooms, to build parallel lists. Network calls run on
 * getDataThread, which parses the reply by its request code and reports to the Handler; for a
 * price result the Handler opens SmartPriceActivity with an OrderInfoBean built from the same
 * fields. getColors must succeed before the material switch listener runs, since that listener
 * reads responseBean.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.BrushActivity;
import com.lornelio.life.pai.activitys.SmartPriceActivity;
import com.lornelio.life.pai.beans.ColorList;
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.beans.ComputeResponseBean;
import com.lornelio.life.pai.beans.OldNewRoomBean;
import com.lornelio.life.pai.beans.OrderInfoBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.Constants;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.StringUtils;
import com.lornelio.life.pai.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

// 执行粉刷界面的所有操作的集合
public class BrushController {
    /**
     * Owning activity, whose public views and flags (room layouts, wall-condition boxes,
     * isOuterDefaultLog) the listeners read or drive.
     */
    private BrushActivity mActivity;
    /**
     * Comma-terminated list of ticked grid item ids built by the setGridView listener, e.g.
     * "5,7,"; it is sent with inner-wall requests and copied, trimmed, into the order.
     */
    public String houseModify = "";// 旧房装修和新房施工

    public BrushController(BrushActivity brushFragment) {
        mActivity = brushFragment;
    }

    /**
     * Chooses the branch taken in getCompute and computePrice; only getWallChanged flips it.
     */
    public boolean isInnerWall = true;
    public OldNewRoomBean oldnewroomBean;
    public ColorResponseBean responseBean;// 颜色和墙纸卷的model
    /**
     * Spinner positions stored by getBedNum and getLivingNum and sent as roomNum and saloonNum.
     */
    public int roomNum;
    public int saloonNum;
    /**
     * Last position picked in a colour popup, also mirrored into the row's selectedColorIndex tag.
     */
    public int checkedColorIndex;

    /**
     * Shared by every listener from getColorCheckedListener, so checking any one of those radio
     * buttons unchecks the one checked before it, giving single choice even across separate
     * groups.
     */
    private RadioButton lastChecked;
    /**
     * Filled by getCompute in the same order as colorType, then handed to the order bean when the
     * price reply arrives.
     */
    private List<ColorResponseBean.ColorInfo> selectedColors = new ArrayList<ColorResponseBean.ColorInfo>();

    public CompoundButton.OnCheckedChangeListener getColorCheckedListener(final View view, final View colorView, final TextView colorTv) {
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (lastChecked != null)
                        lastChecked.setChecked(false);
                    lastChecked = (RadioButton) buttonView;
                }
            }
        };
    }

    /**
     * Encodes a box state as 1 or 0, the form the compute request uses for the wall-condition
     * flags.
     */
    private int getIschecked(CheckBox box) {
        if (box.isChecked())
            return 1;
        return 0;
    }

    private int getIschecked(boolean box) {
        if (box)
            return 1;
        return 0;
    }

    /**
     * Request state captured by getCompute on each confirm and read again in computePrice and the
     * COMPUTE handler, so a second confirm before the reply replaces what the first reply is
     * paired with.
     */
    protected int mSpaceType;
    protected int mMetopeType;
    protected String mArea;
    protected ArrayList<Integer> roomType;
    protected ArrayList<Integer> materialType;
    protected ArrayList<Integer> colorType;
    /**
     * Set by getStagingChanged; it stays false until a yes or no button is picked.
     */
    private boolean isStaging;// 是否搭脚手架

    // 确定（算价）
    public View.OnClickListener getCompute() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Space type is always 1; metope type is 1 for inner walls and 2 for outer walls.
                mSpaceType = 1;
                mMetopeType = isInnerWall ? 1 : 2;
                mArea = mActivity.mAreaEt.getText().toString();
                // Fresh lists on each confirm; roomType, materialType, colorType and
                // selectedColors stay parallel, with index i describing one room.
                roomType = new ArrayList<Integer>();
                materialType = new ArrayList<Integer>();
                colorType = new ArrayList<Integer>();
                selectedColors.clear();
                if (isInnerWall) {
                    // Only enabled rows count, and getEnableChange ties a row's enabled state to
                    // its checkbox; bedrooms are coded 2, so two ticked bedrooms and one living
                    // room give roomType [2,2,1].
                    for (int i = 0; i < mActivity.mBedRoomLayout.getChildCount(); i++) {
                        View view = mActivity.mBedRoomLayout.getChildAt(i);
                        if (view.isEnabled()) {
                            roomType.add(2);
                            materialType.add((Integer) view.getTag(R.id.material_type));
                            // The color tag is either a ColorInfo from a popup or a
                            // ColorEffectList set by getColorClick1; anything else reaching the
                            // else branch fails its cast, so each enabled row must carry this tag.
                            if (view.getTag(R.id.color) instanceof ColorResponseBean.ColorInfo) {
                                colorType.add(((ColorResponseBean.ColorInfo) view.getTag(R.id.color)).getId());
                                selectedColors.add((ColorResponseBean.ColorInfo) view.getTag(R.id.color));
                            } else {
                                // A ColorEffectList is wrapped into a ColorInfo so that
                                // selectedColors holds a single type.
                                colorType.add(((ColorList.ColorEffectList) view.getTag(R.id.color)).getId());
                                selectedColors.add(new ColorResponseBean.ColorInfo((ColorList.ColorEffectList) view.getTag(R.id.color)));
                            }
                        }
                    }
                    // Living rooms are coded 1 and come after the bedrooms, so the joined lists
                    // always put bedrooms first.
                    for (int i = 0; i < mActivity.mLivingRoomLayout.getChildCount(); i++) {
                        View view = mActivity.mLivingRoomLayout.getChildAt(i);
                        if (view.isEnabled()) {
                            roomType.add(1);
                            materialType.add((Integer) view.getTag(R.id.material_type));
                            if (view.getTag(R.id.color) instanceof ColorResponseBean.ColorInfo) {
                                colorType.add(((ColorResponseBean.ColorInfo) view.getTag(R.id.color)).getId());
                                selectedColors.add((ColorResponseBean.ColorInfo) view.getTag(R.id.color));
                            } else {
                                colorType.add(((ColorList.ColorEffectList) view.getTag(R.id.color)).getId());
                                selectedColors.add(new ColorResponseBean.ColorInfo((ColorList.ColorEffectList) view.getTag(R.id.color)));
                            }
                        }
                    }
                    // Checks run in this order. The pattern accepts "12", "12.", "12.5" and ".5"
                    // but rejects "." and "1.2.3", which keeps parseFloat from throwing. An area
                    // of 9.5 then gets too_small while 10 passes. An empty roomType means every
                    // room row was unticked, and isOuterDefaultLog must be true, a flag that
                    // getMaterialType clears.
                    if (TextUtils.isEmpty(mArea) || !mArea.matches("\\d+\\.?\\d*|\\.\\d+"))// 空或不是数（如只有小数点）
                        ToastUtils.ShowToastMessage(R.string.please_input_area, mActivity);
                    else if (Float.parseFloat(mArea) < 10)
                        ToastUtils.ShowToastMessage(R.string.too_small, mActivity);
                    else if (roomType.size() == 0)
                        ToastUtils.ShowToastMessage(R.string.please_input_roomtype, mActivity);
                    else if (!mActivity.isOuterDefaultLog)
                        ToastUtils.ShowToastMessage(R.string.please_input_painting, mActivity);
                    else
                        computePrice();
                } else {
                    // The outer wall has a single row: its PaintInfo tag supplies both the
                    // material id and the colour id, with room code 3.
                    materialType.add(((ColorResponseBean.PaintInfo) mActivity.mOutterWallLayout.getTag(R.id.color)).getId());
                    roomType.add(3);
                    colorType.add(((ColorResponseBean.PaintInfo) mActivity.mOutterWallLayout.getTag(R.id.color)).getId());
                    selectedColors.add(new ColorResponseBean.ColorInfo((ColorResponseBean.PaintInfo) mActivity.mOutterWallLayout.getTag(R.id.color)));
                    // At least one wall-condition box must be ticked, then the same
                    // isOuterDefaultLog check applies; the outer wall skips the area checks.
                    if (mActivity.crack.isChecked() || mActivity.allno.isChecked() || mActivity.leak.isChecked() || mActivity.shed.isChecked())
                        if (!mActivity.isOuterDefaultLog)
                            ToastUtils.ShowToastMessage(R.string.please_input_painting, mActivity);
                        else
                            computePrice();
                    else
                        ToastUtils.ShowToastMessage(R.string.checktishi, mActivity);
                }
            }
        };
    }

    // 计算金额
    private void computePrice() {
        // The loading dialog opened here is closed by the handler after the reply message,
        // whatever code that message carries.
        ResponseDialog.showLoading(mActivity);
        String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.computeUrl);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Inner walls send the room counts, the joined room and material lists (e.g. "2,2,1" and
        // "1,1,2") and houseModify; colorType is not sent but is kept for the order.
        if (isInnerWall) {
            params.add(NetUtil.createParam("spaceType", mSpaceType));
            params.add(NetUtil.createParam("metopeType", mMetopeType));
            params.add(NetUtil.createParam("forecastCoveredArea", mArea));
            params.add(NetUtil.createParam("saloonNum", saloonNum));
            params.add(NetUtil.createParam("roomNum", roomNum));
            params.add(NetUtil.createParam("roomType", TextUtils.join(",", roomType)));
            params.add(NetUtil.createParam("materialType", TextUtils.join(",", materialType)));
            params.add(NetUtil.createParam("houseModify", StringUtils.getString(houseModify)));
        } else {
            // Outer walls send the four condition flags and the scaffold flag as 0 or 1 instead of
            // room data.
            params.add(NetUtil.createParam("spaceType", mSpaceType));
            params.add(NetUtil.createParam("metopeType", mMetopeType));
            params.add(NetUtil.createParam("forecastCoveredArea", mArea));
            params.add(NetUtil.createParam("materialType", TextUtils.join(",", materialType)));
            params.add(NetUtil.createParam("metopeCase1", getIschecked(mActivity.crack)));
            params.add(NetUtil.createParam("metopeCase2", getIschecked(mActivity.leak)));
            params.add(NetUtil.createParam("metopeCase3", getIschecked(mActivity.shed)));
            params.add(NetUtil.createParam("metopeCaseNoneFlag", getIschecked(mActivity.allno)));
            params.add(NetUtil.createParam("scaffoldFlag", getIschecked(isStaging)));
        }
        Log.i("houseModify", StringUtils.getString(houseModify));
        // The reply is parsed by getDataThread under the COMPUTE code.
        new getDataThread(url, params, COMPUTE).start();
    }

    // 返回
    public View.OnClickListener getBack() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mActivity.finish();
            }
        };
    }

    // 卧室数量选择
    public AdapterView.OnItemSelectedListener getBedNum() {

        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The spinner position goes to the activity's addBedRoom and is kept as roomNum,
                // the count sent with the request.
                mActivity.addBedRoom(position);
                roomNum = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        };
    }

    // 客厅选择
    public AdapterView.OnItemSelectedListener getLivingNum() {

        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Same pattern for living rooms: the position is passed to addLivingRoom and kept
                // as saloonNum.
                mActivity.addLivingRoom(position);
                saloonNum = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        };
    }

    // 卧室和客厅复选框
    public CompoundButton.OnCheckedChangeListener getEnableChange(final View view, final RadioButton paintBtn, final RadioButton wallpaperBtn, final TextView colorTv) {
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A row's enabled state is the flag getCompute uses to include it, so unticking a
                // room drops it from the price; the row's buttons and colour label follow that
                // state.
                view.setEnabled(isChecked);
                paintBtn.setEnabled(isChecked);
                wallpaperBtn.setEnabled(isChecked);
                colorTv.setEnabled(isChecked);
            }
        };
    }

    // 室内/墙外
    public RadioGroup.OnCheckedChangeListener getWallChanged() {
        return new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switches the activity's layout and the isInnerWall flag together, so getCompute
                // reads the views that match what is shown.
                switch (checkedId) {
                case R.id.inner_wall_btn:
                    mActivity.changeToInnerWall();
                    isInnerWall = true;
                    break;
                case R.id.outer_wall_btn:
                    mActivity.changeToOuterWall();
                    isInnerWall = false;
                    break;

                default:
                    break;
                }
            }
        };
    }

    // 颜色点击
    public View.OnClickListener getColorChange(final View view, final View colorView, final TextView colorTv) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the activity's colour popup for this row, passing the row and its preview
                // views along.
                mActivity.showPopup(view, colorView, colorTv);
            }
        };
    }

    // 切换漆/墙纸
    public RadioGroup.OnCheckedChangeListener getMaterialType(final View view, final ImageView colorView, final TextView colorTv) {

        return new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Material codes are 1 for paint and 2 for wallpaper, and getCompute reads them
                // back from this tag.
                view.setTag(R.id.material_type, checkedId == R.id.paint_btn ? 1 : 2);
                List<ColorResponseBean.ColorInfo> list;
                // responseBean must already be loaded by getColors and the chosen list must be
                // non-empty, because its first entry becomes the row's default colour.
                if (checkedId == R.id.paint_btn)
                    list = responseBean.getData().getPaintList();
                else
                    list = responseBean.getData().getWallpaperList();
                // Resets the preview to the default image and clears isOuterDefaultLog, so
                // getCompute shows please_input_painting until the activity sets that flag true
                // again.
                colorView.setImageResource(R.drawable.default_log);
                colorTv.setText(R.string.renew_color);
                view.setTag(R.id.selectedColorIndex, 0);
                view.setTag(R.id.color, list.get(0));
                mActivity.isOuterDefaultLog = false;
            }
        };
    }

    /**
     * True selects the Fitment grid and false the Modify grid; setGridView's click handler casts
     * adapter items by this flag, so it must match the grid shown.
     */
    public boolean isOldNewRoom = true;

    // 新旧切换
    public RadioGroup.OnCheckedChangeListener getOldNewRoom() {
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

    // 墙面状况：选中“全无”时取消其他选项
    public CompoundButton.OnCheckedChangeListener getWallChecked() {
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a tick acts; unticking the other three fires their own listeners with
                // false, which do nothing, so the two listener kinds never loop.
                if (isChecked) {
                    mActivity.crack.setChecked(false);
                    mActivity.leak.setChecked(false);
                    mActivity.shed.setChecked(false);
                }
            }
        };
    }

    // 墙面状况：选中其他选项时取消“全无”
    public CompoundButton.OnCheckedChangeListener getChecked() {
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking crack, leak or shed clears "none", mirroring getWallChecked.
                if (isChecked)
                    mActivity.allno.setChecked(false);
            }
        };
    }

    /**
     * The codes serve twice: getDataThread picks its parser by them and the handler picks its
     * reaction; FAIL and EXCEPTION only ever arrive as handler results.
     */
    private final int SUCCESS = 101;
    private final int OLDNEW_SUCCESS = 100;
    private final int FAIL = 102;
    private final int EXCEPTION = 103;
    private final int COMPUTE = 104;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case OLDNEW_SUCCESS:
                mActivity.setGridView(isOldNewRoom);
                break;
            case SUCCESS:
                mActivity.setDefaultColor();
                break;
            case FAIL:
                ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
                break;
            case EXCEPTION:
                ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
                break;
            // Builds the order from the fields captured by the last getCompute plus the activity's
            // current boxes and remark, then opens SmartPriceActivity with the server's price data
            // as compute_result and the order as order_info.
            case COMPUTE:
                OrderInfoBean ob = new OrderInfoBean();
                ob.setArea(mArea);
                ob.setColorType(colorType);
                ob.setCrack(mActivity.crack.isChecked());
                ob.setLeak(mActivity.leak.isChecked());
                ob.setMaterialType(materialType);
                ob.setMetopeType(mMetopeType);
                ob.setRoomNum(roomNum);
                ob.setRoomType(roomType);
                ob.setSaloonNum(saloonNum);
                ob.setShed(mActivity.shed.isChecked());
                ob.setSpaceType(mSpaceType);
                ob.setUserRemark(mActivity.more.getText().toString());
                ob.setColors(selectedColors);
                ob.setAllno(mActivity.allno.isChecked());
                ob.setScaffoldFlag(isStaging);
                ob.setHouseModify(StringUtils.getString(houseModify).trim());
                mActivity.startActivity(new Intent(mActivity, SmartPriceActivity.class).putExtra("compute_result", (ComputeResponseBean.Data) msg.obj).putExtra("order_info", ob));
                break;
            default:
                break;
            }
            // Runs for every handled code, closing the dialog opened by getColors, getOldNew or
            // computePrice.
            ResponseDialog.closeLoading();
        };
    };

    // 获取颜色
    public void getColors() {
        // The reply is parsed into responseBean; on status 1 the handler calls setDefaultColor.
        ResponseDialog.showLoading(mActivity);
        String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.colorUrl);
        new getDataThread(url, null, SUCCESS).start();
    }

    // 获取新旧装修
    public void getOldNew() {
        ResponseDialog.showLoading(mActivity);
        // Uses the same server base as the other calls with a fixed path; on status 1 the parsed
        // oldnewroomBean is followed by setGridView in the handler.
        String url = mActivity.getString(Config.getServer()) + "api/userapp/paintwall/getHouseModify.json";
        new getDataThread(url, null, OLDNEW_SUCCESS).start();
    }

    // 颜色点击项目
    public AdapterView.OnItemClickListener getColorClick(final View view, final View colorView, final TextView colorTv) {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The popup list holds ColorInfo for room rows or PaintInfo for the outer wall. A
                // PaintInfo also overwrites the material_type tag with its id, which is what
                // getCompute reads for the outer wall. Images load from the server base plus the
                // item's relative path.
                Object obj = parent.getAdapter().getItem(position);
                if (obj instanceof ColorResponseBean.ColorInfo) {
                    ColorResponseBean.ColorInfo item = (ColorResponseBean.ColorInfo) obj;
                    view.setTag(R.id.color, item);
                    ImageLoader.getInstance().displayImage(mActivity.getString(Config.getServer()) + item.getColorCardUrl(), (ImageView) colorView);
                    colorTv.setText(item.getColorName());
                } else if (obj instanceof ColorResponseBean.PaintInfo) {
                    ColorResponseBean.PaintInfo item = (ColorResponseBean.PaintInfo) obj;
                    view.setTag(R.id.color, item);
                    view.setTag(R.id.material_type, item.getId());
                    ImageLoader.getInstance().displayImage(mActivity.getString(Config.getServer()) + item.getPicUrl(), (ImageView) colorView);
                    colorTv.setText(item.getName());
                }
                // The index is recorded even when the item is neither type.
                checkedColorIndex = position;
                view.setTag(R.id.selectedColorIndex, position);
            }

        };
    }

    // 按界面中已选的对象设置颜色显示
    public void getColorClick1(final View view, final View colorView, final TextView colorTv) {
        // Restores a row from the activity's current selection, checked in this order. When obj is
        // neither type and isOuterDefaultLog is set, the colour comes from Constants.listColor at
        // mActivity.count, which must then be a valid index.
        if (mActivity.obj instanceof ColorResponseBean.ColorInfo) {
            ColorResponseBean.ColorInfo item = (ColorResponseBean.ColorInfo) mActivity.obj;
            view.setTag(R.id.color, item);
            ImageLoader.getInstance().displayImage(mActivity.getString(Config.getServer()) + item.getColorCardUrl(), (ImageView) colorView);
            colorTv.setText(item.getColorName());
        } else if (mActivity.obj instanceof ColorResponseBean.PaintInfo) {
            ColorResponseBean.PaintInfo item = (ColorResponseBean.PaintInfo) mActivity.obj;
            view.setTag(R.id.color, item);
            view.setTag(R.id.material_type, item.getId());
            ImageLoader.getInstance().displayImage(mActivity.getString(Config.getServer()) + item.getPicUrl(), (ImageView) colorView);
            colorTv.setText(item.getName());
        } else if (mActivity.isOuterDefaultLog) {
            ColorList.ColorEffectList item = Constants.listColor.get(mActivity.count);
            view.setTag(R.id.color, item);
            ImageLoader.getInstance().displayImage(mActivity.getString(Config.getServer()) + item.getColorCardUrl(), (ImageView) colorView);
            colorTv.setText(item.getColorName());
        }
        // The index stored is mActivity.count in every branch, not a popup position.
        checkedColorIndex = mActivity.count;
        view.setTag(R.id.selectedColorIndex, mActivity.count);
    }

    // 墙外更改颜色
    public View.OnClickListener getOutterColor(final ImageView mOutterColorIv, final TextView mOutterColorTv) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Always targets mOutterWallLayout, whose color tag getCompute reads for outer
                // walls.
                mActivity.showPopup(mActivity.mOutterWallLayout, mOutterColorIv, mOutterColorTv);
            }
        };
    }

    // 设置gridview选项
    public AdapterView.OnItemClickListener setGridView() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped item, then keeps the last item exclusive: tapping the last
                // item unticks all the others, and tapping any other item unticks the last.
                for (int i = 0; i < parent.getCount(); i++) {
                    View v = parent.getChildAt(i);
                    CheckedTextView radio = (CheckedTextView) v.findViewById(R.id.radio_btn);
                    if (i == position) {
                        if (radio.isChecked())
                            radio.setChecked(false);
                        else
                            radio.setChecked(true);
                    }

                    if ((position == parent.getCount() - 1 && i == parent.getCount() - 1)) {
                        for (int j = 0; j < position; j++) {
                            ((CheckedTextView) parent.getChildAt(j).findViewById(R.id.radio_btn)).setChecked(false);
                        }
                    } else if (position != parent.getCount() - 1) {// 点的不是最后一项时才取消最后一项
                        for (int j = 0; j < parent.getCount(); j++) {
                            CheckedTextView radio1 = (CheckedTextView) parent.getChildAt(j).findViewById(R.id.radio_btn);
                            if (j == parent.getCount() - 1)
                                radio1.setChecked(false);
                        }
                    }
                }
                // Rebuilds houseModify from the ticks as ids of ticked items, each followed by a
                // comma, so ids 5 and 7 give "5,7,"; a ticked last item replaces everything before
                // it with just its own id.
                String str = "";
                for (int i = 0; i < parent.getCount(); i++) {
                    View v = parent.getChildAt(i);
                    // Items are read as Fitment or Modify depending on isOldNewRoom, and both
                    // branches follow the same rule.
                    if (isOldNewRoom) {
                        OldNewRoomBean.Fitment item = (OldNewRoomBean.Fitment) parent.getAdapter().getItem(i);
                        CheckedTextView radio = (CheckedTextView) v.findViewById(R.id.radio_btn);
                        if (i == parent.getCount() - 1) {
                            if (radio.isChecked())
                                str = item.getId() + ",";
                        } else if (radio.isChecked()) {
                            str = str + item.getId() + ",";
                        }
                    } else {
                        OldNewRoomBean.Modify item = (OldNewRoomBean.Modify) parent.getAdapter().getItem(i);
                        CheckedTextView radio = (CheckedTextView) v.findViewById(R.id.radio_btn);
                        if (i == parent.getCount() - 1) {
                            if (radio.isChecked())
                                str = item.getId() + ",";
                        } else if (radio.isChecked()) {
                            str = str + item.getId() + ",";
                        }
                    }
                }
                Log.i("str", str);
                houseModify = str;
            }
        };
    }

    // 是否搭脚手架
    public RadioGroup.OnCheckedChangeListener getStagingChanged() {
        return new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // isStaging feeds the scaffoldFlag parameter and the order bean.
                switch (checkedId) {
                case R.id.yes_staging:
                    isStaging = true;
                    break;
                case R.id.no_staging:
                    isStaging = false;
                    break;
                }

            }
        };
    }

    /**
     * Runs one POST off the calling thread and reports back only through handler; what selects the
     * bean type to parse and the code to send, and params is null for the colour and old/new
     * fetches.
     */
    class getDataThread extends Thread {
        private String url;
        private ArrayList<NameValuePair> params;
        private int what;

        public getDataThread(String url, ArrayList<NameValuePair> params, int what) {
            this.url = url;
            this.params = params;
            this.what = what;
        }

        @Override
        public void run() {
            try {
                // Any exception thrown here or during parsing ends in the catch, which sends
                // EXCEPTION so the handler shows the network toast and closes the dialog.
                String jsonString = NetUtil.executePost(url, params);
                switch (what) {
                case OLDNEW_SUCCESS:
                    oldnewroomBean = JsonUtils.getTResponseBean(OldNewRoomBean.class, jsonString);
                    // Status 1 means success: the parsed bean is kept in a field and the handler
                    // receives only the code. Otherwise a toast is shown and the activity is
                    // finished.
                    if (oldnewroomBean.getStatus() == 1)
                        handler.sendEmptyMessage(what);
                    else {
                        ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
                        mActivity.finish();
                    }
                    break;
                case SUCCESS:
                    responseBean = JsonUtils.getTResponseBean(ColorResponseBean.class, jsonString);
                    if (responseBean.getStatus() == 1)
                        handler.sendEmptyMessage(what);
                    else {
                        ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
                        mActivity.finish();
                    }
                    break;
                case COMPUTE:
                    ComputeResponseBean computeBean = JsonUtils.getTResponseBean(ComputeResponseBean.class, jsonString);
                    // Unlike the fetches, a failed price keeps the screen open and sends the
                    // server message to the handler as FAIL for a toast; on success only getData()
                    // travels as the message object.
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
}
