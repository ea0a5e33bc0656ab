/*
 * Maps the response that lists interior paint colours, wallpapers and exterior coatings, grouped
 * in one data object. Paint and wallpaper entries share the ColorInfo type. Exterior coatings
 * arrive as PaintInfo, which also carries a price and a description. ColorInfo can be built from a
 * PaintInfo or from a ColorList entry, so every source ends up as one type. ColorInfo and
 * PaintInfo are both Parcelable and Serializable, so they can travel through either a Parcel or
 * Java serialization.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 颜色、壁纸、外墙涂料列表响应
 */
public class ColorResponseBean extends BaseResponseBean {

    @JsonProperty("data")
    private ColorData data;

    public ColorData getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ColorData {

        /**
         * Each of the three lists starts empty, so a missing key yields an empty list instead of
         * null.
         */
        @JsonProperty("paintList")
        private List<ColorInfo> paintList = new ArrayList<ColorInfo>();// 乳胶漆颜色

        @JsonProperty("wallpaperList")
        private List<ColorInfo> wallpaperList = new ArrayList<ColorInfo>();// 壁纸

        @JsonProperty("paintCategoryList")
        private List<PaintInfo> paintCategoryList = new ArrayList<PaintInfo>();// 外墙涂料

        public List<ColorInfo> getPaintList() {
            return paintList;
        }

        public List<ColorInfo> getWallpaperList() {
            return wallpaperList;
        }

        public List<PaintInfo> getPaintCategoryList() {
            return paintCategoryList;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ColorInfo implements Parcelable, Serializable {

        @JsonProperty("id")
        private Integer id;// 颜色id

        @JsonProperty("colorName")
        private String colorName;// 颜色名称

        @JsonProperty("colorCardUrl")
        private String colorCardUrl;// 色卡图片

        public ColorInfo() {
        }

        // 由推荐配色生成
        public ColorInfo(ColorList.ColorEffectList effect) {
            // Copies the id, name and card image field for field; passing a null effect throws
            // NullPointerException here.
            this.id = effect.getId();
            this.colorName = effect.getColorName();
            this.colorCardUrl = effect.getColorCardUrl();
        }

        // 由外墙涂料生成
        public ColorInfo(PaintInfo paint) {
            // The coating's name becomes colorName and its picUrl becomes colorCardUrl; price and
            // description are dropped.
            this.id = paint.getId();
            this.colorName = paint.getName();
            this.colorCardUrl = paint.getPicUrl();
        }

        public Integer getId() {
            return id;
        }

        public String getColorName() {
            return colorName;
        }

        public String getColorCardUrl() {
            return colorCardUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // id is an Integer, so writeValue is used to carry a null id; writeInt would unbox it
            // and throw on null. The Parcel constructor reads in the same order: id, name, card
            // URL.
            dest.writeValue(this.id);
            dest.writeString(this.colorName);
            dest.writeString(this.colorCardUrl);
        }

        private ColorInfo(Parcel in) {
            // readValue returns Object, hence the cast back to Integer; a written null comes back
            // as null.
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.colorName = in.readString();
            this.colorCardUrl = in.readString();
        }

        /**
         * The public static CREATOR that Android uses to rebuild ColorInfo objects and arrays from
         * a Parcel.
         */
        public static final Parcelable.Creator<ColorInfo> CREATOR = new Parcelable.Creator<ColorInfo>() {
            @Override
            public ColorInfo createFromParcel(Parcel source) {
                return new ColorInfo(source);
            }

            @Override
            public ColorInfo[] newArray(int size) {
                return new ColorInfo[size];
            }
        };
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaintInfo implements Parcelable, Serializable {

        @JsonProperty("id")
        private Integer id;// 涂料id

        @JsonProperty("name")
        private String name;// 涂料名称

        @JsonProperty("picUrl")
        private String picUrl;// 图片

        @JsonProperty("price")
        private String price;// 单价（元/㎡）

        @JsonProperty("description")
        private String description;// 描述

        public PaintInfo() {
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order id, name, picUrl, price, description, and the Parcel
            // constructor reads the same order, so adding a field means changing both places.
            dest.writeValue(this.id);
            dest.writeString(this.name);
            dest.writeString(this.picUrl);
            dest.writeString(this.price);
            dest.writeString(this.description);
        }

        private PaintInfo(Parcel in) {
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.name = in.readString();
            this.picUrl = in.readString();
            this.price = in.readString();
            this.description = in.readString();
        }

        /**
         * Plays the same role as ColorInfo.CREATOR, for PaintInfo.
         */
        public static final Parcelable.Creator<PaintInfo> CREATOR = new Parcelable.Creator<PaintInfo>() {
            @Override
            public PaintInfo createFromParcel(Parcel source) {
                return new PaintInfo(source);
            }

            @Override
            public PaintInfo[] newArray(int size) {
                return new PaintInfo[size];
            }
        };
    }
}
