/*
 * Holds a project's asset transfer section, which Gson fills from a JSON object whose keys are
 * matched to fields by @SerializedName. Every value, the valuation and asking price included, is
 * kept as a String, so nothing here parses or checks numbers. Implementing Serializable is what
 * lets Java serialization of a Project holding one of these succeed. The key-named getters at the
 * end read the same fields as the camelCase getters.
 */
package pelvaro.feirui.com.pelvaro.entity.Project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 项目的资产转让信息
 */
public class AssetsTransfer implements Serializable {

    // 这个资产所属地区
    @SerializedName(value = "region")
    private String existingRegion;

    // 资产类型
    @SerializedName(value = "asset_types")
    private String assetsType;

    // 资产种类
    @SerializedName(value = "asset_category")
    private String assetsClass;

    // 资产主体
    @SerializedName(value = "assets_subject")
    private String assetsMainBody;

    // 转让范围
    @SerializedName(value = "transfer_rang")
    private String transferRange;

    // 资产评估总值
    @SerializedName(value = "valuation")
    private String assetsFullyAssessment;

    // 拟转让价格
    @SerializedName(value = "transfer_price")
    private String transferPrice;

    public String getExistingRegion() {
        return existingRegion;
    }

    public void setExistingRegion(String existingRegion) {
        this.existingRegion = existingRegion;
    }

    public String getAssetsType() {
        return assetsType;
    }

    public void setAssetsType(String assetsType) {
        this.assetsType = assetsType;
    }

    public String getAssetsClass() {
        return assetsClass;
    }

    public void setAssetsClass(String assetsClass) {
        this.assetsClass = assetsClass;
    }

    public String getAssetsMainBody() {
        return assetsMainBody;
    }

    public void setAssetsMainBody(String assetsMainBody) {
        this.assetsMainBody = assetsMainBody;
    }

    /**
     * Gson fills this field only from a key spelled exactly transfer_rang, as the annotation has
     * it.
     */
    public String getTransferRange() {
        return transferRange;
    }

    public void setTransferRange(String transferRange) {
        this.transferRange = transferRange;
    }

    /**
     * Holds the valuation key's text as given; an absent key leaves null here, not zero.
     */
    public String getAssetsFullyAssessment() {
        return assetsFullyAssessment;
    }

    public void setAssetsFullyAssessment(String assetsFullyAssessment) {
        this.assetsFullyAssessment = assetsFullyAssessment;
    }

    public String getTransferPrice() {
        return transferPrice;
    }

    public void setTransferPrice(String transferPrice) {
        this.transferPrice = transferPrice;
    }

    // 项目详情按接口的字段名读取
    public String getRegion() { return existingRegion; }
    public String getAsset_types() { return assetsType; }
    public String getAsset_category() { return assetsClass; }
    public String getAssets_subject() { return assetsMainBody; }
    /**
     * Reads the same field as getTransferRange, so a setTransferRange call changes what both
     * getters return.
     */
    public String getTransfer_rang() { return transferRange; }
    public String getValuation() { return assetsFullyAssessment; }
    public String getTransfer_price() { return transferPrice; }
}
