/*
 * Holds one page of an order list as it is read from or written to JSON through the Jackson 1.x
 * annotations, adding paging counters and a list of order records to whatever BaseResponseBean
 * carries. Each order record is a Datum, a flat set of properties whose JSON keys are fixed by
 * @JsonProperty or, where that annotation is absent, by the getter and setter names. No method
 * does more than store or return a value, so checks of ranges, status codes and amounts are left
 * to the callers. Jackson builds an instance with the no-argument constructor and then sets each
 * key present in the input, so a missing key leaves its field at its initial value.
 */
package com.lornelio.life.pai.beans;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/*
 订单响应实体
 */
public class OrderListResponseBean extends  BaseResponseBean {

    /**
     * Boxed Integer, so a response without this key leaves it null rather than 0, and unboxing it
     * into an int throws NullPointerException.
     */
    @JsonProperty("total")
    private Integer total;

    /**
     * Also null when the key is absent; nothing here rejects 0, so a caller that divides by this
     * value must guard against both null and zero.
     */
    @JsonProperty("pageSize")
    private Integer pageSize;

    /**
     * Paging position kept exactly as received; nothing here checks it against total, pageSize or
     * the size of data.
     */
    @JsonProperty("current")
    private Integer current;

    /**
     * 订单集合
     */
    @JsonProperty("data")
    private List<Datum> data = new ArrayList<Datum>();


    /**
     * The field, getter and setter all use the key "total"; if one of them is renamed, change all
     * three so that Jackson still sees a single property.
     */
    @JsonProperty("total")
    public Integer getTotal() {
        return total;
    }

    @JsonProperty("total")
    public void setTotal(Integer total) {
        this.total = total;
    }

    @JsonProperty("pageSize")
    public Integer getPageSize() {
        return pageSize;
    }

    @JsonProperty("pageSize")
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @JsonProperty("current")
    public Integer getCurrent() {
        return current;
    }

    @JsonProperty("current")
    public void setCurrent(Integer current) {
        this.current = current;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this response. Until a setter
     * call replaces it, this is the empty ArrayList from the field initializer, so callers can
     * iterate without a null check when the input had no data key.
     */
    @JsonProperty("data")
    public List<Datum> getData() {
        return data;
    }

    /**
     * Replaces the list reference outright. Passing null, or reading a JSON null for data, makes
     * getData return null and undoes the empty-list default.
     */
    @JsonProperty("data")
    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * Declared static so that Jackson can create it with its own no-argument constructor, without
     * needing an enclosing OrderListResponseBean instance.
     */
    public static class Datum {

        @JsonProperty("id")
        private Integer id;

        @JsonProperty("orderNum")
        private String orderNum;

        /**
         * The codes in the trailing note are not enforced; any integer, or null, is stored as
         * given.
         */
        @JsonProperty("spaceType")
        private Integer spaceType;// 居室空间类型(1=跃层，2=复式，3=阁楼)

        @JsonProperty("groupId")
        private Integer groupId;



        /**
         * Null when absent, so an arithmetic expression that unboxes it throws
         * NullPointerException.
         */
        @JsonProperty("forecastCoveredArea")
        private Double forecastCoveredArea; // 预估覆盖面积（平方）

        @JsonProperty("metopeType")
        private Integer metopeType;

        /**
         * The metopeCase fields share the suffixes 1 to 3 with the assessMetopeCase fields further
         * down, but these are Integer and those are Double. Copying 12.5 from one of those into
         * one of these with intValue() stores 12.
         */
        @JsonProperty("metopeCase1")
        private Integer metopeCase1;

        @JsonProperty("metopeCase2")
        private Integer metopeCase2;

        @JsonProperty("metopeCase3")
        private Integer metopeCase3;

        @JsonProperty("refreshColorId")
        private String refreshColorId; // 客户期望更新颜色

        @JsonProperty("userRemark")
        private String userRemark; // 用户意见

        /**
         * Amounts are binary doubles, so sums carry rounding: 0.1 + 0.2 yields
         * 0.30000000000000004, and exact equality tests on totals built from these fields can
         * fail.
         */
        @JsonProperty("userForecastTotalCost")
        private Double userForecastTotalCost; // 用户预期成交总价格

        @JsonProperty("userForecastWorkingDays")
        private Integer userForecastWorkingDays; // 用户预计施工天数

        @JsonProperty("userPrepaidPayment")
        private Double userPrepaidPayment; // 已支付首付款

        @JsonProperty("userPrepaidPayWay")
        private Integer userPrepaidPayWay; // 首付款支付方式

        /**
         * Kept as text with no parsing, so the format is whatever the sender used. Comparing two
         * such strings orders them by time only if every value uses the same fixed-width layout.
         */
        @JsonProperty("userPrepaidPayTime")
        private String userPrepaidPayTime; // 首付款支付时间

        @JsonProperty("memberId")
        private Integer memberId;

        @JsonProperty("userName")
        private String userName;

        /**
         * A String keeps leading zeros and a leading plus sign, which a numeric type would drop.
         */
        @JsonProperty("userPhone")
        private String userPhone;

        @JsonProperty("userAddress")
        private String userAddress;

        @JsonProperty("userExpectWorkStartDate")
        private String userExpectWorkStartDate; // 用户指定施工时间

        @JsonProperty("metopeGardener")
        private String metopeGardener; // 漆匠

        /**
         * Double, unlike the Integer metopeCase1 above; null when the key is absent.
         */
        @JsonProperty("assessMetopeCase1")
        private Double assessMetopeCase1; // 墙面实际面积（平方）

        @JsonProperty("assessMetopeCase2")
        private Double assessMetopeCase2; // 墙面实际面积（平方）

        @JsonProperty("assessMetopeCase3")
        private Double assessMetopeCase3; // 地面实际面积（平方）

        @JsonProperty("assessMetopeCost")
        private Double assessMetopeCost; //订单实际总金额

        @JsonProperty("assessRemark")
        private String assessRemark; // 漆匠描述

        @JsonProperty("workEndDate")
        private String workEndDate; // 施工结束时间

        @JsonProperty("bargainTotalAmount")
        private Double bargainTotalAmount; // 砍价金额

        @JsonProperty("finalPayment")
        private Double finalPayment; // 已支付尾款

        /**
         * Has the same Double type and null default as finalPayment, but no relation between the
         * two is computed or checked here.
         */
        @JsonProperty("endPayment")
        private Double endPayment;

        /**
         * Status codes are stored as received; no mapping from number to state exists in this
         * class.
         */
        @JsonProperty("orderStatus")
        private Integer orderStatus;

        @JsonProperty("evaluationStatus")
        private Integer evaluationStatus;

        @JsonProperty("createTime")
        private String createTime;

        /**
         * Boxed counts, so an absent key gives null, not 0.
         */
        @JsonProperty("saloonNum")
        private Integer saloonNum;

        @JsonProperty("roomNum")
        private Integer roomNum;
        @JsonProperty("finishedTime")
        private String finishedTime;

        @JsonProperty("operatorName")
        private String operatorName;

        /**
         * Typed as String, so this key is kept as text; this class does not parse its content into
         * records.
         */
        @JsonProperty("orderAssessList")
        private String orderAssessList;

        @JsonProperty("friendsBargainList")
        private String friendsBargainList;

        @JsonProperty("orderColorList")
        private String orderColorList;

        private String bargainFlag;//1可砍价,0 不能砍价
        private String bargainCount;
        private String memberEvaluation;
        /**
         * Primitive int, so a missing key leaves 0, and a count that is absent cannot be told
         * apart from a real zero.
         */
        private int sendCount;//分享次数
        /**
         * Like the other unannotated fields below, this field is bound through its accessor names,
         * so the JSON keys are "userProvinces" and "userCity".
         */
        private String userProvinces;
        private String userCity;
        private int sendSum;
        private String endPayTime;
        private int endPayWay;
        /**
         * A float holds about seven significant digits. For example, 1234567.89 is stored as
         * 1234567.875 and prints as 1234567.9, so larger totals lose cents. It also defaults to
         * 0.0 when the key is absent.
         */
        private float actualTotalPrice;
        /**
         * The annotation on the field gives the same key that the unannotated getContactName and
         * setContactName would give, so field and accessors bind one property.
         */
        @JsonProperty("contactName")
        private String contactName;
        @JsonProperty("contactPhone")
        private String contactPhone;
        @JsonProperty("metopeCaseNoneFlag")
        private String metopeCaseNoneFlag;
        @JsonProperty("scaffoldFlag")
        private String scaffoldFlag;
        @JsonProperty("houseModify")
        private String houseModify;

        public int getSendCount() {
            return sendCount;
        }

        /**
         * Stores any int, including negatives; no range is enforced.
         */
        public void setSendCount(int sendCount) {
            this.sendCount = sendCount;
        }

        /**
         * Returns the float as stored. Widening it to double keeps the float's rounding: 0.1f
         * becomes 0.10000000149011612.
         */
        public float getActualTotalPrice() {
            return actualTotalPrice;
        }

        public void setActualTotalPrice(float actualTotalPrice) {
            this.actualTotalPrice = actualTotalPrice;
        }

        /**
         * Primitive, unlike userPrepaidPayWay: an absent key gives 0 here but null there, so code
         * that handles both must treat them differently.
         */
        public int getEndPayWay() {
            return endPayWay;
        }

        public void setEndPayWay(int endPayWay) {
            this.endPayWay = endPayWay;
        }

        /**
         * Returned as text with no parsing; the format depends on the sender.
         */
        public String getEndPayTime() {
            return endPayTime;
        }

        public void setEndPayTime(String endPayTime) {
            this.endPayTime = endPayTime;
        }

        /**
         * Primitive count with a default of 0, bound under the key "sendSum".
         */
        public int getSendSum() {
            return sendSum;
        }

        public void setSendSum(int sendSum) {
            this.sendSum = sendSum;
        }

        public String getUserProvinces() {
            return userProvinces;
        }

        public void setUserProvinces(String userProvinces) {
            this.userProvinces = userProvinces;
        }

        public String getUserCity() {
            return userCity;
        }

        public void setUserCity(String userCity) {
            this.userCity = userCity;
        }

        /**
         * May return null; assigning the result to an int throws NullPointerException when the key
         * was missing.
         */
        @JsonProperty("id")
        public Integer getId() {
            return id;
        }

        @JsonProperty("id")
        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * Returned as a String, so any leading zeros in the order number are kept.
         */
        @JsonProperty("orderNum")
        public String getOrderNum() {
            return orderNum;
        }

        @JsonProperty("orderNum")
        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        /**
         * The Integer comes back unchecked, so a value outside the codes noted on the field can
         * appear.
         */
        @JsonProperty("spaceType")
        public Integer getSpaceType() {
            return spaceType;
        }

        @JsonProperty("spaceType")
        public void setSpaceType(Integer spaceType) {
            this.spaceType = spaceType;
        }

        @JsonProperty("groupId")
        public Integer getGroupId() {
            return groupId;
        }

        @JsonProperty("groupId")
        public void setGroupId(Integer groupId) {
            this.groupId = groupId;
        }

        /**
         * Null when absent, so check before doing arithmetic with it.
         */
        @JsonProperty("forecastCoveredArea")
        public Double getForecastCoveredArea() {
            return forecastCoveredArea;
        }

        @JsonProperty("forecastCoveredArea")
        public void setForecastCoveredArea(Double forecastCoveredArea) {
            this.forecastCoveredArea = forecastCoveredArea;
        }

        @JsonProperty("metopeType")
        public Integer getMetopeType() {
            return metopeType;
        }

        @JsonProperty("metopeType")
        public void setMetopeType(Integer metopeType) {
            this.metopeType = metopeType;
        }

        /**
         * Returns the Integer as stored; null means the key was missing, not zero.
         */
        @JsonProperty("metopeCase1")
        public Integer getMetopeCase1() {
            return metopeCase1;
        }

        @JsonProperty("metopeCase1")
        public void setMetopeCase1(Integer metopeCase1) {
            this.metopeCase1 = metopeCase1;
        }

        @JsonProperty("metopeCase2")
        public Integer getMetopeCase2() {
            return metopeCase2;
        }

        @JsonProperty("metopeCase2")
        public void setMetopeCase2(Integer metopeCase2) {
            this.metopeCase2 = metopeCase2;
        }

        @JsonProperty("metopeCase3")
        public Integer getMetopeCase3() {
            return metopeCase3;
        }

        @JsonProperty("metopeCase3")
        public void setMetopeCase3(Integer metopeCase3) {
            this.metopeCase3 = metopeCase3;
        }

        @JsonProperty("refreshColorId")
        public String getRefreshColorId() {
            return refreshColorId;
        }

        @JsonProperty("refreshColorId")
        public void setRefreshColorId(String refreshColorId) {
            this.refreshColorId = refreshColorId;
        }

        @JsonProperty("userRemark")
        public String getUserRemark() {
            return userRemark;
        }

        @JsonProperty("userRemark")
        public void setUserRemark(String userRemark) {
            this.userRemark = userRemark;
        }

        /**
         * The user-side amounts and the assessed amounts further down are separate fields; nothing
         * here computes one from the other.
         */
        @JsonProperty("userForecastTotalCost")
        public Double getUserForecastTotalCost() {
            return userForecastTotalCost;
        }

        @JsonProperty("userForecastTotalCost")
        public void setUserForecastTotalCost(Double userForecastTotalCost) {
            this.userForecastTotalCost = userForecastTotalCost;
        }

        @JsonProperty("userForecastWorkingDays")
        public Integer getUserForecastWorkingDays() {
            return userForecastWorkingDays;
        }

        @JsonProperty("userForecastWorkingDays")
        public void setUserForecastWorkingDays(Integer userForecastWorkingDays) {
            this.userForecastWorkingDays = userForecastWorkingDays;
        }

        /**
         * Null when absent. Adding it to finalPayment without a null check throws
         * NullPointerException on unboxing.
         */
        @JsonProperty("userPrepaidPayment")
        public Double getUserPrepaidPayment() {
            return userPrepaidPayment;
        }

        @JsonProperty("userPrepaidPayment")
        public void setUserPrepaidPayment(Double userPrepaidPayment) {
            this.userPrepaidPayment = userPrepaidPayment;
        }

        @JsonProperty("userPrepaidPayWay")
        public Integer getUserPrepaidPayWay() {
            return userPrepaidPayWay;
        }

        @JsonProperty("userPrepaidPayWay")
        public void setUserPrepaidPayWay(Integer userPrepaidPayWay) {
            this.userPrepaidPayWay = userPrepaidPayWay;
        }

        @JsonProperty("userPrepaidPayTime")
        public String getUserPrepaidPayTime() {
            return userPrepaidPayTime;
        }

        @JsonProperty("userPrepaidPayTime")
        public void setUserPrepaidPayTime(String userPrepaidPayTime) {
            this.userPrepaidPayTime = userPrepaidPayTime;
        }

        /**
         * Boxed id; null when the response omits it.
         */
        @JsonProperty("memberId")
        public Integer getMemberId() {
            return memberId;
        }

        @JsonProperty("memberId")
        public void setMemberId(Integer memberId) {
            this.memberId = memberId;
        }

        @JsonProperty("userName")
        public String getUserName() {
            return userName;
        }

        @JsonProperty("userName")
        public void setUserName(String userName) {
            this.userName = userName;
        }

        @JsonProperty("userPhone")
        public String getUserPhone() {
            return userPhone;
        }

        @JsonProperty("userPhone")
        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        @JsonProperty("userAddress")
        public String getUserAddress() {
            return userAddress;
        }

        @JsonProperty("userAddress")
        public void setUserAddress(String userAddress) {
            this.userAddress = userAddress;
        }

        /**
         * Kept as text; comparing it with workEndDate as strings orders them by date only if both
         * use the same fixed-width format.
         */
        @JsonProperty("userExpectWorkStartDate")
        public String getUserExpectWorkStartDate() {
            return userExpectWorkStartDate;
        }

        @JsonProperty("userExpectWorkStartDate")
        public void setUserExpectWorkStartDate(String userExpectWorkStartDate) {
            this.userExpectWorkStartDate = userExpectWorkStartDate;
        }

        @JsonProperty("metopeGardener")
        public String getMetopeGardener() {
            return metopeGardener;
        }

        @JsonProperty("metopeGardener")
        public void setMetopeGardener(String metopeGardener) {
            this.metopeGardener = metopeGardener;
        }

        /**
         * Double area values; they are not summed or checked against forecastCoveredArea anywhere
         * in this class.
         */
        @JsonProperty("assessMetopeCase1")
        public Double getAssessMetopeCase1() {
            return assessMetopeCase1;
        }

        @JsonProperty("assessMetopeCase1")
        public void setAssessMetopeCase1(Double assessMetopeCase1) {
            this.assessMetopeCase1 = assessMetopeCase1;
        }

        @JsonProperty("assessMetopeCase2")
        public Double getAssessMetopeCase2() {
            return assessMetopeCase2;
        }

        @JsonProperty("assessMetopeCase2")
        public void setAssessMetopeCase2(Double assessMetopeCase2) {
            this.assessMetopeCase2 = assessMetopeCase2;
        }

        @JsonProperty("assessMetopeCase3")
        public Double getAssessMetopeCase3() {
            return assessMetopeCase3;
        }

        @JsonProperty("assessMetopeCase3")
        public void setAssessMetopeCase3(Double assessMetopeCase3) {
            this.assessMetopeCase3 = assessMetopeCase3;
        }

        /**
         * Stored as received; it is not derived here from the assessed areas or any price.
         */
        @JsonProperty("assessMetopeCost")
        public Double getAssessMetopeCost() {
            return assessMetopeCost;
        }

        @JsonProperty("assessMetopeCost")
        public void setAssessMetopeCost(Double assessMetopeCost) {
            this.assessMetopeCost = assessMetopeCost;
        }

        @JsonProperty("assessRemark")
        public String getAssessRemark() {
            return assessRemark;
        }

        @JsonProperty("assessRemark")
        public void setAssessRemark(String assessRemark) {
            this.assessRemark = assessRemark;
        }

        @JsonProperty("workEndDate")
        public String getWorkEndDate() {
            return workEndDate;
        }

        @JsonProperty("workEndDate")
        public void setWorkEndDate(String workEndDate) {
            this.workEndDate = workEndDate;
        }

        /**
         * Null when absent; nothing here subtracts it from another amount.
         */
        @JsonProperty("bargainTotalAmount")
        public Double getBargainTotalAmount() {
            return bargainTotalAmount;
        }

        @JsonProperty("bargainTotalAmount")
        public void setBargainTotalAmount(Double bargainTotalAmount) {
            this.bargainTotalAmount = bargainTotalAmount;
        }

        @JsonProperty("finalPayment")
        public Double getFinalPayment() {
            return finalPayment;
        }

        @JsonProperty("finalPayment")
        public void setFinalPayment(Double finalPayment) {
            this.finalPayment = finalPayment;
        }

        @JsonProperty("endPayment")
        public Double getEndPayment() {
            return endPayment;
        }

        @JsonProperty("endPayment")
        public void setEndPayment(Double endPayment) {
            this.endPayment = endPayment;
        }

        /**
         * The Integer status code is returned unchanged; callers own its meaning.
         */
        @JsonProperty("orderStatus")
        public Integer getOrderStatus() {
            return orderStatus;
        }

        @JsonProperty("orderStatus")
        public void setOrderStatus(Integer orderStatus) {
            this.orderStatus = orderStatus;
        }

        @JsonProperty("evaluationStatus")
        public Integer getEvaluationStatus() {
            return evaluationStatus;
        }

        @JsonProperty("evaluationStatus")
        public void setEvaluationStatus(Integer evaluationStatus) {
            this.evaluationStatus = evaluationStatus;
        }

        /**
         * Text timestamp, not parsed.
         */
        @JsonProperty("createTime")
        public String getCreateTime() {
            return createTime;
        }

        @JsonProperty("createTime")
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        @JsonProperty("saloonNum")
        public Integer getSaloonNum() {
            return saloonNum;
        }

        @JsonProperty("saloonNum")
        public void setSaloonNum(Integer saloonNum) {
            this.saloonNum = saloonNum;
        }

        @JsonProperty("roomNum")
        public Integer getRoomNum() {
            return roomNum;
        }

        @JsonProperty("roomNum")
        public void setRoomNum(Integer roomNum) {
            this.roomNum = roomNum;
        }

        /**
         * Text timestamp with no parsing and no check against createTime.
         */
        @JsonProperty("finishedTime")
        public String getFinishedTime() {
            return finishedTime;
        }

        @JsonProperty("finishedTime")
        public void setFinishedTime(String finishedTime) {
            this.finishedTime = finishedTime;
        }

        @JsonProperty("operatorName")
        public String getOperatorName() {
            return operatorName;
        }

        @JsonProperty("operatorName")
        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        /**
         * Returns the raw String; turning it into records is left to the caller.
         */
        @JsonProperty("orderAssessList")
        public String getOrderAssessList() {
            return orderAssessList;
        }

        @JsonProperty("orderAssessList")
        public void setOrderAssessList(String orderAssessList) {
            this.orderAssessList = orderAssessList;
        }

        /**
         * Raw text as received, like orderAssessList.
         */
        @JsonProperty("friendsBargainList")
        public String getFriendsBargainList() {
            return friendsBargainList;
        }

        @JsonProperty("friendsBargainList")
        public void setFriendsBargainList(String friendsBargainList) {
            this.friendsBargainList = friendsBargainList;
        }

        @JsonProperty("orderColorList")
        public String getOrderColorList() {
            return orderColorList;
        }

        @JsonProperty("orderColorList")
        public void setOrderColorList(String orderColorList) {
            this.orderColorList = orderColorList;
        }

        /**
         * Returns the String flag as given; the result may be null, "1", "0" or any other text the
         * sender used.
         */
        public String getBargainFlag() {
            return bargainFlag;
        }

        public void setBargainFlag(String bargainFlag) {
            this.bargainFlag = bargainFlag;
        }

        /**
         * Held as a String, so Integer.parseInt on it throws NumberFormatException for null or
         * non-digit text.
         */
        public String getBargainCount() {
            return bargainCount;
        }

        public void setBargainCount(String bargainCount) {
            this.bargainCount = bargainCount;
        }

        /**
         * Unannotated, so the JSON key is "memberEvaluation", derived from this accessor's name.
         */
        public String getMemberEvaluation() {
            return memberEvaluation;
        }

        public void setMemberEvaluation(String memberEvaluation) {
            this.memberEvaluation = memberEvaluation;
        }

        /**
         * Carries no annotation, but it resolves to the same "contactName" key as the annotated
         * field.
         */
        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        /**
         * A String, so formatting characters in the number are kept.
         */
        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        /**
         * A String flag, not a boolean: "false", "0" and null are distinct values here.
         */
        public String getMetopeCaseNoneFlag() {
            return metopeCaseNoneFlag;
        }

        public void setMetopeCaseNoneFlag(String metopeCaseNoneFlag) {
            this.metopeCaseNoneFlag = metopeCaseNoneFlag;
        }

        /**
         * Returned as given; no allowed set of values is enforced.
         */
        public String getScaffoldFlag() {
            return scaffoldFlag;
        }

        public void setScaffoldFlag(String scaffoldFlag) {
            this.scaffoldFlag = scaffoldFlag;
        }

        public String getHouseModify() {
            return houseModify;
        }

        /**
         * The setter is unannotated, but its name maps to the same "houseModify" key as the
         * annotated field, so Jackson binds it as one property.
         */
        public void setHouseModify(String houseModify) {
            this.houseModify = houseModify;
        }

    }



}
