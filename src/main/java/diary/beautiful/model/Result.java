package diary.beautiful.model;

/**
 * 服务器的回答：result 为 "true" 或 "false"，msg 为说明，登录成功时带上 userId
 */
public class Result {
    private String result;
    private String msg;
    private Integer userId;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getUserId() {
        return userId;
    }
}
