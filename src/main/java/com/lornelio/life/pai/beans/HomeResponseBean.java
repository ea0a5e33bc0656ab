/*
 * Binds the home-screen reply, whose data object holds four named arrays of the same item shape,
 * onto HomeBean and SlideshowDatum. HomeResponseBean adds only the data field to what
 * BaseResponseBean carries. Jackson creates one HomeBean and one SlideshowDatum for each array
 * element. HomeBean's fields have no annotations, so their JSON keys come from the accessor names,
 * while SlideshowDatum mixes annotated and unannotated members.
 */
package com.lornelio.life.pai.beans;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class HomeResponseBean extends BaseResponseBean {

    private HomeBean data;

    public HomeBean getData() {
        return data;
    }

    public void setData(HomeBean data) {
        this.data = data;
    }


    public static class HomeBean {

        /**
         * Bound to the key app_selection, because Jackson takes the name from getApp_selection by
         * dropping get and lower-casing the first letter. The same holds for the other three
         * lists, and any of them stays null when its key is missing.
         */
        private List<SlideshowDatum> app_selection;

        private List<SlideshowDatum> app_happiness;

        private List<SlideshowDatum> app_breathing;

        private List<SlideshowDatum> app_slide;

        public List<SlideshowDatum> getApp_selection() {
            return app_selection;
        }

        public void setApp_selection(List<SlideshowDatum> app_selection) {
            this.app_selection = app_selection;
        }

        public List<SlideshowDatum> getApp_happiness() {
            return app_happiness;
        }

        public void setApp_happiness(List<SlideshowDatum> app_happiness) {
            this.app_happiness = app_happiness;
        }

        public List<SlideshowDatum> getApp_breathing() {
            return app_breathing;
        }

        public void setApp_breathing(List<SlideshowDatum> app_breathing) {
            this.app_breathing = app_breathing;
        }

        public List<SlideshowDatum> getApp_slide() {
            return app_slide;
        }

        public void setApp_slide(List<SlideshowDatum> app_slide) {
            this.app_slide = app_slide;
        }
    }

    public static class SlideshowDatum {
        /**
         * categoryKey and categoryDepict carry no annotation and are mapped through their getters
         * and setters under those same names.
         */
        private String categoryKey;
        private String categoryDepict;

        @JsonProperty("id")
        private Integer id;

        @JsonProperty("originalPicUrl")
        private String originalPicUrl;

        @JsonProperty("frontPicUrl")
        private String frontPicUrl;

        /**
         * Typed as Object, so Jackson stores whatever JSON value arrives: a string gives a String,
         * an object gives a Map, and null stays null. Readers must check the runtime type before
         * use.
         */
        @JsonProperty("linkUrl")
        private Object linkUrl;

        /**
         * Boxed, so a missing sort stays null instead of becoming 0.
         */
        @JsonProperty("sort")
        private Integer sort;
        public String getCategoryKey() {
            return categoryKey;
        }

        public void setCategoryKey(String categoryKey) {
            this.categoryKey = categoryKey;
        }

        public String getCategoryDepict() {
            return categoryDepict;
        }

        public void setCategoryDepict(String categoryDepict) {
            this.categoryDepict = categoryDepict;
        }
        @JsonProperty("id")
        public Integer getId() {
            return id;
        }

        @JsonProperty("id")
        public void setId(Integer id) {
            this.id = id;
        }

        @JsonProperty("originalPicUrl")
        public String getOriginalPicUrl() {
            return originalPicUrl;
        }

        @JsonProperty("originalPicUrl")
        public void setOriginalPicUrl(String originalPicUrl) {
            this.originalPicUrl = originalPicUrl;
        }

        @JsonProperty("frontPicUrl")
        public String getFrontPicUrl() {
            return frontPicUrl;
        }

        @JsonProperty("frontPicUrl")
        public void setFrontPicUrl(String frontPicUrl) {
            this.frontPicUrl = frontPicUrl;
        }

        @JsonProperty("linkUrl")
        public Object getLinkUrl() {
            return linkUrl;
        }

        @JsonProperty("linkUrl")
        public void setLinkUrl(Object linkUrl) {
            this.linkUrl = linkUrl;
        }

        @JsonProperty("sort")
        public Integer getSort() {
            return sort;
        }

        @JsonProperty("sort")
        public void setSort(Integer sort) {
            this.sort = sort;
        }

    }

}
