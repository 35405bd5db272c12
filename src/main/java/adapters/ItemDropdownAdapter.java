/*
 * ArrayAdapter that builds answer rows for a dropdown. getView and getDropDownView both delegate
 * to buildAnswerView, which inflates a new row on every call and ignores convertView. Each row
 * shows the answer text, an optional image, and a separator that is hidden on the last row.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.interactions.NewInteraction.models.AnswerModel;

import java.util.ArrayList;

public class ItemDropdownAdapter extends ArrayAdapter<AnswerModel> {

    public Activity activity;
    public ArrayList<AnswerModel> answers;

    public ItemDropdownAdapter(Activity act, int textViewResourceId, ArrayList<AnswerModel> answers) {
        super(act, textViewResourceId, answers);
        activity = act;
        this.answers = answers;
    }

    /**
     * The separator is hidden only for the last answer. With three answers, position 2 hides it
     * and positions 0 and 1 show it.
     */
    public View buildAnswerView(final int position, View convertView, ViewGroup parent) {
        View row = activity.getLayoutInflater().inflate(LayoutRes.fragment_item_dropdown, parent, false);
        TextView answerText = (TextView) row.findViewById(ViewIds.tvAnswerText);
        ImageView answerImage = (ImageView) row.findViewById(ViewIds.ivAnswer);
        View separator = row.findViewById(ViewIds.vSeparator);
        answerText.setText(answers.get(position).getAnswerText());
        if (position == answers.size() - 1) {
            separator.setVisibility(View.GONE);
        } else {
            separator.setVisibility(View.VISIBLE);
        }
        // Media type 0 images load through the parent's root view context and are shown; otherwise
        // the image view is removed from layout with GONE.
        if (answers.get(position).getImage() != null && answers.get(position).getImage().getMediaType() == 0) {
            ImageLoader.getInstance().loadImage(parent.getRootView().getContext(), answers.get(position).getImage().getImageUrl(), answerImage);
            answerImage.setVisibility(View.VISIBLE);
        } else {
            answerImage.setVisibility(View.GONE);
        }
        return row;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return buildAnswerView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildAnswerView(position, convertView, parent);
    }
}
