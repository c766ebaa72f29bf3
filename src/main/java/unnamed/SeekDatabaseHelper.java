package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite database of the search histories kept by {@link LocalDataStore}: one table per search box,
 * each row an auto-increment {@code id} and the searched {@code name}.
 */
public class SeekDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "seek_history.db";
    private static final int DB_VERSION = 1;
    private static final String[] TABLES = {
            "seek_records",          // goods search
            "find_indent_records",   // find lost order
            "seek_indent_records",   // order search
            "seek_income_detail",    // income detail search
            "seek_faddish_goods"     // hot goods search
    };

    public SeekDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
