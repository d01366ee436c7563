/*
 * Reads the album list. infor wraps a single data list with no paging fields, and each Album
 * exposes its id, title and image as public fields read directly.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 会员专辑列表
 */
public class AlbumBean {

    private InfoBean infor;

    public InfoBean getInfor() { return infor; }

    public static class InfoBean {
        private List<Album> data;

        public List<Album> getData() { return data; }
    }

    public static class Album {
        public String id;
        public String title;
        public String image;
    }
}
