package cn.brilelix.demolition.ui.adapter.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Lets a view, such as a drag handle, ask for a drag to start.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
