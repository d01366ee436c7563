/*
 * Status only, fixed at construction with no setters. isSuccess is true only for code 200, so 0
 * and 500 both count as failure.
 */
package pelvaro.feirui.com.pelvaro.entity;

/**
 * 服务器的通用回复 {code, msg, infor}
 */
public class BaseResponse {

    private int code;
    private String msg;

    public BaseResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
