package app.attendees;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import callbacks.CommentClickListener;
import callbacks.CommentInteractionListener;

/**
 * Adapter over a list of items that binds each row with its item. Row actions go to listener as
 * the row position and an action name; the adapter takes the same actions from its nested views.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public Context context;
    public List<T> items = new ArrayList<>();
    public ItemActionListener listener;
    public CommentClickListener mediaListener;
    public CommentInteractionListener textListener;
    public boolean showReplyLine;
    public boolean showDivider;

    public abstract void onBindViewHolder(VH holder, T item, int position);

    public abstract void onViewAction(int position, String action, android.view.View view);

    public abstract void onCommentAction(int position, String action);

    public abstract void onItemChecked(int position, boolean isChecked);

    public abstract void onDataRefresh();

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, items.get(position), position);
    }

    public interface ItemActionListener {
        void onViewAction(int position, String action, android.view.View view);

        void onCommentAction(int position, String action);

        void onItemChecked(int position, boolean isChecked);

        void onDataRefresh();
    }
}
