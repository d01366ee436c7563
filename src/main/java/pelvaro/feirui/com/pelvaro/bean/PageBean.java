/*
 * Shared paging shape. Each subclass fixes T in its extends clause, so the item type is known from
 * the class itself.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 分页列表的一页：当前页、是否还有更多、本页数据
 */
public class PageBean<T> {
    private int current_page;
    private boolean has_more;
    private List<T> data;

    public int getCurrent_page() { return current_page; }

    public boolean isHas_more() { return has_more; }

    public List<T> getData() { return data; }
}
