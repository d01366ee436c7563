/*
 * Reads only data.resultCode, and success is judged by comparing it with "tesSUCCESS". A reply
 * without data leaves getData() returning null.
 */
package pelvaro.feirui.com.pelvaro.bean;

/**
 * 挂单、撤单的回复 {data: {resultCode}}，成功是 "tesSUCCESS"
 */
public class CallBaseResponseBean {

    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String resultCode;

        public String getResultCode() { return resultCode; }
    }
}
