package com.melvenix.vadhuvarsuchak.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.util.ScrollListener;

/**
 * A ScrollView that reports every scroll position change to its ScrollListener, so the profile
 * page can tell when the reader is near the bottom.
 */
public class ScrollViewExt extends ScrollView {

    private ScrollListener scrollViewListener = null;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
