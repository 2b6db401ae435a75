/*
 * Plain data record for one child menu entry, filled elsewhere and shown by MenuAdapter.
 */
package gr.solvevia.plusradio;

class ChildItem {

    String childItemId;
    String childCategoryId;
    String childApplicationId;
    String childTitle;
    String childImage;
    String childLink;
    String childLayoutview;
    String childRssLink;
    String childEnableDatetime;
    Integer childPosition;
}
