/*
 * Builds the server's endpoint addresses from a host and port, each taken from a system property
 * or its default.
 */
package diary.beautiful.utils;

/**
 * 服务器地址与接口路径。地址和端口是设置（系统属性 diary.server.url / diary.server.port），
 * 运行和测试时指向本机
 */
public class AppUtil {
    public static final String URL = System.getProperty("diary.server.url", "http://203.0.113.10");
    public static final String PORT = System.getProperty("diary.server.port", "8080");
    /**
     * Computed once when the class loads, so setting the properties later has no effect. With both
     * defaults unchanged the port part is ":8080".
     */
    private static final String BASE = URL + ":" + PORT;

    //账户接口：完整地址
    public static final String LOGIN_URL = BASE + "/user/login";
    public static final String CHANGE_PASSWORD_URL = BASE + "/user/changePassword";
    public static final String RESET_GET_MAIL = BASE + "/user/getMail";
    public static final String RESET_PASSWORD = BASE + "/user/resetPassword";

    //日记接口：拼在 URL:PORT 之后
    public static final String GET_DIARY_PATH = "/diary/getDiary";
    /**
     * Unlike the account URLs above, these are bare paths, so a request must prefix the host and
     * port itself, as in URL + ":" + PORT + GET_DIARY_PATH.
     */
    public static final String ADD_DIARY_PATH = "/diary/addDiary";
    public static final String UPDATE_DIARY_PATH = "/diary/updateDiary";
    public static final String DEL_DIARY_PATH = "/diary/deleteDiary";
    public static final String GET_DIARY_LIST_PATH = "/diary/getDiaryList";
}
