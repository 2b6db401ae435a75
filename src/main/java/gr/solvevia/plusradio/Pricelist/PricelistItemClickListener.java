/*
 * Callback that PricelistListAdapter fires with the tapped row's view and its adapter position.
 */
package gr.solvevia.plusradio.Pricelist;

import android.view.View;

public interface PricelistItemClickListener {
    void onItemClick(View view, int position);
}
