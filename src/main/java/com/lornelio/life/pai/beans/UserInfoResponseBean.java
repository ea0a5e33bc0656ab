/*
 * Member profile returned by login, registration and third-party checks; Jackson reads "data" into
 * Data. LocalData also stores Data as JSON in SharedPreferences and reads it back with the same
 * mapper, so the @JsonProperty names double as the local storage format. The setters let callers
 * edit a profile before saving it again through LocalData.
 */
package com.lornelio.life.pai.beans;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 登录/注册/第三方校验响应：会员信息
 */
public class UserInfoResponseBean extends BaseResponseBean {

    @JsonProperty("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The implicit no-arg constructor serves both Jackson and LocalData.getUserInfo. When nothing
     * can be parsed, getUserInfo returns a blank instance in which every string is null and every
     * id is 0.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {

        /**
         * Stays 0 when the JSON has no "id", because that is the int default.
         */
        @JsonProperty("id")
        private int id;// 会员id

        @JsonProperty("memberName")
        private String memberName;// 姓名

        @JsonProperty("memberPhone")
        private String memberPhone;// 手机号

        @JsonProperty("address")
        private String address;// 详细地址

        @JsonProperty("nickName")
        private String nickName;// 昵称

        @JsonProperty("sex")
        private String sex;// 性别（男/女）

        @JsonProperty("avatar")
        private String avatar;// 头像

        /**
         * Nothing in this class ties area to provinceId or cityId; each setter changes only its
         * own field.
         */
        @JsonProperty("area")
        private String area;// 所在地区（省+市）

        @JsonProperty("provinceId")
        private int provinceId;// 省id

        @JsonProperty("cityId")
        private int cityId;// 市id

        public int getId() {
            return id;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberPhone() {
            return memberPhone;
        }

        /**
         * NetUtil.getAccessToken reads the stored phone number, so changing it here and saving it
         * changes the tokens built afterwards.
         */
        public void setMemberPhone(String memberPhone) {
            this.memberPhone = memberPhone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }
    }
}
