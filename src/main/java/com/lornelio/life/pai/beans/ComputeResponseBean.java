/*
 * Maps the price-quote response: a data object with the forecast total cost and the deposit, both
 * kept as strings. The data object is Parcelable, so the quote can be handed to another component.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 智能报价响应
 */
public class ComputeResponseBean extends BaseResponseBean {

    @JsonProperty("data")
    private Data data;

    public Data getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements Parcelable {

        @JsonProperty("userForecastTotalCost")
        private String userForecastTotalCost;// 预估总价

        @JsonProperty("userPrepaidPayment")
        private String userPrepaidPayment;// 订金

        public Data() {
        }

        public String getUserForecastTotalCost() {
            return userForecastTotalCost;
        }

        public String getUserPrepaidPayment() {
            return userPrepaidPayment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the Parcel constructor, total cost first and then deposit;
            // swapping one side would swap the two amounts.
            dest.writeString(this.userForecastTotalCost);
            dest.writeString(this.userPrepaidPayment);
        }

        private Data(Parcel in) {
            this.userForecastTotalCost = in.readString();
            this.userPrepaidPayment = in.readString();
        }

        /**
         * Lets Android rebuild Data instances and arrays from a Parcel.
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
