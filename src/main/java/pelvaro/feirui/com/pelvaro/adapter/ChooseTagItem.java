/*
 * getText and setSelected forward to the parent's label and checked state, which is what the
 * adapter reads.
 */
package pelvaro.feirui.com.pelvaro.adapter;

/**
 * 标签选项：与 ProjectTypeItem 同一个东西（文字加选中状态），换了访问方法的名字。
 */
public class ChooseTagItem extends ProjectTypeItem {

    public ChooseTagItem(String text, boolean selected) {
        super(text, selected);
    }

    public String getText() {
        return getTypeLabel();
    }

    public void setSelected(boolean selected) {
        setChecked(selected);
    }
}
