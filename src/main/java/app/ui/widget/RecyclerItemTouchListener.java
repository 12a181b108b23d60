/*
 * Turns raw touches on a RecyclerView into item clicks and long presses that subclasses handle.
 * onInterceptTouchEvent passes each event to a GestureDetectorCompat and then returns false, so
 * scrolling and child views still get the events. The detector's listener finds the child under
 * the touch point and passes its ViewHolder to onItemClick or onItemLongPress.
 */
package app.ui.widget;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

  public abstract void onItemClick(RecyclerView.ViewHolder vh);

  public abstract void onItemLongPress(RecyclerView.ViewHolder vh);

  private final RecyclerView recyclerView;
  private final GestureDetectorCompat gestureDetector;

  public RecyclerItemTouchListener(final RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemGestureListener());
  }

  private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override public boolean onSingleTapUp(MotionEvent e) {
      final View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

      // A tap on empty space finds no child and calls nothing, but still returns true.
      if (null != childView) {
        final RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
        onItemClick(vh);
      }
      return true;
    }

    @Override public void onLongPress(MotionEvent e) {
      final View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
      if (null != childView) {
        final RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
        onItemLongPress(vh);
      }
    }
  }

  // recycler view item touch listener interface
  @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    gestureDetector.onTouchEvent(e);
  }

  @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    // empty
  }

  // intercept touch event
  @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    // Because false is always returned, RecyclerView never routes events to onTouchEvent, so the
    // detector gets them only here.
    gestureDetector.onTouchEvent(e);
    return false;
  }
}
