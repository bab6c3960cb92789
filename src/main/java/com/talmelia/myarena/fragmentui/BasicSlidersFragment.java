/*
 * Shows one survey question as a slider and keeps the chosen number in SurveyPreferences while the
 * survey is being answered. setMetaData must be called before the view is created, because
 * initializeView reads question and surveyID straight away. The bar itself runs from 0, so its max
 * is the width of the range and each value is shifted by minValue on the way in and out. When
 * SurveyActivity.isRecentSelected is true, a stored draft is restored and drags are saved through
 * onProgressChanged. Otherwise the answer from submittedResponseMap is shown and touches are
 * ignored. A surveyID of 0 keys answers by question ID alone, any other by "surveyID_questionID".
 */
package com.talmelia.myarena.fragmentui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.SurveyPreferences;

/**
 * BaseSliderFragment class is used to generate basic seekBar slider.
 */
public class BasicSlidersFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /** Class level reference variable decalration */
    private SeekBar             seekbarSlider;
    /**
     * These views are looked up in initializeView, so they are set only once onCreateView has run.
     */
    private TextView            textViewSeekBarValue, textViewBasicMainQuestion, textViewMinInfo, textViewMaxInfo;
    private View                layoutInfoBox;
    private int                 surveyID;

    /** minValue declared for maintaining base value of slider */
    private int                 minValue            =   0;

    /** question reference variable for setting question related data */
    private SurveyQuestionsModel    question;

    /** onCreateView method for initializing */
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view    =   inflater.inflate(R.layout.fragment_basic_sliders_layout, container, false);
        initializeView(view);
        return view;
    }

    /**
     * Method for initializing and other operation.
     */
    private void initializeView(View view) {
        textViewBasicMainQuestion           =   (TextView) view.findViewById(R.id.textViewBasicMainQuestion);
        layoutInfoBox               =   view.findViewById(R.id.layoutInfoBox);
        seekbarSlider               =   (SeekBar) view.findViewById(R.id.seekbarSlider);
        textViewSeekBarValue        =   (TextView) view.findViewById(R.id.textViewSeekBarValue);
        textViewMinInfo             =   (TextView) view.findViewById(R.id.textViewMinInfo);
        textViewMaxInfo             =   (TextView) view.findViewById(R.id.textViewMaxInfo);
        // Text and style are applied first. The colour is set again below in each branch with the
        // same values.
        setQuestionText();
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setImageResource(R.drawable.exit_app);

        /** Lock slide back gesture */
        ((NavigationDrawerActivity)getActivity()).drawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                );

        /** Setting click listener */
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setOnClickListener(this);

        /** Set seekbar slider change listener */
        seekbarSlider.setOnSeekBarChangeListener(this);
        // The minimum of the range is the default answer, kept when nothing stored or submitted is
        // found.
        int selectedValue   =   question.getQuestionsMetadataModel().getMinRange();
        showInfoBox();
        // minValue must be set before setMax because the max is the range width. For a 1 to 10
        // question the bar runs 0 to 9.
        this.minValue  =   selectedValue;
        seekbarSlider.setMax(question.getQuestionsMetadataModel().getMaxRange() - this.minValue);

        /** We are checking is user coming from submitted screen */
        if(((SurveyActivity)getActivity()).isRecentSelected) {

            /** This is Facility Feedback Color */
            if (surveyID == 0) {
                textViewBasicMainQuestion.setTextColor(getResources().getColor(R.color.black));
                /** Getting value vy Question ID */
                int intValue        =   SurveyPreferences.getSurveysIntValue(getActivity(), String.valueOf(question.getQuestionID()));
                // With no stored answer the minimum is shown and the Next button text is set for
                // an unanswered question; a stored 0 is an answer.
                if(SurveyPreferences.isDataAvailableForKey(getActivity(), String.valueOf(question.getQuestionID()))) {
                    selectedValue   =   intValue;
                    ((SurveyActivity)getActivity()).setNextButtonText(true);
                } else
                    ((SurveyActivity)getActivity()).setNextButtonText(false);
            }

            /** This is Survey Color */
            else {
                textViewBasicMainQuestion.setTextColor(getResources().getColor(R.color.light5_black));
                /** Getting value */
                int intValue        =   SurveyPreferences.getSurveysIntValue(getActivity(), surveyID + "_" + question.getQuestionID());

                // Survey answers use the "surveyID_questionID" key, so one question ID in two
                // surveys keeps separate answers. As above, it is the presence of the key, not a
                // non-zero value, that marks the question answered.
                if(SurveyPreferences.isDataAvailableForKey(getActivity(), surveyID + "_" + question.getQuestionID())) {
                    ((SurveyActivity)getActivity()).setNextButtonText(true);
                    selectedValue   =   intValue;
                } else
                    ((SurveyActivity)getActivity()).setNextButtonText(false);
            }
        } else {
            /** Disable Touch Event for Slider ****/
            seekbarSlider.setOnTouchListener(new View.OnTouchListener()
            {
                // Returning true consumes every touch so the submitted answer cannot be dragged;
                // setProgress below still moves the bar.
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return true;
                }
            });

            /** This is Facility Feedback Color */
            if(surveyID == 0) {
                textViewBasicMainQuestion.setTextColor(getResources().getColor(R.color.black));
                // Submitted answers are strings in the activity's map, keyed the same way as the
                // drafts.
                String selectedValueString  =   ((SurveyActivity)getActivity()).submittedResponseMap.get(String.valueOf(question.getQuestionID()));

                if(selectedValueString != null) {
                    ((SurveyActivity)getActivity()).setNextButtonText(true);
                    // Text that is not a whole number makes parseInt throw NumberFormatException,
                    // which is not caught in this method.
                    selectedValue           =   Integer.parseInt(selectedValueString);
                } else
                    ((SurveyActivity)getActivity()).setNextButtonText(false);
            }

            /** This is Survey Color */
            else {
                textViewBasicMainQuestion.setTextColor(getResources().getColor(R.color.light5_black));
                String selectedValueString  =   ((SurveyActivity)getActivity()).submittedResponseMap.get(surveyID + "_" + question.getQuestionID());

                if(selectedValueString != null) {
                    ((SurveyActivity)getActivity()).setNextButtonText(true);
                    selectedValue           =   Integer.parseInt(selectedValueString);
                } else
                    ((SurveyActivity)getActivity()).setNextButtonText(false);
            }
        }
        // The bar is first set to minValue and then to the real offset. Any onProgressChanged
        // these calls cause has fromUser false, so it only updates the label and stores nothing.
        // Example: with min 1 and max 10, answer 7 becomes progress 6 and is shown as 7.
        seekbarSlider.setProgress(this.minValue);
        seekbarSlider.setProgress(selectedValue - this.minValue);
        // The label is set directly because onProgressChanged is only called when the progress
        // actually changes, e.g. not when the answer is the minimum and progress is already 0.
        textViewSeekBarValue.setText(String.valueOf(selectedValue));
        textViewBasicMainQuestion.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Method to hide info layout box, when both min and max data is empty
     */
    private void showInfoBox() {
        // The box shows if either hint has text, and then both labels are set even when one is
        // null or empty. With neither hint it is INVISIBLE, so it still takes up its space.
        String minInfo  =   question.getQuestionsMetadataModel().getMinInfo();
        String maxInfo  =   question.getQuestionsMetadataModel().getMaxInfo();
        if((!((minInfo == null) || ("".equals(minInfo))))
                ||
                (!((maxInfo == null) || ("".equals(maxInfo))))) {
            layoutInfoBox.setVisibility(View.VISIBLE);
            textViewMinInfo.setText(minInfo);
            textViewMaxInfo.setText(maxInfo);
        } else
            layoutInfoBox.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress is the offset from the minimum, so adding minValue gives the answer. For
        // example, progress 6 with minimum 1 gives 7.
        progress += this.minValue;
        textViewSeekBarValue.setText(String.valueOf(progress));

        // Only changes made by the user are saved, so the setProgress calls made while restoring
        // never overwrite a stored answer.
        if(fromUser) {
            /** This is Facility Feedback Color */
            if(surveyID == 0)
                SurveyPreferences.setSurveysIntValue(getActivity(), String.valueOf(question.getQuestionID()), progress);

            /** This is Survey Color */
            else
                SurveyPreferences.setSurveysIntValue(getActivity(), surveyID + "_" + question.getQuestionID(), progress);

            ((SurveyActivity)getActivity()).setNextButtonText(true);
        }
    }

    /**
     * Nothing is done at the start or end of a drag; each value change is handled in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Method to set meta data from Activity.
     */
    public void setMetaData(SurveyQuestionsModel question, int surveyID) {
        // Must be called before the fragment's view is created. initializeView dereferences
        // question and would throw NullPointerException if it were still null.
        this.question   =   question;
        this.surveyID   =   surveyID;
    }

    /**
     * Only the drawer icon is given this listener, so every click here leaves the survey through
     * exitButtonTask.
     */
    @Override
    public void onClick(View v) {
        ((SurveyActivity)getActivity()).exitButtonTask();
    }

    /**
     * Method to set text content for Question TextView.
     */
    private void setQuestionText() {
        textViewBasicMainQuestion.setText(question.getQuestionText());
        // isTablet is a boolean resource, so its value depends on which resource qualifiers match
        // the device.
        boolean isTablet    =   getResources().getBoolean(R.bool.isTablet);

        /** This is Facility Feedback Color */
        if(surveyID == 0) {
            textViewBasicMainQuestion.setTextColor(getResources().getColor(R.color.black));
            // Facility feedback allows more lines and a larger size. Survey questions are centred
            // with fewer lines. On phones only a maximum line count is set.
            if(isTablet) {
                textViewBasicMainQuestion.setMaxLines(9);
                textViewBasicMainQuestion.setMinLines(3);
            } else
                textViewBasicMainQuestion.setMaxLines(7);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without
            // scaling it a second time.
            textViewBasicMainQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30));
        }

        /** This is Survey Color */
        else {
            textViewBasicMainQuestion.setTextColor(getResources().getColor(R.color.light5_black));
            textViewBasicMainQuestion.setGravity(Gravity.CENTER_HORIZONTAL);
            if(isTablet) {
                textViewBasicMainQuestion.setMaxLines(3);
                textViewBasicMainQuestion.setMinLines(3);
            } else
                textViewBasicMainQuestion.setMaxLines(2);

            textViewBasicMainQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_24));

        }
    }
}
