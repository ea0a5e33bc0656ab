/*
 * Holds the status code and message that every API response carries; the response beans in this
 * package extend it and add their own data field.
 */
package com.lornelio.life.pai.beans;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 接口响应基类：{status, msg, data}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponseBean {

    @JsonProperty("status")
    private int status;// 状态码，1=成功

    @JsonProperty("msg")
    private String msg;// 提示信息

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
