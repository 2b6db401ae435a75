/*
 * Plain data record for one top-level menu entry, together with the child entries listed beneath
 * it.
 */
package gr.solvevia.plusradio;

import java.util.ArrayList;
import java.util.List;

class GroupItem {

    String groupItemId;
    String groupCategoryId;
    String groupApplicationId;
    String groupTitle;
    String groupImage;
    String groupLink;
    String groupLayoutview;
    String groupRssLink;
    String groupEnableDatetime;
    Integer groupPosition;

    /**
     * Starts empty, so a group without children reports a child count of zero.
     */
    List<ChildItem> items = new ArrayList<>();
}
