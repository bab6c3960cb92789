package com.talmelia.myarena.fragmentui;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.CommonUtils;
import com.talmelia.myarena.utils.common.SurveyPreferences;
import com.talmelia.myarena.utils.views.ExtendedEditText;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Open text question. Typed text is saved to preferences on pause. Profanity is filtered out each
 * time the soft keyboard closes.
 */
public class BasicOpenTextFragment extends Fragment implements TextWatcher, View.OnClickListener {

    //main view element
    private TextView textViewBasicQuestion;

    //variable that stores the question and survey id based on which question is changed
    private SurveyQuestionsModel question;
    /**
     * 0 means keys are the question ID alone. Any other value means keys are
     * "surveyID_questionID".
     */
    private int surveyID;

    //text view to show the character count
    private TextView textViewTextLength;
    //edit text to input user response
    private ExtendedEditText editOpenText;

    //variable which holds the character count shown in the count view
    private int textCount = 0;

    //variable which makes sure the profanity warning is shown once per filtering pass
    private int profinityMessage = 0;

    //variable that checks whether keyboard is shown
    private boolean isKeyBoardUp = false;

    //returns the root view
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_basic_open_text_layout, container, false);
        // setMetaData must already have been called, because initializeView reads question and
        // surveyID.
        initializeView(rootView);
        return rootView;
    }

    //sets the view elements configuration
    private void initializeView(View rootView) {
        //intilize XMl elements
        textViewBasicQuestion = (TextView) rootView.findViewById(R.id.textViewBasicMainQuestion);
        textViewTextLength = (TextView) rootView.findViewById(R.id.textViewTextLength);
        editOpenText = (ExtendedEditText) rootView.findViewById(R.id.editTextOpenText);

        //set question text
        setQuestionText();
        //hide text lenth which is visible only when user inputs response
        textViewTextLength.setVisibility(View.GONE);


        //set the exit icon image and attach click listner
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setImageResource(R.drawable.exit_app);
        //disable drag menu
        ((NavigationDrawerActivity) getActivity()).drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setOnClickListener(this);

        //attach the event to view when user input response
        editOpenText.addTextChangedListener(this);

        //set , the default value if present
        setDefaultValue();

        //listen to layout changes to check whether the soft keypad is shown
        //when the keypad goes down, filter the input text having profanity word
        //and show warning
        editOpenText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // This listener runs on every layout pass. Only the change from keyboard
                        // shown to keyboard hidden triggers filtering.
                        if (keyboardShown(editOpenText.getRootView())) {
                            isKeyBoardUp = true;

                        } else {
                            // The isKeyBoardUp check makes filtering run once per close, not on
                            // every later layout while the keyboard stays hidden. The setText
                            // below causes another layout, but the flag is already false, so it
                            // does not loop.
                            if (isKeyBoardUp) {
                                isKeyBoardUp = false;
                                editOpenText.setText(removeProfanityWord());
                                // Resetting the flag allows the warning to appear again on the
                                // next close.
                                profinityMessage = 0;
                            }
                        }
                    }
                });

        //make textview scrollable
        textViewBasicQuestion.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

//we know that the soft keyboard is opened if the visible display frame is noticeably smaller than the root view.
//To make this determination, we use the getWindowVisibleDisplayFrame method of View.

    private boolean keyboardShown(View rootView) {

        // The threshold is 100 dp, converted to pixels with density. At density 2.0 it is 200 px.
        // A larger gap between the root's bottom and the visible frame's bottom is taken as the
        // keyboard being shown.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    //set the previously entered or submitted response as default text
    //disable editing for submitted responses
    private void setDefaultValue() {
        // Stays null when nothing is stored, and setText(null) leaves the field empty.
        String defaultValue = null;
        // Recent, unsubmitted answers stay editable and come from preferences. Submitted ones are
        // read-only and come from submittedResponseMap.
        if (((SurveyActivity) getActivity()).isRecentSelected) {
            if (surveyID == 0) {
                textViewBasicQuestion.setTextColor(getResources().getColor(R.color.black));
                String value = SurveyPreferences.getSurveysStringValue(getActivity(), String.valueOf(question.getQuestionID()));
                if (value != null && !"".equals(value)) {
                    defaultValue = value;
                }

            } else {
                textViewBasicQuestion.setTextColor(getResources().getColor(R.color.light5_black));
                String value = SurveyPreferences.getSurveysStringValue(getActivity(), surveyID + "_" + question.getQuestionID());
                if (value != null && !"".equals(value)) {
                    defaultValue = value;
                }

            }
        } else {
            editOpenText.setEnabled(false);
            if (surveyID == 0) {
                textViewBasicQuestion.setTextColor(getResources().getColor(R.color.black));
                String value = ((SurveyActivity) getActivity()).submittedResponseMap.get(String.valueOf(question.getQuestionID()));
                if (value != null && !"".equals(value)) {
                    defaultValue = value;
                }

            } else {
                textViewBasicQuestion.setTextColor(getResources().getColor(R.color.light5_black));
                String value = ((SurveyActivity) getActivity()).submittedResponseMap.get(surveyID + "_" + question.getQuestionID());
                if (value != null && !"".equals(value)) {
                    defaultValue = value;
                }
            }
        }
        // The TextWatcher was added before this call, so this setText also updates the count view
        // and the next button.
        editOpenText.setText(defaultValue);
    }

    //receive the metadata of current question and set to global variable in fragment
    public void setMetaData(SurveyQuestionsModel question, int surveyID) {
        this.question = question;
        this.surveyID = surveyID;
    }

    //when user leaves this screen, save the entered text to preference
    //called by OS
    @Override
    public void onPause() {
        super.onPause();
        // Saving here keeps typed text when leaving the screen. Empty text removes the stored key
        // instead.
        setUserselection(editOpenText.getText().toString());
    }


    //save submitted to prefernce
    private void setUserselection(String message) {
        // An empty message removes the key, so later checks see the question as unanswered.
        if (!"".equals(message)) {
            if (surveyID == 0) {
                SurveyPreferences.setSurveysStringValue(getActivity(), String.valueOf(question.getQuestionID()), message);
            } else {
                SurveyPreferences.setSurveysStringValue(getActivity(), surveyID + "_" + question.getQuestionID(), message);
            }

        } else {
            if (surveyID == 0) {
                SurveyPreferences.removeNoDataKey(getActivity(), String.valueOf(question.getQuestionID()));
            } else {
                SurveyPreferences.removeNoDataKey(getActivity(), surveyID + "_" + question.getQuestionID());
            }


        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //triggered by OS on text input
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //if the edit text gets character count as 0, then hide the character count view
        //else update the character count view
        if (s.length() == 0) {
            textViewTextLength.setVisibility(View.GONE);
            textCount = 0;
        } else {
            // The count view is only rewritten when the length actually changes.
            if (textCount != s.length()) {
                textCount = s.length();
                textViewTextLength.setVisibility(View.VISIBLE);
                textViewTextLength.setText(textCount + "/250");
            }
        }
    }

    //check whether user entered any text
    //if yes, then enable the next button. else, disable it
    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text enables the next button.
        if (s != null && s.length() > 0) {
            ((SurveyActivity) getActivity()).setNextButtonText(true);
        } else {
            ((SurveyActivity) getActivity()).setNextButtonText(false);
        }

    }

    //removes the profanity word present in user input text
    //and store in preference
    private String removeProfanityWord() {
        // The word list is reloaded on every filtering pass.
        List<String> words = CommonUtils.loadProfanityFile(getActivity());
        String message = editOpenText.getText().toString();
        for (String word : words) {
            // The \b boundaries remove only whole words, ignoring case. For example, removing
            // "cat" from "Cat scatter" leaves " scatter".
            Pattern rx = Pattern.compile("\\b" + word + "\\b", Pattern.CASE_INSENSITIVE);
            message = rx.matcher(message).replaceAll("");

            String newMessage = editOpenText.getText().toString();
            // The filtered text is compared with the field's current text. The first removal in a
            // pass shows the warning once and displays the filtered length.
            if (profinityMessage == 0 && !message.equals(newMessage)) {
                profinityMessage = 1;
                ((SurveyActivity) getActivity()).showExtendedMessageDialog(getResources().getString(R.string.survey_message_profanity), false);
                textViewTextLength.setVisibility(View.VISIBLE);
                textViewTextLength.setText(message.length() + "/250");
            }
        }

        // A single pass turns each pair of spaces into one, so "a  b" becomes "a b", but three
        // spaces become two. The ends are then trimmed.
        String newMessage = message.replace("  ", " ").trim();

        // Saved before returning, so preferences hold the filtered text even before onPause.
        setUserselection(newMessage);
        return newMessage;

    }

    //trigger the event when exit button clicked
    //call survey activity's method that shows the popup
    @Override
    public void onClick(View v) {
        ((SurveyActivity) getActivity()).exitButtonTask();

    }


    //set the question text based on config
    private void setQuestionText() {

        textViewBasicQuestion.setText(question.getQuestionText());

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (surveyID == 0) {
            textViewBasicQuestion.setTextColor(getResources().getColor(R.color.black));
            if (isTablet) {
                textViewBasicQuestion.setMaxLines(9);
                textViewBasicQuestion.setMinLines(3);

            } else {
                textViewBasicQuestion.setMaxLines(7);
            }
            textViewBasicQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30));
        } else {
            textViewBasicQuestion.setTextColor(getResources().getColor(R.color.light5_black));
            textViewBasicQuestion.setGravity(Gravity.CENTER_HORIZONTAL);
            if (isTablet) {
                textViewBasicQuestion.setMaxLines(3);
                textViewBasicQuestion.setMinLines(3);

            } else {
                textViewBasicQuestion.setMaxLines(2);
            }
            textViewBasicQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_24));
        }
    }

    //hiding the soft keyboard on stop event
    //called by OS
    @Override
    public void onStop() {
        super.onStop();
        // Without a focused view there is no window token, so the keyboard is left as it is.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
