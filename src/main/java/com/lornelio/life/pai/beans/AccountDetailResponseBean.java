/*
 * Jackson-mapped response for money transferred into the account. The "data" array becomes a list
 * of AccountDetail records, each with a time, an amount, the sender's nickname and the source gift
 * title.
 */
package com.lornelio.life.pai.beans;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 账户转入明细响应
 */
public class AccountDetailResponseBean extends BaseResponseBean {

    /**
     * Starts as an empty list, so getData is non-null when the JSON has no "data" key.
     */
    @JsonProperty("data")
    private List<AccountDetail> data = new ArrayList<AccountDetail>();

    public List<AccountDetail> getData() {
        return data;
    }

    /**
     * Unknown JSON keys are skipped instead of failing the parse.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AccountDetail {

        @JsonProperty("createTime")
        private String createTime;// 转入时间

        /**
         * Kept as a string, so the decimal text is shown exactly as sent.
         */
        @JsonProperty("amount")
        private String amount;// 转入金额（元，带小数点）

        @JsonProperty("nickname")
        private String nickname;// 转入人昵称

        @JsonProperty("furnishingTitle")
        private String furnishingTitle;// 来自的礼物标题

        public String getCreateTime() {
            return createTime;
        }

        public String getAmount() {
            return amount;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFurnishingTitle() {
            return furnishingTitle;
        }
    }
}
