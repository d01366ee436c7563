/*
 * One education entry. Gson's @SerializedName maps the keys school, specialty, start_time and
 * end_time onto camel-case fields, and both getter styles read those same fields.
 */
package pelvaro.feirui.com.pelvaro.entity.Investor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一段教育经历；投资人详情里的 education 也读成这个类
 */
public class EducationExperience implements Serializable {

    /**
     * id has no setter and stays 0 when the reply leaves it out.
     */
    private int id;

    @SerializedName("school")
    private String schoolName;

    @SerializedName("specialty")
    private String major;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    public String getSchoolName() { return schoolName; }

    public void setSchoolName(String schoolName) { this.schoolName = schoolName; }

    public String getMajor() { return major; }

    public void setMajor(String major) { this.major = major; }

    public String getStartTime() { return startTime; }

    public void setStartTime(String startTime) { this.startTime = startTime; }

    public String getEndTime() { return endTime; }

    public void setEndTime(String endTime) { this.endTime = endTime; }

    // 详情页按接口的字段名读取
    public int getId() { return id; }

    /**
     * These getters alias the same fields, so setSchoolName("A") makes both getSchool and
     * getSchoolName return "A"; there is no second copy to keep in sync.
     */
    public String getSchool() { return schoolName; }

    public String getSpecialty() { return major; }

    public String getStart_time() { return startTime; }

    public String getEnd_time() { return endTime; }
}
