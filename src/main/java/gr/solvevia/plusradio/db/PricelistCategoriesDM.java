/*
 * Lists the child categories of one parent in the pricelist tree for a language, as maps of catid,
 * name and image, with non-empty image paths prefixed by the app domain.
 */
package gr.solvevia.plusradio.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads one level of the pricelist category tree.
 */
public class PricelistCategoriesDM extends DataManager {

    public PricelistCategoriesDM(Context context) {
        super(context);
    }

    public ArrayList<HashMap<String, String>> getInfo(String language, String parentId) {
        return withDomain(rows("SELECT catid, name, image FROM pricelist_categories WHERE language = ? AND parentid = ?", language, parentId), "image");
    }
}
