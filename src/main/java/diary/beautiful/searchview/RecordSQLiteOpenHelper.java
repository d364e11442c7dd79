package diary.beautiful.searchview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Same file name and version as Repository, so both helpers open one shared database file.
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static String name = "default";
    private static Integer version = 1;

    public RecordSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //on below line we are creating a table for our database.
        db.execSQL("create table if not exists records(id integer primary key autoincrement,name varchar(200))");
        Log.d("SQLite Record", "create table");
    }

    /**
     * Repository may have created the shared file first, and then onCreate never runs here.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //on below line we are creating a table for our database.
        db.execSQL("create table if not exists records(id integer primary key autoincrement,name varchar(200))");
        Log.d("SQLite Record", "create table");
    }
}
