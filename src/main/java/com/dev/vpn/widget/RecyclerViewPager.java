package com.dev.vpn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's paging list: a drag or fling settles one page at a time, centred.
 */
public class RecyclerViewPager extends RecyclerView {

    /**
     * There is one helper per view. attachToRecyclerView throws if the view already has a fling
     * listener, so nothing else may set one.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Snapping is set up in the constructor, so every paging list snaps without further calls.
        snapHelper.attachToRecyclerView(this);
    }

    /** The adapter position of the page in view; 0 before the first layout. */
    public int getCurrentPosition() {
        View page = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        // getChildAdapterPosition can also return RecyclerView.NO_POSITION (-1) for a page whose
        // adapter position is not known.
        return page == null ? 0 : getChildAdapterPosition(page);
    }
}
