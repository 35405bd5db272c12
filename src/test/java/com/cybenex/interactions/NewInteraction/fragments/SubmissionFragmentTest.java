/*
 * Checks the screens that show a submitted form, with stub servers and Robolectric. setUp starts
 * the servers, seeds a sample user and a three-question form, signs that user in and submits one
 * answer per question through the API client, so every test begins with one stored submission.
 * Most tests open AppContentActivity for a screen type with an argument bundle, then poll with
 * Idle.until until the wanted fragment has a view and data. They assert on the fragment's list or
 * on the answer texts read out of its recycler view. The last test goes instead through the
 * dashboard's Home menu and the forms list, and tearDown stops the servers after each test.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.interactions.activities.InteractionListFragment;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;
import com.cybenex.interactions.NewInteraction.models.SubmissionModel;
import com.cybenex.interactions.NewInteraction.models.SurveySubmissionModel;
import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.HubApiClient;
import app.leaderboard.LeaderboardFragment;
import app.resources4.ViewIds;
import app.socialfeed.HomeFragment;
import stubs.server.Servers;

/** J16: after a form is submitted, its submissions screen and its leaderboard, opened as the thank-you screen opens them; a form not yet taken has none. */
@RunWith(RobolectricTestRunner.class)
public class SubmissionFragmentTest {

    /**
     * Created in setUp, used by the tests to add more data, and stopped in tearDown.
     */
    private Servers servers;
    /**
     * Id of the form answered in setUp, which the submissions and leaderboard tests open.
     */
    private int form;

    @Before
    public void setUp() throws Exception {
        servers = UserPath.startServers();
        // The returned id is the user signed in below, the one whose submission the tests expect
        // to see.
        int me = servers.seedSample();
        form = servers.backend().addSurvey(9, "Lunch ideas", "Tell us what to cook", 5);
        int dish = servers.backend().addQuestion(form, 3, "What should we cook?", true, new String[]{"Soup", "Salad"});
        int day = servers.backend().addQuestion(form, 9, "Which day?", true, null);
        servers.backend().setQuestionSubType(form, day, 1);
        int idea = servers.backend().addQuestion(form, 1, "Anything else?", false, null);
        UserPath.signIn(servers, me);
        AnswerSubmissionModel soup = new AnswerSubmissionModel();
        soup.setQuestionId(dish);
        // The option id is read back from the served form details (first section, first question,
        // first option) instead of being assumed, so the answer points at whatever id the backend
        // assigned to the first option of the first question added.
        soup.setAnswerIds(java.util.List.of(HubApiClient.getInstance().getInteractionDetails(form).blockingFirst().getData()
                .getSections().get(0).getQuestions().get(0).getAnswers().get(0).getAnswerId()));
        AnswerSubmissionModel date = new AnswerSubmissionModel();
        date.setQuestionId(day);
        date.setValue("2025-03-14");
        AnswerSubmissionModel text = new AnswerSubmissionModel();
        text.setQuestionId(idea);
        text.setValue("Fresh bread");
        SurveySubmissionModel submission = new SurveySubmissionModel();
        submission.setAnswers(new ArrayList<>(java.util.List.of(soup, date, text)));
        // blockingFirst waits for the submit response, so the submission is stored before any test
        // opens a screen.
        HubApiClient.getInstance().submitSurvey(form, submission).blockingFirst();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void submissionsScreenListsTheSubmission() {
        Bundle args = new Bundle();
        // The screen gets the form details as a parcelable under "survey_details", fetched from
        // the backend so they carry the server's ids.
        args.putParcelable("survey_details", HubApiClient.getInstance().getInteractionDetails(form).blockingFirst().getData());
        AppContentActivity screen = open(AppContentActivity.ScreenType.SURVEY_SUBMISSION, args);
        // fragment returns null until the fragment's view exists, so the lookup is repeated inside
        // the condition rather than cached.
        Idle.until(() -> fragment(screen, SubmissionFragment.class) != null
                && !fragment(screen, SubmissionFragment.class).submissions.isEmpty(), 10000);
        // setUp makes exactly one submission, so index 0 is that one.
        SubmissionModel mine = fragment(screen, SubmissionFragment.class).submissions.get(0);
        assertEquals("Ada", mine.getSubmittedBy().getFirstName());
        // Each question's row shows the answer given, not the question's options; a text answer as its text.
        Idle.until(() -> answers(fragment(screen, SubmissionFragment.class).recyclerView).size() == 3, 10000);
        // Expected order follows the order in which the questions were added: option text, the
        // date value, then the free text.
        assertEquals(java.util.List.of("Soup", "2025-03-14", "Fresh bread"), answers(fragment(screen, SubmissionFragment.class).recyclerView));
    }

    /** Optional pick questions (people, place, department) left unanswered show no answer, and the question after them still shows its own. */
    @Test
    public void unansweredPickQuestionsKeepTheLaterAnswersShown() {
        // A separate form built inside the test, of which only the final text question gets an
        // answer.
        int outing = servers.backend().addSurvey(9, "Team outing", "Plan the outing", 0);
        servers.backend().addQuestion(outing, 12, "Who should organise it?", false, null);
        servers.backend().addQuestion(outing, 14, "Where should we go?", false, null);
        servers.backend().addQuestion(outing, 13, "Which team hosts?", false, null);
        int note = servers.backend().addQuestion(outing, 1, "Anything else?", false, null);
        AnswerSubmissionModel text = new AnswerSubmissionModel();
        text.setQuestionId(note);
        text.setValue("Bring snacks");
        SurveySubmissionModel submission = new SurveySubmissionModel();
        submission.setAnswers(new ArrayList<>(java.util.List.of(text)));
        HubApiClient.getInstance().submitSurvey(outing, submission).blockingFirst();
        Bundle args = new Bundle();
        args.putParcelable("survey_details", HubApiClient.getInstance().getInteractionDetails(outing).blockingFirst().getData());
        AppContentActivity screen = open(AppContentActivity.ScreenType.SURVEY_SUBMISSION, args);
        Idle.until(() -> fragment(screen, SubmissionFragment.class) != null
                && !fragment(screen, SubmissionFragment.class).submissions.isEmpty(), 10000);
        // Four rows are expected, one per question, although only one question was answered.
        Idle.until(() -> answers(fragment(screen, SubmissionFragment.class).recyclerView).size() == 4, 10000);
        // Unanswered rows still hold a tvAnswers view with empty text, which is why answers yields
        // three empty strings before the real one.
        assertEquals(java.util.List.of("", "", "", "Bring snacks"), answers(fragment(screen, SubmissionFragment.class).recyclerView));
    }

    /** A form not yet taken, its Submissions tapped on Home's Forms list, says there are none. */
    @Test
    public void submissionsOfAFormNotYetTakenSaySo() {
        // Added before the dashboard starts, so the forms list loads it; it has no submissions.
        servers.backend().addSurvey(9, "Desk setup", "What you need at your desk", 0);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, HomeFragment.class) != null
                && UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, "Forms") != null, 15000);
        UserPath.tap(UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, "Forms"));
        // The supplier walks list fragment, then row, then link on every poll and yields null at
        // the first missing step. The size check makes sure only a laid-out link is tapped.
        java.util.function.Supplier<View> link = () -> {
            InteractionListFragment list = UserPath.fragment(dashboard, InteractionListFragment.class);
            View row = list == null ? null : UserPath.row(list.interactionRecyclerView, "Desk setup");
            return row == null ? null : UserPath.find(row, v -> v.getId() == ViewIds.llSubmission && v.getWidth() > 0 && v.getHeight() > 0);
        };
        Idle.untilWithClock(() -> link.get() != null, 15000);
        UserPath.tap(link.get());
        // Waits for the empty-state text, not just the fragment, since the fragment shows before
        // its load finishes.
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, SubmissionFragment.class) != null
                && UserPath.text(UserPath.fragment(dashboard, SubmissionFragment.class).getView(), "No submissions yet") != null, 15000);
        View none = UserPath.text(UserPath.fragment(dashboard, SubmissionFragment.class).getView(), "No submissions yet");
        // A nonzero size shows the empty-state text is laid out, not merely present in the
        // hierarchy.
        assertTrue(none.getWidth() > 0 && none.getHeight() > 0);
    }

    /**
     * Collects, depth first and in child order, the text of every view with id tvAnswers under the
     * given view; a null view gives an empty list. On a RecyclerView this sees only the rows
     * currently attached.
     */
    private static java.util.List<String> answers(android.view.View view) {
        java.util.List<String> out = new ArrayList<>();
        // Assumes any view with this id is a TextView; the cast fails otherwise.
        if (view != null && view.getId() == app.resources4.ViewIds.tvAnswers) out.add(((android.widget.TextView) view).getText().toString());
        // The instanceof test in the loop condition stops the walk at leaf views.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            out.addAll(answers(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void formLeaderboardRanksTheSubmitter() {
        Bundle args = new Bundle();
        // The leaderboard screen is keyed by the form id, a label and a type value, all passed as
        // bundle extras.
        args.putInt("extra_leader_board_survey_id", form);
        args.putString("extra_label", "Lunch ideas");
        args.putInt("extra_leader_board_type", 0);
        AppContentActivity screen = open(AppContentActivity.ScreenType.LEADER_BOARD_DETAILS, args);
        Idle.until(() -> fragment(screen, LeaderboardFragment.class) != null
                && !fragment(screen, LeaderboardFragment.class).items.isEmpty(), 10000);
        // The setUp submitter is the only one, so it must hold the first place.
        assertEquals("Ada", fragment(screen, LeaderboardFragment.class).items.get(0).getUser().getFirstName());
    }

    /**
     * Builds the activity from the intent createIntent makes for the screen type and arguments,
     * and drives it through Robolectric's setup lifecycle.
     */
    private static AppContentActivity open(AppContentActivity.ScreenType type, Bundle args) {
        return Robolectric.buildActivity(AppContentActivity.class,
                AppContentActivity.createIntent(RuntimeEnvironment.getApplication(), type, args)).setup().get();
    }

    /**
     * Returns the first fragment of the given type in the activity's fragment manager that has a
     * view, or null, so callers poll until it appears.
     */
    private static <T extends Fragment> T fragment(AppContentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }
}
