/*
 * Shows a question row followed by draggable answer rows in a RecyclerView, backed by one mixed
 * list of Objects. Position 0 is always treated as the question and cast to QuestionModel; every
 * later position is cast to AnswerModel. Dragging is driven from outside: an answer row's handle
 * calls DragListener.startDrag on touch-down, and SwipeCallback then calls onDragStarted, moveItem
 * and onDragEnded through SwipeListener. moveItem reorders the same list reference the constructor
 * received, which getItemList hands back.
 */
package app.interactions;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;
import com.cybenex.interactions.NewInteraction.view.InteractionQuestionView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Class will be used to display draggable view of questions and answers.
 */
public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeCallback.SwipeListener {

    /**
     * Receives startDrag for an answer row when its drag handle is pressed.
     */
    public final DragListener listener;
    /**
     * Question first, then answers; it is reordered in place by moveItem and bound by position, so
     * element types must line up with getItemViewType.
     */
    public ArrayList<Object> items;
    /**
     * Forwarded unchanged to the question view's initPresenter on each bind.
     */
    public int mode;

    public QuestionAdapter(ArrayList<Object> items, DragListener listener, int mode) {
        this.listener = listener;
        this.items = items;
        this.mode = mode;
    }

    /**
     * Type 0 inflates the question layout and type 1 the answer layout; any other type, or an
     * inflation failure that is printed, ends with null being returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            if (viewType == 0) {
                View view = inflater.inflate(LayoutRes.survey_question_item, parent, false);
                return new QuestionViewHolder(view);
            } else if (viewType == 1) {
                View view = inflater.inflate(LayoutRes.fragment_item, parent, false);
                return new AnswerViewHolder(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only position 0 is the question row; for example one question and three answers give types
     * 0, 1, 1, 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return 0;
        }else {
            return 1;
        }

    }


    /**
     * Binds by the holder's own view type; a failed cast or bind is printed and swallowed, so one
     * bad item does not stop the list from binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            switch (holder.getItemViewType()){
                // The item at this position must be a QuestionModel, or the cast throws into the
                // catch below.
                case 0:
                    ((QuestionViewHolder) holder).questionView.initPresenter( (QuestionModel) items.get(position), mode);
                    break;
                case 1:
                    ((AnswerViewHolder) holder).bindAnswer(((AnswerViewHolder) holder), position);
                    break;
                default:
                    ((AnswerViewHolder) holder).bindAnswer(((AnswerViewHolder) holder), position);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the live list, not a copy, so a caller sees the order the user dragged into.
     */
    public ArrayList<Object> getItemList() {
        return items;
    }

    /**
     * Called from SwipeCallback when a row is picked up; the gray tint lasts until onDragEnded.
     */
    public void onDragStarted(RecyclerView.ViewHolder viewHolder) {

        viewHolder.itemView.setBackgroundColor(Color.GRAY);
    }

    /**
     * Shifts the item one step at a time so the rows between keep their order; for example, moving
     * 1 to 3 swaps (1,2) then (2,3), giving [a,c,d,b] from [a,b,c,d]. SwipeCallback refuses any
     * move from or onto position 0, so the question row stays first.
     */
    public void moveItem(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    /**
     * Runs when the drag is released; sets white, replacing whatever background the row layout
     * had.
     */
    public void onDragEnded(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the custom view that renders the question item and receives its presenter on bind.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        public InteractionQuestionView questionView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(ViewIds.interactionQuestionView);

        }
    }

    /**
     * Answer row in reorder form: the drag handle is shown and both selection controls are hidden
     * once at creation, so bindAnswer never touches them.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {

        public TextView answerText;
        public ImageView answerImage, dragImage;
        public CheckBox checkBox;
        public RadioButton radioButton;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            answerText = itemView.findViewById(ViewIds.tvAnswerText);
            answerImage = itemView.findViewById(ViewIds.ivAnswer);
            LinearLayout llSelection = itemView.findViewById(ViewIds.llSelection);
            checkBox = itemView.findViewById(ViewIds.cbAnswer);
            radioButton = itemView.findViewById(ViewIds.rbAnswer);

            dragImage = itemView.findViewById(ViewIds.ivDragImage);
            dragImage.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            radioButton.setVisibility(View.GONE);
        }


        /**
         * Fills a row from the AnswerModel at position; the holder argument is this row. Only an
         * image of media type 0 is loaded and shown, while any other type or no image hides the
         * image view.
         */
        public void bindAnswer(AnswerViewHolder holder, int position) {
            AnswerModel answer = (AnswerModel) items.get(position);
            holder.answerText.setText(answer.getAnswerText());
            if (answer.getImage() != null && answer.getImage().getMediaType() == 0) {
                ImageLoader.getInstance().loadImage(holder.itemView.getContext(), answer.getImage().getImageUrl(), holder.answerImage);
                holder.answerImage.setVisibility(View.VISIBLE);
            } else {
                holder.answerImage.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and re-checks the media type, so a tap on a
            // row without a type 0 image does nothing. It opens a one-item viewer with the answer
            // id, the bound position and the image view; the row's Context must be an Activity,
            // and any failure is logged, not thrown.
            holder.answerImage.setOnClickListener(new ThrottledClickListener(view -> {
                if (answer.getImage() != null && answer.getImage().getMediaType() == 0) {
                    try {
                        ArrayList<MediaData> mediaList = new ArrayList<>();
                        MediaData model = new MediaData();
                        model.setDuration(answer.getImage().getId());
                        model.setPath(answer.getImage().getImageUrl());
                        mediaList.add(model);
                        DragToDismissActivity.start((Activity) holder.itemView.getContext(),
                                mediaList,
                                answer.getAnswerId(),
                                position,
                                holder.answerImage);
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }
            }));

            // Touching the drag handle starts the drag
            holder.dragImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the initial press starts the drag; returning false leaves the event
                    // unconsumed for the view's other handling.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        listener.startDrag(holder);
                    }
                    return false;
                }
            });
        }
    }
}
