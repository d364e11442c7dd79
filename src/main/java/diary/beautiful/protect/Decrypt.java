/*
 * Removes a diary's password in two local stores, the repository and the user_diary table of the
 * default SQLite file. A separate server method clears the same columns remotely. The inherited
 * decryptDiary checks the password before calling decryptFromNative.
 */
package diary.beautiful.protect;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import diary.beautiful.entity.PasswordType;
import diary.beautiful.repository.Repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Decrypt extends AbstractDecrypt {
    private Repository repository;
    private SQLiteDatabase sqLiteDatabase;
    public Decrypt(Context context) {
        repository = new Repository(context);
        String path = context.getDatabasePath("default").getPath();
        // Opens the default database file directly by path instead of through DBOpenHelper.
        sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(path, null);
    }
    @Override
    public String getAESpassword(int diaryId) {
        // Returns the stored password, which AbstractEncrypt writes in AES-encrypted form, so
        // check compares the user's input against that value.
        return repository.getDiaryPasswordByDiaryId(diaryId);
    }

    @Override
    public boolean decryptFromNative(int diaryId) {
        try {
            // The repository is reset to an empty password and NONE first, and then the raw table
            // is updated to match.
            repository.updateDiaryPasswordTypeAndPasswordByDiaryId("", PasswordType.NONE, diaryId);
            ContentValues values = new ContentValues();
            values.put("has_password", PasswordType.NONE.toString());
            values.put("diary_password","");
            // The affected row count is ignored, so true is returned even when no row has this
            // diary_id. Any exception above yields false.
            sqLiteDatabase.update("user_diary", values,"diary_id=?",new String[]{String.valueOf(diaryId)});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean decryptFromServer(int diaryId) throws SQLException, ClassNotFoundException {
        Connection connection = SQLManager.getConnection();
        //关闭连接时语句随之关闭
        try {
            PreparedStatement preparedStatement1 = connection.prepareStatement("UPDATE diary SET has_password='NONE' WHERE diary_id=?");
            PreparedStatement preparedStatement2 = connection.prepareStatement("UPDATE user_diary SET diary_password='' WHERE diary_id=?");
            preparedStatement1.setInt(1, diaryId);
            preparedStatement2.setInt(1, diaryId);
            // The password is emptied only when the has_password update matched a row, and the
            // result is true only when both updates matched.
            return (preparedStatement1.executeUpdate() > 0 && preparedStatement2.executeUpdate() > 0);
        } finally {
            SQLManager.close(connection);
        }
    }
}
