/*
 * Shows air readings for a sensor chosen in a spinner, with a month label and a chart of daily
 * values. On every resume it asks EquipmentDetailController for the equipment list. The controller
 * is given this activity and calls back into setEquipmentSpinner and setDayCondition. An empty
 * equipment list sends the user to MyEquipmentMatchActivity instead. setDayCondition turns day
 * records into one chart point per day, up to mCurrentDate's day of month, each coloured by the
 * band of its average.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.EquipmentSpinnerAdapter;
import com.lornelio.life.pai.beans.EquipmentDayConditionResponseBean.DayCondition;
import com.lornelio.life.pai.beans.EquipmentListResponse;
import com.lornelio.life.pai.controlls.EquipmentDetailController;
import com.lornelio.life.pai.utils.Utils;
import com.lornelio.life.pai.views.ChartView;
import com.lornelio.life.pai.views.ChartView.ChartData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class EquipmentDetailActivity extends Activity {
    public Spinner mEquipmentSpinner;
    private EquipmentDetailController mController;
    public TextView mAirConditionTv, mMonthTv, mAirCommentTv,mUpdateTime;
    /**
     * Starts at the current time; both the month label and the number of chart points read it.
     */
    public Calendar mCurrentDate = Calendar.getInstance();
    public RelativeLayout mEquipmentBgLayout;
    public LinearLayout viewLayout;
    public ImageButton shareAir;
    public static int chartY;
    public String sensorId;
    public ChartView chartView;
    public FrameLayout humiditycomment;
	public TextView pm25text, pm25comment, voctext, voccomment, co2text,
    		co2comment, temperaturetext, humiditytext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_detail);
        initViews();
    }

    private void initViews() {

        mController = new EquipmentDetailController(this);
        findViewById(R.id.title_left_btn).setOnClickListener(
                mController.getBack());
        findViewById(R.id.title_right_btn).setOnClickListener(
                mController.getManage());
        mEquipmentSpinner = (Spinner) findViewById(R.id.equipment_spinner);
        chartView = (ChartView) findViewById(R.id.chartview);
        // The chart's Y range is fixed at 0..100 here, before any data arrives.
        chartView.setYMaxValue(100);
        chartView.setYMinValue(0);
        mMonthTv = (TextView) findViewById(R.id.month_tv);
        findViewById(R.id.pre_month_btn).setOnClickListener(
                mController.getPreMonth());
        findViewById(R.id.next_month_btn).setOnClickListener(
                mController.getNextMonth());
        viewLayout = (LinearLayout) findViewById(R.id.view_layout);
        mMonthTv.setText(DateFormat.format("yyyy年MM月",
                mCurrentDate)+"");
        mAirConditionTv = (TextView) findViewById(R.id.air_condition_tv);
        mAirCommentTv = (TextView) findViewById(R.id.air_comment_tv);
        mEquipmentBgLayout = (RelativeLayout) findViewById(R.id.equipment_bg_layout);
        mUpdateTime = (TextView) findViewById(R.id.update_time_tv);
        voctext = (TextView) findViewById(R.id.voc_text);
        voccomment = (TextView) findViewById(R.id.voc_comment);
        pm25text = (TextView) findViewById(R.id.pm25_text);
        pm25comment = (TextView) findViewById(R.id.pm25_comment);
        co2text = (TextView) findViewById(R.id.co2_text);
        co2comment = (TextView) findViewById(R.id.co2_comment);
        humiditytext = (TextView) findViewById(R.id.humidity_text);
        temperaturetext = (TextView) findViewById(R.id.temperature_text);
        humiditycomment = (FrameLayout) findViewById(R.id.humidity_comment);
        shareAir = (ImageButton) findViewById(R.id.share_air);
        // 防连点在每次点击时判断
        final View.OnClickListener share = mController.shareAir();
        shareAir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    share.onClick(v);
                }
            }
        });
    }

    public void setEquipmentSpinner(EquipmentListResponse bean) {
        // With at least one device, the spinner is filled and selecting an item goes to the
        // controller's listener. With none, the match screen opens with isFirst set to true.
        if (bean.getData().size() > 0) {
            mEquipmentSpinner.setAdapter(new EquipmentSpinnerAdapter(this,
                    android.R.layout.simple_spinner_item, bean.getData()));
            mEquipmentSpinner
                    .setOnItemSelectedListener(mController.getEquipmentData());
        } else {
            Intent intent = new Intent(this, MyEquipmentMatchActivity.class);
            intent.putExtra("isFirst", true);
            startActivity(intent);
        }
    }

    public void setDayCondition(List<DayCondition> data) {
        // Null or empty data returns early and leaves the current chart as it is.
        if (data == null || data.size() <= 0)
            return;
        List<ChartData> datas = new ArrayList<ChartData>();
        // One point per day, from 1 through mCurrentDate's day of month; on the 12th this makes 12
        // points in day order.
        for (int i = 1; i <= mCurrentDate.get(Calendar.DAY_OF_MONTH); i++) {
            ChartData chartData = new ChartData();
            boolean isFind = false;
            // Takes the first record for day i and removes it, which shortens later searches. So
            // data must be modifiable, and a second record for the same day is never used.
            for (Iterator<DayCondition> iterator = data.iterator(); iterator
                    .hasNext() && !isFind;) {
                DayCondition cond = iterator.next();
                // Bands by average: 0 gives Y 1 with no dot colour, and its month/day label is
                // later replaced by cond.getDate(). Up to 50 gives 0, up to 100 gives 0.2, up to
                // 150 gives 0.4, up to 200 gives 0.6, and above 200 gives 0.8, each with its own
                // colour. An average of 120 lands on 0.4 with the ordinary colour.
                if (i == cond.getDayOfMonth()) {
                    if (cond.getAvg() == 0) {
                        chartData.Y = 1;
                        chartData
                                .setxText((mCurrentDate.get(Calendar.MONTH) + 1)
                                        + "/" + i);
                    } else if (cond.getAvg() <= 50) {
                        chartData.Y = 0;
                        chartData.dotColor = getResources().getColor(
                                R.color.excellent);
                    } else if (cond.getAvg() <= 100) {
                        chartData.Y = 0.2f;
                        chartData.dotColor = getResources().getColor(
                                R.color.well);
                    } else if (cond.getAvg() <= 150) {
                        chartData.Y = 0.4f;
                        chartData.dotColor = getResources().getColor(
                                R.color.ordinary);
                    } else if (cond.getAvg() <= 200) {
                        chartData.Y = 0.6f;
                        chartData.dotColor = getResources().getColor(
                                R.color.disappointing);
                    } else if (cond.getAvg() > 200) {
                        chartData.Y = 0.8f;
                        chartData.dotColor = getResources().getColor(
                                R.color.scurviness);
                    }
                    chartData.setDayCondition(cond);
                    chartData.setxText(cond.getDate());
                    iterator.remove();
                    datas.add(chartData);
                    isFind = true;
                }
            }
            // A day with no record gets Y 1 and a label built from the 0-based Calendar.MONTH plus
            // 1, so 5 March shows "3/5".
            if (!isFind) {
                chartData.Y = 1;
                chartData.setxText((mCurrentDate.get(Calendar.MONTH) + 1) + "/"
                        + i);
                datas.add(chartData);
            }

        }
        chartView.setData(datas);
        chartView.startChart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again after returning from any screen,
        // including the match screen.
        mController.getEquipmentList();
    }
}
