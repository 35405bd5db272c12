/*
 * Shows answer choices as single-choice rows. Each row has text, a radio button, an optional image
 * and a free-text field. The adapter's selectedPosition is the only selection state. A row click
 * writes it and reports to AnswerClickListener, and bind checks the radio button only on the
 * matching row. On that row, the text field appears only when the answer is flagged. Text typed
 * there is trimmed and written back through setIdentifier, so the answer list itself holds what
 * the user entered.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.util2.ImageLoader;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class AnswerAdapter2 extends RecyclerView.Adapter<AnswerAdapter2.AnswerViewHolder> {

    public ArrayList<AnswerModel> answers;
    public AnswerClickListener listener;
    /**
     * Starts at NO_POSITION, so no row is checked until one is clicked. It is a list index, so
     * inserting or removing answers without updating it points the selection at a different
     * answer.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public AnswerAdapter2(ArrayList<AnswerModel> answers){
        this.answers = answers;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutRes.fragment_item, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AnswerViewHolder holder, final int position) {

        // This has to run before setText below. Otherwise filling the field for the new position
        // would fire the old watcher and copy this answer's identifier into the answer bound
        // earlier.
        if(holder.textWatcher != null){
            holder.otherEditText.removeTextChangedListener(holder.textWatcher);
        }

        holder.answerText.setText(answers.get(position).getAnswerText());

        if(selectedPosition == position){
            holder.radioButton.setChecked(true);

            if(answers.get(position).isFlagged()){
                holder.otherEditText.setVisibility(View.VISIBLE);
                holder.otherEditText.setText(answers.get(position).getIdentifier());
                // Puts the cursor after the stored text, e.g. identifier "abc" gives selection 3.
                // An empty or null identifier skips this.
                if(!TextUtils.isEmpty(answers.get(position).getIdentifier())){
                    holder.otherEditText.setSelection(answers.get(position).getIdentifier().length());
                }
            }else{
                holder.otherEditText.setVisibility(View.GONE);
            }
        }else{
            holder.radioButton.setChecked(false);
            holder.otherEditText.setVisibility(View.GONE);
        }

        if(answers.get(position).getImage() != null){
            // Only media type 0 is loaded into the image view; any other type, or no image, hides
            // it.
            if(answers.get(position).getImage().getMediaType() == 0){
                ImageLoader.loadImage(holder.itemView.getContext(), answers.get(position).getImage().getImageUrl(), holder.answerImage);
                holder.answerImage.setVisibility(View.VISIBLE);
            }else{
                holder.answerImage.setVisibility(View.GONE);
            }
        }else{
            holder.answerImage.setVisibility(View.GONE);
        }

        // Attached on every bind even when the image is hidden, so the click re-reads the image
        // and its type from the list at click time.
        holder.answerImage.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(answers.get(position).getImage() != null) {
                    if (answers.get(position).getImage().getMediaType() == 0) {

                        try {
                            ArrayList<MediaData> mediaDatas = new ArrayList<>();
                            MediaData mediaData = new MediaData();
                            mediaData.setDuration(answers.get(position).getImage().getId());
                            mediaData.setUrl(answers.get(position).getImage().getImageUrl());
                            mediaDatas.add(mediaData);

                            // The cast needs the row's context to be an Activity; any exception
                            // here is caught and logged, and nothing opens.
                            DragToDismissActivity.start((Activity)holder.itemView.getContext(), mediaDatas, answers.get(position).getAnswerId(), position, holder.answerImage);
                        } catch (Exception ex) {
                            Utilities.Log(ex);
                        }
                    }
                }
            }
        }));

        holder.itemView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at this bind. The radio buttons do not change here;
                // they only reflect the new selectedPosition after a rebind such as refresh. The
                // listener is called without a null check, so setListener has to run before rows
                // can be clicked.
                selectedPosition = position;
                listener.onItemClick(position, holder.itemView);
            }
        }));

        // The previous watcher is removed at the start of each bind, so a recycled row only writes
        // into the position it is currently bound to.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                answers.get(position).setIdentifier(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.otherEditText.addTextChangedListener(holder.textWatcher);
    }

    public void setListener(AnswerClickListener listener){
        this.listener = listener;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * Rebinds every row, which is what moves the checked radio button after selectedPosition
     * changes.
     */
    public void refresh(){
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Finds the row's views once. textWatcher holds the watcher currently attached to
     * otherEditText, so the next bind can detach it.
     */
    public static class AnswerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView answerText;
        public AppCompatRadioButton radioButton;
        public ImageView answerImage;
        public EditText otherEditText;
        TextWatcher textWatcher;

        public AnswerViewHolder(View view){
            super(view);
            answerText = view.findViewById(ViewIds.tvAnswerText);
            radioButton = view.findViewById(ViewIds.rbAnswer);
            answerImage = view.findViewById(ViewIds.ivAnswer);
            LinearLayout llSelection = view.findViewById(ViewIds.llSelection);
            otherEditText = view.findViewById(ViewIds.etOtherText);

            // Both unchecked and checked states map to the same button background color, so the
            // radio tint does not change with state.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                            ToolbarStyleHelper.getButtonBackgroundColor(view.getContext()),
                            ToolbarStyleHelper.getButtonBackgroundColor(view.getContext())
                    }
            );

            androidx.core.widget.CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public interface AnswerClickListener{
        void onItemClick(int position, View view);
    }
}
