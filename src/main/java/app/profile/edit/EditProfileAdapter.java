/*
 * Lists UserProfileAttribute entries as selectable choice rows, where a null entry stands for a
 * loading row drawn as a progress spinner. getItemViewType maps null to type 0 and any attribute
 * to type 1, and onCreateViewHolder and onBindViewHolder branch on that value. Tapping a choice
 * flips its editable flag in the shared list, rebinds that row and notifies the optional
 * ChoiceSelectionListener. addLoadingItem and removeLoadingItem append and drop the trailing null,
 * and onViewRecycled puts the selection views back to a starting state before a holder is reused.
 */
package app.profile.edit;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.users.newmodels.UserProfileAttribute;

import app.date.ToolbarStyleHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.ArrayList;

public class EditProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<UserProfileAttribute> attributes;
    public ChoiceSelectionListener listener;

    public EditProfileAdapter(Context context, ArrayList<UserProfileAttribute> attributes, int limitHeight, int textColor, ChoiceSelectionListener listener) {
        this.context = context;
        this.attributes = attributes;
        this.listener = listener;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Restores a hidden selected layout and a visible icon, which binding depends on, because
        // the non-editable branch only hides the icon and leaves the layout's visibility as it
        // finds it.
        if (holder instanceof ChoiceViewHolder) {
            ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;
            if (choiceViewHolder.selectedLayout != null) {
                choiceViewHolder.selectedLayout.setVisibility(View.GONE);
            }
            if (choiceViewHolder.selectedIcon != null) {
                choiceViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {

            if (holder instanceof  ChoiceViewHolder) {
                ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;

                if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                    choiceViewHolder.titleView.setText(attributes.get(position).getAttributeLabel());
                }

                if (!TextUtils.isEmpty(attributes.get(position).getDescription())) {
                    choiceViewHolder.descriptionView.setVisibility(View.VISIBLE);
                    choiceViewHolder.descriptionView.setText(attributes.get(position).getDescription());
                } else {
                    choiceViewHolder.descriptionView.setVisibility(View.GONE);
                }

                // An editable row tints the layout background with the button background colour
                // and the icon with the button foreground colour. mutate() keeps the colour change
                // on this row's drawable and out of state shared with other drawables from the
                // same resource. The cast requires the background to be a GradientDrawable.
                if (attributes.get(position).getEditable()) {
                    Drawable drawable = choiceViewHolder.selectedLayout.getBackground();
                    drawable.mutate();
                    ((GradientDrawable) drawable).setColor(ToolbarStyleHelper.getButtonBackgroundColor(context));
                    choiceViewHolder.selectedLayout.setBackground(drawable);
                    choiceViewHolder.selectedIcon.setColorFilter(ToolbarStyleHelper.getButtonForegroundColor(context), PorterDuff.Mode.SRC_IN);
                    choiceViewHolder.selectedLayout.setVisibility(View.VISIBLE);
                } else {
                    choiceViewHolder.selectedIcon.setVisibility(View.GONE);
                }

                // notifyItemChanged rebinds this row so the selection views match the flipped
                // flag, and then the listener receives the updated attribute; the position is the
                // one captured at this bind.
                choiceViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attributes.get(position).setEditable(!attributes.get(position).getEditable());
                        notifyItemChanged(position);
                        if (listener != null) {
                            listener.onChoiceChanged(attributes.get(position), position);
                        }
                    }
                });
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the choice layout, and any other type, here 0 for a null entry, inflates
        // the progress row.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1) {
            View view = inflater.inflate(LayoutRes.item_choice_edit_profile, parent, false);
            viewHolder = new ChoiceViewHolder(view);
        } else {
            View v = LayoutInflater.from(context).inflate(LayoutRes.progress_item, parent, false);
            return new ProgressViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of [a, b, null] gives types 1, 1, 0, so the last row shows the
        // spinner.
        return attributes.get(position) == null ? 0 : 1;
    }

    /**
     * Returns early on a null or empty list and removes the last entry only if it is null, so
     * calling it with no loading row changes nothing. After removal the size equals the old last
     * index: with three entries ending in null, size drops to 2 and index 2 is reported.
     */
    public void removeLoadingItem() {
        if (attributes == null || attributes.isEmpty())
            return;
        if (attributes.get(attributes.size() - 1) == null) {
            attributes.remove(attributes.size() - 1);
            notifyItemRemoved(attributes.size());
        }
    }

    /**
     * Appends a null placeholder and reports its index, size minus one; each call adds one more
     * loading row.
     */
    public void addLoadingItem() {
        attributes.add(null);
        notifyItemInserted(attributes.size() - 1);
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }


    public interface ChoiceSelectionListener {
        void onChoiceChanged(UserProfileAttribute userProfileAttribute, int position);
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, descriptionView;
        public RelativeLayout selectedLayout;
        public ImageView selectedIcon;
        public View rootView;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(ViewIds.tvTitleView);
            descriptionView = itemView.findViewById(ViewIds.tvDescription);
            selectedLayout = itemView.findViewById(ViewIds.rlSelected);
            selectedIcon = itemView.findViewById(ViewIds.ivSelected);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        /**
         * The spinner uses the button background colour unless ToolbarStyleHelper returns -1, in
         * which case it falls back to the social feed username colour resource.
         */
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(ViewIds.progressBar);
            if (ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
