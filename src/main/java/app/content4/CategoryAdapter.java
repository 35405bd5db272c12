/*
 * Single-choice list of categories, each row with a label and a radio button that shows the
 * category's selected flag. Categories are supplied through setCategories, which must be called
 * before the RecyclerView asks for the count. A tap on an unselected row sets its flag and reports
 * the position and category id to the listener. Clearing the other entries' flags and refreshing
 * the rows is left to the listener.
 */
package app.content4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.content.new_models.Category;
import com.cybenex.util.Utilities;

import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {


    public OnCategoryChangeListener listener;
    public List<Category> categories;

    /**
     * Only the listener is set here; categories stays null until setCategories is called.
     */
    public CategoryAdapter(OnCategoryChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {

        try {
            holder.container.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(categories.get(position).getName());


            // The button is made non-clickable so that taps reach the row's click listener and the
            // checked state follows the model only.
            holder.radioButton.setClickable(false);
            // Removing any check listener before setChecked keeps the state change from firing a
            // leftover callback.
            holder.radioButton.setOnCheckedChangeListener(null);
            if (categories.get(position).getSelected())
                holder.radioButton.setChecked(true);
            else
                holder.radioButton.setChecked(false);

            holder.itemView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With no listener, a tap does nothing at all, not even set the flag.
                    if (listener != null) {
                        // Tapping a category that is already selected is ignored, so the listener
                        // is not called twice for it.
                        if (categories.get(position).getSelected())
                            return;

                        // Only this entry's flag is set; the other entries keep their flags and no
                        // rebind is requested here.
                        categories.get(position).setSelected(true);
                        listener.onCategorySelected(position, categories.get(position).getId());
                    }
                }
            }));

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * The list is stored by reference and no notify call is made; the caller must refresh the
     * adapter.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }


    @Override
    public int getItemCount() {
        // The count throws if setCategories has not been called yet.
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row position, not the category id.
        return position;
    }

    public interface OnCategoryChangeListener {
        void onCategorySelected(int position, int id);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView label;
        public RadioButton radioButton;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(ViewIds.tvSocialChannel);
            container = (RelativeLayout) itemView.findViewById(ViewIds.rlParentSocialChannelInner);
            radioButton = (RadioButton) itemView.findViewById(ViewIds.rbAnswer);

            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_checked},
                    }
                    , new int[]{
                    ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext())

            }
            );

            // Tints the radio button with the theme color in both states
            CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);

        }
    }
}
