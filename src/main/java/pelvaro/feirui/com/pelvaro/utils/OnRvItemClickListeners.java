/*
 * Implementers receive the adapter position of the item that was tapped or long-pressed.
 */
package pelvaro.feirui.com.pelvaro.utils;

/**
 * RecyclerView 条目的点击与长按回调，参数为条目位置。
 */
public interface OnRvItemClickListeners {

    void onItemClickListener(int position);

    void onItemLongClickListener(int position);
}
