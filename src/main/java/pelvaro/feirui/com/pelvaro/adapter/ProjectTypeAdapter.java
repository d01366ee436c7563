/*
 * Option-grid adapter over a list of ProjectTypeItem or a subclass. Each cell is an item_tag
 * TextView showing the item's label, and its enabled state shows whether the item is checked.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;

/**
 * GridView 里的选项格子：显示文字，选中的格子 enabled，未选中的 disabled（点击处理据此判断是否已选）。
 */
public class ProjectTypeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The wildcard lets subclasses such as ChooseTagAdapter pass a list of subclass items.
     */
    private List<? extends ProjectTypeItem> mList;

    public ProjectTypeAdapter(Context context, List<? extends ProjectTypeItem> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given; the cast requires the root of item_tag to be a TextView.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false));
        tv.setText(mList.get(position).getTypeLabel());
        // Enabled state encodes selection, so a checked item is drawn enabled and an unchecked one
        // disabled.
        tv.setEnabled(mList.get(position).getChecked());
        return tv;
    }
}
