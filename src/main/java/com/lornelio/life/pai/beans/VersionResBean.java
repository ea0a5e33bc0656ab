/*
 * Version-check response: Jackson reads "data" into Data, whose only field is the download URL of
 * the newer installer. Callers need to null-check getData before reading the URL.
 */
package com.lornelio.life.pai.beans;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 版本检查响应
 */
public class VersionResBean extends BaseResponseBean {

    @JsonProperty("data")
    private Data data;// 无新版本时为空

    public Data getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {

        @JsonProperty("downloadUrl")
        private String downloadUrl;// 新版安装包地址

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
