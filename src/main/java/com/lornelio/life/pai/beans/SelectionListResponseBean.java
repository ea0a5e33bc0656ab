/*
 * Paged weekly-picks list: Jackson fills the page number and a list of SelectionData from "data".
 * Each entry carries a title, publish time, HTML content and a phone image URL, all as strings.
 * Entries implement Parcelable so they can be passed between Android components, and their parcel
 * write and read orders must match.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 每周精选列表响应（分页）
 */
public class SelectionListResponseBean extends BaseResponseBean {

    @JsonProperty("current")
    private int current;// 当前页

    /**
     * Initialized empty so getData returns an empty list rather than null when the JSON has no
     * "data" key.
     */
    @JsonProperty("data")
    private List<SelectionData> data = new ArrayList<SelectionData>();

    public int getCurrent() {
        return current;
    }

    public List<SelectionData> getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SelectionData implements Parcelable {

        @JsonProperty("title")
        private String title;// 标题

        @JsonProperty("createTime")
        private String createTime;// 发布时间

        @JsonProperty("content")
        private String content;// 内容（HTML）

        @JsonProperty("phonePicUrl")
        private String phonePicUrl;// 手机端图片

        /**
         * Jackson needs this no-arg constructor; declaring the private Parcel constructor would
         * otherwise remove the implicit one.
         */
        public SelectionData() {
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public String getPhonePicUrl() {
            return phonePicUrl;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes title, createTime, content and phonePicUrl in that order. The Parcel
            // constructor must read the same order, because all four are strings and a mismatch
            // would swap values without any error.
            dest.writeString(this.title);
            dest.writeString(this.createTime);
            dest.writeString(this.content);
            dest.writeString(this.phonePicUrl);
        }

        private SelectionData(Parcel in) {
            this.title = in.readString();
            this.createTime = in.readString();
            this.content = in.readString();
            this.phonePicUrl = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild SelectionData entries from a
         * parcel.
         */
        public static final Parcelable.Creator<SelectionData> CREATOR = new Parcelable.Creator<SelectionData>() {
            @Override
            public SelectionData createFromParcel(Parcel source) {
                return new SelectionData(source);
            }

            @Override
            public SelectionData[] newArray(int size) {
                return new SelectionData[size];
            }
        };
    }
}
