/*
 * Maps the place-order response: an order waiting for payment, with its number, amount, product
 * name and description, and the ordering member's id and name. The order number, amount and
 * product fields have setters, so callers can change them after parsing; the member fields stay
 * read-only. The data object is Parcelable, writing all six strings and reading them back in the
 * same order.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 下单响应：待支付的订单
 */
public class ConfirmOrderResponseBean extends BaseResponseBean {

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
         * Stored as a String, so the booking-only value is the text "0", not the number 0.
         */
        @JsonProperty("money")
        private String money;// 支付金额，"0"表示只预约

        @JsonProperty("productName")
        private String productName;// 商品名称

        @JsonProperty("productInfo")
        private String productInfo;// 商品描述

        @JsonProperty("memberId")
        private String memberId;// 下单会员id

        @JsonProperty("memberName")
        private String memberName;// 下单会员姓名

        public Data() {
        }

        public String getOrderNum() {
            return orderNum;
        }

        /**
         * Overwrites the parsed order number; the new value is what writeToParcel passes on.
         */
        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(String productInfo) {
            this.productInfo = productInfo;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Six strings written in field order; the Parcel constructor reads them back in the
            // same order, so a new field must go at the same position in both.
            dest.writeString(this.orderNum);
            dest.writeString(this.money);
            dest.writeString(this.productName);
            dest.writeString(this.productInfo);
            dest.writeString(this.memberId);
            dest.writeString(this.memberName);
        }

        private Data(Parcel in) {
            this.orderNum = in.readString();
            this.money = in.readString();
            this.productName = in.readString();
            this.productInfo = in.readString();
            this.memberId = in.readString();
            this.memberName = in.readString();
        }

        /**
         * Android rebuilds Data objects and arrays from a Parcel through this field.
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
}
