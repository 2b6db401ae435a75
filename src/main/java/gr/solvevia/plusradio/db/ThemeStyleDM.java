package gr.solvevia.plusradio.db;

import android.content.Context;
import android.database.Cursor;

/**
 * Reads the app's theme.
 */
public class ThemeStyleDM extends DataManager {

    public ThemeStyleDM(Context context) {
        super(context);
    }

    /**
     * A cursor already on the theme row; empty when no theme is stored.
     */
    public Cursor getInfo() {
        // The caller owns the cursor and must close it. With no row, reading a column throws.
        Cursor cursor = db.rawQuery("SELECT * FROM theme", null);
        cursor.moveToFirst();
        return cursor;
    }
}
