/*
 * Reuses ProjectListBean's item, so a received BP has the same fields as any project card. infor
 * is the list itself, with no has_more.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 我收到的BP：项目列表
 */
public class ReceivedBPBean {

    private int code;
    private List<ProjectListBean.InforBean.DataBean> infor;

    public int getCode() { return code; }

    public List<ProjectListBean.InforBean.DataBean> getInfor() { return infor; }
}
