/*
 * Holds the title and image views of one group row for reuse.
 */
package gr.solvevia.plusradio;

import android.widget.ImageView;
import android.widget.TextView;

class GroupHolder {

    TextView group_title;
    ImageView group_image;

}
