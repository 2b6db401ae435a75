package gr.solvevia.plusradio.widgets;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Shows a loaded image as a circle with a stroke of the given width and colour.
 */
public class CircleImageDisplayer extends CircleBitmapDisplayer {

    public CircleImageDisplayer(float strokeWidth, int strokeColor) {
        // The superclass takes colour first and width second, so the arguments are swapped here.
        super(strokeColor, strokeWidth);
    }
}
