/*
 * One progress entry with a time string and a description that Gson reads from the key describe.
 * getDescribe returns the same field as getDescription.
 */
package pelvaro.feirui.com.pelvaro.entity.Project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一条项目进展
 */
public class ProjectProgress implements Serializable {

    private String time;

    @SerializedName("describe")
    private String description;

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    // 详情页按接口的字段名读取
    public String getDescribe() { return description; }
}
