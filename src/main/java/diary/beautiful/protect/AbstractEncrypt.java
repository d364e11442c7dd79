/*
 * Validates a plain diary password against the chosen PasswordType, AES-encrypts it, and hands the
 * result to a subclass for local storage. A server path also exists. Validation failures leave a
 * message in errorLog for callers to read through getErrorLog.
 */
package diary.beautiful.protect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import diary.beautiful.entity.PasswordType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * @Describe 加密模块，继承后，需要选择合适的加密逻辑
 */
public abstract class AbstractEncrypt {
    /**
     * Selects which character rules check applies, and its name is the value written to
     * has_password on the server.
     */
    protected PasswordType style;
    /**
     * Fixed at construction and read only by encryptByString.
     */
    protected boolean isNetWork;
    protected String errorLog = "";
    public AbstractEncrypt(PasswordType style, boolean isNetWork){
        this.style = style;
        this.isNetWork = isNetWork;
    }

    public String getErrorLog() {
        return errorLog;
    }

    /**
     * Returns false when the context is null or there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * The length must be within 4 to 10 inclusive. NUMBER and GESTURE allow only the digits 0 to
     * 9. MIX also allows ASCII letters. Any other style fails. For example, 12a4 fails under
     * NUMBER at the a but passes under MIX.
     */
    public boolean check(String password) {
        if (password.length() < 4 || password.length() > 10) {
            errorLog = "密码长度非法:应保持在4~10位";
            return false;
        } else {
            if (style == PasswordType.NUMBER || style == PasswordType.GESTURE) {
                for (char i : password.toCharArray()) {
                    if ((i < '0' || i > '9')) {
                        errorLog = "请确认输入的只有数字";
                        return false;
                    }
                }
                return true;
            } else if (style == PasswordType.MIX) {
                for (char i : password.toCharArray()) {
                    if ((i < '0' || i > '9') && (i < 'A' || i > 'Z') && (i < 'a' || i > 'z')) {
                        errorLog = "请确认输入的只有数字或字母";
                        return false;
                    }
                }
                return true;
            } else {
                errorLog = "未知错误";
                return false;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean encryptByString(int diaryId, String encryptPassword) throws SQLException, ClassNotFoundException {
        Log.v("encrypt", "--------------------------------------------------------------------------------");
        if (check(encryptPassword)) {
            encryptPassword = AES.encrypt(encryptPassword);//进行AES加密
            // Either branch stores through sendToNativeDatabase; the flag changes only the logged
            // marker.
            if(isNetWork){
                Log.v("encrypt", "1111111111111111111111111111111111111111111111111111111111111111111111111");

                return sendToNativeDatabase(diaryId,encryptPassword);
            } else{
                Log.v("encrypt", "2222222222222222222222222222222222222222222222222222222222222222222222222");                return sendToNativeDatabase(diaryId,encryptPassword);
            }
        } else {
            Log.v("encrypt", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN");
            Log.v("error", errorLog);
            return false;
        }
    }

    public abstract boolean encryptByPicture(int diaryId) throws SQLException, ClassNotFoundException;

    public abstract List<Integer> getUnlockedDiariesFromNative(int userId);

    public abstract  boolean sendToNativeDatabase(int diaryId, String encryptPassword);
    /**
     * Writes the style name into diary.has_password and the encrypted password into user_diary for
     * the same diary. True when both updates matched a row; the second runs only when the first
     * did.
     */
    public  boolean sendToServer(int diaryId, String encryptPassword) throws SQLException, ClassNotFoundException {
        Connection connection = SQLManager.getConnection();
        //关闭连接时语句随之关闭
        try {
            PreparedStatement preparedStatement1 = connection.prepareStatement("UPDATE diary SET has_password=? WHERE diary_id=?");
            PreparedStatement preparedStatement2 = connection.prepareStatement("UPDATE user_diary SET diary_password=? WHERE diary_id=?");
            // The enum's toString value is what lands in has_password.
            preparedStatement1.setString(1, style.toString());
            preparedStatement1.setInt(2, diaryId);
            preparedStatement2.setString(1, encryptPassword);
            preparedStatement2.setInt(2, diaryId);
            return (preparedStatement1.executeUpdate() > 0 && preparedStatement2.executeUpdate() > 0);
        } finally {
            // Runs even when a statement throws, so the connection is released on every path.
            SQLManager.close(connection);
        }
    }
}
