/*
 * Holds the title and image views of one child row for reuse.
 */
package gr.solvevia.plusradio;

import android.widget.ImageView;
import android.widget.TextView;

class ChildHolder {

    TextView child_title;
    ImageView child_image;

}
