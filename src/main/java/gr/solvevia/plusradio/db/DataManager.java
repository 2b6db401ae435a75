/*
 * Wraps the app's SQLite helper so that subclasses can run parameterised queries and get each
 * result row as a map from column name to string value. Callers must call open before any query,
 * because rows reads the db field that open sets, and should call close afterwards. withDomain
 * then rewrites an image column of the returned maps in place and hands back the same list.
 */
package gr.solvevia.plusradio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gr.solvevia.plusradio.AppService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the local database and reads rows of it as maps of column name to text.
 */
public class DataManager {

    private final AppDatabase helper;
    protected SQLiteDatabase db;

    public DataManager(Context context) {
        helper = new AppDatabase(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * Returns an empty list when nothing matches, never null; the args fill the ? placeholders in
     * order.
     */
    public ArrayList<HashMap<String, String>> rows(String sql, String... args) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // Each cell is read with getString, so numbers come back as text and SQL NULL as null;
        // try-with-resources closes the cursor even when reading fails.
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Makes the stored relative image paths under key absolute, leaving empty ones empty.
     */
    public static ArrayList<HashMap<String, String>> withDomain(ArrayList<HashMap<String, String>> rows, String key) {
        for (HashMap<String, String> row : rows) {
            String path = row.get(key);
            if (path != null && path.length() > 0) {
                row.put(key, AppService.getAppDomain() + path);
            }
        }
        return rows;
    }
}
