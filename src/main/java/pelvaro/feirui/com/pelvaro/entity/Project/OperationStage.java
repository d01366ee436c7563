/*
 * Operating-stage section parsed by Gson: bright_spots becomes one block of text, and
 * project_progress becomes a list of ProjectProgress entries.
 */
package pelvaro.feirui.com.pelvaro.entity.Project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 运营阶段：运营亮点和项目进展
 */
public class OperationStage implements Serializable {

    @SerializedName("bright_spots")
    private String operationBrightSpots;

    /**
     * Null when the JSON has no project_progress key. The getter returns this list object itself,
     * so a caller that adds to it changes this instance.
     */
    @SerializedName("project_progress")
    private ArrayList<ProjectProgress> projectProgressList;

    public String getOperationBrightSpots() { return operationBrightSpots; }

    public void setOperationBrightSpots(String operationBrightSpots) { this.operationBrightSpots = operationBrightSpots; }

    public ArrayList<ProjectProgress> getProjectProgressList() { return projectProgressList; }

    public void setProjectProgressList(ArrayList<ProjectProgress> projectProgressList) { this.projectProgressList = projectProgressList; }
}
