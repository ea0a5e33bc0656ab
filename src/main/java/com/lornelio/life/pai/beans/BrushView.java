/*
 * Holds three Android views together: a main view, a view for the colour attribute and a text view
 * for its label. They are exposed through public fields and matching getters and setters. The
 * class declares Parcelable, and its CREATOR builds instances through the Parcel constructor.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

public class BrushView implements Parcelable {
    public View view;
    public View colorView; //颜色属性的view
    public TextView colorTv; //颜色属性的文字
    public static final Parcelable.Creator<BrushView>
            CREATOR = new Parcelable.Creator<BrushView>() {
        public BrushView createFromParcel(Parcel in) {
            return new BrushView(in);
        }

        public BrushView[] newArray(int size) {
            return new BrushView[size];
        }
    };
    public View getView() {
        return view;
    }
    public void setView(View view) {
        this.view = view;
    }
    public View getColorView() {
        return colorView;
    }
    public void setColorView(View colorView) {
        this.colorView = colorView;
    }
    public TextView getColorTv() {
        return colorTv;
    }
    public void setColorTv(TextView colorTv) {
        this.colorTv = colorTv;
    }
    public BrushView() {
    }
    /**
     * Reads nothing from the parcel, so view, colorView and colorTv keep their default null.
     */
    public BrushView(Parcel in) {
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(view);
        dest.writeValue(colorView);
        dest.writeValue(colorTv);
    }
}
