/*
 * Holds one investor's profile as Gson reads it from JSON. Most fields are matched to their JSON
 * keys through @SerializedName, while the four detail fields are matched through the field names
 * themselves. Most values can be read by two getters, a camelCase one and one named after the JSON
 * key, and both return the same stored field. The detail fields have getters but no setters, so
 * only Gson's reflection gives them values. When their keys are absent, the ints stay 0 and the
 * strings stay null.
 */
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

    // 以下只在投资人详情里出现：审核状态、收到的BP数、关注的行业和轮次
    private int approve;
    /**
     * There is no annotation, so Gson fills this field only from a key spelled exactly bp_num;
     * renaming the field would leave it 0 after parsing.
     */
    private int bp_num;
    private String invest_tmt;
    private String invest_round;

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
     * Returns the stored list itself, not a copy, so a caller's changes to it also change this
     * investor; it is null when the JSON has no case key.
     */
    public List<String> getInvestmentCase() {
        return investmentCase;
    }

    public void setInvestmentCase(List<String> investmentCase) {
        this.investmentCase = investmentCase;
    }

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

    // 投资人详情按接口的字段名读取
    public int getApprove() { return approve; }
    public int getBp_num() { return bp_num; }
    public String getInvest_tmt() { return invest_tmt; }
    public String getInvest_round() { return invest_round; }
    /**
     * Returns the same list object as getInvestmentCase.
     */
    public List<String> getCaseX() { return investmentCase; }
    public String getHead_pic() { return portrait; }
    public String getIntroduce() { return ownIntroduction; }
    public String getRegion() { return existingRegion; }
}
