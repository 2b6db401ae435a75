/*
 * Opens the app's SQLite database, creating one table per TABLES entry on first use. store copies
 * the server's JSON into it, fully replacing each table the JSON names and leaving the others as
 * they are. Column names in TABLES serve three roles: the SQL schema, the JSON keys read from each
 * row and the ContentValues keys, so the three stay in step.
 */
package gr.solvevia.plusradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The one local database: a table for each key of the server's app data, all columns TEXT but
 * the integer ones.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String NAME = "plusradio.db";
    private static final int VERSION = 1;

    /**
     * Typed INTEGER in every table where the name appears, e.g. menu.position and
     * programs.timestart.
     */
    private static final List<String> INTEGER_COLUMNS = Arrays.asList("position", "timestart", "timeend");

    /**
     * Each entry is a table name and its comma-separated column list with no spaces, since the
     * names go straight into SQL and JSON lookups.
     */
    static final String[][] TABLES = {
            {"application", "status,offlinetitle,admob,interstitial,plan"},
            {"theme", "listbackground,listtitle,logobackground,backgroundimage,logo,menutitle,itembackground,itembackgroundstrict,itemtitle,headerbackground,headertitle,blurredbackground,mobilelisttheme,mobileitemtheme"},
            {"texts", "language,applicationname,nointernet,noitems,leaveacomment,commentsinfo,nametitle,emailtitle,submit"},
            {"languages", "title,code"},
            {"menu", "id,parentid,categoryid,applicationid,title,image,link,layoutview,rsslink,enabledatetime,position,language"},
            {"urls", "online_id,name,image,weblink,openinapp"},
            {"authors", "title,shortdescription,image,urls,categoryid"},
            {"authors_categories", "catid,parentid,name,image,language"},
            {"galleries", "catid,title,shortdescription,type,content,image"},
            {"galleries_categories", "catid,parentid,name,icon,language"},
            {"rss", "catid,parent,name,link,enabledatetime"},
            {"pricelist", "categoryid,title,subtitle,price,image"},
            {"pricelist_categories", "catid,parentid,name,image,language"},
            {"general_views", "id,date,title,shortdescription,description,image,form,events,eventstart,eventend,phone,email,location,rawlocation,photogallery,videogallery,formtitle,path,related,categoryid,sliderurl,urls,authors,location_name,language"},
            {"stations", "onlineid,name,stream,logo"},
            {"programs", "station,plan,title,shortdescription,description,timestart,timeend,day,image,urls"},
            {"producers", "station,title,shortdescription,description,image,urls"},
    };

    public AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String[] table : TABLES) {
            // For example {"languages","title,code"} builds "CREATE TABLE languages (title
            // TEXT,code TEXT)".
            StringBuilder sql = new StringBuilder("CREATE TABLE " + table[0] + " (");
            for (String column : table[1].split(",")) {
                sql.append(column).append(INTEGER_COLUMNS.contains(column) ? " INTEGER," : " TEXT,");
            }
            // Drops the trailing comma left by the loop.
            sql.setLength(sql.length() - 1);
            db.execSQL(sql.append(")").toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the rows of each table that the server's data names with the server's rows, all in
     * one transaction: a malformed table leaves every table as it was.
     */
    public void store(JSONObject data) throws JSONException {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String[] table : TABLES) {
                // An absent key or a value that is not an array gives null, so that table keeps
                // its rows.
                JSONArray rows = data.optJSONArray(table[0]);
                if (rows == null) {
                    continue;
                }
                // Every row is deleted before the new ones are inserted, so an empty array empties
                // the table.
                db.delete(table[0], null, null);
                for (int i = 0; i < rows.length(); i++) {
                    // A non-object element throws JSONException, skipping
                    // setTransactionSuccessful, so endTransaction rolls back every table.
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (String column : table[1].split(",")) {
                        // A missing key and a JSON null both become SQL NULL; keys not listed for
                        // the table are ignored.
                        if (!row.has(column) || row.isNull(column)) {
                            values.putNull(column);
                        } else if (INTEGER_COLUMNS.contains(column)) {
                            // getLong also accepts numeric strings, e.g. "930" gives 930; text
                            // that is not a number throws and rolls back.
                            values.put(column, row.getLong(column));
                        } else {
                            values.put(column, row.getString(column));
                        }
                    }
                    // insert reports a failed row by returning -1 rather than throwing, so such a
                    // row does not undo the transaction.
                    db.insert(table[0], null, values);
                }
            }
            // Only a marked transaction is committed by endTransaction; any throw before this
            // point leaves the database as it was.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
