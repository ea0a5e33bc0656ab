/*
 * A response whose data is a single string, added to the fields inherited from BaseResponseBean.
 */
package com.lornelio.life.pai.beans;

public class EditAvatarResponse extends BaseResponseBean {

    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
