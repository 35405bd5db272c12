/*
 * Feeds a RecyclerView from a list of InteractionDetailsModel in which a null element marks a
 * loading row at the end. getItemViewType maps null to type 2 and any other element to type 1.
 * onCreateViewHolder turns those types into a ProgressHolder or an InteractionHolder, and
 * onBindViewHolder either shows the spinner or hands the item, its position and the listener to
 * the SurveyView. addLoadingItem and removeLoadingItem append or drop that trailing null and
 * notify the adapter, so the footer can be shown and hidden in place. The list is held by
 * reference, so the caller's own edits appear once the adapter is notified.
 */
package app.interactions2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.views.SurveyView;
import com.cybenex.util.Utilities;

import app.listeners2.ContentClickListener;

import java.util.ArrayList;

public class InteractionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, shared with the caller; getItemCount calls size() on it directly, so it must
     * not be null while the adapter is attached.
     */
    public ArrayList<InteractionDetailsModel> interactions;
    /**
     * Passed to every SurveyView at bind time.
     */
    public ContentClickListener listener;
    public InteractionAdapter(ContentClickListener listener, Context context, ArrayList<InteractionDetailsModel> interactions) {
        this.interactions = interactions;
        this.listener    = listener;
    }

    /**
     * Type 2 just makes the progress bar visible; type 1 and any other type bind the SurveyView
     * with the listener, the item and its position. Any exception, such as a holder of an
     * unexpected class, is printed and the row keeps its previous content.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
try {
    if (holder != null) {
            switch (holder.getItemViewType()) {
                    case 1:
                            ((InteractionAdapter.InteractionHolder) holder).surveyView.setUpPresenter(listener, interactions.get(position),position);
                        break;
                    case 2:
                        ((InteractionAdapter.ProgressHolder) holder).progressBar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ((InteractionAdapter.InteractionHolder) holder).surveyView.setUpPresenter(listener, interactions.get(position),position);
                        break;
            }
        }
}catch (Exception e)
{
    e.printStackTrace();
}

    }

    /**
     * Type 2 inflates progress_item into a ProgressHolder; type 1 and any other value inflate
     * item_interaction into an InteractionHolder. If inflation or a holder constructor throws, the
     * trace is printed and the method returns null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v;
        try {
            switch (viewType) {
                case 1:
                    // attachToRoot is false because RecyclerView adds the item view to the parent
                    // itself; the parent is still passed so the layout params are resolved against
                    // it.
                    v = inflater.inflate(LayoutRes.item_interaction, parent, false);
                    return new InteractionAdapter.InteractionHolder(v);
                case 2:
                    v = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new InteractionAdapter.ProgressHolder(v);
                default:
                    v = inflater.inflate(LayoutRes.item_interaction, parent, false);
                    return new InteractionAdapter.InteractionHolder(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Clears the SurveyView image before the holder is reused for another row. For a
     * ProgressHolder the cast throws ClassCastException, which is logged and ignored, and
     * super.onViewRecycled still runs afterwards.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            InteractionAdapter.InteractionHolder interactionHolder = (InteractionAdapter.InteractionHolder) holder;

            if (interactionHolder != null && interactionHolder.surveyView != null) {
                interactionHolder.surveyView.clearImage();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        super.onViewRecycled(holder);
    }
    /**
     * Drops the last element only if it is the null loading row. After removal, size() equals the
     * removed index, so notifyItemRemoved(size()) names the right position. Example: 5 elements
     * with null at index 4, removal leaves size 4, and notifyItemRemoved(4) is sent.
     */
    public void removeLoadingItem() {

        if (interactions != null && !interactions.isEmpty() && interactions.get(interactions.size() - 1) == null) {

            interactions.remove(interactions.size() - 1);
            notifyItemRemoved(interactions.size());

        }
    }


    /**
     * Appends a null loading row only when the list is non-empty and its last element is not
     * already null, so repeated calls add at most one row and an empty list gets none. The new
     * row's position is size() - 1, for example 3 after a list of 3 items grows to 4.
     */
    public void addLoadingItem() {
        if (interactions != null && interactions.size() > 0 && interactions.get(interactions.size() - 1) != null) {

            interactions.add(null);
            notifyItemInserted(interactions.size() - 1);
        }

    }

    @Override
    public int getItemCount() {
        return interactions.size();
    }

    // a null entry stands for the loading row
    @Override
    public int getItemViewType(int position) {
        return interactions.get(position) == null ? 2 : 1;
    }
    /**
     * The id is the position itself, so an item that moves to another slot reports a different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the SurveyView that ViewIds.view_interaction points to in item_interaction; the cast
     * fails if that view is of another type.
     */
    public class InteractionHolder extends RecyclerView.ViewHolder {

        public SurveyView surveyView;
        public InteractionHolder(@NonNull View itemView) {
            super(itemView);
            surveyView = (SurveyView) itemView.findViewById(ViewIds.view_interaction);
        }
    }


    /**
     * Holds the spinner of the loading row and tints it once, when the holder is created.
     */
    public class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.progressBar);
            // -1 from ToolbarStyleHelper means no button colour is available, and the spinner then
            // falls back to the social_feed_username_color resource. SRC_IN keeps the drawable's
            // shape and replaces its colour with the chosen one.
            if(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext())!=-1){
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
            }else{
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
