/*
 * Holds a project's equity financing demand as deserialized by Gson. Four fields take their JSON
 * keys from @SerializedName. Region and industry have no annotation, so they match keys with
 * exactly those names. All values are kept as text. The key-named getters at the end cover only
 * the four renamed fields, because getRegion and getIndustry already carry the key names.
 */
package pelvaro.feirui.com.pelvaro.entity.Project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一个融资需求资料的实体类
 */
public class FinancingDemand implements Serializable {

    // 融资阶段
    @SerializedName(value = "stage")
    private String financingStage;

    // 所在地区
    private String region;

    // 所在行业
    private String industry;

    // 期望融资额度
    @SerializedName(value = "expect")
    private String expectedFund;

    // 评估总值：估值
    @SerializedName(value = "valuation")
    private String valueOfAssessment;

    // 出让的股权
    @SerializedName(value = "alien_shares")
    private String alienShares;

    public String getFinancingStage() {
        return financingStage;
    }

    public void setFinancingStage(String financingStage) {
        this.financingStage = financingStage;
    }

    /**
     * Gson fills region from the key region itself; renaming the field without adding an
     * annotation would leave it null after parsing.
     */
    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getExpectedFund() {
        return expectedFund;
    }

    public void setExpectedFund(String expectedFund) {
        this.expectedFund = expectedFund;
    }

    public String getValueOfAssessment() {
        return valueOfAssessment;
    }

    public void setValueOfAssessment(String valueOfAssessment) {
        this.valueOfAssessment = valueOfAssessment;
    }

    /**
     * Filled from the alien_shares key; getAlien_shares returns this same field.
     */
    public String getAlienShares() {
        return alienShares;
    }

    public void setAlienShares(String alienShares) {
        this.alienShares = alienShares;
    }

    // 项目详情按接口的字段名读取
    public String getStage() { return financingStage; }
    public String getExpect() { return expectedFund; }
    public String getValuation() { return valueOfAssessment; }
    public String getAlien_shares() { return alienShares; }
}
