/*
 * Opens the app's SQLite database file named default at schema version 1 and hands out one
 * writable handle shared by every helper instance. onCreate and onUpgrade do nothing, so no tables
 * are created or migrated by this helper.
 */
package diary.beautiful.protect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    /**
     * Static, so the first getINSTANCE call opens the handle and every later call from any helper
     * reuses it.
     */
    private static SQLiteDatabase INSTANCE;
    private static final String DB_NAME = "default";
    private Context mContext;
    public SQLiteDatabase getINSTANCE() {
        if (INSTANCE == null) {
            DBOpenHelper helper = new DBOpenHelper(mContext);
            INSTANCE = helper.getWritableDatabase();
        }
        return INSTANCE;
    }

    public DBOpenHelper(Context context) {
        this(context, DB_NAME, null, 1);
        // Assigned after this(...) because the constructor call must come first. The four-argument
        // constructor leaves mContext unset.
        mContext = context;
    }

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Resolves the on-disk path of the default database through the stored context.
     */
    public String getDBPath() {
        return mContext.getDatabasePath(DB_NAME).getPath();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
