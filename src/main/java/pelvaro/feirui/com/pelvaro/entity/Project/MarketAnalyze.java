/*
 * Holds a project's market analysis as four text fields, each read by Gson from the JSON key named
 * in its @SerializedName. Each field can be read through its camelCase getter or through the
 * getter named after its key, and both return the same value. The setters store the given string
 * as is, null included.
 */
package pelvaro.feirui.com.pelvaro.entity.Project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一个项目的市场分析
 */
public class MarketAnalyze implements Serializable {

    // 目标用户
    @SerializedName(value = "user_group")
    private String targetUsers;

    // 盈利模式
    @SerializedName(value = "profit_model")
    private String profitMode;

    // 竞争对手
    @SerializedName(value = "rival")
    private String competitor;

    // 项目方的优势资源
    @SerializedName(value = "resources")
    private String advantageResource;

    public String getTargetUsers() {
        return targetUsers;
    }

    public void setTargetUsers(String targetUsers) {
        this.targetUsers = targetUsers;
    }

    public String getProfitMode() {
        return profitMode;
    }

    public void setProfitMode(String profitMode) {
        this.profitMode = profitMode;
    }

    public String getCompetitor() {
        return competitor;
    }

    public void setCompetitor(String competitor) {
        this.competitor = competitor;
    }

    /**
     * Filled from the resources key; getResources returns this same field.
     */
    public String getAdvantageResource() {
        return advantageResource;
    }

    public void setAdvantageResource(String advantageResource) {
        this.advantageResource = advantageResource;
    }

    // 项目详情按接口的字段名读取
    public String getUser_group() { return targetUsers; }
    public String getProfit_model() { return profitMode; }
    public String getRival() { return competitor; }
    public String getResources() { return advantageResource; }
}
