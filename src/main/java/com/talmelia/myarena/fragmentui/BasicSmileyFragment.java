/*
 * Shows one question as five smiley images and records the chosen one as a number from 1 to 5.
 * setMetaData must run before the view is created, because initializeView reads question and
 * surveyID at once. Tapping a smiley colours it and resets the others; tapping the chosen one
 * again clears the choice and deletes its stored value. When SurveyActivity.isRecentSelected is
 * true, a stored draft is restored and taps are saved to SurveyPreferences; otherwise the
 * submitted answer from submittedResponseMap is shown and the smileys are disabled. Answers are
 * keyed by question ID when surveyID is 0 and by "surveyID_questionID" otherwise.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.SurveyPreferences;

/**
 * BasicSmileyFragment class is used to generate single smiley selection.
 */
public class BasicSmileyFragment extends Fragment implements View.OnClickListener {

    /** Class level reference variable decalration */
    private ImageView                    imageViewSmiley0, imageViewSmiley1, imageViewSmiley2, imageViewSmiley3, imageViewSmiley4;
    private TextView                     textViewBasicQuestion, textViewSmileyMaxInfo, textViewSmileyMinInfo;
    private View                         layoutInfoBox;
    /**
     * The three arrays share one order: index i holds view imageViewSmiley i, its plain drawable
     * and its coloured drawable. Answer value v therefore uses index v - 1.
     */
    private ImageView[]                  smileyImagesID;
    private int[]                        smileyImagesBasic, smileyImagesColored;
    /**
     * selectedSmiley, declared below with surveyID, holds the shown value 1 to 5, or 100 when
     * nothing is selected. 100 never equals a value from onClick, so a first tap always selects.
     */
    private SurveyQuestionsModel         question;
    /** surveyID is used for checking is data to used for survey or facility */
    private int                          surveyID, selectedSmiley =   100;

    /** onCreateView method for initializing */
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view    =   inflater.inflate(R.layout.fragment_basic_smiley_layout, container, false);
        initializeView(view);
        return view;
    }

    /**
     * Method for initializing and other operation.
     */
    private void initializeView(View view) {
        textViewBasicQuestion   =   (TextView) view.findViewById(R.id.textViewBasicMainQuestion);
        layoutInfoBox           =   view.findViewById(R.id.layoutInfoBox);
        imageViewSmiley0        =   (ImageView) view.findViewById(R.id.imageViewSmiley0);
        imageViewSmiley1        =   (ImageView) view.findViewById(R.id.imageViewSmiley1);
        imageViewSmiley2        =   (ImageView) view.findViewById(R.id.imageViewSmiley2);
        imageViewSmiley3        =   (ImageView) view.findViewById(R.id.imageViewSmiley3);
        imageViewSmiley4        =   (ImageView) view.findViewById(R.id.imageViewSmiley4);
        textViewSmileyMinInfo   =   (TextView) view.findViewById(R.id.textViewMinInfo);
        textViewSmileyMaxInfo   =   (TextView) view.findViewById(R.id.textViewMaxInfo);
        // Built after all five lookups so the array holds the found views rather than nulls.
        smileyImagesID          =   new ImageView[]{imageViewSmiley0, imageViewSmiley1, imageViewSmiley2, imageViewSmiley3, imageViewSmiley4};
        smileyImagesBasic       =   new int[]{R.drawable.basic_smiley_1, R.drawable.basic_smiley_2, R.drawable.basic_smiley_3, R.drawable.basic_smiley_4, R.drawable.basic_smiley_5};
        smileyImagesColored     =   new int[]{R.drawable.colored_smiley_1, R.drawable.colored_smiley_2, R.drawable.colored_smiley_3, R.drawable.colored_smiley_4, R.drawable.colored_smiley_5};
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setImageResource(R.drawable.exit_app);

        /** Lock slide back gesture */
        ((NavigationDrawerActivity)getActivity()).drawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                );

        /** Setting click listener */
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setOnClickListener(this);
        // All five smileys share this fragment as listener, and onClick tells them apart by view
        // ID.
        imageViewSmiley0.setOnClickListener(this);
        imageViewSmiley1.setOnClickListener(this);
        imageViewSmiley2.setOnClickListener(this);
        imageViewSmiley3.setOnClickListener(this);
        imageViewSmiley4.setOnClickListener(this);
        // Both calls read question, so setMetaData must already have been called.
        setQuestionText();
        showInfoBox();

        // 0 stands for no answer; real answers are 1 to 5.
        int selectedValue   =   0;

        /** We are checking is user coming from submitted screen */
        if(((SurveyActivity)getActivity()).isRecentSelected) {

            /** This is Facility Feedback Color */
            if (surveyID == 0) {
                textViewBasicQuestion.setTextColor(getResources().getColor(R.color.black));
                /** Getting value vy Question ID */
                int intValue        =   SurveyPreferences.getSurveysIntValue(getActivity(), String.valueOf(question.getQuestionID()));
                // Unlike the slider, a stored 0 is treated as no answer rather than checking
                // whether the key exists.
                if(intValue != 0)
                    selectedValue   =   intValue;
            }

            /** This is Survey Color */
            else {
                textViewBasicQuestion.setTextColor(getResources().getColor(R.color.light5_black));
                /** Getting value */
                int intValue        =   SurveyPreferences.getSurveysIntValue(getActivity(), surveyID + "_" + question.getQuestionID());

                if(intValue != 0)
                    selectedValue   =   intValue;
            }
        } else {
            // Disabled views deliver no clicks, so the submitted answer is shown but cannot be
            // changed or cleared.
            imageViewSmiley0.setEnabled(false);
            imageViewSmiley1.setEnabled(false);
            imageViewSmiley2.setEnabled(false);
            imageViewSmiley3.setEnabled(false);
            imageViewSmiley4.setEnabled(false);

            /** This is Facility Feedback Color */
            if(surveyID == 0) {
                textViewBasicQuestion.setTextColor(getResources().getColor(R.color.black));
                String selectedValueString  =   ((SurveyActivity)getActivity()).submittedResponseMap.get(String.valueOf(question.getQuestionID()));

                // Text that is not a whole number makes parseInt throw NumberFormatException,
                // which is not caught here.
                if(selectedValueString != null)
                    selectedValue           =   Integer.parseInt(selectedValueString);
            }

            /** This is Survey Color */
            else {
                textViewBasicQuestion.setTextColor(getResources().getColor(R.color.light5_black));
                String selectedValueString  =   ((SurveyActivity)getActivity()).submittedResponseMap.get(surveyID + "_" + question.getQuestionID());

                if(selectedValueString != null)
                    selectedValue           =   Integer.parseInt(selectedValueString);
            }
        }

        // selectedSmiley is still 100 here, so this always takes the select branch. It also writes
        // a restored draft value, but not a submitted one, into preferences.
        if(selectedValue != 0) {
            ((SurveyActivity)getActivity()).setNextButtonText(true);
            setSmileySelection(selectedValue);
        } else
            ((SurveyActivity)getActivity()).setNextButtonText(false);

        textViewBasicQuestion.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Method to hide info layout box, when both min and max data is empty
     */
    private void showInfoBox() {
        String minInfo  =   question.getQuestionsMetadataModel().getMinInfo();
        String maxInfo  =   question.getQuestionsMetadataModel().getMaxInfo();
        // Unlike the slider, the text "null" also counts as empty. With no hints the box is GONE,
        // so it takes no space.
        if((!((minInfo == null) || ("".equals(minInfo)) || ("null".equals(minInfo))))
                ||
                (!((maxInfo == null) || ("".equals(maxInfo)) || ("null".equals(maxInfo))))) {
            layoutInfoBox.setVisibility(View.VISIBLE);
            textViewSmileyMinInfo.setText(minInfo);
            textViewSmileyMaxInfo.setText(maxInfo);
        } else
            layoutInfoBox.setVisibility(View.GONE);
    }

    /**
     * It will manage all click listener.
     */
    @Override
    public void onClick(View view) {
        // The drawer icon is also routed here, and the exit branch runs when the clicked ID is
        // backDrawerIcon. Smileys map by position, imageViewSmiley0 giving 1 up to
        // imageViewSmiley4 giving 5. Any other ID does nothing.
        switch (view.getId()) {
            case R.id.backDrawerIcon:
                ((SurveyActivity)getActivity()).exitButtonTask();
                break;
            case R.id.imageViewSmiley4:
                setSmileySelection(5);
                break;
            case R.id.imageViewSmiley3:
                setSmileySelection(4);
                break;
            case R.id.imageViewSmiley2:
                setSmileySelection(3);
                break;
            case R.id.imageViewSmiley1:
                setSmileySelection(2);
                break;
            case R.id.imageViewSmiley0:
                setSmileySelection(1);
                break;
        }
    }

    /**
     * Method to set Smiley selection.
     */
    private void setSmileySelection(int number) {
        // Example of a value outside 1 to 5, such as 6: selectedSmiley becomes 6 and in draft mode
        // 6 is stored. Then smileyImagesID[5] throws ArrayIndexOutOfBoundsException, which is
        // printed, and the images stay unchanged.
        try {
            /** Selection numbers run 1 to 5, so reducing by 1 for array index. */
            if(selectedSmiley != number) {
                selectedSmiley =   number;
                // Only draft mode stores the choice, so showing a submitted answer writes nothing
                // to preferences.
                if(((SurveyActivity)getActivity()).isRecentSelected)
                    setUserselection(number);
                // The chosen image is coloured and every other index reset to plain, so for a
                // value 1 to 5 exactly one smiley is coloured.
                smileyImagesID[number - 1].setImageResource(smileyImagesColored[number - 1]);
                for(int i = 0; i < 5; i++) {
                    if(i != (number - 1))
                        smileyImagesID[i].setImageResource(smileyImagesBasic[i]);
                }
            } else {
                // Back to the sentinel, so the next tap on any smiley, this one included, selects
                // again.
                selectedSmiley = 100;
                /** User already selected this smiley, so we deselect it */
                smileyImagesID[number - 1].setImageResource(smileyImagesBasic[number - 1]);
                // removeEntry deletes the stored key and sets the Next button text for an
                // unanswered question.
                removeEntry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to remove value from SharedPreference file
     */
    private void removeEntry() {
        /** This is Facility Feedback */
        if(surveyID == 0)
            SurveyPreferences.removeNoDataKey(getActivity(), String.valueOf(question.getQuestionID()));

            /** This is Survey */
        else
            SurveyPreferences.removeNoDataKey(getActivity(), surveyID + "_" + question.getQuestionID());
        ((SurveyActivity)getActivity()).setNextButtonText(false);
    }

    /**
     * Method to store user selection for further uses.
     */
    private void setUserselection(int value) {
        // 0 means no answer, so it is neither stored nor allowed to set the answered Next text.
        if(value != 0) {
            /** This is Facility Feedback */
            if(surveyID == 0)
                SurveyPreferences.setSurveysIntValue(getActivity(), String.valueOf(question.getQuestionID()), value);

            /** This is Survey */
            else
                SurveyPreferences.setSurveysIntValue(getActivity(), surveyID + "_" + question.getQuestionID(), value);

            ((SurveyActivity)getActivity()).setNextButtonText(true);
        }
    }

    /**
     * Method to set meta data from Activity.
     */
    public void setMetaData(SurveyQuestionsModel question, int surveyID) {
        // Must be called before the view is created; initializeView, setQuestionText and
        // showInfoBox all read these fields.
        this.question   =   question;
        this.surveyID   =   surveyID;
    }

    /**
     * Method to set text content for Question TextView.
     */
    private void setQuestionText() {
        textViewBasicQuestion.setText(question.getQuestionText());
        // isTablet is a boolean resource, so its value follows the resource qualifiers that match
        // the device.
        boolean isTablet    =   getResources().getBoolean(R.bool.isTablet);

        /** This is Facility Feedback Color */
        if(surveyID == 0) {
            textViewBasicQuestion.setTextColor(getResources().getColor(R.color.black));
            // Facility feedback allows more lines and a larger size. Survey text is centred with
            // fewer lines. On phones only a maximum line count is set.
            if(isTablet) {
                textViewBasicQuestion.setMaxLines(9);
                textViewBasicQuestion.setMinLines(3);
            } else
                textViewBasicQuestion.setMaxLines(7);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX avoids scaling the size
            // twice.
            textViewBasicQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30));
        }

        /** This is Survey Color */
        else {
            textViewBasicQuestion.setTextColor(getResources().getColor(R.color.light5_black));
            textViewBasicQuestion.setGravity(Gravity.CENTER_HORIZONTAL);

            if(isTablet) {
                textViewBasicQuestion.setMaxLines(3);
                textViewBasicQuestion.setMinLines(3);
            } else
                textViewBasicQuestion.setMaxLines(2);
            textViewBasicQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_24));
        }
    }
}
