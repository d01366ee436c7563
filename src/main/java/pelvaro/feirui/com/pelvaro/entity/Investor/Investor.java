package pelvaro.feirui.com.pelvaro.entity.Investor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 投资人资料的实体类
 */
public class Investor {

    // 头像图片
    @SerializedName(value = "head_pic")
    private String portrait;

    // 自我介绍
    @SerializedName(value = "introduce")
    private String ownIntroduction;

    // 投资案例
    @SerializedName(value = "case")
    private List<String> investmentCase;

    // 工作经历
    @SerializedName(value = "work")
    private List<WorkExperience> workExperiences;

    // 教育经历
    @SerializedName(value = "education")
    private List<EducationExperience> educationExperiences;

    // 所在地区
    @SerializedName(value = "region")
    private String existingRegion;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getOwnIntroduction() {
        return ownIntroduction;
    }

    public void setOwnIntroduction(String ownIntroduction) {
        this.ownIntroduction = ownIntroduction;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it alter this investor. It is
     * null when the response has no "case" key.
     */
    public List<String> getInvestmentCase() {
        return investmentCase;
    }

    public void setInvestmentCase(List<String> investmentCase) {
        this.investmentCase = investmentCase;
    }

    /**
     * Shared and null-when-absent like the other list, here for the "work" key.
     */
    public List<WorkExperience> getWorkExperiences() {
        return workExperiences;
    }

    public void setWorkExperiences(List<WorkExperience> workExperiences) {
        this.workExperiences = workExperiences;
    }

    public List<EducationExperience> getEducationExperiences() {
        return educationExperiences;
    }

    public void setEducationExperiences(List<EducationExperience> educationExperiences) {
        this.educationExperiences = educationExperiences;
    }

    public String getExistingRegion() {
        return existingRegion;
    }

    public void setExistingRegion(String existingRegion) {
        this.existingRegion = existingRegion;
    }

}
