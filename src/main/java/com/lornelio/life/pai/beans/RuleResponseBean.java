/*
 * System configuration fetched by configKey, such as service terms. Jackson reads "data" into
 * ConfigData, whose single "value" string carries HTML content.
 */
package com.lornelio.life.pai.beans;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 系统配置（按 configKey 查询）响应：服务条款等
 */
public class RuleResponseBean extends BaseResponseBean {

    @JsonProperty("data")
    private ConfigData data;

    public ConfigData getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ConfigData {

        @JsonProperty("value")
        private String value;// 配置内容（HTML）

        public String getValue() {
            return value;
        }
    }
}
