// Stand-in for com.zhy flowlayout: makes one tag view per item of the caller's own list.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        data = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags from the list as it is now. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.setAdapter(this);
        }
    }

    int getCount() {
        return data == null ? 0 : data.size();
    }

    View getView(FlowLayout parent, int position) {
        return getView(parent, position, data.get(position));
    }
}
