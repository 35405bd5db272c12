/*
 * Binds a shared list of AnswerModel entries to rows. Each row shows the answer text, a checkbox
 * ticked by the selected flag, an image when the entry has one of media type 0, and a free-text
 * field shown only for entries that are both selected and flagged. A tap on a row reaches
 * AnswerClickListener through AnswerViewHolder with the row's adapter position, and
 * toggleSelection flips an entry's flag and rebinds that row. Text typed into the free-text field
 * is written back into the bound entry by a TextWatcher replaced on every bind. Tapping a shown
 * image opens it in DragToDismissActivity.
 */
package adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder>  {

    /**
     * Held by reference, not copied, so the flag flips in toggleSelection and the identifiers
     * written by the text watcher change the caller's AnswerModel objects in place.
     */
    public List<AnswerModel> answers;
    /**
     * Read without a null check when a row is tapped, so setListener must be called before rows
     * can be clicked.
     */
    public AnswerClickListener listener;

    public AnswerAdapter(List<AnswerModel> answers) {
        this.answers = answers;
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, final int position) {
        // The removal must come before the setText calls below, so that filling the field for the
        // new position does not fire the previous bind's watcher.
        if (holder.otherWatcher != null)
            holder.otherText.removeTextChangedListener(holder.otherWatcher);
        holder.answerText.setText(answers.get(position).getAnswerText());
        // Selection drives both the checkbox and the radio button, but the holder keeps the radio
        // hidden, so only the checkbox state is seen.
        holder.answerCheckBox.setChecked(answers.get(position).isSelected());
        if (answers.get(position).isSelected()) {
            holder.answerRadio.setChecked(true);

            // The field shows the stored identifier, and is GONE in every other case, including
            // unselected entries.
            if (answers.get(position).isFlagged()) {
                holder.otherText.setVisibility(View.VISIBLE);
                holder.otherText.setText(answers.get(position).getIdentifier());
                // Puts the cursor after the restored text; the empty check also keeps length()
                // from being called on a null identifier.
                if (!TextUtils.isEmpty(answers.get(position).getIdentifier()))
                    holder.otherText.setSelection(answers.get(position).getIdentifier().length());
            } else {
                holder.otherText.setVisibility(View.GONE);
            }
        } else {
            holder.answerRadio.setChecked(false);
            holder.otherText.setVisibility(View.GONE);
        }

        // Only an image with media type 0 is loaded and shown; a missing image or any other type
        // hides the view.
        if (answers.get(position).getImage() != null &&
                answers.get(position).getImage().getMediaType() == 0) {
            ImageLoader.loadImage(holder.itemView.getContext(), answers.get(position)
                    .getImage().getImageUrl(), holder.answerImage);
            holder.answerImage.setVisibility(View.VISIBLE);
        } else {
            holder.answerImage.setVisibility(View.GONE);
        }

        // The handler checks the image condition again at tap time and builds a one-item MediaData
        // list holding the image id and URL; a failed cast of the context to Activity or a launch
        // error is caught and only logged.
        holder.answerImage.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answers.get(position).getImage() != null
                        && answers.get(position).getImage().getMediaType() == 0) {
                    ArrayList<MediaData> mediaData = new ArrayList<>();
                    try {
                        MediaData data = new MediaData();
                        data.setDuration(answers.get(position).getImage().getId());
                        data.setPath(answers.get(position).getImage().getImageUrl());
                        mediaData.add(data);
                        DragToDismissActivity.start((Activity) holder.itemView.getContext(), mediaData,
                                answers.get(position).getAnswerId(), position, holder.answerImage);

                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }
            }
        }));

        // The watcher from the previous bind is removed above and a new one is added for this
        // position, so a recycled holder writes text only into the entry it is bound to.
        holder.otherWatcher = new TextWatcher() {
            // Stores the trimmed text only when it is non-empty, so clearing the field keeps the
            // last non-empty value: typing "ab" and then deleting both letters leaves the
            // identifier as "a".
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence.toString().trim()))
                    answers.get(position).setIdentifier(charSequence.toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        holder.otherText.addTextChangedListener(holder.otherWatcher);
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position, List<Object> payloads) {
        // A first payload that is a SocialFeedDataModel leads to a full rebind whose errors are
        // printed, not thrown; any other payload goes to the base method, which also rebinds the
        // whole row.
        if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof SocialFeedDataModel) {
            if (holder != null) {
                try {
                    onBindViewHolder(holder, position);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutRes.fragment_item, parent, false);
        return new AnswerViewHolder(view);
    }

    public void onItemRemoved(int position) {
    }

    public void setListener(AnswerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Flips the selected flag and notifies with the entry as payload, which runs the
     * three-argument onBindViewHolder for that one row.
     */
    public void toggleSelection(int position) {
        if (answers.get(position).isSelected())
            answers.get(position).setSelected(false);
        else
            answers.get(position).setSelected(true);
        notifyItemChanged(position, answers.get(position));
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView answerText;
        public ImageView answerImage;
        public RadioButton answerRadio;
        public AppCompatCheckBox answerCheckBox;
        public EditText otherText;
        public TextWatcher otherWatcher;

        /**
         * Every holder shows the checkbox and hides the radio button, and tints the checkbox with
         * the toolbar button background color in both the checked and the unchecked state.
         */
        public AnswerViewHolder(View itemView) {
            super(itemView);
            answerText = (TextView) itemView.findViewById(ViewIds.tvAnswerText);
            answerImage = (ImageView) itemView.findViewById(ViewIds.ivAnswer);
            answerRadio = (RadioButton) itemView.findViewById(ViewIds.rbAnswer);
            answerCheckBox = (AppCompatCheckBox) itemView.findViewById(ViewIds.cbAnswer);
            LinearLayout answerSelection = (LinearLayout) itemView.findViewById(ViewIds.llSelection);
            otherText = (EditText) itemView.findViewById(ViewIds.etOtherText);

                answerCheckBox.setVisibility(View.VISIBLE);
                answerRadio.setVisibility(View.GONE);
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked}, // unchecked
                                new int[]{android.R.attr.state_checked}  // checked
                        },
                        new int[]{

                                ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()),
                                ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()),

                        }
                );
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(answerCheckBox, colorStateList);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index at click time rather than the index
            // it was bound at.
            listener.onAnswerClick(getAdapterPosition(), v);
        }
    }

    public interface AnswerClickListener {
        public void onAnswerClick(int position, View view);
    }
}
