/*
 * Lists survey results, one row per question, with a number, the question text, a preformatted
 * answer and a correct or wrong badge. questions and formattedAnswers are parallel lists read at
 * the same position. The row count comes from questions alone, so formattedAnswers needs at least
 * as many entries. If it is shorter, get throws; the exception is caught and logged, and that row
 * keeps its new question and number but whatever answer and badge the view held before.
 */
package adapters;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.interactions.NewInteraction.models.QuestionModel;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class QuestionResultAdapter extends RecyclerView.Adapter<QuestionResultAdapter.QuestionResultViewHolder> {

    public ArrayList<QuestionModel> questions;
    public ArrayList<SpannableStringBuilder> formattedAnswers;

    public QuestionResultAdapter(ArrayList<QuestionModel> questions, ArrayList<SpannableStringBuilder> formattedAnswers){
        this.questions = questions;
        this.formattedAnswers = formattedAnswers;
    }

    @Override
    public QuestionResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutRes.survey_result_item, parent, false);
        return new QuestionResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionResultViewHolder holder, final int position) {
        try {
            holder.questionText.setText(questions.get(position).getQuestionText());
            // Numbering is 1-based: position 0 shows "Q.1".
            holder.numberText.setText("Q." + (position + 1));
            holder.answerText.setText(formattedAnswers.get(position), TextView.BufferType.SPANNABLE);

            // The badge background follows each question's isCorrect flag and is replaced on every
            // bind, so a recycled row never keeps the previous question's badge.
            if (questions.get(position).isCorrect()) {
                holder.numberText.setBackground(holder.itemView.getContext().getResources().getDrawable(DrawableIds.interaction_result_correct_gb));
            } else {
                holder.numberText.setBackground(holder.itemView.getContext().getResources().getDrawable(DrawableIds.interaction_result_wrong_gb));
            }
        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }


    /**
     * Caches the three text views that onBindViewHolder fills for each row.
     */
    public class QuestionResultViewHolder extends RecyclerView.ViewHolder{

        public TextView numberText;
        public TextView questionText;
        public TextView answerText;

        public QuestionResultViewHolder(View view){
            super(view);
            ImageView image = view.findViewById(ViewIds.imageView);
            RelativeLayout mainLayout = view.findViewById(ViewIds.mainRL);
            RelativeLayout upperLayout = view.findViewById(ViewIds.upperRL);
            numberText = view.findViewById(ViewIds.tvQuetionNumber);
            questionText = view.findViewById(ViewIds.questionText);
            answerText = view.findViewById(ViewIds.answerText);
        }
    }
}
