/*
 * Callback that RelatedAdapter calls with the tapped row view and its adapter position.
 */
package gr.solvevia.plusradio.GeneralViews;

import android.view.View;

public interface RelatedItemClickListener {
    public void onItemClick(View view, int position);
}
