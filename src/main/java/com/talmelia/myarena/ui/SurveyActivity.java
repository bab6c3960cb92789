package com.talmelia.myarena.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.fragmentui.AdvancedRankingFragment;
import com.talmelia.myarena.fragmentui.AdvancedSummatoryFragment;
import com.talmelia.myarena.fragmentui.BasicLikertScaleFragment;
import com.talmelia.myarena.fragmentui.BasicMultipleChoiceWithImagesFragment;
import com.talmelia.myarena.fragmentui.BasicOpenTextFragment;
import com.talmelia.myarena.fragmentui.BasicRatingFragment;
import com.talmelia.myarena.fragmentui.BasicSlidersFragment;
import com.talmelia.myarena.fragmentui.BasicSmileyFragment;
import com.talmelia.myarena.fragmentui.MatrixSurveyFragment;
import com.talmelia.myarena.fragmentui.MultipleChoiceListFragment;
import com.talmelia.myarena.fragmentui.SurveyListFragment;
import com.talmelia.myarena.fragmentui.SurveyResultsFragment;
import com.talmelia.myarena.model.Buildings;
import com.talmelia.myarena.model.FetchedSurveyModel;
import com.talmelia.myarena.model.OptionsModel;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.FontUtils;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.common.SurveyPreferences;
import com.talmelia.myarena.webservices.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class, to host the Fragment container of current Question. It hosts
 * question list, bottom footer action bars all get initiated and handled in
 * this class.
 */
public class SurveyActivity extends NavigationDrawerActivity implements View.OnClickListener {

    /**
     * layout container from survey activity
     */
    public RelativeLayout layoutAlertMessage;
    public TextView tvTransportTryAgain;
    public LinearLayout layoutQuestionsNavigation;
    /**
     * 1-based position of the shown question, also used as progress and counter value.
     */
    public int progressBarStatus = 1;
    public boolean isSurveyResultPage = false;
    /**
     * True: answers are read from SurveyPreferences. False: they are read from
     * submittedResponseMap.
     */
    public boolean isRecentSelected = true;
    /**
     * Responses of an already submitted survey, keyed by question id
     */
    public Map<String, String> submittedResponseMap = new HashMap<>();
    /**
     * Per YES_NO question id: true once an option is selected, false when the selection was
     * cleared.
     */
    public Map<String, Boolean> yesNoEntryTracker = new HashMap<>();
    /**
     * Per YES_NO question id: the number of follow-up pages counted into questionCount.
     */
    public Map<String, Integer> yesNoEntryCount = new HashMap<>();
    public int visitedQuestionID = 0;
    public boolean isNextClicked = true;
    public String SURVEY_LIST_LINK = WebServiceConstants.FETCHACTIVESURVEY;
    private TextView textViewHintMessage, buttonNext, buttonPrevious, textViewCounter;
    private ProgressBar progressBarSurvey;
    private FetchedSurveyModel surveyQuestionsModel;
    private ArrayList<SurveyQuestionsModel> surveyQuestions;
    /**
     * questionCount is the number of pages in the counter. currentQuestion is the 0-based index
     * into surveyQuestions.
     */
    private int questionCount = 0, currentQuestion = 0;
    private Dialog dialog;
    private String surveyName;

    /**
     * Inflating layout and initialize data
     *
     * @param savedInstanceState is the current instance saved state to update UI data on
     *                           configuration changes
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_survey);
        initActivity();
        // Runs after initActivity, because it may show the alert message using views found there.
        getSurveyURL();
    }

    /**
     * initiating the footer bar and its UI elements
     */
    private void initActivity() {
        layoutQuestionsNavigation = (LinearLayout) findViewById(R.id.layoutFooterSurvey);
        tvTransportTryAgain = (TextView) findViewById(R.id.tvTransportTryAgain);
        textViewHintMessage = (TextView) findViewById(R.id.textViewHintMessage);
        layoutAlertMessage = (RelativeLayout) findViewById(R.id.layoutAlertMessage);
        progressBarSurvey = (ProgressBar) findViewById(R.id.progressBarSurveyStatus);
        buttonNext = (TextView) findViewById(R.id.textViewNexButton);
        buttonPrevious = (TextView) findViewById(R.id.textViewPreviousButton);
        textViewCounter = (TextView) findViewById(R.id.textViewQuestionCounter);
        layoutQuestionsNavigation.setVisibility(View.GONE);
        buttonPrevious.setVisibility(View.GONE);
        // setting click listeners for buttons
        buttonNext.setOnClickListener(this);
        buttonPrevious.setOnClickListener(this);
    }

    /**
     * Next and Previous button click listener and tasks handling listener
     *
     * @param view is the current view to be clicked
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewPreviousButton:
                if (currentQuestion > 0) {
                    /**
                     * Disable both buttons to avoid spam clicks
                     */
                    enableButtons();
                    // The direction must be set before showSurveyQuestions, because
                    // replaceFragments picks the animation from it.
                    isNextClicked = false;
                    currentQuestion--;
                    progressBarStatus--;
                    progressBarSurvey.setProgress(progressBarStatus);
                    textViewCounter.setText(progressBarStatus + "/" + questionCount);
                    buttonNext.setVisibility(View.VISIBLE);
                    showSurveyQuestions();
                    if (progressBarStatus == 1) {
                        buttonPrevious.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.textViewNexButton:
                // progressBarStatus is 1-based and currentQuestion 0-based, and both always move
                // together. On the last page Next opens the results instead.
                if (progressBarStatus < questionCount) {
                    /**
                     * Disable both buttons to avoid spam clicks
                     */
                    enableButtons();
                    isNextClicked = true;
                    currentQuestion++;
                    buttonPrevious.setVisibility(View.VISIBLE);
                    progressBarStatus++;
                    progressBarSurvey.setProgress(progressBarStatus);
                    textViewCounter.setText(progressBarStatus + "/" + questionCount);
                    showSurveyQuestions();
                    // For a submitted survey the next button disappears on the last question, so
                    // Next cannot reach the results from there.
                    if (progressBarStatus == questionCount && !isRecentSelected) {
                        buttonNext.setVisibility(View.GONE);
                    }
                } else {
                    /**
                     * Hide the footer shortly after the results are shown
                     */
                    layoutQuestionsNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutQuestionsNavigation.setVisibility(View.GONE);
                        }
                    }, 300);
                    showSurveyResult();
                    // This is cleared only after the result fragment was committed, so the results
                    // still use the forward animation.
                    isNextClicked = false;
                }
                break;
        }
    }

    /**
     * Shows results fragment view by invoking survey result fragment and
     * set survey questions and replace view
     */
    private void showSurveyResult() {
        isSurveyResultPage = true;
        SurveyResultsFragment result = new SurveyResultsFragment();
        result.setData(surveyQuestionsModel);
        replaceFragments(result, false);
    }

    /**
     * Replace view fragment based on questions from survey and get information
     *
     * @param fragment        to be replaced to view object
     * @param isAddToBackStack is the boolean verifier to add or do not add the fragment
     *                         to the back stack
     */
    public void replaceFragments(Fragment fragment, Boolean isAddToBackStack) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        /**
         * Check Next/Previous button holds True value then load animation
         * corresponding previous or next animation
         */
        if (isNextClicked) {
            // Pop animations are 0, because question fragments are never added to the back stack.
            ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, 0, 0);
        } else {
            ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left, 0, 0);
        }
        ft.replace(R.id.container, fragment);
        if (isAddToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * Initiating the button to visible results and showing the progress bar data
     *
     * @param surveyQuestionsModel holds the entire survey information
     * @param surveyName           holds current survey name
     */
    public void setSurveyQuestions(FetchedSurveyModel surveyQuestionsModel, String surveyName) {
        // The name is stored even when the model is null, and in that case nothing else changes.
        this.surveyName = surveyName;
        if (surveyQuestionsModel != null) {
            // The footer appears 150 ms later rather than at once.
            layoutQuestionsNavigation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutQuestionsNavigation.setVisibility(View.VISIBLE);
                }
            }, 150);
            this.surveyQuestionsModel = surveyQuestionsModel;
            this.surveyQuestions = surveyQuestionsModel.getSurveyQuestionsList();
            // questionCount is not set here. totalQuestionCount must run first, otherwise the
            // counter reads "1/0".
            progressBarSurvey.setMax(questionCount);
            progressBarSurvey.setProgress(progressBarStatus);
            textViewCounter.setText(progressBarStatus + "/" + questionCount);
            showSurveyQuestions();
            // On the first question, or when the survey has a single question, there is no
            // previous button.
            if (progressBarStatus == questionCount || progressBarStatus == 1) {
                buttonPrevious.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows current question fragment view by getting indexed question list information
     * renew matrix button status whenever loaded again and then switch
     * with previous fragments
     */
    public void showSurveyQuestions() {
        // Any exception, such as questions not yet set or currentQuestion past the end of the
        // list, is only printed, and the shown fragment stays.
        try {
            if (questionCount >= 0) {
                // A jump of two or more pages forward, or one page back, from the last visited
                // page resets the shared matrix value to 0. For example, progressBarStatus 5 with
                // visitedQuestionID 3 gives a difference of 2 and resets it.
                int difference = progressBarStatus - visitedQuestionID;
                if (difference >= 2 || difference == -1) {
                    Constants.MATRIXLASTQUESTION = 0;
                }
                SurveyQuestionsModel question = surveyQuestions.get(currentQuestion);
                if (Constants.SURVEYMATRIX.equalsIgnoreCase(question.getQuestionType())) {
                    MatrixSurveyFragment matrixSurveyFragment = new MatrixSurveyFragment();
                    matrixSurveyFragment.setMatrixQuestions(question);
                    replaceFragments(matrixSurveyFragment, false);
                } else {
                    showBasicQuestions(question);
                }
                /*Set header*/
                actionBarHeading.setText(surveyName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Count total number of steps from YES, NO, MATRIX related questions
     *
     * @param surveyQuestionsModel to iterate entire survey details
     * @return total number of questions has present
     */
    public int totalQuestionCount(FetchedSurveyModel surveyQuestionsModel) {
        // Returns the number of steps, in which a matrix question counts one per sub-question. As
        // a side effect it resets questionCount to the number of pages, plus the follow-ups of
        // already answered YES_NO questions. For example, [OPEN_TEXT, MATRIX of 3, YES_NO answered
        // Yes with follow-ups [MATRIX of 4, RATING]] returns 1+3+1+4+1 = 10 and sets questionCount
        // to 3+2 = 5.
        int count = 0;
        ArrayList<SurveyQuestionsModel> surveyList = surveyQuestionsModel.getSurveyQuestionsList();
        int listSize = surveyList.size();
        questionCount = listSize;
        for (int i = 0; i < listSize; i++) {
            SurveyQuestionsModel survey = surveyList.get(i);
            /**
             * Checking matrixQuestionList for each item
             */
            if (survey.getMatrixQuestionList() != null) {
                count += survey.getMatrixQuestionList().size();
            } else if (Constants.SURVEYYESNO.equalsIgnoreCase(survey.getQuestionType())) {
                count = count + 1;
                String userSelection = getUserSelection(String.valueOf(survey.getQuestionID()), survey);
                if (!"".equals(userSelection)) {
                    /**
                     * User selected Yes then its called
                     */
                    if ("Yes".equalsIgnoreCase(userSelection)) {
                        ArrayList<SurveyQuestionsModel> questionList = survey.getYesQuestionList();
                        // The follow-ups count as pages here, but surveyQuestions itself is not
                        // changed. The per-question amount is kept in yesNoEntryCount so
                        // refreshQuestionsList can take it back out.
                        questionCount = questionCount + questionList.size();
                        yesNoEntryCount.put(String.valueOf(survey.getQuestionID()), questionList.size());
                        count += matrixQuestionCount(questionList);
                    } else {
                        ArrayList<SurveyQuestionsModel> questionList = survey.getNoQuestionList();
                        questionCount = questionCount + questionList.size();
                        yesNoEntryCount.put(String.valueOf(survey.getQuestionID()), questionList.size());
                        count += matrixQuestionCount(questionList);
                    }
                }
            } else {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Count total number of steps from Matrix questions
     *
     * @param questionList calculate and update count based on matrix list
     * @return count of matrix list question if exists
     */
    private int matrixQuestionCount(ArrayList<SurveyQuestionsModel> questionList) {
        int count = 0;
        // This local count shadows the field of the same name. The field is not touched here.
        int questionCount = questionList.size();

        if (questionCount > 0) {
            for (int i = 0; i < questionCount; i++) {
                SurveyQuestionsModel model = questionList.get(i);
                if (model.getMatrixQuestionList() != null) {
                    count = count + model.getMatrixQuestionList().size();
                } else {
                    count = count + 1;
                }
            }
        }
        return count;
    }

    /**
     * Get current element from survey questions and update text to button
     * handle mandatory and optional matrix questions
     *
     * @param isAnswered boolean value has initiated based on user answered or not
     */
    public void setNextButtonText(boolean isAnswered) {
        SurveyQuestionsModel question = surveyQuestions.get(currentQuestion);
        // On the last page: active surveys show proceed, or hide the button while a mandatory
        // question is unanswered. Submitted surveys hide it.
        if (progressBarStatus == questionCount) {
            if (isRecentSelected) {
                if (Constants.SURVEYMATRIX.equals(question.getQuestionType())) {
                    buttonNext.setText(getResources().getString(R.string.survey_proceed));
                    isAllMandatoryAnswered(question.getQuestionID(), question.getMatrixQuestionList());
                } else {
                    if (question.isMandatory()) {
                        if (isAnswered) {
                            buttonNext.setVisibility(View.VISIBLE);
                            buttonNext.setText(getResources().getString(R.string.survey_proceed));
                        } else {
                            buttonNext.setVisibility(View.GONE);
                        }
                    } else {
                        buttonNext.setVisibility(View.VISIBLE);
                        buttonNext.setText(getResources().getString(R.string.survey_proceed));
                    }
                }
            } else {
                buttonNext.setVisibility(View.GONE);
            }
        } else {
            // For matrix questions the visibility comes from isAllMandatoryAnswered, not from
            // isAnswered.
            if (Constants.SURVEYMATRIX.equals(question.getQuestionType())) {
                buttonNext.setText(getResources().getString(R.string.survey_next));
                isAllMandatoryAnswered(question.getQuestionID(), question.getMatrixQuestionList());
            } else {
                // Optional unanswered questions offer skip instead of next.
                if (isAnswered) {
                    buttonNext.setVisibility(View.VISIBLE);
                    buttonNext.setText(getResources().getString(R.string.survey_next));
                } else if (question.isMandatory()) {
                    buttonNext.setVisibility(View.GONE);
                } else {
                    buttonNext.setVisibility(View.VISIBLE);
                    buttonNext.setText(getResources().getString(R.string.survey_skip));
                }
            }
        }
    }

    /**
     * Normal footer display purpose
     */
    public void setFooter() {
        layoutQuestionsNavigation.setVisibility(View.VISIBLE);
    }

    /**
     * show all basic questions one by one based on their respective question type
     *
     * @param question the question to display, with its entire data
     */
    private void showBasicQuestions(SurveyQuestionsModel question) {
        // Only optional questions of an active survey get the button state from a stored answer
        // before the fragment is shown.
        if (isRecentSelected && !question.isMandatory()) {
            setNextButtonText(SurveyPreferences.isDataAvailableForKey(this, String.valueOf(question.getQuestionID())));
        }
        // YES_NO uses the multiple-choice list. Its follow-ups are handled by
        // refreshQuestionsList.
        if (Constants.SURVEYMULTIPLECHOICE.equalsIgnoreCase(question.getQuestionType()) || Constants.SURVEYYESNO.equalsIgnoreCase(question.getQuestionType())) {
            MultipleChoiceListFragment multipleChoiceListFragment = new MultipleChoiceListFragment();
            multipleChoiceListFragment.setOptionList(question, 0);
            replaceFragments(multipleChoiceListFragment, false);
        } else if (Constants.SURVEYMULTIPLECHOICEIMAGES.equalsIgnoreCase(question.getQuestionType())) {
            BasicMultipleChoiceWithImagesFragment multipleChoiceWithImages = new BasicMultipleChoiceWithImagesFragment();
            multipleChoiceWithImages.setMetaData(question, 0);
            replaceFragments(multipleChoiceWithImages, false);
        } else if (Constants.SURVEYSMILEY.equalsIgnoreCase(question.getQuestionType())) {
            BasicSmileyFragment smileyFragment = new BasicSmileyFragment();
            smileyFragment.setMetaData(question, 0);
            replaceFragments(smileyFragment, false);
        } else if (Constants.SURVEYLIKERTSCALE.equalsIgnoreCase(question.getQuestionType())) {
            BasicLikertScaleFragment likertScaleFragment = new BasicLikertScaleFragment();
            likertScaleFragment.setMetaData(question, 0);
            replaceFragments(likertScaleFragment, false);
        } else if (Constants.SURVEYRATING.equalsIgnoreCase(question.getQuestionType())) {
            BasicRatingFragment basicRatingFragment = new BasicRatingFragment();
            basicRatingFragment.setMetaData(question, 0);
            replaceFragments(basicRatingFragment, false);
        } else if (Constants.SURVEYOPENTEXT.equalsIgnoreCase(question.getQuestionType()) || Constants.SURVEYMESSAGE.equalsIgnoreCase(question.getQuestionType())) {
            BasicOpenTextFragment basicOpenTextFragment = new BasicOpenTextFragment();
            basicOpenTextFragment.setMetaData(question, 0);
            replaceFragments(basicOpenTextFragment, false);
        } else if (Constants.SURVEYSLIDER.equalsIgnoreCase(question.getQuestionType())) {
            BasicSlidersFragment basicSlidersFragment = new BasicSlidersFragment();
            basicSlidersFragment.setMetaData(question, 0);
            replaceFragments(basicSlidersFragment, false);
        } else if (Constants.SURVEYADVANCEDSCORE.equalsIgnoreCase(question.getQuestionType())) {
            // Advanced score reuses the slider fragment.
            BasicSlidersFragment advancedScoreFragment = new BasicSlidersFragment();
            advancedScoreFragment.setMetaData(question, 0);
            replaceFragments(advancedScoreFragment, false);
        } else if (Constants.SURVEYADVANCEDRANKING.equalsIgnoreCase(question.getQuestionType())) {
            AdvancedRankingFragment advancedRanking = new AdvancedRankingFragment();
            advancedRanking.setMetaData(question);
            replaceFragments(advancedRanking, false);
            // A ranking always counts as answered, so next is available at once.
            setNextButtonText(true);
        } else if (Constants.SURVEYADVANCEDSUMMATORY.equalsIgnoreCase(question.getQuestionType())) {
            AdvancedSummatoryFragment advancedSummatoryFragment = new AdvancedSummatoryFragment();
            advancedSummatoryFragment.setMetaData(question);
            // An unknown question type shows no fragment, and the previous one stays.
            replaceFragments(advancedSummatoryFragment, false);
        }
    }

    /**
     * Disable buttons for certain time and get them to enable again for next or
     * previous question to click
     */
    private void enableButtons() {
        // Both buttons are disabled for 550 ms and then enabled again. The white text colour set
        // here is not restored in the delayed task.
        buttonNext.setEnabled(false);
        buttonPrevious.setEnabled(false);
        buttonPrevious.setTextColor(getResources().getColor(R.color.white));
        buttonNext.setTextColor(getResources().getColor(R.color.white));
        buttonNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonNext.setEnabled(true);
                buttonPrevious.setEnabled(true);
            }
        }, 550);
    }

    /**
     * Goes back to the previous question if there is one, otherwise asks to
     * leave the survey while the footer is visible. From the results page it
     * returns to the current question.
     */
    @Override
    public void onBackPressed() {
        // Back mirrors Previous, without the click delay. On the first question it asks to leave
        // while the footer is shown. With only the list on the back stack it leaves the activity.
        // Otherwise it does nothing.
        FragmentManager fm = getFragmentManager();
        isNextClicked = false;
        if (!isSurveyResultPage) {
            if (currentQuestion > 0) {
                currentQuestion--;
                progressBarStatus--;
                progressBarSurvey.setProgress(progressBarStatus);
                textViewCounter.setText(progressBarStatus + "/" + questionCount);
                buttonNext.setVisibility(View.VISIBLE);
                showSurveyQuestions();
                if (progressBarStatus == 1) {
                    buttonPrevious.setVisibility(View.GONE);
                }
            } else if (layoutQuestionsNavigation.getVisibility() == View.VISIBLE) {
                exitButtonTask();
            } else if (fm.getBackStackEntryCount() == 1) {
                finish();
            }
        } else {
            // Returning from the results reshows the current question with the backward animation,
            // then restores the forward direction.
            setFooter();
            isSurveyResultPage = false;
            showSurveyQuestions();
            isNextClicked = true;
        }
    }

    /**
     * Pops the back stack immediately
     */
    public void popImmidiateBackStack() {
        FragmentManager fm = getFragmentManager();
        fm.popBackStackImmediate();
    }

    /**
     * Show Extended message whenever survey need to show data insufficiency
     * lack of server response try again action
     *
     * @param message          to discuss problems with current survey details
     * @param isNetworkMessage to check is it due to internet or due to server
     *                         problems to update message
     */
    public void showExtendedMessageDialog(String message, boolean isNetworkMessage) {
        // The message hides itself after 3 s. Try again is offered only for network problems.
        layoutAlertMessage.setVisibility(View.VISIBLE);
        textViewHintMessage.setText(message);
        if (isNetworkMessage) {
            tvTransportTryAgain.setVisibility(View.VISIBLE);

        } else {
            tvTransportTryAgain.setVisibility(View.GONE);
        }
        layoutAlertMessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutAlertMessage.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Close Activity when onDestroy method calls
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Resets the question navigation and shows the survey list again. When
     * leaving the results page an error dialog with the given message is shown.
     *
     * @param message message for the error dialog
     */
    public void loadListFragment(String message) {
        // The list slides in with the backward animation, and it is not added to the back stack.
        // The error dialog is shown only when leaving the results page.
        isNextClicked = false;
        currentQuestion = 0;
        progressBarStatus = 1;
        questionCount = 0;
        layoutQuestionsNavigation.setVisibility(View.GONE);
        replaceFragments(new SurveyListFragment(), false);
        if (isSurveyResultPage) {
            isSurveyResultPage = false;
            showErrorDialog(message);
        }
        isNextClicked = true;
    }

    /**
     * Shows the dialog asking the user to confirm leaving the survey
     */
    public void showConfirmDialog() {

        dialog = new Dialog(this, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);

        TextView textHeader = (TextView) dialog.findViewById(R.id.tvErrorHeader);
        TextView textMessage = (TextView) dialog.findViewById(R.id.tvWarning);
        Button btnContinue = (Button) dialog.findViewById(R.id.btnContinue);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        textMessage.setText(getResources().getString(R.string.survey_exit_message));
        btnContinue.setText(getResources().getString(R.string.survey_exit_savebutton));
        textHeader.setText(getResources().getString(R.string.survey_exit_heading));
        Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
        Typeface AdihausDINRegular = FontUtils.getTypeface(this, FontUtils.AdihausDINRegular);

        textMessage.setTypeface(AdihausDINRegular);
        btnContinue.setTypeface(adineuePROTTBlack);
        btnCancel.setTypeface(adineuePROTTBlack);

        // This later call overrides the earlier true, so touching outside does not close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loadListFragment(null);
                // The YES_NO maps are reset after the list is shown, so the next survey starts
                // without old follow-up counts.
                yesNoEntryTracker = new HashMap<>();
                yesNoEntryCount = new HashMap<>();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel restores the footer buttons for the current position.
                if (progressBarStatus == 1) {
                    buttonPrevious.setVisibility(View.GONE);
                } else {
                    buttonNext.setVisibility(View.VISIBLE);
                    buttonPrevious.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });

        // Consumes every key. Back only dismisses the dialog, without leaving the survey.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Leaves the survey; asks for confirmation when the survey can still be answered
     */
    public void exitButtonTask() {
        // Submitted surveys are left without confirmation.
        if (isRecentSelected) {
            showConfirmDialog();
        } else {
            yesNoEntryTracker = new HashMap<>();
            yesNoEntryCount = new HashMap<>();
            loadListFragment(null);
        }
    }

    /**
     * Shows an error dialog; for a closed survey the survey list is loaded again
     * when the dialog is dismissed
     *
     * @param message set to get message while surveys expired or cancelled
     */
    private void showErrorDialog(final String message) {

        dialog = new Dialog(this, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvErrorHeader = (TextView) dialog.findViewById(R.id.tvErrorHeader);
        TextView tvError = (TextView) dialog.findViewById(R.id.tvError);
        Button btnOK = (Button) dialog.findViewById(R.id.btnOK);

        // The header depends on whether the message equals the closed-survey text.
        if (getResources().getString(R.string.survey_button_closed_survey_message).equals(message)) {
            tvErrorHeader.setText(getResources().getString(R.string.survey_button_closed_survey_head));
        } else {
            tvErrorHeader.setText(getResources().getString(R.string.survey_button_dismiss_head));
        }
        tvError.setText(message);
        btnOK.setText(getResources().getString(R.string.survey_button_dismiss));
        Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
        Typeface AdihausDINRegular = FontUtils.getTypeface(this, FontUtils.AdihausDINRegular);
        Typeface AdihausDINBold = FontUtils.getTypeface(this, FontUtils.AdihausDINBold);

        tvErrorHeader.setTypeface(AdihausDINBold);
        tvError.setTypeface(AdihausDINRegular);
        btnOK.setTypeface(adineuePROTTBlack);

        dialog.show();
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getString(R.string.survey_button_closed_survey_message).equals(message)) {
                    // isSurveyResultPage is already false here, so loadListFragment opens no
                    // second dialog.
                    loadListFragment(null);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Updates the question list after a YES_NO answer: inserts the follow-up
     * questions of the selected answer and removes those of the other answer,
     * then updates the counter and progress bar
     *
     * @param questionNumber to get question number from current selections
     */
    public void refreshQuestionsList(String questionNumber) {
        // Keeps surveyQuestions and questionCount in step with a YES_NO answer. The pages of the
        // other answer are removed before the pages of the chosen answer are inserted, so
        // switching answers replaces the follow-ups at the same position.
        SurveyQuestionsModel question = surveyQuestions.get(currentQuestion);
        String selectedText = getUserSelection(questionNumber, question);
        ArrayList<SurveyQuestionsModel> yesQuestions = question.getYesQuestionList();
        ArrayList<SurveyQuestionsModel> noQuestions = question.getNoQuestionList();
        int yesCount = yesQuestions.size();
        int noCount = noQuestions.size();
        int i, j;
        int currentPosition = currentQuestion;
        if (!selectedText.equals("")) {
            yesNoEntryTracker.put(questionNumber, true);
            //check whether same question id entries exists
            if (yesNoEntryCount.containsKey(questionNumber)) {
                //delete those entries from display count
                questionCount -= yesNoEntryCount.get(questionNumber);
                yesNoEntryCount.remove(questionNumber);
            }
            // Option text other than yes or no changes no pages, but the question is still marked
            // as answered.
            if ("Yes".equalsIgnoreCase(selectedText)) {
                //remove No questions
                if (noCount > 0) {
                    // Each follow-up id is searched from the current position up to questionCount.
                    // The size check stops the search from running past the list, and only the
                    // first match is removed.
                    for (j = 0; j < noCount; j++) {
                        SurveyQuestionsModel noQuestion = noQuestions.get(j);
                        //search same id is present in total surveyquestions
                        for (i = currentPosition; i < questionCount; i++) {
                            //check index bounds
                            if (i < surveyQuestions.size()) {
                                SurveyQuestionsModel currentInTotal = surveyQuestions.get(i);
                                if (currentInTotal.getQuestionID() == noQuestion.getQuestionID()) {
                                    surveyQuestions.remove(currentInTotal);
                                    questionCount--;
                                    break;
                                }
                            }
                        }
                    }
                }
                //add yes questions
                if (yesCount > 0) {
                    for (i = 0; i < yesCount; i++) {
                        SurveyQuestionsModel yesQuestion = yesQuestions.get(i);
                        // Follow-ups go right after the current question in their own order. For
                        // example, with the current question at index 2, yes pages A and B land at
                        // 3 and 4.
                        surveyQuestions.add(currentPosition + i + 1, yesQuestion);
                        questionCount++;
                    }
                }
            } else if ("no".equalsIgnoreCase(selectedText)) {
                //remove Yes questions
                if (yesCount > 0) {
                    for (j = 0; j < yesCount; j++) {
                        SurveyQuestionsModel yesQuestion = yesQuestions.get(j);
                        //search same id is present in total surveyquestions
                        for (i = currentPosition; i < questionCount; i++) {
                            //check index bounds
                            if (i < surveyQuestions.size()) {
                                SurveyQuestionsModel currentInTotal = surveyQuestions.get(i);
                                if (currentInTotal.getQuestionID() == yesQuestion.getQuestionID()) {
                                    surveyQuestions.remove(currentInTotal);
                                    questionCount--;
                                    break;
                                }
                            }
                        }
                    }
                }
                //add no questions
                if (noCount > 0) {
                    for (i = 0; i < noCount; i++) {
                        SurveyQuestionsModel noQuestion = noQuestions.get(i);
                        surveyQuestions.add(currentPosition + i + 1, noQuestion);
                        questionCount++;
                    }
                }
            }
            setNextButtonText(true);
        } else {
            // No selection: the pages of both answers are removed and the next button is updated
            // as unanswered.
            yesNoEntryTracker.put(questionNumber, false);
            //remove No questions
            if (noCount > 0) {
                for (int j1 = 0; j1 < noCount; j1++) {
                    SurveyQuestionsModel noQuestion = noQuestions.get(j1);
                    //search same id is present in total surveyquestions
                    for (int i1 = currentPosition; i1 < questionCount; i1++) {
                        //check index bounds
                        if (i1 < surveyQuestions.size()) {
                            SurveyQuestionsModel currentInTotal = surveyQuestions.get(i1);
                            if (currentInTotal.getQuestionID() == noQuestion.getQuestionID()) {
                                surveyQuestions.remove(currentInTotal);
                                questionCount--;
                                break;
                            }
                        }
                    }
                }
            }
            //remove Yes questions
            if (yesCount > 0) {
                for (int j1 = 0; j1 < yesCount; j1++) {
                    SurveyQuestionsModel yesQuestion = yesQuestions.get(j1);
                    //search same id is present in total surveyquestions
                    for (int i1 = currentPosition; i1 < questionCount; i1++) {
                        //check index bounds
                        if (i1 < surveyQuestions.size()) {
                            SurveyQuestionsModel currentInTotal = surveyQuestions.get(i1);
                            if (currentInTotal.getQuestionID() == yesQuestion.getQuestionID()) {
                                surveyQuestions.remove(currentInTotal);
                                questionCount--;
                                break;
                            }
                        }
                    }
                }
            }
            setNextButtonText(false);
        }
        //update progress layouts
        textViewCounter.setText(progressBarStatus + "/" + questionCount);
        progressBarSurvey.setMax(questionCount);
        progressBarSurvey.setProgress(progressBarStatus);
    }

    /**
     * Get the text of the option the user selected for a YES_NO question, read
     * from the stored answers or from the submitted responses
     *
     * @param questionNumber to get question number and its entire model information to get
     *                       user selection
     * @param question       to pass current survey question to get its options
     * @return selected option text, or an empty string if nothing is selected
     */
    private String getUserSelection(String questionNumber, SurveyQuestionsModel question) {
        // Zero means nothing selected, so an option id of 0 can never be returned as a selection.
        int selectedOption = 0;
        if (isRecentSelected) {
            selectedOption = SurveyPreferences.getSurveysIntValue(this, questionNumber);
        } else {
            if (submittedResponseMap.containsKey(questionNumber)) {
                String id = submittedResponseMap.get(questionNumber);
                // Throws NumberFormatException if the stored response is not a number.
                selectedOption = Integer.parseInt(id);
            }
        }
        String selectedText = "";
        if (selectedOption != 0) {
            ArrayList<OptionsModel> options = question.getOptionModelList();
            // Only the first two options are checked, so a YES_NO question must have at least two
            // options. With fewer, get throws.
            for (int i = 0; i < 2; i++) {
                OptionsModel option = options.get(i);
                if (option.getOptionID() == selectedOption) {
                    selectedText = option.getOptionText();
                    break;
                }
            }
        }
        return selectedText;
    }

    /**
     * Builds the survey list link with the ids of all buildings less than 100 km
     * from the stored user location (haversine distance), then shows the survey list
     */
    private void getSurveyURL() {
        // Builds the survey list link from the ids of all stored buildings less than 100 km from
        // the stored user location. Every path sets SURVEY_LIST_LINK before the list fragment is
        // shown. With no buildings, no location, a parse failure or no building in range, the link
        // carries only the status filter.
        StringBuilder conCatLink = new StringBuilder();
        ArrayList<Buildings> buildingsList = DBHelper.getInstance(this).getAllBuildings();
        int buildingCount = buildingsList.size();
        if (buildingCount > 0) {
            try {
                String LatLong = MyArenaApp.getSharedPreferenceStringValue(this,
                        Constants.USER_LOCATION);
                if (null != LatLong && !LatLong.isEmpty()) {
                    // The stored location must be "latitude,longitude" in degrees. A value without
                    // a comma or with a non-numeric part throws, and the catch below falls back to
                    // the unfiltered link.
                    String[] LatLongArray = LatLong.split(",");
                    double Latitude = Double.parseDouble(LatLongArray[0]);
                    double Longitude = Double.parseDouble(LatLongArray[1]);
                    Buildings building;
                    double earthRadius = 6.371E06;
                    for (int i = 0; i < buildingCount; i++) {
                        building = buildingsList.get(i);
                        double dLat = Math.toRadians(building.getLatitude() - Latitude);
                        double dLng = Math.toRadians(building.getLongitude() - Longitude);
                        // Haversine formula with the earth radius in metres. For example, 1 degree
                        // of latitude at equal longitude gives c = 0.0174533 rad and a distance of
                        // 111194 m, which is excluded. 0.5 degrees gives 55597 m, which is
                        // included.
                        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                                + Math.cos(Math.toRadians(Latitude))
                                * Math.cos(Math.toRadians(building.getLatitude()))
                                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
                        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
                        // The cast truncates to whole metres, so the limit below is 100 km.
                        int distance = (int) (earthRadius * c);
                        if (distance < 100000) {

                            if (conCatLink.length() == 0) {
                                // Only the first id goes without "&", giving for example
                                // "buildingId=7&buildingId=9&status=ACTIVE".
                                conCatLink.append("buildingId=" + building.getBuildingID());
                            } else {
                                conCatLink.append("&buildingId=" + building.getBuildingID());
                            }
                        }
                    }
                    if (conCatLink.length() == 0) {
                        SURVEY_LIST_LINK = WebServiceConstants.FETCHACTIVESURVEY;
                    } else {
                        SURVEY_LIST_LINK = WebServiceConstants.FETCHALLSURVEYWITHID + conCatLink.toString() + WebServiceConstants.FETCHACTIVE;
                    }
                } else {
                    /*location not available*/
                    SURVEY_LIST_LINK = WebServiceConstants.FETCHACTIVESURVEY;
                    // A missing location shows a message without the retry option.
                    showExtendedMessageDialog(getResources().getString(R.string.survey_message_location), false);
                }
            } catch (Exception e) {
                SURVEY_LIST_LINK = WebServiceConstants.FETCHACTIVESURVEY;
            }
        } else {
            /*No building list available*/
            SURVEY_LIST_LINK = WebServiceConstants.FETCHACTIVESURVEY;
        }
        // The list is the only fragment put on the back stack. onBackPressed relies on a count of
        // 1 to finish the activity.
        replaceFragments(new SurveyListFragment(),true);
    }

    /**
     * Shows the next button when at least one sub-question of the matrix
     * question has been answered
     *
     * @param questionID         get question id to check current status of questions
     * @param matrixQuestionList hold the entire details of the selected questions
     */
    public void isMandatoryAnswered(int questionID, ArrayList<SurveyQuestionsModel> matrixQuestionList) {
        // The next button shows as soon as any one sub-question has an answer. An empty list hides
        // it. Answers are keyed as "questionId_subId", for example "12_3".
        boolean isMandatoryAnswered = false;
        for (SurveyQuestionsModel matrixModel : matrixQuestionList) {
            if (isRecentSelected) {
                isMandatoryAnswered = SurveyPreferences.isDataAvailableForKey(this, questionID + "_" + matrixModel.getQuestionID());
            } else {
                isMandatoryAnswered = submittedResponseMap.containsKey(questionID + "_" + matrixModel.getQuestionID());
            }
            if (isMandatoryAnswered)
                break;
        }
        if (isMandatoryAnswered) {
            buttonNext.setVisibility(View.VISIBLE);
        } else {
            buttonNext.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the next button only when every mandatory sub-question of the
     * matrix question has been answered
     *
     * @param questionID         id of the matrix question
     * @param matrixQuestionList sub-questions of the matrix question
     */
    public void isAllMandatoryAnswered(int questionID, ArrayList<SurveyQuestionsModel> matrixQuestionList) {
        // Non-mandatory rows are skipped, and the check stops at the first unanswered mandatory
        // row. An empty list, or one without mandatory rows, shows the button.
        boolean isMandatoryAnswered = true;
        for (SurveyQuestionsModel matrixModel : matrixQuestionList) {
            if (!matrixModel.isMandatory()) {
                continue;
            }
            if (isRecentSelected) {
                isMandatoryAnswered = SurveyPreferences.isDataAvailableForKey(this,
                        questionID + "_" + matrixModel.getQuestionID());
            } else {
                isMandatoryAnswered = submittedResponseMap.containsKey(questionID + "_" + matrixModel.getQuestionID());
            }
            if (!isMandatoryAnswered) {
                break;
            }
        }
        if (isMandatoryAnswered) {
            buttonNext.setVisibility(View.VISIBLE);
        } else {
            buttonNext.setVisibility(View.GONE);
        }
    }
}
