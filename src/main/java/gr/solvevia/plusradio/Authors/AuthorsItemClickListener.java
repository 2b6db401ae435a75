/*
 * Callback for a tap on a row, given the row's adapter position.
 */
package gr.solvevia.plusradio.Authors;

import android.view.View;

public interface AuthorsItemClickListener {
    void onItemClick(View v, int position);
}
