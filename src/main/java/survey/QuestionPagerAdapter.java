/*
 * Maps an ordered list of survey questions onto fragment pages for a view pager. getItem builds a
 * fresh argument Bundle for a position and picks the fragment class by question type. getCount
 * sizes the pager from the same list, so the pager must be told through notifyDataSetChanged
 * whenever that list changes.
 */
package survey;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cybenex.interactions.NewInteraction.fragments.BaseQuestionFragment;
import com.cybenex.interactions.NewInteraction.fragments.DateTimeQuestionFragment;
import com.cybenex.interactions.NewInteraction.fragments.PickInteractionFragment;
import com.cybenex.interactions.NewInteraction.fragments.QuestionDropdownFragment;
import com.cybenex.interactions.NewInteraction.fragments.SelectableQuestionFragment;
import com.cybenex.interactions.NewInteraction.fragments.SignatureFragment;
import com.cybenex.interactions.NewInteraction.fragments.SliderFragment;
import com.cybenex.interactions.NewInteraction.fragments.SurveyTextFragment;
import com.cybenex.interactions.NewInteraction.fragments.UploadMediaFragment;
import com.cybenex.interactions.NewInteraction.fragments.YesNoFragment;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;

import java.util.ArrayList;

import constants.QuestionType;

/**
 * One page per question of the survey, each a question fragment chosen by the question type. The
 * page gets the question itself (QUESTION_DETAILS) and whether it is the first or the last page
 * (IS_FIRST, IS_LAST), which QuestionViewModel reads. The question object is handed over as it
 * is, so the answer a page stores on it is the one SurveyActivity submits.
 */
public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Never null after construction; a null list becomes an empty one, which gives a pager with no
     * pages.
     */
    private final ArrayList<QuestionModel> questions;

    public QuestionPagerAdapter(FragmentManager fragmentManager, ArrayList<QuestionModel> questions) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the setUserVisibleHint callbacks instead of capping
        // off-screen fragments at STARTED.
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.questions = questions != null ? questions : new ArrayList<>();
    }

    /**
     * Called only when the adapter holds no live fragment for the position. A returning page gets
     * new arguments here, and any saved instance state is applied to it afterwards.
     */
    @Override
    public Fragment getItem(int position) {
        QuestionModel question = questions.get(position);
        Bundle args = new Bundle();
        args.putParcelable("QUESTION_DETAILS", question);
        // Example: with three questions, position 0 gets IS_FIRST true and IS_LAST false, and
        // position 2 the reverse. With a single question both flags are true.
        args.putBoolean("IS_FIRST", position == 0);
        args.putBoolean("IS_LAST", position == questions.size() - 1);

        // Several types share one fragment class: the seven choice-like types go to
        // SelectableQuestionFragment and the three pick types go to PickInteractionFragment.
        switch (question.getQuestionType()) {
            case QuestionType.TEXT:
            case QuestionType.SINGLE_LINE_TEXT:
                return SurveyTextFragment.newInstance(args);
            case QuestionType.SINGLE_CHOICE:
            case QuestionType.MULTIPLE_CHOICE:
            case QuestionType.SINGLE_CHOICE_WITH_OTHER:
            case QuestionType.MULTIPLE_CHOICE_WITH_OTHER:
            case QuestionType.RANKING:
            case QuestionType.MATRIX:
            case QuestionType.GRID:
                return SelectableQuestionFragment.newInstance(args);
            case QuestionType.DROPDOWN:
                return QuestionDropdownFragment.newInstance(args);
            case QuestionType.YES_NO:
                return YesNoFragment.newInstance(args);
            case QuestionType.SLIDER:
                return SliderFragment.newInstance(args);
            case QuestionType.DATE_TIME:
                return DateTimeQuestionFragment.newInstance(args);
            case QuestionType.MEDIA:
                return UploadMediaFragment.newInstance(args);
            case QuestionType.SIGNATURE:
                return SignatureFragment.newInstance(args);
            case QuestionType.PICK_USER:
            case QuestionType.PICK_DEPARTMENT:
            case QuestionType.PICK_LOCATION:
                return PickInteractionFragment.newInstance(args);
            // INFO and any type not listed fall back to the base fragment, so an unknown type
            // still yields a page instead of failing.
            case QuestionType.INFO:
            default:
                return BaseQuestionFragment.newInstance(args);
        }
    }

    @Override
    public int getCount() {
        return questions.size();
    }
}
