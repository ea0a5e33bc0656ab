/*
 * Jackson-mapped air-quality response nested as dataObject, then sensorList, then air. Air carries
 * PM2.5, CO2, humidity, temperature, VOC and a timestamp. Every level ignores unknown keys, and
 * both lists default to empty, so an absent array reads as empty rather than null.
 */
package com.lornelio.life.pai.beans;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 空气监测服务的读数响应：dataObject[0].sensorList[0].air 为最新一条
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AirConditionResponseBean {

    /**
     * Check this before indexing dataObject, since with no data the lists may be empty and get(0)
     * would throw.
     */
    @JsonProperty("count")
    private int count;// 记录条数，0=暂无数据

    @JsonProperty("message")
    private String message;// 错误信息

    @JsonProperty("dataObject")
    private List<DataObject> dataObject = new ArrayList<DataObject>();

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }

    public List<DataObject> getDataObject() {
        return dataObject;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataObject {

        @JsonProperty("sensorList")
        private List<Sensor> sensorList = new ArrayList<Sensor>();// 传感器列表

        public List<Sensor> getSensorList() {
            return sensorList;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Sensor {

        /**
         * Can be null when a sensor entry has no "air" object, so callers reading the first sensor
         * must check it.
         */
        @JsonProperty("air")
        private Air air;// 空气读数

        public Air getAir() {
            return air;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Air {

        /**
         * A missing reading defaults to 0, which cannot be told apart from a real zero.
         */
        @JsonProperty("pm25")
        private int pm25;// PM2.5

        @JsonProperty("co2")
        private int co2;// 二氧化碳（ppm）

        @JsonProperty("humidity")
        private int humidity;// 湿度（%）

        @JsonProperty("temperature")
        private int temperature;// 温度（℃）

        @JsonProperty("voc")
        private int voc;// 挥发性有机物

        @JsonProperty("createTime")
        private String createTime;// 读数时间

        public int getPm25() {
            return pm25;
        }

        public int getCo2() {
            return co2;
        }

        public int getHumidity() {
            return humidity;
        }

        public int getTemperature() {
            return temperature;
        }

        public int getVoc() {
            return voc;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
