/*
 * Company basics parsed by Gson from the server keys company_name, law_person, reg_fund and
 * reg_time. All four are strings, so capital and registration time reach the UI exactly as the
 * server formats them, with no parsing here. The server-named getters return the same fields as
 * the camel-case ones, and only the camel-case names have setters.
 */
package pelvaro.feirui.com.pelvaro.entity.Project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 公司基本情况；项目详情里的 company_info 也读成这个类
 */
public class CompanyInfo implements Serializable {

    @SerializedName("company_name")
    private String companyName;

    // 法人代表
    @SerializedName("law_person")
    private String corporateRepresentative;

    /**
     * Registered capital is kept as text, so any units or formatting from the server pass through
     * unchanged.
     */
    @SerializedName("reg_fund")
    private String registeredCapital;

    @SerializedName("reg_time")
    private String registeredTime;

    public String getCompanyName() { return companyName; }

    public void setCompanyName(String companyName) { this.companyName = companyName; }

    public String getCorporateRepresentative() { return corporateRepresentative; }

    public void setCorporateRepresentative(String corporateRepresentative) { this.corporateRepresentative = corporateRepresentative; }

    public String getRegisteredCapital() { return registeredCapital; }

    public void setRegisteredCapital(String registeredCapital) { this.registeredCapital = registeredCapital; }

    public String getRegisteredTime() { return registeredTime; }

    public void setRegisteredTime(String registeredTime) { this.registeredTime = registeredTime; }

    // 详情页按接口的字段名读取
    public String getCompany_name() { return companyName; }

    public String getLaw_person() { return corporateRepresentative; }

    public String getReg_fund() { return registeredCapital; }

    public String getReg_time() { return registeredTime; }
}
