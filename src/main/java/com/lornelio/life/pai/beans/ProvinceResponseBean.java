/*
 * Maps the province-list response: the inherited status and message, plus a list of Province
 * entries with an id and a name. Province is Parcelable, so a selected entry can be passed to
 * another component.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 省份列表响应
 */
public class ProvinceResponseBean extends BaseResponseBean {

    /**
     * Empty by default, so a response without a data key gives an empty list rather than null.
     */
    @JsonProperty("data")
    private List<Province> data = new ArrayList<Province>();

    public List<Province> getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Province implements Parcelable {

        @JsonProperty("id")
        private int id;// 省id

        @JsonProperty("provincename")
        private String provincename;// 省名称

        public Province() {
        }

        // 列表首项“请选择”
        public Province(String provincename) {
            // id stays at its default 0.
            this.provincename = provincename;
        }

        public int getId() {
            return id;
        }

        public String getProvincename() {
            return provincename;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id, then name; the Parcel constructor reads them in the same order.
            dest.writeInt(this.id);
            dest.writeString(this.provincename);
        }

        private Province(Parcel in) {
            this.id = in.readInt();
            this.provincename = in.readString();
        }

        /**
         * Android reads this public static field by name to rebuild Province objects from a
         * Parcel.
         */
        public static final Parcelable.Creator<Province> CREATOR = new Parcelable.Creator<Province>() {
            @Override
            public Province createFromParcel(Parcel source) {
                return new Province(source);
            }

            @Override
            public Province[] newArray(int size) {
                return new Province[size];
            }
        };
    }
}
