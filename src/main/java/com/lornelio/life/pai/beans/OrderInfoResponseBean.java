/*
 * Maps the order-detail response: one Data object carrying the order's area, space and wall types,
 * room counts, contact details and address, dates, payment amounts and status flags. It also holds
 * three nested lists, for friend bargains, colour choices and change records. Each nested record
 * type is Parcelable; Data writes these lists with writeTypedList and reads them with
 * createTypedArrayList, so the whole order, lists included, passes through a single Parcel.
 * Numeric fields are boxed Integer and Double, so a value the JSON omits stays null rather than
 * becoming zero, and the Parcel code uses writeValue and readValue to carry that null across.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 订单详情响应
 */
public class OrderInfoResponseBean extends BaseResponseBean {

    /**
     * Null when the JSON has no data key; unlike the list fields, it is not pre-filled.
     */
    @JsonProperty("data")
    private Data data;

    public Data getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements Parcelable {

        @JsonProperty("orderNum")
        private String orderNum;// 订单号

        /**
         * Boxed Double, so a missing value is null, and unboxing that null into a double throws
         * NullPointerException.
         */
        @JsonProperty("forecastCoveredArea")
        private Double forecastCoveredArea;// 预估覆盖面积（平方）

        @JsonProperty("spaceType")
        private Integer spaceType;// 空间类型（1=家装，2=工装）

        @JsonProperty("metopeType")
        private Integer metopeType;// 墙面类型（1=内墙，2=立面）

        @JsonProperty("roomNum")
        private Integer roomNum;// 卧室数

        @JsonProperty("saloonNum")
        private Integer saloonNum;// 客厅数

        /**
         * Contact, address and date fields are plain strings as received; createTime and
         * userExpectWorkStartDate are not parsed into dates here.
         */
        @JsonProperty("userPhone")
        private String userPhone;// 联系电话

        @JsonProperty("userProvinces")
        private String userProvinces;// 省

        @JsonProperty("userCity")
        private String userCity;// 市

        @JsonProperty("userAddress")
        private String userAddress;// 详细地址

        @JsonProperty("userRemark")
        private String userRemark;// 用户备注

        @JsonProperty("createTime")
        private String createTime;// 下单时间

        @JsonProperty("userExpectWorkStartDate")
        private String userExpectWorkStartDate;// 用户指定施工时间

        /**
         * The amounts below are Double; using them in arithmetic unboxes them, which throws if the
         * server left any of them out.
         */
        @JsonProperty("userPrepaidPayment")
        private Double userPrepaidPayment;// 已付订金

        @JsonProperty("endPayment")
        private Double endPayment;// 尾款

        @JsonProperty("actualTotalPrice")
        private Double actualTotalPrice;// 实际总价

        /**
         * Boxed like the other codes, so comparing it with == against an int literal unboxes it
         * and throws when the field is null.
         */
        @JsonProperty("orderStatus")
        private Integer orderStatus;// 订单状态（2=未完工，3=已完工，4=已结算）

        @JsonProperty("bargainFlag")
        private Integer bargainFlag;// 砍价状态（2=已砍到底价）

        @JsonProperty("evaluationStatus")
        private Integer evaluationStatus;// 评论状态（1=已评论）

        @JsonProperty("bargainTotalAmount")
        private Double bargainTotalAmount;// 砍价总金额

        /**
         * Only the size of this list carries meaning in this code: FriendsBargain maps no fields,
         * so each entry is an empty object.
         */
        @JsonProperty("friendsBargainList")
        private List<FriendsBargain> friendsBargainList = new ArrayList<FriendsBargain>();// 好友砍价记录

        /**
         * The three lists start empty, so a response without these keys gives empty lists rather
         * than null.
         */
        @JsonProperty("orderColorList")
        private List<OrderColorList> orderColorList = new ArrayList<OrderColorList>();// 选色记录

        @JsonProperty("orderAssessList")
        private List<OrderAssess> orderAssessList = new ArrayList<OrderAssess>();// 修改记录

        /**
         * Jackson needs this no-argument constructor, because the only other constructor is
         * private and takes a Parcel.
         */
        public Data() {
        }

        public String getOrderNum() {
            return orderNum;
        }

        public Double getForecastCoveredArea() {
            return forecastCoveredArea;
        }

        public Integer getSpaceType() {
            return spaceType;
        }

        public Integer getMetopeType() {
            return metopeType;
        }

        public Integer getRoomNum() {
            return roomNum;
        }

        public Integer getSaloonNum() {
            return saloonNum;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserProvinces() {
            return userProvinces;
        }

        public String getUserCity() {
            return userCity;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public String getUserRemark() {
            return userRemark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUserExpectWorkStartDate() {
            return userExpectWorkStartDate;
        }

        public Double getUserPrepaidPayment() {
            return userPrepaidPayment;
        }

        public Double getEndPayment() {
            return endPayment;
        }

        public Double getActualTotalPrice() {
            return actualTotalPrice;
        }

        public Integer getOrderStatus() {
            return orderStatus;
        }

        public Integer getBargainFlag() {
            return bargainFlag;
        }

        public Integer getEvaluationStatus() {
            return evaluationStatus;
        }

        public Double getBargainTotalAmount() {
            return bargainTotalAmount;
        }

        /**
         * Returns the live list, not a copy, so changes made through it show up in this object and
         * in what writeToParcel writes.
         */
        public List<FriendsBargain> getFriendsBargainList() {
            return friendsBargainList;
        }

        public List<OrderColorList> getOrderColorList() {
            return orderColorList;
        }

        public List<OrderAssess> getOrderAssessList() {
            return orderAssessList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order: the order number, five boxed numbers, seven strings, seven boxed
            // amounts and flags, then the three typed lists. The Parcel constructor must read
            // exactly this sequence; one misplaced call shifts every later field, and the
            // readValue casts would then throw ClassCastException or pick up wrong values.
            dest.writeString(this.orderNum);
            // writeValue tags each value with its type and also records null, which writeDouble or
            // writeInt could not.
            dest.writeValue(this.forecastCoveredArea);
            dest.writeValue(this.spaceType);
            dest.writeValue(this.metopeType);
            dest.writeValue(this.roomNum);
            dest.writeValue(this.saloonNum);
            dest.writeString(this.userPhone);
            dest.writeString(this.userProvinces);
            dest.writeString(this.userCity);
            dest.writeString(this.userAddress);
            dest.writeString(this.userRemark);
            dest.writeString(this.createTime);
            dest.writeString(this.userExpectWorkStartDate);
            dest.writeValue(this.userPrepaidPayment);
            dest.writeValue(this.endPayment);
            dest.writeValue(this.actualTotalPrice);
            dest.writeValue(this.orderStatus);
            dest.writeValue(this.bargainFlag);
            dest.writeValue(this.evaluationStatus);
            dest.writeValue(this.bargainTotalAmount);
            // writeTypedList stores the size and then each element's own writeToParcel output
            // without class names, so reading it back needs the matching CREATOR.
            dest.writeTypedList(this.friendsBargainList);
            dest.writeTypedList(this.orderColorList);
            dest.writeTypedList(this.orderAssessList);
        }

        private Data(Parcel in) {
            this.orderNum = in.readString();
            // readValue returns Object; the cast restores the boxed type that was written, and a
            // written null comes back as null.
            this.forecastCoveredArea = (Double) in.readValue(Double.class.getClassLoader());
            this.spaceType = (Integer) in.readValue(Integer.class.getClassLoader());
            this.metopeType = (Integer) in.readValue(Integer.class.getClassLoader());
            this.roomNum = (Integer) in.readValue(Integer.class.getClassLoader());
            this.saloonNum = (Integer) in.readValue(Integer.class.getClassLoader());
            this.userPhone = in.readString();
            this.userProvinces = in.readString();
            this.userCity = in.readString();
            this.userAddress = in.readString();
            this.userRemark = in.readString();
            this.createTime = in.readString();
            this.userExpectWorkStartDate = in.readString();
            this.userPrepaidPayment = (Double) in.readValue(Double.class.getClassLoader());
            this.endPayment = (Double) in.readValue(Double.class.getClassLoader());
            this.actualTotalPrice = (Double) in.readValue(Double.class.getClassLoader());
            this.orderStatus = (Integer) in.readValue(Integer.class.getClassLoader());
            this.bargainFlag = (Integer) in.readValue(Integer.class.getClassLoader());
            this.evaluationStatus = (Integer) in.readValue(Integer.class.getClassLoader());
            this.bargainTotalAmount = (Double) in.readValue(Double.class.getClassLoader());
            // Each list is rebuilt with the CREATOR of its own element type; using another type's
            // CREATOR would misread the bytes.
            this.friendsBargainList = in.createTypedArrayList(FriendsBargain.CREATOR);
            this.orderColorList = in.createTypedArrayList(OrderColorList.CREATOR);
            this.orderAssessList = in.createTypedArrayList(OrderAssess.CREATOR);
        }

        /**
         * The public static CREATOR that Android uses to rebuild Data from a Parcel.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    /*
     订单选色记录
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrderColorList implements Parcelable {

        /**
         * id is a String here, unlike the Integer ids of the colour beans in ColorResponseBean.
         */
        @JsonProperty("id")
        private String id;// 选色记录id

        @JsonProperty("materialType")
        private int materialType;// 材料类型（1=油漆，2=壁纸）

        /**
         * A plain int, so it stays 0 when the JSON omits isModify.
         */
        @JsonProperty("isModify")
        private int isModify;// 1=需用户确认最终颜色

        @JsonProperty("colorCode")
        private String colorCode;// 色号

        @JsonProperty("colorName")
        private String colorName;// 颜色名称

        @JsonProperty("houseType")
        private int houseType;// 房间（1=客厅，2=卧室）

        /**
         * Starts empty, so a record without this key gives an empty list rather than null.
         */
        @JsonProperty("childrenEffectList")
        private List<ChildrenEffect> childrenEffectList = new ArrayList<ChildrenEffect>();// 可选的最终颜色

        public OrderColorList() {
        }

        public String getId() {
            return id;
        }

        public int getMaterialType() {
            return materialType;
        }

        public int getIsModify() {
            return isModify;
        }

        public String getColorCode() {
            return colorCode;
        }

        public String getColorName() {
            return colorName;
        }

        public int getHouseType() {
            return houseType;
        }

        public List<ChildrenEffect> getChildrenEffectList() {
            return childrenEffectList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is id, materialType, isModify, colorCode, colorName, houseType, then the
            // nested list; the Parcel constructor reads in this order, and each nested
            // ChildrenEffect is written and read by its own methods.
            dest.writeString(this.id);
            dest.writeInt(this.materialType);
            dest.writeInt(this.isModify);
            dest.writeString(this.colorCode);
            dest.writeString(this.colorName);
            dest.writeInt(this.houseType);
            dest.writeTypedList(this.childrenEffectList);
        }

        private OrderColorList(Parcel in) {
            this.id = in.readString();
            this.materialType = in.readInt();
            this.isModify = in.readInt();
            this.colorCode = in.readString();
            this.colorName = in.readString();
            this.houseType = in.readInt();
            // Rebuilds the nested list with ChildrenEffect.CREATOR, matching the writeTypedList
            // call above.
            this.childrenEffectList = in.createTypedArrayList(ChildrenEffect.CREATOR);
        }

        /**
         * Used by createTypedArrayList in Data's Parcel constructor to rebuild each colour record.
         */
        public static final Parcelable.Creator<OrderColorList> CREATOR = new Parcelable.Creator<OrderColorList>() {
            @Override
            public OrderColorList createFromParcel(Parcel source) {
                return new OrderColorList(source);
            }

            @Override
            public OrderColorList[] newArray(int size) {
                return new OrderColorList[size];
            }
        };
    }

    /*
     可选的最终颜色
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChildrenEffect implements Parcelable {

        /**
         * Both fields are strings; the id here is text, as in OrderColorList.
         */
        @JsonProperty("id")
        private String id;// 颜色id

        @JsonProperty("colorCode")
        private String colorCode;// 色号

        public ChildrenEffect() {
        }

        public String getId() {
            return id;
        }

        public String getColorCode() {
            return colorCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id, then colorCode; the Parcel constructor reads them in the same order.
            dest.writeString(this.id);
            dest.writeString(this.colorCode);
        }

        private ChildrenEffect(Parcel in) {
            this.id = in.readString();
            this.colorCode = in.readString();
        }

        /**
         * Used by OrderColorList's Parcel constructor through createTypedArrayList.
         */
        public static final Parcelable.Creator<ChildrenEffect> CREATOR = new Parcelable.Creator<ChildrenEffect>() {
            @Override
            public ChildrenEffect createFromParcel(Parcel source) {
                return new ChildrenEffect(source);
            }

            @Override
            public ChildrenEffect[] newArray(int size) {
                return new ChildrenEffect[size];
            }
        };
    }

    /*
     订单修改（评估）记录
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrderAssess implements Parcelable {

        @JsonProperty("orderNum")
        private String orderNum;// 订单号

        @JsonProperty("assessTime")
        private String assessTime;// 修改时间

        /**
         * Boxed Double, so a missing total stays null; it is written with writeValue for the same
         * reason.
         */
        @JsonProperty("assessTotalCast")
        private Double assessTotalCast;// 修改后总价

        public OrderAssess() {
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getAssessTime() {
            return assessTime;
        }

        public Double getAssessTotalCast() {
            return assessTotalCast;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes two strings, then the boxed total, and the Parcel constructor reads them back
            // in the same order.
            dest.writeString(this.orderNum);
            dest.writeString(this.assessTime);
            dest.writeValue(this.assessTotalCast);
        }

        private OrderAssess(Parcel in) {
            this.orderNum = in.readString();
            this.assessTime = in.readString();
            this.assessTotalCast = (Double) in.readValue(Double.class.getClassLoader());
        }

        /**
         * Used by Data's Parcel constructor to rebuild the change records.
         */
        public static final Parcelable.Creator<OrderAssess> CREATOR = new Parcelable.Creator<OrderAssess>() {
            @Override
            public OrderAssess createFromParcel(Parcel source) {
                return new OrderAssess(source);
            }

            @Override
            public OrderAssess[] newArray(int size) {
                return new OrderAssess[size];
            }
        };
    }

    /*
     好友砍价记录（界面只显示条数）
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FriendsBargain implements Parcelable {

        /**
         * No fields are mapped: with ignoreUnknown on the class, Jackson skips every key in each
         * JSON entry but still creates one object per entry, so the list length equals the number
         * of bargain records.
         */
        public FriendsBargain() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing, but writeTypedList in Data still records the list size, so after a
         * Parcel round trip the count survives while the entries are blank.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * createFromParcel reads nothing and returns a fresh empty object, matching the empty
         * writeToParcel; reading anything here would consume bytes that belong to the next field.
         */
        public static final Parcelable.Creator<FriendsBargain> CREATOR = new Parcelable.Creator<FriendsBargain>() {
            @Override
            public FriendsBargain createFromParcel(Parcel source) {
                return new FriendsBargain();
            }

            @Override
            public FriendsBargain[] newArray(int size) {
                return new FriendsBargain[size];
            }
        };
    }
}
