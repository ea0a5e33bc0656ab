/*
 * Maps a city-list response: the inherited status and message, plus a list of City entries. Each
 * City can also be passed between Android components through a Parcel.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 城市列表响应
 */
public class CityResponseBean extends BaseResponseBean {

    /**
     * Starts as an empty list, so getData returns an empty list rather than null when the JSON has
     * no data key.
     */
    @JsonProperty("data")
    private List<City> data = new ArrayList<City>();

    public List<City> getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class City implements Parcelable {

        @JsonProperty("id")
        private int id;// 市id

        @JsonProperty("cityname")
        private String cityname;// 市名称

        @JsonProperty("flag")
        private int flag;// 0=该城市暂未开通服务

        public City() {
        }

        // 列表首项“请选择”
        public City(String cityname) {
            // id and flag stay at their default 0.
            this.cityname = cityname;
        }

        public int getId() {
            return id;
        }

        public String getCityname() {
            return cityname;
        }

        public int getFlag() {
            return flag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order id, name, flag, and the Parcel constructor must read
            // them in that same order because a Parcel carries no field names.
            dest.writeInt(this.id);
            dest.writeString(this.cityname);
            dest.writeInt(this.flag);
        }

        private City(Parcel in) {
            this.id = in.readInt();
            this.cityname = in.readString();
            this.flag = in.readInt();
        }

        /**
         * Android looks up this public static field by name to rebuild City objects from a Parcel.
         */
        public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
            @Override
            public City createFromParcel(Parcel source) {
                return new City(source);
            }

            @Override
            public City[] newArray(int size) {
                return new City[size];
            }
        };
    }
}
