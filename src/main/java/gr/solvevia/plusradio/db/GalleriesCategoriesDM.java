package gr.solvevia.plusradio.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads one level of the galleries category tree. Icons stay relative: PhotoGalleryListAdapter
 * puts the domain in front.
 */
public class GalleriesCategoriesDM extends DataManager {

    public GalleriesCategoriesDM(Context context) {
        super(context);
    }

    public ArrayList<HashMap<String, String>> getInfo(String language, String parentId) {
        // No withDomain here, so icon comes back exactly as stored, e.g. "images/cat.png".
        return rows("SELECT catid, name, icon FROM galleries_categories WHERE language = ? AND parentid = ?", language, parentId);
    }
}
