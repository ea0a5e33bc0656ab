/*
 * Gift crowdfunding list response: Jackson fills a list of RecommendData from "data", and each
 * entry carries its pictures as PicList items. Both nested types implement Parcelable so an entry
 * can be handed between Android components. Each type's writeToParcel and private Parcel
 * constructor must stay in step. Amounts and share counts are held as strings, so callers must
 * parse them before doing arithmetic.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 礼物众筹列表响应
 */
public class RecommendResponseBean extends BaseResponseBean {

    /**
     * Initialized empty so getData gives an empty list rather than null when the JSON has no
     * "data" key.
     */
    @JsonProperty("data")
    private List<RecommendData> data = new ArrayList<RecommendData>();

    public List<RecommendData> getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RecommendData implements Parcelable {

        @JsonProperty("id")
        private int id;// 礼物id

        @JsonProperty("title")
        private String title;// 标题

        @JsonProperty("content")
        private String content;// 详情（HTML）

        @JsonProperty("chipsAmount")
        private String chipsAmount;// 每份金额

        /**
         * Held as a string, so a check must compare against "1" as text rather than as a number.
         */
        @JsonProperty("isChips")
        private String isChips;// "1"=可众筹分享

        @JsonProperty("picList")
        private List<PicList> picList = new ArrayList<PicList>();// 图片

        @JsonProperty("createTime")
        private String createTime;// 众筹时间

        @JsonProperty("equalDivision")
        private String equalDivision;// 筹集总份数

        @JsonProperty("entrollNum")
        private String entrollNum;// 已筹份数

        /**
         * A single comma-separated string that callers split to get the share choices; for example
         * "1,5,10" gives three options.
         */
        @JsonProperty("divisionSelections")
        private String divisionSelections;// 份数选项，逗号分隔

        /**
         * Jackson needs this no-arg constructor to create the bean before filling fields.
         * Declaring the Parcel constructor removes the implicit default, so this one has to be
         * written out.
         */
        public RecommendData() {
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public String getChipsAmount() {
            return chipsAmount;
        }

        public String getIsChips() {
            return isChips;
        }

        public List<PicList> getPicList() {
            return picList;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEqualDivision() {
            return equalDivision;
        }

        public String getEntrollNum() {
            return entrollNum;
        }

        public String getDivisionSelections() {
            return divisionSelections;
        }

        @Override
        public int describeContents() {
            // Returns 0 because nothing written to the parcel is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a fixed order that the Parcel constructor reads back the same
            // way. Adding, removing or reordering a field here without the matching change there
            // shifts every later value. Because most fields are strings, such a mismatch swaps
            // values silently instead of failing.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.chipsAmount);
            dest.writeString(this.isChips);
            // writeTypedList writes the element count followed by each PicList's own writeToParcel
            // output. It must be read back with createTypedArrayList and PicList.CREATOR, as the
            // constructor below does.
            dest.writeTypedList(this.picList);
            dest.writeString(this.createTime);
            dest.writeString(this.equalDivision);
            dest.writeString(this.entrollNum);
            dest.writeString(this.divisionSelections);
        }

        /**
         * Reads in exactly the order writeToParcel wrote. It is private so that only CREATOR
         * builds instances from a parcel.
         */
        private RecommendData(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.content = in.readString();
            this.chipsAmount = in.readString();
            this.isChips = in.readString();
            this.picList = in.createTypedArrayList(PicList.CREATOR);
            this.createTime = in.readString();
            this.equalDivision = in.readString();
            this.entrollNum = in.readString();
            this.divisionSelections = in.readString();
        }

        /**
         * Android's Parcel looks up this static field by name to rebuild RecommendData objects;
         * newArray lets typed arrays of them be created.
         */
        public static final Parcelable.Creator<RecommendData> CREATOR = new Parcelable.Creator<RecommendData>() {
            @Override
            public RecommendData createFromParcel(Parcel source) {
                return new RecommendData(source);
            }

            @Override
            public RecommendData[] newArray(int size) {
                return new RecommendData[size];
            }
        };
    }

    /*
     礼物图片
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PicList implements Parcelable {

        @JsonProperty("phonePicUrl")
        private String phonePicUrl;// 手机端图片

        /**
         * No-arg constructor for Jackson, written out because the private Parcel constructor would
         * otherwise remove the implicit default.
         */
        public PicList() {
        }

        public String getPhonePicUrl() {
            return phonePicUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the only field; the Parcel constructor reads it back with readString.
            dest.writeString(this.phonePicUrl);
        }

        private PicList(Parcel in) {
            this.phonePicUrl = in.readString();
        }

        /**
         * Used by RecommendData's Parcel constructor, through createTypedArrayList, to rebuild
         * each picture in the list.
         */
        public static final Parcelable.Creator<PicList> CREATOR = new Parcelable.Creator<PicList>() {
            @Override
            public PicList createFromParcel(Parcel source) {
                return new PicList(source);
            }

            @Override
            public PicList[] newArray(int size) {
                return new PicList[size];
            }
        };
    }
}
