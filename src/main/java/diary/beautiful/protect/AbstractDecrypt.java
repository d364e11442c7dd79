/*
 * Unlocks a diary only when the supplied password equals the stored one, then leaves the local
 * unlock to the subclass and records a message in errorLog on mismatch.
 */
package diary.beautiful.protect;

import java.sql.SQLException;

public abstract class AbstractDecrypt {
    protected String errorLog = "";
    public String getErrorLog() {
        return errorLog;
    }

    public boolean check(int diaryId, String decrypt) {
        // The input is compared as given against whatever getAESpassword returns, with no
        // transformation here. A null input throws.
        if (decrypt.equals(getAESpassword(diaryId))) {
            return true;
        } else {
            return false;
        }
    }

    public abstract String getAESpassword(int diaryId);

    public boolean decryptDiary(int diaryId, String decrypt) {
        if (check(diaryId, decrypt)) {
            return decryptFromNative(diaryId);
        } else {
            errorLog = "加密密码输入错误";
            return false;
        }
    }

    public abstract boolean decryptFromNative(int diaryId);
    public abstract boolean decryptFromServer(int diaryId) throws SQLException, ClassNotFoundException;
}
