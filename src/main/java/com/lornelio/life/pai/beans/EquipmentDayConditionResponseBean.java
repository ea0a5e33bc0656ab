/*
 * Maps a response that lists one entry per day of a month for a device, each with the day number,
 * the day's average reading and a date label.
 */
package com.lornelio.life.pai.beans;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 设备某月每日空气质量响应
 */
public class EquipmentDayConditionResponseBean extends BaseResponseBean {

    /**
     * Empty by default, so a response without data gives an empty list rather than null.
     */
    @JsonProperty("data")
    private List<DayCondition> data = new ArrayList<DayCondition>();

    public List<DayCondition> getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DayCondition {

        @JsonProperty("dayOfMonth")
        private int dayOfMonth;// 日

        @JsonProperty("avg")
        private int avg;// 当日空气质量均值，0=无数据

        @JsonProperty("date")
        private String date;// 横轴显示的日期

        public int getDayOfMonth() {
            return dayOfMonth;
        }

        public int getAvg() {
            return avg;
        }

        public String getDate() {
            return date;
        }
    }
}
