/*
 * Holds one work-experience entry that Gson reads and writes, with @SerializedName mapping the
 * server keys company, start_time and end_time onto the Java fields. Each value has two accessor
 * pairs, camel-case and server-style, and both pairs use the same field, so a write through either
 * name shows through the other. Serializable lets an instance be passed in an Intent or a Bundle.
 */
package pelvaro.feirui.com.pelvaro.entity.Investor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一段工作经历；投资人详情里的工作经历（WorkBean）也是它
 */
public class WorkExperience implements Serializable {

    private int id;

    @SerializedName("company")
    private String companyName;

    private String position;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    public String getCompanyName() { return companyName; }

    public void setCompanyName(String companyName) { this.companyName = companyName; }

    public String getPosition() { return position; }

    public void setPosition(String position) { this.position = position; }

    public String getStartTime() { return startTime; }

    public void setStartTime(String startTime) { this.startTime = startTime; }

    public String getEndTime() { return endTime; }

    public void setEndTime(String endTime) { this.endTime = endTime; }

    // 详情页按接口的字段名读写
    public void setId(int id) { this.id = id; }

    public String getCompany() { return companyName; }

    public void setCompany(String company) { this.companyName = company; }

    public String getStart_time() { return startTime; }

    public void setStart_time(String startTime) { this.startTime = startTime; }

    public String getEnd_time() { return endTime; }

    public void setEnd_time(String endTime) { this.endTime = endTime; }
}
