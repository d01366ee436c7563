/*
 * Project introduction parsed by Gson from the keys one_word, overview, advantage and remark into
 * four text fields. Unlike the other project entities, it has only camel-case accessors and no
 * getters under the server's key names. A key missing from the JSON leaves its field null.
 */
package pelvaro.feirui.com.pelvaro.entity.Project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 项目介绍
 */
public class ProjectIntroduction implements Serializable {

    @SerializedName("one_word")
    private String oneWordIntroduction;

    /**
     * The server key overview is stored in projectSummarize.
     */
    @SerializedName("overview")
    private String projectSummarize;

    @SerializedName("advantage")
    private String projectAdvantage;

    @SerializedName("remark")
    private String otherRemarks;

    public String getOneWordIntroduction() { return oneWordIntroduction; }

    public void setOneWordIntroduction(String oneWordIntroduction) { this.oneWordIntroduction = oneWordIntroduction; }

    public String getProjectSummarize() { return projectSummarize; }

    public void setProjectSummarize(String projectSummarize) { this.projectSummarize = projectSummarize; }

    public String getProjectAdvantage() { return projectAdvantage; }

    public void setProjectAdvantage(String projectAdvantage) { this.projectAdvantage = projectAdvantage; }

    public String getOtherRemarks() { return otherRemarks; }

    public void setOtherRemarks(String otherRemarks) { this.otherRemarks = otherRemarks; }
}
