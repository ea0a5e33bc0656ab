/*
 * Jackson-mapped balance response whose "data" field is read as a float amount in yuan.
 */
package com.lornelio.life.pai.beans;

import org.codehaus.jackson.annotate.JsonProperty;

/*
 我的账户余额响应
 */
public class AccountResponseBean extends BaseResponseBean {

    @JsonProperty("data")
    private float data;// 余额（元）

    public float getData() {
        return data;
    }
}
