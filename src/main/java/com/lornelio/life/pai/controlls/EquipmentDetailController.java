/*
 * Drives the equipment detail screen: it loads the user's device list, fetches readings for the
 * device the spinner selects, and writes the results into the activity's views. Selecting a device
 * stores its sensor id on the activity and starts two requests, a monthly day series and a live
 * reading. The two requests share a latch with a count of two, and the loading dialog closes once
 * both have succeeded. The live-reading success path sends a second request for the same monthly
 * series and grades its last day into a label and background colour. Month navigation shifts the
 * activity's mCurrentDate and reloads only the monthly series, with sensorId and mCurrentDate on
 * the activity acting as the state every request reads.
 */
package com.lornelio.life.pai.controlls;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.EquipmentDetailActivity;
import com.lornelio.life.pai.activitys.EquipmentListActivity;
import com.lornelio.life.pai.activitys.MyEquipmentMatchActivity;
import com.lornelio.life.pai.adapters.EquipmentSpinnerAdapter;
import com.lornelio.life.pai.beans.AirConditionResponseBean;
import com.lornelio.life.pai.beans.EquipmentDayConditionResponseBean;
import com.lornelio.life.pai.beans.EquipmentListResponse;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ShareUtils;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.views.ChartView;
import com.mhh.httputils.tab.utils.HttpUtil;
import com.mhh.httputils.tab.utils.enums.RequestParam;
import com.mhh.httputils.tab.utils.listeners.RequestListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class EquipmentDetailController {

    private final EquipmentDetailActivity mActivity;
    /**
     * Counts the replies a device selection waits for: the day data and the live reading each
     * count it down once on success, and whichever brings it to zero closes the loading dialog. A
     * fresh count of 2 replaces it on every selection. A count already at zero stays at zero, so a
     * later month change, which fetches only day data, closes the dialog on its own reply.
     */
    private CountDownLatch mCountDown = new CountDownLatch(2);
    public int avgState;
    private int condition;

    public EquipmentDetailController(EquipmentDetailActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns a listener that hands the click to the activity's own back handling.
     */
    public View.OnClickListener getBack() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        };
    }

    /**
     * Opens the equipment list screen with no extras, so that screen has to fetch its own list.
     */
    public View.OnClickListener getManage() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, EquipmentListActivity.class));
            }
        };
    }

    /**
     * 获取设备列表
     */
    public void getEquipmentList() {
        // The dialog is shown before the request and closed in both callbacks, so a success and a
        // reported failure each dismiss it.
        ResponseDialog.showLoading(mActivity);
        String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.EquipmentListUrl);
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("accessToken", NetUtil.getAccessToken(mActivity)));
        HttpUtil.executePost(url, params, new RequestListener() {

            @Override
            public void requestSuccess(String response) {
                // The reply is parsed before the dialog closes. Status 1 is the only value treated
                // as success.
                EquipmentListResponse equipments = JsonUtils.getTResponseBean(EquipmentListResponse.class, response);
                ResponseDialog.closeLoading();
                if (equipments.getStatus() == 1) {
                    // A successful reply with zero devices opens the pairing screen instead of
                    // filling the spinner.
                    if (equipments.getData().size() > 0) {
                        mActivity.setEquipmentSpinner(equipments);
                    } else {
                        //该用户没有设备
                        mActivity.startActivity(new Intent(mActivity, MyEquipmentMatchActivity.class));
                    }
                    //设备列表获取失败
                } else {
                    ToastUtils.ShowToastMessage(equipments.getMsg(), mActivity);
                }
            }

            @Override
            public void requestException(int code, Exception e) {
                ResponseDialog.closeLoading();
                // Codes 1 and 2 each show a message. Any other code just closes the dialog without
                // a message.
                switch (code) {
                    //session超时
                    case 1:
                        ToastUtils.ShowToastMessage(mActivity.getString(R.string.sessiontimeout), mActivity);
                        break;
                    //超时或网络错误或服务器错误
                    case 2:
                        ToastUtils.ShowToastMessage(mActivity.getString(R.string.connectionexception), mActivity);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public AdapterView.OnItemSelectedListener getEquipmentData() {
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the chosen position supplies the sensor id. Storing it on
                // the activity is how getDayData and getCurrentData know which device to ask for.
                mActivity.sensorId = ((EquipmentSpinnerAdapter) parent.getAdapter()).getItem(position).getSensorId();
                mCountDown = new CountDownLatch(2);// 每台设备等日数据和当前读数两个应答
                ResponseDialog.showLoading(mActivity);
                // Both requests start back to back. The latch, not the call order, decides when
                // the dialog closes.
                getDayData();
                getCurrentData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * Fetches the selected device's day series for the month held in mActivity.mCurrentDate and
     * passes the list to setDayCondition.
     */
    private void getDayData() {
        String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.EquipmentAirListUrl);
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("accessToken", NetUtil.getAccessToken(mActivity)));
        params.add(new RequestParam("sensorId", mActivity.sensorId));
        params.add(new RequestParam("year", mActivity.mCurrentDate.get(Calendar.YEAR)));
        // Calendar.MONTH is zero-based, so one is added and the result is padded to two digits.
        // March is 2, becomes 3, and is sent as "03".
        params.add(new RequestParam("month", new DecimalFormat("00").format(mActivity.mCurrentDate.get(Calendar.MONTH) + 1)));
        System.out.println(new DecimalFormat("00").format(mActivity.mCurrentDate.get(Calendar.MONTH) + 1));
        HttpUtil.executePost(url, params, new RequestListener() {

            @Override
            public void requestSuccess(String response) {
                EquipmentDayConditionResponseBean equipmentDayConditionResponseBean = JsonUtils.getTResponseBean(EquipmentDayConditionResponseBean.class,
                        response);
                // Only a successful reply counts down. On any other status the dialog is closed
                // directly, so a failed day fetch does not wait for the live reading.
                if (equipmentDayConditionResponseBean.getStatus() == 1) {
                    mActivity.setDayCondition(equipmentDayConditionResponseBean.getData());
                    mCountDown.countDown();
                    // The test is <= 0 because a month change fetches day data alone and may count
                    // down a latch that is already at zero.
                    if (mCountDown.getCount() <= 0)
                        ResponseDialog.closeLoading();
                } else {
                    ToastUtils.ShowToastMessage(equipmentDayConditionResponseBean.getMsg(), mActivity);
                    ResponseDialog.closeLoading();
                }
            }

            @Override
            public void requestException(int code, Exception e) {
                e.printStackTrace();
                ResponseDialog.closeLoading();
                switch (code) {
                    //session超时
                    case 1:
                        ToastUtils.ShowToastMessage(mActivity.getString(R.string.sessiontimeout), mActivity);
                        break;
                    //超时或网络错误或服务器错误
                    case 2:
                        ToastUtils.ShowToastMessage(mActivity.getString(R.string.connectionexception), mActivity);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Asks a separate air server for the live reading of mActivity.sensorId. That server comes
     * from its own string resource rather than from Config's server, and its parameter names are
     * upper case.
     */
    private void getCurrentData() {
        String url = mActivity.getString(R.string.airServer);
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("SENSORID", mActivity.sensorId));
        params.add(new RequestParam("KEY", "YOUR_AIR_SERVER_KEY"));
        try {
            HttpUtil.executePost(url, params, new RequestListener() {

                @Override
                public void requestSuccess(String response) {
                    AirConditionResponseBean aircondition = JsonUtils.getTResponseBean(AirConditionResponseBean.class,
                            response);
                    // 设备暂无读数或不存在：提示服务返回的信息
                    if (aircondition.getDataObject().isEmpty() || aircondition.getDataObject().get(0).getSensorList().isEmpty()) {
                        ToastUtils.ShowToastMessage(aircondition.getMessage(), mActivity);
                        // Returning here leaves the latch unchanged, so the dialog has to be
                        // closed directly or it would stay up.
                        ResponseDialog.closeLoading();
                        return;
                    }
                    // Only the first sensor of the first data object is read. These five values
                    // drive every field below.
                    int pm25 = aircondition.getDataObject().get(0).getSensorList().get(0).getAir().getPm25();
                    int co2 = aircondition.getDataObject().get(0).getSensorList().get(0).getAir().getCo2();
                    int humidity = aircondition.getDataObject().get(0).getSensorList().get(0).getAir().getHumidity();
                    int temperature = aircondition.getDataObject().get(0).getSensorList().get(0).getAir()
                            .getTemperature();
                    int voc = aircondition.getDataObject().get(0).getSensorList().get(0).getAir().getVoc();
                    // Any exception while writing the views is printed and swallowed, so the grade
                    // request and the update time below still run.
                    try {
                        mActivity.co2text.setText("" + co2);
                        mActivity.voctext.setText("" + voc);
                        mActivity.pm25text.setText("" + pm25);
                        mActivity.humiditytext.setText(humidity + "%");
                        mActivity.temperaturetext.setText(temperature + "℃");
                        // Humidity picks one of ten background images in steps of ten, each band
                        // closed at its upper end. For example, 55 falls in (50,60] and picks
                        // humidity_60, 10 picks humidity_10, and anything over 90 picks
                        // humidity_100.
                        if (humidity <= 10) {
                            mActivity.humiditycomment.setBackgroundResource(R.drawable.humidity_10);
                        } else if (humidity <= 20 && humidity > 10) {
                            mActivity.humiditycomment.setBackgroundResource(R.drawable.humidity_20);
                        } else if (humidity <= 30 && humidity > 20) {
                            mActivity.humiditycomment.setBackgroundResource(R.drawable.humidity_30);
                        } else if (humidity <= 40 && humidity > 30) {
                            mActivity.humiditycomment.setBackgroundResource(R.drawable.humidity_40);
                        } else if (humidity <= 50 && humidity > 40) {
                            mActivity.humiditycomment.setBackgroundResource(R.drawable.humidity_50);
                        } else if (humidity <= 60 && humidity > 50) {
                            mActivity.humiditycomment.setBackgroundResource(R.drawable.humidity_60);
                        } else if (humidity <= 70 && humidity > 60) {
                            mActivity.humiditycomment.setBackgroundResource(R.drawable.humidity_70);
                        } else if (humidity <= 80 && humidity > 70) {
                            mActivity.humiditycomment.setBackgroundResource(R.drawable.humidity_80);
                        } else if (humidity <= 90 && humidity > 80) {
                            mActivity.humiditycomment.setBackgroundResource(R.drawable.humidity_90);
                        } else {
                            mActivity.humiditycomment.setBackgroundResource(R.drawable.humidity_100);
                        }
                        // CO2 is graded into five labels at 600, 800, 1200 and 1400 ppm, with each
                        // bound inclusive. A reading of 900 exceeds 800 but not 1200, so it gets
                        // the third label.
                        if (co2 <= 600) {
                            mActivity.co2comment.setText("CO2(PPM) 优秀");
                        } else if (co2 <= 800) {
                            mActivity.co2comment.setText("CO2(PPM) 良好");
                        } else if (co2 <= 1200) {
                            mActivity.co2comment.setText("CO2(PPM) 一般");
                        } else if (co2 <= 1400) {
                            mActivity.co2comment.setText("CO2(PPM) 差劲");
                        } else {
                            mActivity.co2comment.setText("CO2(PPM) 恶劣");
                        }
                        // VOC uses the same five labels with bounds 15, 25, 35 and 45, so a
                        // reading of 30 gets the third label.
                        if (voc <= 15) {
                            mActivity.voccomment.setText("VOC(RH) 优秀");
                        } else if (voc <= 25) {
                            mActivity.voccomment.setText("VOC(RH) 良好");
                        } else if (voc <= 35) {
                            mActivity.voccomment.setText("VOC(RH) 一般");
                        } else if (voc <= 45) {
                            mActivity.voccomment.setText("VOC(RH) 差劲");
                        } else {
                            mActivity.voccomment.setText("VOC(RH) 恶劣");
                        }
                        // PM2.5 uses bounds 50, 100, 150 and 200 μg/m3, so a reading of 120 gets
                        // the third label.
                        if (pm25 <= 50) {
                            mActivity.pm25comment.setText("PM2.5(μg/m3) 优秀");
                        } else if (pm25 <= 100) {
                            mActivity.pm25comment.setText("PM2.5(μg/m3) 良好");
                        } else if (pm25 <= 150) {
                            mActivity.pm25comment.setText("PM2.5(μg/m3) 一般");
                        } else if (pm25 <= 200) {
                            mActivity.pm25comment.setText("PM2.5(μg/m3) 差劲");
                        } else {
                            mActivity.pm25comment.setText("PM2.5(μg/m3) 恶劣");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Requests the same monthly day series as getDayData, with identical
                    // parameters, but only to grade the overall air condition. Its success path
                    // touches neither the latch nor the dialog.
                    String url = mActivity.getString(Config.getServer())
                            + mActivity.getString(R.string.EquipmentAirListUrl);
                    List<RequestParam> params = new ArrayList<RequestParam>();
                    params.add(new RequestParam("accessToken", NetUtil.getAccessToken(mActivity)));
                    params.add(new RequestParam("sensorId", mActivity.sensorId));
                    params.add(new RequestParam("year", mActivity.mCurrentDate.get(Calendar.YEAR)));
                    params.add(new RequestParam("month", new DecimalFormat("00").format(mActivity.mCurrentDate
                            .get(Calendar.MONTH) + 1)));
                    HttpUtil.executePost(url, params, new RequestListener() {

                        @Override
                        public void requestSuccess(String response) {
                            EquipmentDayConditionResponseBean equipmentDayConditionResponseBean = JsonUtils
                                    .getTResponseBean(EquipmentDayConditionResponseBean.class, response);
                            // 请求失败或本月没有日记录时不更新空气等级
                            if (equipmentDayConditionResponseBean.getStatus() != 1 || equipmentDayConditionResponseBean.getData().isEmpty())
                                return;
                            // The last entry in the month's list is the one that gets graded.
                            int avg = equipmentDayConditionResponseBean.getData()
                                    .get(equipmentDayConditionResponseBean.getData().size() - 1).getAvg();
                            // An average of 0 counts as no reading: the label is blanked and the
                            // background takes the first colour, R.color.excellent.
                            if (avg == 0) {
                                mActivity.mAirConditionTv.setText("");// 当天没有读数，不留上一台设备或上个月的等级
                                mActivity.mEquipmentBgLayout.setBackgroundColor(mActivity.getResources().getColor(
                                        R.color.excellent));
                            } else if (avg <= 50) {
                                // Non-zero averages use bounds of 50, 100, 150 and 200, each
                                // pairing a label with a background colour. An average of 120
                                // gives the third label and R.color.ordinary, and 250 gives the
                                // last label and R.color.scurviness.
                                mActivity.mAirConditionTv.setText("优秀");
                                mActivity.mEquipmentBgLayout.setBackgroundColor(mActivity.getResources().getColor(
                                        R.color.excellent));
                            } else if (avg <= 100) {
                                mActivity.mAirConditionTv.setText("良好");
                                mActivity.mEquipmentBgLayout.setBackgroundColor(mActivity.getResources().getColor(
                                        R.color.well));
                            } else if (avg <= 150) {
                                mActivity.mAirConditionTv.setText("一般");
                                mActivity.mEquipmentBgLayout.setBackgroundColor(mActivity.getResources().getColor(
                                        R.color.ordinary));
                            } else if (avg <= 200) {
                                mActivity.mAirConditionTv.setText("差劲");
                                mActivity.mEquipmentBgLayout.setBackgroundColor(mActivity.getResources().getColor(
                                        R.color.disappointing));
                            } else if (avg > 200) {
                                mActivity.mAirConditionTv.setText("恶劣");
                                mActivity.mEquipmentBgLayout.setBackgroundColor(mActivity.getResources().getColor(
                                        R.color.scurviness));
                            }
                        }

                        @Override
                        public void requestException(int code, Exception e) {
                            e.printStackTrace();
                            // A failure here closes the dialog directly, whatever the latch count
                            // is.
                            ResponseDialog.closeLoading();
                            switch (code) {
                                //session超时
                                case 1:
                                    ToastUtils.ShowToastMessage(mActivity.getString(R.string.sessiontimeout), mActivity);
                                    break;
                                //超时或网络错误或服务器错误
                                case 2:
                                    ToastUtils.ShowToastMessage(mActivity.getString(R.string.connectionexception), mActivity);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // The time comes from the reading's own creation time. It is set after the
                    // grade request is issued and before the countdown.
                    mActivity.mUpdateTime.setText("更新时间："
                            + aircondition.getDataObject().get(0).getSensorList().get(0).getAir().getCreateTime());
                    // Counts down for the live reading. If the day data has already succeeded,
                    // this reaches zero and closes the dialog.
                    mCountDown.countDown();
                    if (mCountDown.getCount() == 0)
                        ResponseDialog.closeLoading();
                }

                @Override
                public void requestException(int code, Exception e) {
                    e.printStackTrace();
                    // A failed live reading closes the dialog directly without counting down.
                    ResponseDialog.closeLoading();
                    switch (code) {
                        //session超时
                        case 1:
                            ToastUtils.ShowToastMessage(mActivity.getString(R.string.sessiontimeout), mActivity);
                            break;
                        //超时或网络错误或服务器错误
                        case 2:
                            ToastUtils.ShowToastMessage(mActivity.getString(R.string.connectionexception), mActivity);
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Catches only what executePost throws while issuing the request. Failures delivered
            // to the listener go to requestException instead.
            e.printStackTrace();
        }
    }

    /**
     * Stepping back a month refreshes only the day series. The live reading and the air grade keep
     * their current values.
     */
    public View.OnClickListener getPreMonth() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.mCurrentDate.add(Calendar.MONTH, -1);
                // After stepping back, the day moves to the end of that month. For example, 15
                // March becomes 15 February and then 28 February, or 29 in a leap year.
                mActivity.mCurrentDate.set(Calendar.DAY_OF_MONTH, mActivity.mCurrentDate
                        .getActualMaximum(Calendar.DAY_OF_MONTH));
                mActivity.mMonthTv.setText(DateFormat.format("yyyy年MM月", mActivity.mCurrentDate));
                ResponseDialog.showLoading(mActivity);
                getDayData();
            }
        };
    }

    /**
     * Advances only while the shown month is earlier than the present one, so the view never moves
     * past the current month.
     */
    public View.OnClickListener getNextMonth() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Worked case: showing December of last year while today is in March passes the
                // year test. Showing March of this year fails both tests, so the click does
                // nothing.
                if (mActivity.mCurrentDate.get(Calendar.MONTH) < Calendar.getInstance().get(Calendar.MONTH)
                        || mActivity.mCurrentDate.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) {
                    mActivity.mCurrentDate.add(Calendar.MONTH, 1);
                    // When the new month index equals today's, the day is set to today's date. Any
                    // other month is set to its last day.
                    if (mActivity.mCurrentDate.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
                        mActivity.mCurrentDate.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(
                                Calendar.DAY_OF_MONTH));
                    } else {
                        mActivity.mCurrentDate.set(Calendar.DAY_OF_MONTH, mActivity.mCurrentDate
                                .getActualMaximum(Calendar.DAY_OF_MONTH));
                    }
                    mActivity.mMonthTv.setText(DateFormat.format("yyyy年MM月", mActivity.mCurrentDate));
                    ResponseDialog.showLoading(mActivity);
                    getDayData();
                }

            }
        };
    }

    /**
     * 分享空气图片
     */
    public View.OnClickListener shareAir() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(mActivity.getApplicationContext(), "截图中，请稍等！", Toast.LENGTH_SHORT).show();
                // Before sharing, the chart's on-screen vertical position is stored in the static
                // EquipmentDetailActivity.chartY.
                ChartView chartv = mActivity.chartView;
                int local[] = new int[2];
                // getLocationOnScreen writes x into index 0 and y into index 1, and only y is
                // kept.
                chartv.getLocationOnScreen(local);
                EquipmentDetailActivity.chartY = local[1];

                ShareUtils.shareAirImg(mActivity, mActivity.chartView);

            }
        };
    }
}
