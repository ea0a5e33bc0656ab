/*
 * Jackson-mapped page of event listings that carries the current page number and a list of
 * ActivityData. Each ActivityData also implements Parcelable so it can travel in an Intent or
 * Bundle. writeToParcel and the private Parcel constructor must handle the same fields in the same
 * order with matching types.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 活动列表响应（分页）
 */
public class ActivityListResponseBean extends BaseResponseBean {

    @JsonProperty("current")
    private int current;// 当前页

    /**
     * Starts as an empty list, so getData is non-null when the JSON has no "data" key.
     */
    @JsonProperty("data")
    private List<ActivityData> data = new ArrayList<ActivityData>();

    public int getCurrent() {
        return current;
    }

    public List<ActivityData> getData() {
        return data;
    }

    /**
     * Unknown keys are ignored, so extra server fields do not break parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ActivityData implements Parcelable {

        /**
         * A boxed Integer, so a missing or null id stays null instead of becoming 0.
         */
        @JsonProperty("id")
        private Integer id;// 活动id

        @JsonProperty("title")
        private String title;// 活动标题

        @JsonProperty("phonePicUrl")
        private String phonePicUrl;// 手机端图片

        @JsonProperty("startTime")
        private String startTime;// 开始时间 yyyy-MM-dd HH:mm:ss

        @JsonProperty("content")
        private String content;// 活动内容（HTML）

        @JsonProperty("openOrClose")
        private String openOrClose;// "1"=报名中，其他=已结束

        @JsonProperty("activityType")
        private int activityType;// 1=线上报名（打开报名链接），其他=应用内报名

        @JsonProperty("address")
        private String address;// 活动地点

        @JsonProperty("enrollUrl")
        private String enrollUrl;// 线上报名链接

        /**
         * No-argument constructor that Jackson uses to create the object before setting fields.
         */
        public ActivityData() {
        }

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPhonePicUrl() {
            return phonePicUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getContent() {
            return content;
        }

        public String getOpenOrClose() {
            return openOrClose;
        }

        public int getActivityType() {
            return activityType;
        }

        public String getAddress() {
            return address;
        }

        public String getEnrollUrl() {
            return enrollUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue records a type tag along with the value, so a null id survives the round
            // trip. The field order here must match the Parcel constructor exactly.
            dest.writeValue(this.id);
            dest.writeString(this.title);
            dest.writeString(this.phonePicUrl);
            dest.writeString(this.startTime);
            dest.writeString(this.content);
            dest.writeString(this.openOrClose);
            dest.writeInt(this.activityType);
            dest.writeString(this.address);
            dest.writeString(this.enrollUrl);
        }

        private ActivityData(Parcel in) {
            // Reads in the same order writeToParcel writes; reordering either side shifts every
            // later field.
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.title = in.readString();
            this.phonePicUrl = in.readString();
            this.startTime = in.readString();
            this.content = in.readString();
            this.openOrClose = in.readString();
            // activityType is a primitive written with writeInt, so it is read with readInt at the
            // same position.
            this.activityType = in.readInt();
            this.address = in.readString();
            this.enrollUrl = in.readString();
        }

        /**
         * Static factory the platform uses to rebuild ActivityData from a Parcel and to allocate
         * typed arrays.
         */
        public static final Parcelable.Creator<ActivityData> CREATOR = new Parcelable.Creator<ActivityData>() {
            @Override
            public ActivityData createFromParcel(Parcel source) {
                return new ActivityData(source);
            }

            @Override
            public ActivityData[] newArray(int size) {
                return new ActivityData[size];
            }
        };
    }
}
