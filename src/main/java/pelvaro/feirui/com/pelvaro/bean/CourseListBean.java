/*
 * Unlike the PageBean subclasses, CourseListModel repeats current_page, has_more and data as its
 * own public fields, which are read directly. CourseBean is Serializable, so any field added to it
 * must be serializable too.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程列表（分页），按字段直接读取
 */
public class CourseListBean {

    public CourseListModel infor;

    public static class CourseListModel {
        public int current_page;
        public boolean has_more;
        public List<CourseBean> data;
    }

    public static class CourseBean implements Serializable {
        public String title;
        public String title_pic;
        public String video;
        public String content;
        public String source;
        public String add_time;
        public int play_num;
    }
}
