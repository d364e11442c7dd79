/*
 * Sets a diary password from either typed text or a gesture and stores it in the repository and in
 * the user_diary table of the default SQLite file. It also pushes each diary's lock state to a
 * server. As a GesturePasswordSettingListener it expects the context to be a
 * GesturePasswordCheckActivity: onSuccess reads the gesture from it, encrypts it through the
 * inherited encryptByString, marks the application locked, and moves on to ReadActivity.
 */
package diary.beautiful.protect;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import diary.beautiful.activity.GesturePasswordCheckActivity;
import diary.beautiful.activity.ReadActivity;
import diary.beautiful.application.GlobalApplication;
import diary.beautiful.entity.Diary;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.protect.view.listener.GesturePasswordSettingListener;
import diary.beautiful.repository.Repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class Encrypt extends AbstractEncrypt implements GesturePasswordSettingListener{
    /**
     * Set only in onSuccess and read by encryptByPicture, so onSuccess must run first; a null
     * value would throw inside check.
     */
    private String gesturePassword;
    private Repository repository ;
    private SQLiteDatabase mDatabase;
    private Context context;
    public Encrypt(PasswordType style, boolean isNetWork, Context context) {
        super(style, isNetWork);
        repository = new Repository(context);
        this.context = context;
        String path = context.getDatabasePath("default").getPath();
        Log.v("path", path);
        // Same file as Decrypt and DBOpenHelper, opened directly by path.
        mDatabase = SQLiteDatabase.openOrCreateDatabase(path, null);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean encryptByPicture(int diaryId) throws SQLException, ClassNotFoundException {
        Log.v("USERID", "-----------------------------------------" + diaryId);
        return encryptByString(diaryId, gesturePassword);
    }

    @Override
    public List<Integer> getUnlockedDiariesFromNative(int userId) {
        // Delegates to the repository, which returns the ids of every diary it holds for this
        // user.
        return repository.getDiaryIdListByUserId(userId);
    }

    @Override
    public boolean sendToNativeDatabase(int diaryId, String encryptPassword) {
        Log.v("encrypt", "2222222222222222222222222222222222222222222222");
        Log.v("encrypt", Integer.toString(diaryId));
        Log.v("encrypt", style.toString());
        // Type and password go into the repository first, and then both values are mirrored into
        // the raw user_diary row.
        repository.updateHasPasswordByDiaryId(diaryId, style);
        repository.updateDiaryPasswordByDiaryId(diaryId, encryptPassword);
        ContentValues values = new ContentValues();
        values.put("has_password", style.toString());
        values.put("diary_password",encryptPassword);
        mDatabase.update("user_diary", values,"diary_id=?",new String[]{String.valueOf(diaryId)});
        Log.v("encrypt",repository.getHasPasswordByDiaryId(diaryId).toString());
        // Returns true unconditionally; the raw update's row count is not checked.
        return true;
    }

    public static void syncLocked(Context context,  int userId) throws SQLException, ClassNotFoundException {
        // Without a network, the method returns before doing any repository or server work.
        if (!isNetworkConnected(context)) {
            return;
        }
        Repository repository = new Repository(context);
        String username = repository.getUsernameByUserId(userId);
        // A null username selects updateToNative; any known user gets their diaries pushed with
        // updateToServer.
        if (username == null) {
            updateToNative(repository);
        } else {
            updateToServer(repository,userId);
        }
    }

    /**
     * Each statement is prepared once and reused per diary with new parameters. Every diary gets
     * its type; NONE diaries get their server password emptied, all others get their password.
     */
    public static void updateToServer(Repository repository, int userId) throws SQLException, ClassNotFoundException {
        Connection connection = SQLManager.getConnection();
        try {
            // Reads the diaries from the local repository, so the server receives the local state.
            List<Diary> diaries = repository.getDiaryListByUserId(userId);
            int diaryID;
            String password;
            String status;
            Iterator<Diary> iterator = diaries.iterator();
            PreparedStatement preparedStatement1 = connection.prepareStatement("UPDATE diary SET has_password=? WHERE diary_id=?");
            PreparedStatement preparedStatement2 = connection.prepareStatement("UPDATE user_diary SET diary_password=? WHERE diary_id=?");
            PreparedStatement preparedStatement3 = connection.prepareStatement("UPDATE user_diary SET diary_password='' WHERE diary_id=?");
            while (iterator.hasNext()) {
                Diary diary = iterator.next();
                diaryID = diary.getDiaryId();
                status = diary.getHasPassword().toString();
                preparedStatement1.setString(1, status);
                preparedStatement1.setInt(2, diaryID);
                preparedStatement1.execute();
                if (PasswordType.NONE.toString() == status) {
                    preparedStatement3.setInt(1, diaryID);
                    preparedStatement3.execute();
                    continue;
                }
                // The password is fetched per diary from the repository, which costs one lookup
                // for each locked diary.
                password = repository.getDiaryPasswordByDiaryId(diaryID);
                preparedStatement2.setString(1, password);
                preparedStatement2.setInt(2, diaryID);
                preparedStatement2.execute();
            }
        } finally {
            // Closes the connection even if a statement fails partway through the list, so diaries
            // processed earlier stay updated.
            SQLManager.close(connection);
        }
    }

    public static void updateToNative(Repository repository) throws SQLException, ClassNotFoundException {
        SQLManager.getConnection();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onSuccess() {
        // Reads the gesture from the activity before encrypting, because encryptByPicture uses
        // this field.
        gesturePassword = ((GesturePasswordCheckActivity)context).getPassword();
        try {
            encryptByPicture(((GesturePasswordCheckActivity) context).getDiary());
            ((GlobalApplication) ((GesturePasswordCheckActivity) context).getApplication()).setLocked(true);
            // Navigation happens only when encryptByPicture did not throw. On an SQL or driver
            // exception, the stack trace is printed and the activity stays open.
            Intent intent = new Intent();
            intent.setClass(context, ReadActivity.class);
            ((GesturePasswordCheckActivity) context).startActivity(intent);
            ((GesturePasswordCheckActivity) context).finish();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail() {
        ((GesturePasswordCheckActivity)context).failDifferent();
    }

    @Override
    public boolean onFirstInputComplete(int len) {
        // Accepts 4 to 9 points: a length of 9 returns true and a length of 10 returns false.
        if (len >= 4 && len < 10) {
            return true;
        } else {
            return false;
        }
    }
}
