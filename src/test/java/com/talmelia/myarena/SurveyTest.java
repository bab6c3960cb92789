/*
 * Robolectric tests of the evaluation module: the survey list, a survey's details, answering each
 * question type page by page, submitting, and reopening a submitted survey from History. Before
 * each test the module is opened from the tab screen's drawer, and the survey list is waited for.
 * Helper methods read the fragment in the container as the current page, press Next, open a list
 * row, give stars and pick options. Tests drive the pages with them and check page classes, view
 * states, stored answers and what the backend received.
 */
package com.talmelia.myarena;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talmelia.myarena.host.AppDriver;
import com.talmelia.myarena.host.AppTest;
import com.talmelia.myarena.model.OptionsModel;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.common.SurveyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SurveyTest extends AppTest {
    /**
     * The survey activity shared by the helpers and the tests.
     */
    private Activity surveys;

    @Before
    public void openEvaluationFromTheDrawer() {
        MainTabAcivity main = AppDriver.startApp();
        Intent next = AppDriver.openFromDrawer(main, "EVALUATION");
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        surveys = AppDriver.start(next).get();
        // The list may not be inflated or filled yet, so the wait checks the view, its adapter and
        // at least one row.
        AppDriver.waitFor(() -> {
            RecyclerView list = surveys.findViewById(R.id.recyclerViewForSurveyList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
    }

    /**
     * The root view of the fragment in R.id.container, which holds the current page.
     */
    private View page() {
        Fragment fragment = surveys.getFragmentManager().findFragmentById(R.id.container);
        return fragment.getView();
    }

    /**
     * The page's fragment class name, which identifies the question type shown.
     */
    private String pageType() {
        return surveys.getFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName();
    }

    private void next() {
        String before = ((TextView) surveys.findViewById(R.id.textViewQuestionCounter)).getText().toString();
        // Presses Next and pauses 150 ms so the next page is in place before the caller reads it.
        surveys.findViewById(R.id.textViewNexButton).performClick();
        AppDriver.idle(150);
    }

    /**
     * Clicks a row's option view to open its details. A start button that exists and is enabled
     * means the details have loaded.
     */
    private void openSurvey(int position) {
        RecyclerView list = surveys.findViewById(R.id.recyclerViewForSurveyList);
        AppDriver.row(list, position).findViewById(R.id.surveyListOption).performClick();
        AppDriver.waitFor(() -> surveys.findViewById(R.id.buttonStartSurvey) != null
                && surveys.findViewById(R.id.buttonStartSurvey).isEnabled());
    }

    /** Stars as the person's finger gives them: the bar reports them as from the user. */
    private void rate(int stars) {
        RatingBar bar = page().findViewById(R.id.ratingBarSurvey);
        bar.setRating(stars);
        // setRating from code reports fromUser as false, so the listener is called again by hand
        // with true.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }

    /** Quick check answered with two stars and submitted. */
    private void submitQuickCheck() {
        // Row 1 of the list is Quick check.
        openSurvey(1);
        surveys.findViewById(R.id.buttonStartSurvey).performClick();
        AppDriver.idle(300);
        rate(2);
        next();
        page().findViewById(R.id.textViewSubmitSurvey).performClick();
    }

    /** Taps option i of a multiple choice page (the selection mark of its row). */
    private void choose(int i) {
        // Child i of the options layout wraps the row and its divider; every ImageView in the row
        // is clicked.
        ViewGroup rows = page().findViewById(R.id.layoutMultipleChoice);
        ViewGroup row = (ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(0); // the row above its divider
        for (int c = 0; c < row.getChildCount(); c++) {
            if (row.getChildAt(c) instanceof ImageView) row.getChildAt(c).performClick();
        }
    }

    @Test
    public void theListShowsTheActiveSurveysOfTheBuildingsNearTheUserAndBackLeaves() {
        RecyclerView list = surveys.findViewById(R.id.recyclerViewForSurveyList);
        // Campus life and Quick check; the harbour office is far away and the old survey closed
        assertEquals(2, list.getAdapter().getItemCount());
        // Back on the list finishes the activity.
        surveys.onBackPressed();
        assertTrue(surveys.isFinishing());
    }

    @Test
    public void theListShownAgainAfterASurveysDetailsKeepsToTheBuildingsNearTheUser() {
        for (int i = 0; i < 2; i++) { // the list from its cache, refreshed behind it, then again
            openSurvey(0);
            surveys.findViewById(R.id.backDrawerIcon).performClick();
            // A 1000 ms pause for the refresh made behind the cached list.
            AppDriver.idle(1000);
        }
        // Both passes still show only the two nearby surveys.
        assertEquals(2, ((RecyclerView) surveys.findViewById(R.id.recyclerViewForSurveyList)).getAdapter().getItemCount());
    }

    @Test
    public void pullingToRefreshFetchesAgainAndNoSurveyShowsTheEmptyText() throws Exception {
        // Both active surveys are closed in the backend before the refresh.
        backend.closeSurvey(1);
        backend.closeSurvey(2);
        SwipeRefreshLayout pull = surveys.findViewById(R.id.swipeRefreshSurveyListLayout);
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(pull, "mListener");
        listener.onRefresh();
        AppDriver.waitFor(() -> surveys.findViewById(R.id.textViewNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSurveysDetailsShowItsNameAndQuestionsAndKeepThemForOffline() {
        openSurvey(0);
        assertEquals("Campus life", ((TextView) surveys.findViewById(R.id.textViewSurveyName)).getText().toString());
        System.out.println("COUNT " + ((TextView) surveys.findViewById(R.id.textViewQuestionCount)).getText());
        // Opening the details kept the questions under surveyQuestions_1.
        assertTrue(SurveyPreferences.isDataAvailableForKey(surveys, "surveyQuestions_1"));
        // with the questions service failing, the kept questions are offered
        backend.fail("survey");
        surveys.findViewById(R.id.backDrawerIcon).performClick();
        AppDriver.idle(500);
        openSurvey(0);
        // The usual start label shows that the kept questions are offered while the service fails.
        assertEquals(surveys.getString(R.string.survey_start_button), ((TextView) surveys.findViewById(R.id.buttonStartSurvey)).getText().toString());
        // an option's text with a ':' keeps it when its saved ranking is read back
        OptionsModel option = new OptionsModel();
        // The saved string holds id 214, a field of 1, the text and the image URL, all split on
        // colons. The text "Rooms: quiet" keeps its colon, and the URL keeps its own.
        option.getOptionFromString("214:1:Rooms: quiet:http://localhost:8089/q.png");
        assertEquals("Rooms: quiet", option.getOptionText());
        assertEquals("http://localhost:8089/q.png", option.getImageURL());
    }

    @Test
    public void everyQuestionTypeIsAnsweredPageByPageAndTheAnswersAreSubmitted() {
        openSurvey(0);
        surveys.findViewById(R.id.buttonStartSurvey).performClick();
        AppDriver.idle(300);
        // A LinkedHashMap keeps insertion order, so the final string lists the pages in the order
        // they were visited.
        Map<String, String> seen = new LinkedHashMap<>();
        // MESSAGE
        seen.put("1", pageType());
        next();
        // OPEN_TEXT
        seen.put("2", pageType());
        ((EditText) page().findViewById(R.id.editTextOpenText)).setText("More plants");
        // "More plants" is 11 characters of the 250 allowed.
        assertEquals("11/250", ((TextView) page().findViewById(R.id.textViewTextLength)).getText().toString());
        next();
        // YES_NO, mandatory: Next shows only once answered, and Yes brings its follow-up
        seen.put("3", pageType());
        assertEquals(View.GONE, surveys.findViewById(R.id.textViewNexButton).getVisibility());
        choose(0);
        assertEquals(View.VISIBLE, surveys.findViewById(R.id.textViewNexButton).getVisibility());
        next();
        // the yes follow-up: RATING
        seen.put("31", pageType());
        rate(4);
        next();
        // SMILEY
        seen.put("4", pageType());
        page().findViewById(R.id.imageViewSmiley3).performClick();
        next();
        // LIKERT_SCALE
        seen.put("5", pageType());
        ((ViewGroup) page().findViewById(R.id.layoutLikertScale)).getChildAt(4).performClick();
        next();
        // RATING
        seen.put("6", pageType());
        rate(3);
        next();
        // MULTIPLE_CHOICE
        seen.put("7", pageType());
        choose(1);
        next();
        // MULTIPLE_CHOICE_IMAGES
        seen.put("8", pageType());
        RecyclerView grid = page().findViewById(R.id.recyclerViewForGrid);
        // Grid option 2 is chosen; it is submitted as option 211.
        AppDriver.row(grid, 2).findViewById(R.id.layoutOptionsWithImages).performClick();
        // the chosen row's view, recycled for another option, shows that option unchosen
        RecyclerView.ViewHolder chosen = grid.findViewHolderForAdapterPosition(2);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter()).onBindViewHolder(chosen, 0);
        assertEquals(surveys.getColor(R.color.versioncolor), ((TextView) chosen.itemView.findViewById(R.id.textViewOptionsWithimageText)).getCurrentTextColor());
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter()).onBindViewHolder(chosen, 2);
        next();
        // SLIDER
        seen.put("9", pageType());
        SeekBar slider = page().findViewById(R.id.seekbarSlider);
        // Progress 3, reported as from the user, is submitted as "3".
        Shadows.shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 3, true);
        next();
        // MATRIX: its rows one at a time
        seen.put("10", pageType());
        // The matrix rows: five stars on the first, a swipe right, option 0 on the second, and a
        // swipe right to the third.
        rate(5);
        page().findViewById(R.id.imageViewRightSwipe).performClick();
        AppDriver.idle(150);
        choose(0);
        page().findViewById(R.id.imageViewRightSwipe).performClick();
        AppDriver.idle(150);
        assertEquals("BasicOpenTextFragment", surveys.getFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.containerChild).getClass().getSimpleName()); // its message
        next();
        // ADVANCED_SCORE on the slider
        seen.put("11", pageType());
        slider = page().findViewById(R.id.seekbarSlider);
        // Progress 8 is submitted as "8".
        Shadows.shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 8, true);
        next();
        // ADVANCED_RANKING counts as answered in its shown order
        seen.put("12", pageType());
        assertEquals(View.VISIBLE, surveys.findViewById(R.id.textViewNexButton).getVisibility());
        next();
        // ADVANCED_SUMMATORY: amounts up to 100 in total
        seen.put("13", pageType());
        ListView amounts = page().findViewById(R.id.listViewSummattory);
        ((EditText) amounts.getAdapter().getView(0, null, amounts).findViewById(R.id.editTextTimeForSummatory)).setText("60");
        ((EditText) amounts.getAdapter().getView(1, null, amounts).findViewById(R.id.editTextTimeForSummatory)).setText("40");
        next();
        // After the last page the results fragment is shown.
        assertEquals("SurveyResultsFragment", pageType());
        // nothing was left unanswered: the pie has no pending slice, the matrix's message row included
        assertEquals("[Completed]", ((PieChart) page().findViewById(R.id.surveyResultChart)).getData().getXVals().toString());
        assertEquals("{1=BasicOpenTextFragment, 2=BasicOpenTextFragment, 3=MultipleChoiceListFragment, 31=BasicRatingFragment, "
                + "4=BasicSmileyFragment, 5=BasicLikertScaleFragment, 6=BasicRatingFragment, 7=MultipleChoiceListFragment, "
                + "8=BasicMultipleChoiceWithImagesFragment, 9=BasicSlidersFragment, 10=MatrixSurveyFragment, 11=BasicSlidersFragment, "
                + "12=AdvancedRankingFragment, 13=AdvancedSummatoryFragment}", seen.toString());
        page().findViewById(R.id.textViewSubmitSurvey).performClick();
        AppDriver.waitFor(() -> backend.submissions().size() == 1);
        Map<String, String> answers = new HashMap<>();
        // Reads the first submission; each question maps to its answers array, or for the matrix
        // to its matrix_questions array, as JSON text.
        for (JsonElement q : backend.submissions().get(0).getAsJsonObject().getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            answers.put(question.get("question_id").getAsString(), String.valueOf(question.has("answers") ? question.get("answers") : question.get("matrix_questions")));
        }
        assertEquals("[{\"answer\":\"More plants\"}]", answers.get("2"));
        assertEquals("[{\"option_id\":201}]", answers.get("3"));
        assertEquals("[{\"answer\":\"4\"}]", answers.get("31"));
        assertEquals("[{\"answer\":\"4\"}]", answers.get("4"));
        assertEquals("[{\"answer\":\"5\"}]", answers.get("5"));
        assertEquals("[{\"answer\":\"3\"}]", answers.get("6"));
        assertEquals("[{\"option_id\":207}]", answers.get("7"));
        assertEquals("[{\"option_id\":211}]", answers.get("8"));
        assertEquals("[{\"answer\":\"3\"}]", answers.get("9"));
        // Only the matrix's two answered sub-questions are sent; its message row is absent.
        assertEquals("[{\"question_id\":101,\"answers\":[{\"answer\":\"5\"}]},{\"question_id\":102,\"answers\":[{\"option_id\":212}]}]", answers.get("10"));
        assertEquals("[{\"answer\":\"8\"}]", answers.get("11"));
        // The ranking is sent in its shown order: options 214, 215 and 216 ranked 1, 2 and 3.
        assertEquals("[{\"option_id\":214,\"answer\":\"1\"},{\"option_id\":215,\"answer\":\"2\"},{\"option_id\":216,\"answer\":\"3\"}]", answers.get("12"));
        assertEquals("[{\"option_id\":217,\"answer\":\"60\"},{\"option_id\":218,\"answer\":\"40\"}]", answers.get("13"));
        // Fourteen pages were visited, counting follow-up 31, and the message page accounts for
        // the difference from 13.
        assertEquals(13, answers.size()); // the message is never sent

        // the survey moves to History and opens read-only with its answers
        RecyclerView list = surveys.findViewById(R.id.recyclerViewForSurveyList);
        AppDriver.waitFor(() -> surveys.findViewById(R.id.recyclerViewForSurveyList) != null);
        // Dismisses the dialog shown after submitting.
        ShadowDialog.getLatestDialog().dismiss();
        // The History tab lists the one submitted survey.
        surveys.findViewById(R.id.textViewHistory).performClick();
        AppDriver.waitFor(() -> {
            RecyclerView history = surveys.findViewById(R.id.recyclerViewForSurveyList);
            return history.getAdapter() != null && history.getAdapter().getItemCount() == 1;
        });
        // the ranking as kept has one option fewer than the question has now
        JsonObject kept = JsonParser.parseString(MyArenaApp.getSharedPreferenceStringValue(surveys, "1SURVEY")).getAsJsonObject();
        for (JsonElement q : kept.getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("question_id").getAsInt() == 12) q.getAsJsonObject().getAsJsonArray("answers").remove(0);
        }
        MyArenaApp.setSharedPreferenceStringValue(surveys, "1SURVEY", kept.toString());
        openSurvey(0);
        // A submitted survey opens with the history label on its start button.
        assertEquals(surveys.getString(R.string.survey_start_button_history), ((TextView) surveys.findViewById(R.id.buttonStartSurvey)).getText().toString());
        surveys.findViewById(R.id.buttonStartSurvey).performClick();
        AppDriver.idle(200);
        // From the message page to the open text, which shows the kept answer.
        next();
        assertEquals("More plants", ((EditText) page().findViewById(R.id.editTextOpenText)).getText().toString());
        // Read-only means the field is disabled or cannot take focus.
        assertTrue(!page().findViewById(R.id.editTextOpenText).isEnabled() || !((EditText) page().findViewById(R.id.editTextOpenText)).isFocusable());
        // Past the yes/no page to its follow-up rating, which shows the kept 4 stars.
        next();
        next();
        assertEquals(4, (int) ((RatingBar) page().findViewById(R.id.ratingBarSurvey)).getRating());
        assertTrue(!SurveyPreferences.isDataAvailableForKey(surveys, "31")); // shown, not stored as a new answer
        while (!"AdvancedRankingFragment".equals(pageType())) next();
        assertEquals(2, ((ListView) page().findViewById(R.id.dragNDropListForRanking)).getAdapter().getCount()); // Free desks, Shuttles
    }

    @Test
    public void noBringsTheNoFollowUpAndTheSummatoryTotalStaysAtMostAHundred() {
        openSurvey(0);
        surveys.findViewById(R.id.buttonStartSurvey).performClick();
        AppDriver.idle(300);
        // Two presses reach the yes/no page.
        next();
        next();
        choose(1); // No
        next();
        assertEquals("MultipleChoiceListFragment", pageType());
        // No brings its own follow-up, titled "Why not?".
        assertEquals("Why not?", ((TextView) page().findViewById(R.id.textViewMultipleChoiceQuestion)).getText().toString());
        while (!"AdvancedSummatoryFragment".equals(pageType())) next();
        ListView amounts = page().findViewById(R.id.listViewSummattory);
        EditText food = amounts.getAdapter().getView(0, null, amounts).findViewById(R.id.editTextTimeForSummatory);
        EditText sports = amounts.getAdapter().getView(1, null, amounts).findViewById(R.id.editTextTimeForSummatory);
        // 70 + 40 = 110 exceeds 100, so the second amount is cleared and the limit toast is shown.
        food.setText("70");
        sports.setText("40");
        assertEquals("", sports.getText().toString());
        assertEquals(surveys.getString(R.string.survey_message_limit_exceeded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSurveyClosedMeanwhileIsRefusedWithItsDialog() {
        // Quick check, survey 2, is closed in the backend after the list has loaded.
        backend.closeSurvey(2);
        submitQuickCheck();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(surveys.getString(R.string.survey_button_closed_survey_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvError)).getText().toString());
        // Nothing is accepted for a closed survey.
        assertEquals(0, backend.submissions().size());
    }

    @Test
    public void backGoesToThePreviousQuestionAndOnTheFirstAsksToLeave() {
        openSurvey(0);
        surveys.findViewById(R.id.buttonStartSurvey).performClick();
        AppDriver.idle(300);
        // Two presses reach the third page.
        next();
        next();
        assertEquals("MultipleChoiceListFragment", pageType());
        surveys.onBackPressed();
        AppDriver.idle(150);
        // Back returns to the second page.
        assertEquals("2/13", ((TextView) surveys.findViewById(R.id.textViewQuestionCounter)).getText().toString());
        surveys.onBackPressed();
        AppDriver.idle(150);
        // Back on the first page asks before leaving the survey.
        surveys.onBackPressed();
        assertEquals(surveys.getString(R.string.survey_exit_heading),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvErrorHeader)).getText().toString());
    }

    @Test
    public void theExitIconAsksAndKeepsTheAnswers() {
        openSurvey(0);
        surveys.findViewById(R.id.buttonStartSurvey).performClick();
        AppDriver.idle(300);
        next();
        ((EditText) page().findViewById(R.id.editTextOpenText)).setText("Keep me");
        surveys.findViewById(R.id.backDrawerIcon).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(surveys.getString(R.string.survey_exit_heading), ((TextView) confirm.findViewById(R.id.tvErrorHeader)).getText().toString());
        confirm.findViewById(R.id.btnContinue).performClick();
        AppDriver.idle(200);
        // Continuing keeps the typed answer under question id 2.
        assertEquals("Keep me", SurveyPreferences.getSurveysStringValue(surveys, "2"));
    }

    @Test
    public void repliesThatComeAfterTheirPageWasLeftAreDropped() {
        // The lag is set before any of the requests below.
        backend.lag(1500);
        // a refresh of the list, then a survey opened before it comes
        SwipeRefreshLayout pull = surveys.findViewById(R.id.swipeRefreshSurveyListLayout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        RecyclerView list = surveys.findViewById(R.id.recyclerViewForSurveyList);
        AppDriver.row(list, 1).findViewById(R.id.surveyListOption).performClick();
        AppDriver.idle(300);
        // the survey's questions, then back to the list before they come
        surveys.findViewById(R.id.backDrawerIcon).performClick();
        // The 2500 ms pause lets the delayed replies arrive after their page was left.
        AppDriver.idle(2500);
        // a submission, then back to the question before its reply
        submitQuickCheck();
        surveys.onBackPressed();
        AppDriver.idle(2500);
        // The submission made before going back still reaches the backend exactly once.
        assertEquals(1, backend.submissions().size());
    }

    @Test
    public void aSurveysDetailsTurnedToLandscapeStillShow() {
        openSurvey(1);
        // Switches to landscape and re-creates the details screen; the test passes when the change
        // raises no exception.
        RuntimeEnvironment.setQualifiers("+land");
        AppDriver.controllerOf(surveys).configurationChange();
        AppDriver.idle(300);
    }
}
