/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver, on 127.0.0.1) over the MariaDB database "diary" (schema.sql beside this
 * file; reached through protect.SQLManager and its JDBC settings). It answers the
 * app's account API, the diary API of sync.MysqlTool and the file API of sync.HttpTool for real.
 * Mail is not sent: the reset code is written to <backend.mail.dir>/<email>.txt; uploaded files
 * are kept under <backend.files.dir>/<userId>/. Start it with run.sh beside this file (port:
 * system property backend.port, default 8080); tests call start(port).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import diary.beautiful.protect.SQLManager;
import diary.beautiful.sync.DiaryModel;
import diary.beautiful.sync.MysqlTool;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final File MAIL_DIR = new File(System.getProperty("backend.mail.dir", "/tmp/diary-mail"));
    private static final File FILES_DIR = new File(System.getProperty("backend.files.dir", "/tmp/diary-files"));
    private static final SecureRandom RANDOM = new SecureRandom();

    // 日记表项：添加时缺省的字段取表的默认值，更新时缺省(null)的字段保持原值
    private static final String DIARY_INSERT = "INTO diary (diary_id, user_id, diary_title, diary_path,"
            + " diary_emotion, diary_tag, has_password, diary_create_time, diary_last_edit_time, sync_time)"
            + " VALUES (?, ?, ?, ?, ?, ?, COALESCE(?, 'NONE'), ?, ?, ?)";
    private static final String DIARY_KEEP = " ON DUPLICATE KEY UPDATE"
            + " diary_title = COALESCE(VALUES(diary_title), diary_title),"
            + " diary_path = COALESCE(VALUES(diary_path), diary_path),"
            + " diary_emotion = COALESCE(VALUES(diary_emotion), diary_emotion),"
            + " diary_tag = COALESCE(VALUES(diary_tag), diary_tag),"
            + " diary_create_time = COALESCE(VALUES(diary_create_time), diary_create_time),"
            + " diary_last_edit_time = COALESCE(VALUES(diary_last_edit_time), diary_last_edit_time),"
            + " sync_time = COALESCE(VALUES(sync_time), sync_time),"
            + " has_password = COALESCE(?, has_password)";
    private static final String PASSWORD_INSERT = "INTO user_diary (diary_id, user_id, diary_password)"
            + " VALUES (?, ?, COALESCE(?, ''))";
    private static final String PASSWORD_KEEP = " ON DUPLICATE KEY UPDATE diary_password = COALESCE(?, diary_password)";

    private static HttpServer server;

    public static void main(String[] args) {
        int port = Integer.getInteger("backend.port", 8080);
        start(port);
        System.out.println("backend: http://127.0.0.1:" + port);
    }

    // 每个JVM只启动一次；Robolectric的每个沙箱各自加载这个类，所以启动记在系统属性里
    public static synchronized void start(int port) {
        String started = "backend.started." + port;
        if (server != null || System.getProperty(started) != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            route(s, "/user/login", BackendServer::login);
            route(s, "/user/getMail", BackendServer::getMail);
            route(s, "/user/resetPassword", BackendServer::resetPassword);
            route(s, "/user/changePassword", BackendServer::changePassword);
            route(s, "/diary/getDiary", ex -> {
                Map<String, String> q = query(ex);
                List<DiaryModel> list = diaries("WHERE d.user_id = ? AND d.diary_id = ?", q.get("uid"), q.get("did"));
                send(ex, 200, "application/json; charset=utf-8", (list.isEmpty() ? "" : MysqlTool.GSON.toJson(list.get(0))).getBytes(UTF_8));
            });
            route(s, "/diary/getDiaryList", ex -> send(ex, 200, "application/json; charset=utf-8",
                    MysqlTool.GSON.toJson(diaries("WHERE d.user_id = ?", query(ex).get("uid"))).getBytes(UTF_8)));
            route(s, "/diary/addDiary", ex -> {
                DiaryModel m = diaryBody(ex);
                int n = update("INSERT IGNORE " + DIARY_INSERT, diaryArgs(m));
                update("INSERT IGNORE " + PASSWORD_INSERT, m.getDiaryId(), m.getUserId(), m.getDiaryPassword());
                answer(ex, n == 1, n == 1 ? "添加成功" : "日记已存在", null);
            });
            // 表项不存在时也建立：应用从不同线程发出添加与更新，更新可能先到
            route(s, "/diary/updateDiary", ex -> {
                DiaryModel m = diaryBody(ex);
                Object[] args = diaryArgs(m);
                Object[] keep = Arrays.copyOf(args, args.length + 1);
                keep[args.length] = m.getHasPassword();
                update("INSERT " + DIARY_INSERT + DIARY_KEEP, keep);
                update("INSERT " + PASSWORD_INSERT + PASSWORD_KEEP, m.getDiaryId(), m.getUserId(), m.getDiaryPassword(), m.getDiaryPassword());
                answer(ex, true, "更新成功", null);
            });
            route(s, "/diary/deleteDiary", ex -> {
                DiaryModel m = diaryBody(ex);
                int n = update("DELETE FROM diary WHERE user_id = ? AND diary_id = ?", m.getUserId(), m.getDiaryId());
                update("DELETE FROM user_diary WHERE user_id = ? AND diary_id = ?", m.getUserId(), m.getDiaryId());
                answer(ex, n == 1, n == 1 ? "删除成功" : "日记不存在", null);
            });
            route(s, "/diary/php/receive_file.php", BackendServer::receiveFile);
            route(s, "/diary/upload/", ex -> {
                String[] parts = ex.getRequestURI().getPath().substring("/diary/upload/".length()).split("/");
                File file = new File(new File(FILES_DIR, parts[0]), parts[1]);
                if (!file.isFile()) {
                    send(ex, 404, "text/plain; charset=utf-8", "没有这个文件".getBytes(UTF_8));
                } else {
                    send(ex, 200, "application/zip", Files.readAllBytes(file.toPath()));
                }
            });
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            System.setProperty(started, "true");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void login(HttpExchange ex) throws Exception {
        JsonObject o = jsonBody(ex);
        Integer userId = null;
        try (Connection c = connect();
             ResultSet rs = prepare(c, "SELECT user_id FROM user WHERE email = ? AND password = ?",
                     text(o, "email"), text(o, "password")).executeQuery()) {
            if (rs.next()) {
                userId = rs.getInt(1);
            }
        }
        answer(ex, userId != null, userId != null ? "登录成功" : "邮箱或密码错误", userId);
    }

    private static void getMail(HttpExchange ex) throws Exception {
        String email = query(ex).get("email");
        boolean known;
        try (Connection c = connect();
             ResultSet rs = prepare(c, "SELECT user_id FROM user WHERE email = ?", email).executeQuery()) {
            known = rs.next();
        }
        if (!known) {
            answer(ex, false, "该邮箱未注册", null);
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        update("REPLACE INTO reset_code (email, code) VALUES (?, ?)", email, code);
        MAIL_DIR.mkdirs();
        Files.write(new File(MAIL_DIR, email + ".txt").toPath(), (code + "\n").getBytes(UTF_8));
        answer(ex, true, "验证码已发送到邮箱", null);
    }

    private static void resetPassword(HttpExchange ex) throws Exception {
        JsonObject o = jsonBody(ex);
        String password = text(o, "password");
        // 验证码用一次就作废
        boolean ok = password != null && !password.isEmpty()
                && update("DELETE FROM reset_code WHERE email = ? AND code = ?", text(o, "email"), text(o, "code")) == 1;
        if (ok) {
            update("UPDATE user SET password = ? WHERE email = ?", password, text(o, "email"));
        }
        answer(ex, ok, ok ? "密码已重置" : "验证码错误或已失效", null);
    }

    private static void changePassword(HttpExchange ex) throws Exception {
        JsonObject o = jsonBody(ex);
        String password = text(o, "newPassword");
        boolean ok = password != null && !password.isEmpty()
                && update("UPDATE user SET password = ? WHERE user_id = ? AND password = ?",
                password, text(o, "userId"), text(o, "oldPassword")) == 1;
        answer(ex, ok, ok ? "密码已修改" : "原密码错误", null);
    }

    // multipart上传，part "file" 按文件名的最后一段存到 <files>/<userId>/
    private static void receiveFile(HttpExchange ex) throws Exception {
        String userId = query(ex).get("wtf");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (userId == null || !boundary.find()) {
            answer(ex, 400, false, "请求有误", null);
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher filename = Pattern.compile("[;\\s]name=\"file\".*?filename=\"([^\"]*)\"")
                    .matcher(head < 0 ? "" : part.substring(0, head));
            if (!filename.find() || !part.endsWith("\r\n")) {
                continue;
            }
            String name = new String(filename.group(1).getBytes(ISO_8859_1), UTF_8);
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
            File dir = new File(FILES_DIR, userId);
            dir.mkdirs();
            Files.write(new File(dir, name).toPath(), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
            answer(ex, true, "上传成功", null);
            return;
        }
        answer(ex, 400, false, "没有文件", null);
    }

    private static List<DiaryModel> diaries(String where, Object... args) throws SQLException {
        List<DiaryModel> list = new ArrayList<>();
        try (Connection c = connect();
             ResultSet rs = prepare(c, "SELECT d.*, ud.diary_password FROM diary d LEFT JOIN user_diary ud"
                     + " ON ud.user_id = d.user_id AND ud.diary_id = d.diary_id " + where + " ORDER BY d.diary_id", args)
                     .executeQuery()) {
            while (rs.next()) {
                list.add(new DiaryModel.Builder(rs.getInt("diary_id"), rs.getInt("user_id"))
                        .setDiaryTitle(rs.getString("diary_title"))
                        .setDiaryPath(rs.getString("diary_path"))
                        .setDiaryEmotion(rs.getString("diary_emotion"))
                        .setDiaryTag(rs.getString("diary_tag"))
                        .setHasPassword(rs.getString("has_password"))
                        .setDiaryPassword(rs.getString("diary_password"))
                        .setDiaryCreateTime(rs.getTimestamp("diary_create_time"))
                        .setDiaryLastEditTime(rs.getTimestamp("diary_last_edit_time"))
                        .setSyncTime(rs.getTimestamp("sync_time"))
                        .build());
            }
        }
        return list;
    }

    private static Object[] diaryArgs(DiaryModel m) {
        return new Object[]{m.getDiaryId(), m.getUserId(), m.getDiaryTitle(), m.getDiaryPath(), m.getDiaryEmotion(),
                m.getDiaryTag(), m.getHasPassword(), m.getDiaryCreateTime(), m.getDiaryLastEditTime(), m.getSyncTime()};
    }

    private static DiaryModel diaryBody(HttpExchange ex) throws IOException {
        DiaryModel m = MysqlTool.GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), UTF_8), DiaryModel.class);
        if (m == null || m.getDiaryId() == null) {
            throw new IOException("没有日记表项");
        }
        return m;
    }

    private static JsonObject jsonBody(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return map;
    }

    private static Connection connect() throws SQLException {
        try {
            return SQLManager.getConnection();
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
    }

    // 语句随连接关闭
    private static PreparedStatement prepare(Connection c, String sql, Object... args) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    private static int update(String sql, Object... args) throws SQLException {
        try (Connection c = connect()) {
            return prepare(c, sql, args).executeUpdate();
        }
    }

    private static void answer(HttpExchange ex, boolean ok, String msg, Integer userId) throws IOException {
        answer(ex, 200, ok, msg, userId);
    }

    private static void answer(HttpExchange ex, int status, boolean ok, String msg, Integer userId) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("result", String.valueOf(ok));
        o.addProperty("msg", msg);
        if (userId != null) {
            o.addProperty("userId", userId);
        }
        send(ex, status, "application/json; charset=utf-8", o.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private static void route(HttpServer s, String path, Handler handler) {
        s.createContext(path, ex -> {
            try {
                handler.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    answer(ex, 500, false, "服务器出错：" + e.getMessage(), null);
                } catch (IOException ignored) {
                    // 回答已经开始发送
                }
            } finally {
                ex.close();
            }
        });
    }
}
