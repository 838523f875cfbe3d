/*
 * Callback that receives a ScrollViewExt with its new and previous scroll x and y.
 */
package app.util;

import com.melvenix.vadhuvarsuchak.util.ScrollViewExt;

public interface ScrollListener {
    void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldX, int oldY);
}
