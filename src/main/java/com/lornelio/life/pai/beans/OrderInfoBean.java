/*
 * Collects the choices of an order form into one object that can move between Android components
 * as a Parcelable. These include location, space and wall types, wall defects, room counts,
 * selected type lists, colours, and contact and cost details. The setters fill it field by field.
 * writeToParcel flattens everything, and the private Parcel constructor, reached through CREATOR,
 * reads it back in the same order. A Parcel stores values without names, so any field added,
 * removed or reordered in writeToParcel must be mirrored at the same position in the constructor.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoBean implements Parcelable {
    /**
     * Written with writeParcelable, so Province must be Parcelable. A null province is written as
     * null and read back as null.
     */
    private ProvinceResponseBean.Province mProvince;//省
    private CityResponseBean.City mCity; //市
    private int mSpaceType;//空间类型
    private int mMetopeType;//墙面类型
    private String mArea;//面积
    /**
     * These flags, like allno and scaffoldFlag, are stored as one byte each: 1 for true, 0 for
     * false.
     */
    private boolean isCrack;//是否裂纹
    private boolean isLeak;//是否漏水
    private boolean isShed;//是否掉皮
    /**
     * Its getter is named getAllno rather than isAllno.
     */
    private boolean allno ;//按钮都没点击
    private boolean scaffoldFlag ;//脚手架

    private int saloonNum;//客厅
    private int roomNum;//卧室
    /**
     * May be null. The three integer lists are written with writeSerializable, which accepts a
     * null list and gives null back on read.
     */
    private ArrayList<Integer> roomType;//房屋类型
    private ArrayList<Integer> materialType;//材料类型 新工艺
    private ArrayList<Integer> colorType;//色号

    private String userName;//姓名
    private String houseModify;//装修备注
    private String userPhone;//电话
    private String userAddress;//地址
    /**
     * Dates and amounts are kept as strings exactly as set, and nothing here parses them.
     */
    private String userExpectWorkStartDate;//施工时间
    private String userRemark;//备注信息
    private String userForecastTotalCost;//预估费用
    private String userPrepaidPayment;//订金金额
    /**
     * Starts as an empty list because readTypedList in the Parcel constructor fills the existing
     * list and needs it non-null.
     */
    private List<ColorResponseBean.ColorInfo> colors = new ArrayList<>();

    public boolean isScaffoldFlag() {
        return scaffoldFlag;
    }

    public void setScaffoldFlag(boolean scaffoldFlag) {
        this.scaffoldFlag = scaffoldFlag;
    }

    public boolean getAllno() {
        return allno;
    }

    public void setAllno(boolean allno) {
        this.allno = allno;
    }

    public ProvinceResponseBean.Province getProvince() {
        return mProvince;
    }

    public void setProvince(ProvinceResponseBean.Province province) {
        mProvince = province;
    }

    public CityResponseBean.City getCity() {
        return mCity;
    }

    public void setCity(CityResponseBean.City city) {
        mCity = city;
    }

    public int getSpaceType() {
        return mSpaceType;
    }

    public void setSpaceType(int spaceType) {
        mSpaceType = spaceType;
    }

    public int getMetopeType() {
        return mMetopeType;
    }

    public void setMetopeType(int metopeType) {
        mMetopeType = metopeType;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        mArea = area;
    }

    public boolean isCrack() {
        return isCrack;
    }

    public void setCrack(boolean crack) {
        isCrack = crack;
    }

    public boolean isLeak() {
        return isLeak;
    }

    public void setLeak(boolean leak) {
        isLeak = leak;
    }

    public boolean isShed() {
        return isShed;
    }

    public void setShed(boolean shed) {
        isShed = shed;
    }

    public int getSaloonNum() {
        return saloonNum;
    }

    public void setSaloonNum(int saloonNum) {
        this.saloonNum = saloonNum;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public ArrayList<Integer> getRoomType() {
        return roomType;
    }

    public void setRoomType(ArrayList<Integer> roomType) {
        this.roomType = roomType;
    }

    public ArrayList<Integer> getMaterialType() {
        return materialType;
    }

    public void setMaterialType(ArrayList<Integer> materialType) {
        this.materialType = materialType;
    }

    public ArrayList<Integer> getColorType() {
        return colorType;
    }

    public void setColorType(ArrayList<Integer> colorType) {
        this.colorType = colorType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserExpectWorkStartDate() {
        return userExpectWorkStartDate;
    }

    public void setUserExpectWorkStartDate(String userExpectWorkStartDate) {
        this.userExpectWorkStartDate = userExpectWorkStartDate;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getUserForecastTotalCost() {
        return userForecastTotalCost;
    }

    public void setUserForecastTotalCost(String userForecastTotalCost) {
        this.userForecastTotalCost = userForecastTotalCost;
    }

    public String getUserPrepaidPayment() {
        return userPrepaidPayment;
    }

    public void setUserPrepaidPayment(String userPrepaidPayment) {
        this.userPrepaidPayment = userPrepaidPayment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes primitives and flags, then strings, the three serializable lists, the colour list
        // and finally the two parcelables. The constructor reads them in this same sequence.
        dest.writeInt(this.mSpaceType);
        dest.writeInt(this.mMetopeType);
        dest.writeString(this.mArea);
        dest.writeByte(this.isCrack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLeak ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allno ? (byte) 1 : (byte) 0);
        // Same encoding as the other flags, written with the condition inverted: false gives 0 and
        // true gives 1.
        dest.writeByte(!this.scaffoldFlag ? (byte) 0 : (byte) 1);
        dest.writeInt(this.saloonNum);
        dest.writeInt(this.roomNum);
        dest.writeSerializable(this.roomType);
        dest.writeSerializable(this.materialType);
        dest.writeSerializable(this.colorType);
        dest.writeString(this.userName);
        dest.writeString(this.houseModify);
        dest.writeString(this.userPhone);
        dest.writeString(this.userAddress);
        dest.writeString(this.userExpectWorkStartDate);
        dest.writeString(this.userRemark);
        dest.writeString(this.userForecastTotalCost);
        dest.writeString(this.userPrepaidPayment);
        dest.writeTypedList(this.colors);
        // Flag 0 requests no special write behaviour. writeParcelable also records the class name,
        // which is why the reader passes a class loader.
        dest.writeParcelable(this.mProvince, 0);
        dest.writeParcelable(this.mCity, 0);
    }

    public OrderInfoBean() {
    }

    private OrderInfoBean(Parcel in) {
        this.mSpaceType = in.readInt();
        this.mMetopeType = in.readInt();
        this.mArea = in.readString();
        // Any non-zero byte reads back as true, so 1 restores true and 0 restores false.
        this.isCrack = in.readByte() != 0;
        this.isLeak = in.readByte() != 0;
        this.isShed = in.readByte() != 0;
        this.allno = in.readByte() != 0;
        this.scaffoldFlag = in.readByte() != 0;
        this.saloonNum = in.readInt();
        this.roomNum = in.readInt();
        // Unchecked cast: readSerializable returns a Serializable, and it is an ArrayList<Integer>
        // only because writeToParcel wrote one at this position.
        this.roomType = (ArrayList<Integer>) in.readSerializable();
        this.materialType = (ArrayList<Integer>) in.readSerializable();
        this.colorType = (ArrayList<Integer>) in.readSerializable();
        this.userName = in.readString();
        this.houseModify = in.readString();
        this.userPhone = in.readString();
        this.userAddress = in.readString();
        this.userExpectWorkStartDate = in.readString();
        this.userRemark = in.readString();
        this.userForecastTotalCost = in.readString();
        this.userPrepaidPayment = in.readString();
        in.readTypedList(this.colors, ColorResponseBean.ColorInfo.CREATOR);
        // The Province and City class loaders let readParcelable resolve each class by the name
        // stored at write time and find its CREATOR.
        this.mProvince = in.readParcelable(ProvinceResponseBean.Province.class.getClassLoader());
        this.mCity = in.readParcelable(CityResponseBean.City.class.getClassLoader());
    }

    public List<ColorResponseBean.ColorInfo> getColors() {
        return colors;
    }

    public void setColors(List<ColorResponseBean.ColorInfo> colors) {
        this.colors = colors;
    }

    public String getHouseModify() {
        return houseModify;
    }

    public void setHouseModify(String houseModify) {
        this.houseModify = houseModify;
    }

    /**
     * Unparcelling goes through CREATOR, which calls the private Parcel constructor. newArray
     * supplies typed arrays.
     */
    public static final Parcelable.Creator<OrderInfoBean> CREATOR = new Parcelable.Creator<OrderInfoBean>() {
        @Override
        public OrderInfoBean createFromParcel(Parcel source) {
            return new OrderInfoBean(source);
        }

        @Override
        public OrderInfoBean[] newArray(int size) {
            return new OrderInfoBean[size];
        }
    };


}
