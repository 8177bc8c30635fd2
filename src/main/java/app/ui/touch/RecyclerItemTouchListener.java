package app.ui.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on RecyclerView children to an OnItemClickListener, passing the
 * touched view and its position, or -1 when no position is available.
 */
public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    public OnItemClickListener listener;
    public GestureDetector gestureDetector;

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true makes the detector report the finished tap as handled, which is what
            // lets onInterceptTouchEvent treat it as a click.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            // Fired by the detector itself rather than through onInterceptTouchEvent. It does nothing when no
            // child is found at the press point or no listener is set.
            @Override public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (child != null && RecyclerItemTouchListener.this.listener != null) {
                    // -1 when the view has no holder
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    RecyclerItemTouchListener.this.listener.onItemLongClick(child, holder != null ? holder.getAdapterPosition() : -1);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // Short-circuit order means the detector only sees events when a child is found and a
        // listener is set. Only detector-confirmed taps return true and claim the event.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
            listener.onItemClick(child, holder != null ? holder.getAdapterPosition() : -1);
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) { }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

    /**
     * The position argument may be -1.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
