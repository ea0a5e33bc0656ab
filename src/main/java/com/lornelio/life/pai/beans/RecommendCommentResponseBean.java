/*
 * Paged list of comments on a gift, read from JSON by Jackson. It holds the inherited base fields,
 * the current page number, and the comment entries found under "data". Each entry keeps only
 * nickname, avatar, content and createTime, all as strings, and unknown JSON keys are skipped.
 */
package com.lornelio.life.pai.beans;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 礼物评论列表响应（分页）
 */
public class RecommendCommentResponseBean extends BaseResponseBean {

    @JsonProperty("current")
    private int current;// 当前页

    /**
     * Starts as an empty list, so getData returns an empty list rather than null when the response
     * has no "data" key.
     */
    @JsonProperty("data")
    private List<RecommendCommentData> data = new ArrayList<RecommendCommentData>();

    public int getCurrent() {
        return current;
    }

    public List<RecommendCommentData> getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RecommendCommentData {

        @JsonProperty("nickname")
        private String nickname;// 评论人昵称

        @JsonProperty("avatar")
        private String avatar;// 评论人头像

        @JsonProperty("content")
        private String content;// 评论内容

        @JsonProperty("createTime")
        private String createTime;// 评论时间

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
