/*
 * Maps the recommended-colour response: a data object holding a list of colour entries, each with
 * an id, a name and a colour-card image. ColorResponseBean.ColorInfo has a constructor that copies
 * these entries, so they can be shown with the same type as ordinary colours.
 */
package com.lornelio.life.pai.beans;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 推荐配色响应（按房间、风格、年龄、职业筛选）
 */
public class ColorList extends BaseResponseBean {

    @JsonProperty("data")
    private Data data;

    public Data getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {

        /**
         * Empty by default, so a data object without a list key yields an empty list.
         */
        @JsonProperty("list")
        private List<ColorEffectList> list = new ArrayList<ColorEffectList>();// 推荐颜色

        public List<ColorEffectList> getList() {
            return list;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ColorEffectList {

        @JsonProperty("id")
        private Integer id;// 颜色id

        @JsonProperty("colorName")
        private String colorName;// 颜色名称

        @JsonProperty("colorCardUrl")
        private String colorCardUrl;// 色卡图片

        public Integer getId() {
            return id;
        }

        public String getColorName() {
            return colorName;
        }

        public String getColorCardUrl() {
            return colorCardUrl;
        }
    }
}
