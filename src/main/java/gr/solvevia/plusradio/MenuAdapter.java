/*
 * Supplies a two-level menu to an animated expandable list: groups are GroupItem entries, and the
 * children of each come from that group's items list. setData stores the list in a static field,
 * so every adapter instance reads the list that was set last. Row views are recycled through
 * holders kept in each view's tag. Titles are restyled from AppService.menutitle and the App fonts
 * on every bind, and images load asynchronously through the universal image loader, cached in
 * memory and on disk.
 */
package gr.solvevia.plusradio;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.solvevia.plusradio.widgets.AnimatedExpandableListView;

import java.util.List;

public class MenuAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private LayoutInflater inflater;

    /**
     * Static and shared by all instances; setData must run before the list asks for counts or
     * views, because until then this is null.
     */
    static List<GroupItem> items;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public MenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // The image loader is a process-wide singleton, and a second init on an already configured
        // loader is ignored, so constructing several adapters keeps the first configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // A transparent drawable stands in for an empty URL, a failed load and an image still
        // loading, so a row never shows a broken-image placeholder.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .showImageOnLoading(android.R.color.transparent)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void setData(List<GroupItem> items) {
        MenuAdapter.items = items;
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException if either position is outside the current lists.
        return items.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's ID is its position within its group, so the same position gives the same ID in
        // every group.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
        ChildHolder holder;
        ChildItem item = getChild(groupPosition, childPosition);
        // A row is inflated only when no recycled view is offered; a recycled row returns its
        // holder from the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.child_item, parent, false);
            holder.child_title = (TextView) convertView.findViewById(R.id.child_title);
            holder.child_image = (ImageView) convertView.findViewById(R.id.child_image);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // Color.parseColor throws IllegalArgumentException if AppService.menutitle is not a valid
        // color string such as "#FFFFFF". The style is reapplied on every bind because recycled
        // rows reach here as well.
        holder.child_title.setTextColor(Color.parseColor(AppService.menutitle));
        holder.child_title.setTypeface(App.font_light);
        // The plain setTextSize overload reads the value in sp, so child titles are 20sp.
        holder.child_title.setTextSize(20);
        holder.child_title.setText(item.childTitle);

        imageLoader.displayImage(item.childImage, holder.child_image, options);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return items.get(groupPosition).items.size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group IDs are simply positions, like the child IDs above.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        GroupItem item = getGroup(groupPosition);
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.group_item, parent, false);
            holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
            holder.group_image = (ImageView) convertView.findViewById(R.id.group_image);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Groups get the same color but the bold font at 22sp, compared with the light font at
        // 20sp for children.
        holder.group_title.setTextColor(Color.parseColor(AppService.menutitle));
        holder.group_title.setTypeface(App.font_bold);
        holder.group_title.setTextSize(22);
        holder.group_title.setText(item.groupTitle);

        imageLoader.displayImage(item.groupImage, holder.group_image, options);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
