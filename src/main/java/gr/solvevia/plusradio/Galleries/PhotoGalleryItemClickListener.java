/*
 * Callback for a tap on a gallery list row, given the row view and its position.
 */
package gr.solvevia.plusradio.Galleries;

import android.view.View;

public interface PhotoGalleryItemClickListener {

  void onItemClick(View view, int position);
}
