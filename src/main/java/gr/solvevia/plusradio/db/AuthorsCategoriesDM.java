/*
 * Lists the child categories of one parent in the authors tree for a language, as maps of catid,
 * name and image, with non-empty image paths prefixed by the app domain.
 */
package gr.solvevia.plusradio.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads one level of the authors category tree.
 */
public class AuthorsCategoriesDM extends DataManager {

    public AuthorsCategoriesDM(Context context) {
        super(context);
    }

    public ArrayList<HashMap<String, String>> getInfo(String language, String parentId) {
        return withDomain(rows("SELECT catid, name, image FROM authors_categories WHERE language = ? AND parentid = ?", language, parentId), "image");
    }
}
