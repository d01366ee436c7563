/*
 * Holds a project type label and whether it is checked; both fields are mutable so a selection
 * list can toggle and relabel items in place.
 */
package pelvaro.feirui.com.pelvaro.adapter;

/**
 * 项目类型选项
 */

public class ProjectTypeItem {
    private String typeLabel;
    private boolean isChecked;

    public ProjectTypeItem(String typeLabel, boolean isChecked) {
        this.typeLabel = typeLabel;
        this.isChecked = isChecked;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
