/*
 * Holds one project's full data as Gson parses it from a single JSON object. Most fields are
 * mapped to their keys through @SerializedName, and nested sections are held as their own objects.
 * The equity demand, the debt-transfer demand and the asset transfer section sit side by side in
 * separate fields. Nothing here ties them to type or checks that only one is present, so any of
 * them may be null. Unlike the section classes, Project has only camelCase getters. Because it
 * implements Serializable, every nested object and list element must also be serializable, or Java
 * serialization of a Project throws NotSerializableException.
 */
package pelvaro.feirui.com.pelvaro.entity.Project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 此类用来保存一个项目的所有数据
 */
public class Project implements Serializable {

    // 项目方的logo的图片
    @SerializedName(value = "logo_pic")
    private String projectLogo;

    // 项目的名称
    @SerializedName(value = "pname")
    private String projectName;

    // 项目方介绍
    @SerializedName(value = "introduce")
    private ProjectIntroduction projectIntroduction;

    // 项目方团队信息
    @SerializedName(value = "team_member")
    private List<TeamMember> teamMembers;

    // 公司基本情况
    @SerializedName(value = "company_info")
    private CompanyInfo companyInfo;

    // 运营阶段
    @SerializedName(value = "operation")
    private OperationStage operationStage;

    // 融资历程
    @SerializedName(value = "financ_history")
    private List<FinancingHistory> financingHistories;

    // 市场分析
    @SerializedName(value = "market")
    private MarketAnalyze marketAnalyze;

    // 融资需求
    @SerializedName(value = "stock_demand")
    private FinancingDemand financingDemand;

    // 债转的融资需求
    @SerializedName(value = "claims_demand")
    private FinancingDemandOfCreditRights financingDemandOfCreditRights;

    // 资产转让信息
    @SerializedName(value = "make_over")
    private AssetsTransfer assetsTransfer;

    // 资产的图片链接
    @SerializedName(value = "asset_pic")
    private List<String> assetsPictureList;

    // 资产的当前状态
    @SerializedName(value = "assets_status")
    private String assetsState;

    // 项目类型
    private int type;


    public String getProjectLogo() {
        return projectLogo;
    }

    public void setProjectLogo(String projectLogo) {
        this.projectLogo = projectLogo;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Returns the nested section object itself, so edits made through it change this project; it
     * is null when the introduce key was absent.
     */
    public ProjectIntroduction getProjectIntroduction() {
        return projectIntroduction;
    }

    public void setProjectIntroduction(ProjectIntroduction projectIntroduction) {
        this.projectIntroduction = projectIntroduction;
    }

    /**
     * Returns the stored list itself rather than a copy; an empty JSON array gives an empty list,
     * and a missing key gives null.
     */
    public List<TeamMember> getTeamMembers() {
        return teamMembers;
    }

    public void setTeamMembers(List<TeamMember> teamMembers) {
        this.teamMembers = teamMembers;
    }

    public FinancingDemand getFinancingDemand() {
        return financingDemand;
    }

    public void setFinancingDemand(FinancingDemand financingDemand) {
        this.financingDemand = financingDemand;
    }

    public List<FinancingHistory> getFinancingHistories() {
        return financingHistories;
    }

    public void setFinancingHistories(List<FinancingHistory> financingHistories) {
        this.financingHistories = financingHistories;
    }

    public MarketAnalyze getMarketAnalyze() {
        return marketAnalyze;
    }

    public void setMarketAnalyze(MarketAnalyze marketAnalyze) {
        this.marketAnalyze = marketAnalyze;
    }

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public OperationStage getOperationStage() {
        return operationStage;
    }

    public void setOperationStage(OperationStage operationStage) {
        this.operationStage = operationStage;
    }

    public FinancingDemandOfCreditRights getFinancingDemandOfCreditRights() {
        return financingDemandOfCreditRights;
    }

    public void setFinancingDemandOfCreditRights(FinancingDemandOfCreditRights financingDemandOfCreditRights) {
        this.financingDemandOfCreditRights = financingDemandOfCreditRights;
    }

    /**
     * The type field has no annotation, so Gson reads it from the key type. As an int it stays 0
     * when that key is missing, which callers cannot tell apart from an explicit 0.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AssetsTransfer getAssetsTransfer() {
        return assetsTransfer;
    }

    public void setAssetsTransfer(AssetsTransfer assetsTransfer) {
        this.assetsTransfer = assetsTransfer;
    }

    /**
     * The picture list is stored and returned by reference exactly as given; it is null when
     * asset_pic is absent.
     */
    public List<String> getAssetsPictureList() {
        return assetsPictureList;
    }

    public void setAssetsPictureList(List<String> assetsPictureList) {
        this.assetsPictureList = assetsPictureList;
    }

    /**
     * Status text comes from the assets_status key and is kept at the top level rather than inside
     * the AssetsTransfer section.
     */
    public String getAssetsState() {
        return assetsState;
    }

    public void setAssetsState(String assetsState) {
        this.assetsState = assetsState;
    }
}
