/*
 * Holds a project's debt-transfer financing demand, with one String field per JSON key, each
 * mapped by @SerializedName and filled by Gson. Every value stays as received text, including the
 * amount, rate, term and risk control answer, so callers that need numbers or a yes/no must parse
 * them themselves. Each field has a camelCase getter and setter plus a getter named after its JSON
 * key. Both getters read the same field, so a setter call changes what both return.
 */
package pelvaro.feirui.com.pelvaro.entity.Project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 债转的融资需求信息
 */
public class FinancingDemandOfCreditRights implements Serializable {

    // 期望融资额度
    @SerializedName(value = "money")
    private String expectedFinancingFund;

    // 最高利率
    @SerializedName(value = "rate")
    private String maxInterest;

    // 融资期限
    @SerializedName(value = "service_time")
    private String financingDuration;

    // 是否提供风控措施
    @SerializedName(value = "risk_control")
    private String provideRiskControl;

    // 所属行业
    @SerializedName(value = "industry")
    private String belongedIndustry;

    // 所属区域
    @SerializedName(value = "region")
    private String belongedRegion;

    // 还款来源
    @SerializedName(value = "payment")
    private String sourceOfRepayment;

    // 担保方式
    @SerializedName(value = "mortgage_type")
    private String guaranteeType;

    // 担保资产价值
    @SerializedName(value = "collateral_value")
    private String valueOfGuarantee;

    public String getExpectedFinancingFund() {
        return expectedFinancingFund;
    }

    public void setExpectedFinancingFund(String expectedFinancingFund) {
        this.expectedFinancingFund = expectedFinancingFund;
    }

    /**
     * The rate arrives from the key rate as text, with no range check or unit conversion here.
     */
    public String getMaxInterest() {
        return maxInterest;
    }

    public void setMaxInterest(String maxInterest) {
        this.maxInterest = maxInterest;
    }

    public String getFinancingDuration() {
        return financingDuration;
    }

    public void setFinancingDuration(String financingDuration) {
        this.financingDuration = financingDuration;
    }

    /**
     * This is a String, not a boolean, so whatever the risk_control key carries is returned
     * unchanged; it is null when the key is missing.
     */
    public String getProvideRiskControl() {
        return provideRiskControl;
    }

    public void setProvideRiskControl(String provideRiskControl) {
        this.provideRiskControl = provideRiskControl;
    }

    public String getBelongedIndustry() {
        return belongedIndustry;
    }

    public void setBelongedIndustry(String belongedIndustry) {
        this.belongedIndustry = belongedIndustry;
    }

    public String getBelongedRegion() {
        return belongedRegion;
    }

    public void setBelongedRegion(String belongedRegion) {
        this.belongedRegion = belongedRegion;
    }

    public String getSourceOfRepayment() {
        return sourceOfRepayment;
    }

    public void setSourceOfRepayment(String sourceOfRepayment) {
        this.sourceOfRepayment = sourceOfRepayment;
    }

    public String getGuaranteeType() {
        return guaranteeType;
    }

    public void setGuaranteeType(String guaranteeType) {
        this.guaranteeType = guaranteeType;
    }

    public String getValueOfGuarantee() {
        return valueOfGuarantee;
    }

    public void setValueOfGuarantee(String valueOfGuarantee) {
        this.valueOfGuarantee = valueOfGuarantee;
    }

    // 项目详情按接口的字段名读取
    public String getMoney() { return expectedFinancingFund; }
    public String getRate() { return maxInterest; }
    public String getService_time() { return financingDuration; }
    public String getRisk_control() { return provideRiskControl; }
    /**
     * Returns belongedIndustry under the key name industry, just as getRegion below returns
     * belongedRegion under the key name region.
     */
    public String getIndustry() { return belongedIndustry; }
    public String getRegion() { return belongedRegion; }
    public String getPayment() { return sourceOfRepayment; }
    public String getMortgage_type() { return guaranteeType; }
    public String getCollateral_value() { return valueOfGuarantee; }
}
