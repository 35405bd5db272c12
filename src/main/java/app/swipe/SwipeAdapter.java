package app.swipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * RecyclerView adapter whose rows hold a swipe layout (daimajia's SwipeLayout, whose own adapter
 * base is built on the pre-AndroidX RecyclerView). Only one row stays swiped open: opening a row
 * closes the others.
 */
public abstract class SwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final SwipeHelper swipeHelper = new SwipeHelper();

    /**
     * The id of the swipe layout inside the row at this position.
     */
    public abstract int getSwipeViewId(int position);

    /**
     * Closes every row that is swiped open.
     */
    public void refreshSwipeState() {
        swipeHelper.closeAll();
    }

    /**
     * Keeps track of the open rows of the adapter.
     */
    public class SwipeHelper {
        public final Set<SwipeLayout> openLayouts = new HashSet<>();

        /**
         * Hooks the row's swipe layout so its opening closes the other open rows.
         */
        public void bind(View itemView, int position) {
            View view = itemView.findViewById(getSwipeViewId(position));
            if (!(view instanceof SwipeLayout)) {
                return;
            }
            SwipeLayout layout = (SwipeLayout) view;
            if (layout.getTag() instanceof SimpleSwipeListener) {
                return;
            }
            SimpleSwipeListener listener = new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout opening) {
                    for (SwipeLayout other : new HashSet<>(openLayouts)) {
                        if (other != opening) {
                            other.close();
                        }
                    }
                }

                @Override
                public void onOpen(SwipeLayout opened) {
                    openLayouts.add(opened);
                }

                @Override
                public void onClose(SwipeLayout closed) {
                    openLayouts.remove(closed);
                }
            };
            layout.setTag(listener);
            layout.addSwipeListener(listener);
        }

        public void closeAll() {
            for (SwipeLayout layout : new HashSet<>(openLayouts)) {
                layout.close();
            }
            openLayouts.clear();
        }
    }
}
