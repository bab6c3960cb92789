/*
 * Shows one survey question with its answer options in an image grid, and points the host
 * activity's exit icon, drawer lock and next button at this question. The host must call
 * setMetaData before the view is built, because onCreateView goes through initializeView, which
 * reads question and surveyID right away. A surveyID of 0 uses the bare question id as the storage
 * key and larger black text. Any other id uses keys of the form "surveyID_questionID" and smaller,
 * lighter, centered text. Whether the next button is enabled comes from stored drafts when the
 * activity's isRecentSelected flag is set, and from its submitted response map otherwise.
 */
package com.talmelia.myarena.fragmentui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.adapter.MultipleChoiceWithImagesRecyclerAdapter;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.OptionsModel;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.SurveyPreferences;

import java.util.ArrayList;

/**
 * Basic multiple choice fragment which shows option with images
 */
public class BasicMultipleChoiceWithImagesFragment extends Fragment implements View.OnClickListener {

    //main view element
    private TextView textViewMultipleChoiceQuestion;

    //variable that stores the question and survey id based on which question is changed
    private SurveyQuestionsModel question;
    /**
     * Zero selects the bare-question-id keys and the black, larger styling; any other value
     * prefixes keys with this id and switches to the lighter, centered styling.
     */
    private int surveyID;

    //grid to show the options
    private RecyclerView recyclerViewForGrid;

    //returns the root view
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached here (false), since the fragment system adds the
        // returned view to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_multiple_choice_list_with_images_layout, container, false);
        initializeView(rootView);
        return rootView;
    }

    //sets the view elements configuration
    private void initializeView(View rootView) {
        //intilize XMl elements

        textViewMultipleChoiceQuestion = (TextView) rootView.findViewById(R.id.textViewMultipleChoiceWithImagesQuestion);
        recyclerViewForGrid = (RecyclerView) rootView.findViewById(R.id.recyclerViewForGrid);
        //set question text
        setQuestionText();

        //set next button text
        setNextButton();

        //set the exit icon image and attach click listner
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setImageResource(R.drawable.exit_app);
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setOnClickListener(this);
        //disable drag menu
        ((NavigationDrawerActivity) getActivity()).drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        // Declared final so the span lookup below can read it; the same list is handed to the
        // adapter, so span sizes and item positions agree.
        final ArrayList<OptionsModel> optionsList = question.getOptionModelList();
        MultipleChoiceWithImagesRecyclerAdapter recyclerAdapter = new MultipleChoiceWithImagesRecyclerAdapter(getActivity(), getActivity(), surveyID, question.getQuestionID(), optionsList);

        //two options per row; an odd last option takes the full row
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
        // With 4 spans per row, a span size of 2 fills half a row and 4 fills the whole row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, 5 options give spans 2,2,2,2,4, so positions 0–3 form two rows of
                // two and position 4 stands alone; 4 options all get span 2.
                return (optionsList.size() % 2 != 0 && position == optionsList.size() - 1) ? 4 : 2;
            }
        });

        recyclerViewForGrid.setLayoutManager(mLayoutManager);
        recyclerViewForGrid.setItemAnimator(new DefaultItemAnimator());
        recyclerViewForGrid.setAdapter(recyclerAdapter);

        //set color, and text
        if (surveyID == 0) {
            textViewMultipleChoiceQuestion.setTextColor(getResources().getColor(R.color.black));
        } else {
            textViewMultipleChoiceQuestion.setTextColor(getResources().getColor(R.color.light5_black));
        }

        //make textview scrollable
        textViewMultipleChoiceQuestion.setMovementMethod(ScrollingMovementMethod.getInstance());

    }


    //receive the metadata of current question and set to global variable in fragment
    public void setMetaData(SurveyQuestionsModel question, int surveyID) {
        this.question = question;
        this.surveyID = surveyID;
    }


    //trigger the event when exit button clicked
    //call survey activity's method that shows the popup
    @Override
    public void onClick(View v) {
        ((SurveyActivity) getActivity()).exitButtonTask();
    }


    //check whether component containes any data
    //enable and disable the ext button text accordingly
    private void setNextButton() {
        // When the flag is set, the answer is looked up in stored preferences; otherwise it comes
        // from the activity's map of submitted responses.
        if (((SurveyActivity) getActivity()).isRecentSelected) {
            if (surveyID == 0) {
                if (SurveyPreferences.isDataAvailableForKey(getActivity(), String.valueOf(question.getQuestionID()))) {
                    ((SurveyActivity) getActivity()).setNextButtonText(true);
                } else {
                    ((SurveyActivity) getActivity()).setNextButtonText(false);
                }

            } else {
                // For example, surveyID 12 and question 7 look up the key "12_7".
                if (SurveyPreferences.isDataAvailableForKey(getActivity(), surveyID + "_" + question.getQuestionID())) {
                    ((SurveyActivity) getActivity()).setNextButtonText(true);
                } else {
                    ((SurveyActivity) getActivity()).setNextButtonText(false);
                }

            }
        } else {
            // Starts empty so that a question missing from the map leaves the next button
            // disabled.
            String option = "";
            if (surveyID == 0) {
                if (((SurveyActivity) getActivity()).submittedResponseMap.containsKey(String.valueOf(question.getQuestionID()))) {
                    option = ((SurveyActivity) getActivity()).submittedResponseMap.get(String.valueOf(question.getQuestionID()));
                }

            } else {
                // Same "surveyID_questionID" key format as the preference lookup above, so drafts
                // and submitted responses share keys.
                if (((SurveyActivity) getActivity()).submittedResponseMap.containsKey(surveyID + "_" + question.getQuestionID()))
                    option = ((SurveyActivity) getActivity()).submittedResponseMap.get(surveyID + "_" + question.getQuestionID());

            }
            if (option.equals("")) {
                ((SurveyActivity) getActivity()).setNextButtonText(false);
            } else {
                ((SurveyActivity) getActivity()).setNextButtonText(true);
            }
        }


    }

    //set the question text based on config
    private void setQuestionText() {

        textViewMultipleChoiceQuestion.setText(question.getQuestionText());

        // Read from a boolean resource, so its value can differ by device configuration
        // qualifiers.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (surveyID == 0) {
            textViewMultipleChoiceQuestion.setTextColor(getResources().getColor(R.color.black));
            if (isTablet) {
                // Tablets get between 3 and 9 lines here, while phones are only capped at 7;
                // taller text scrolls through the movement method set in initializeView.
                textViewMultipleChoiceQuestion.setMaxLines(9);
                textViewMultipleChoiceQuestion.setMinLines(3);

            } else {
                textViewMultipleChoiceQuestion.setMaxLines(7);
            }
            // getDimension already returns pixels, which is why the size is set in COMPLEX_UNIT_PX
            // rather than scaled again.
            textViewMultipleChoiceQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30));
        } else {
            textViewMultipleChoiceQuestion.setTextColor(getResources().getColor(R.color.light5_black));
            textViewMultipleChoiceQuestion.setGravity(Gravity.CENTER_HORIZONTAL);
            if (isTablet) {
                // Fixing both bounds at 3 keeps the question area the same height on tablets
                // whatever the text length.
                textViewMultipleChoiceQuestion.setMaxLines(3);
                textViewMultipleChoiceQuestion.setMinLines(3);

            } else {
                // Phones get at most 2 lines; longer text scrolls instead of pushing the grid
                // down.
                textViewMultipleChoiceQuestion.setMaxLines(2);
            }
            textViewMultipleChoiceQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_24));
        }
    }
}
