/*
 * Renders one multiple-choice question as a list of tappable option rows and stores the chosen
 * option ID in SurveyPreferences. setOptionList must run before the view is created. A surveyID of
 * 0 keys answers by question ID alone; otherwise the key is "surveyID_questionID", as used when
 * MatrixSurveyFragment passes its parent question ID. When the activity's isRecentSelected is
 * true, rows are clickable and answers are saved; otherwise the earlier answer comes from
 * submittedResponseMap and rows get no listeners. The activity's Next button tracks whether an
 * answer exists, yes/no questions also call refreshQuestionsList, and the drawer icon becomes an
 * exit button handled by onClick.
 */
package com.talmelia.myarena.fragmentui;

import android.app.Fragment;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.OptionsModel;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.SurveyPreferences;
import com.talmelia.myarena.utils.views.CustomTextView;

import java.util.ArrayList;

public class MultipleChoiceListFragment extends Fragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private SurveyQuestionsModel question;
    private CustomTextView textViewMultipleChoiceQuestion;
    private LinearLayout layoutMultipleChoice;
    private View viewLayout;
    /**
     * Option image currently highlighted; together with isViewSelected it lets a second tap on the
     * same image clear the choice, and lets a new choice un-highlight the old one.
     */
    private ImageView selectedView;
    /**
     * Zero selects the plain questionID key; any other value prefixes keys as
     * "surveyID_questionID".
     */
    private int surveyID;

    /**
     * Read from the activity's yesNoEntryTracker; while it stays false, a yes/no question asks the
     * activity to refresh its question list when the view is built.
     */
    private boolean isEntryDone=false;
    private boolean isViewSelected=false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.fragment_layout_multiple_choice_list, container, false);
        initializeView(rootView);
        return rootView;
    }

    private void initializeView(View rootView) {
        layoutMultipleChoice = (LinearLayout) rootView.findViewById(R.id.layoutMultipleChoice);
        textViewMultipleChoiceQuestion = (CustomTextView) rootView.findViewById(R.id.textViewMultipleChoiceQuestion);
        setQuestionText();

        setNextButton();
        // Must be assigned before setMultipleChoices, which inflates every row with this inflater.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setMultipleChoices();
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setImageResource(R.drawable.exit_app);
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setOnClickListener(this);
        ((NavigationDrawerActivity)getActivity()).drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if(surveyID==0)
            textViewMultipleChoiceQuestion.setTextColor(getResources().getColor(R.color.black));
        else
            textViewMultipleChoiceQuestion.setTextColor(getResources().getColor(R.color.light5_black));

        textViewMultipleChoiceQuestion.setMovementMethod(ScrollingMovementMethod.getInstance());

        if(Constants.SURVEYYESNO.equals(question.getQuestionType())){
            String questionID= String.valueOf(question.getQuestionID());
            // A question ID missing from the tracker leaves isEntryDone false, so the refresh
            // below runs.
            if(((SurveyActivity)getActivity()).yesNoEntryTracker.containsKey(questionID)){
                isEntryDone= ((SurveyActivity)getActivity()).yesNoEntryTracker.get(questionID);
            }
            if(!isEntryDone) {
                ((SurveyActivity)getActivity()).refreshQuestionsList(String.valueOf(question.getQuestionID()));
            }
        }
    }

    private void setMultipleChoices() {
        // Option ID to pre-highlight, taken from the stored or submitted answer, or 100 when none
        // is found (see getDefaultValue).
        int defaultValue = getDefaultValue();
        ArrayList<OptionsModel> optionList = question.getOptionModelList();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final int optionCount = optionList.size();
        if (optionCount > 0) {
            for (int i = 0; i < optionCount; i++) {
                final OptionsModel optionModel = optionList.get(i);

                viewLayout = inflater.inflate(R.layout.adapterview_multiple_choice_list, null, false);

                TextView optionOrder = (TextView) viewLayout.findViewById(R.id.textViewNumber);
                TextView optionText = (TextView) viewLayout.findViewById(R.id.textViewOptionsText);
                ImageView optionImage = (ImageView) viewLayout.findViewById(R.id.imageViewOptionSelection);
                View viewBorder=viewLayout.findViewById(R.id.viewBorder);

                // Only the last row hides its divider.
                if (i == optionCount-1)
                    viewBorder.setVisibility(View.GONE);
                else
                    viewBorder.setVisibility(View.VISIBLE);

                // Highlighting goes through setBackgroundColor so that selectedView is set, and a
                // later tap on this image then clears it.
                if(defaultValue==optionModel.getOptionID()){
                    setBackgroundColor(optionImage);
                }

                // Replaces the image's layout ID with the row index, so the option images carry
                // IDs 0 to n-1.
                optionImage.setId(i);
                optionOrder.setText(optionModel.getOptionOrder() + ". ");
                optionText.setText(optionModel.getOptionText());
                viewLayout.setLayoutParams(layoutParams);
                layoutMultipleChoice.addView(viewLayout);

                // Editable mode: a tap first saves the option ID and enables Next. If the tapped
                // image was already selected, setBackgroundColor then removes the entry and
                // disables Next, so re-tapping deselects.
                if(((SurveyActivity) getActivity()).isRecentSelected) {
                    optionImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setUserselection(optionModel.getOptionID());
                            setBackgroundColor((ImageView) view);

                            if (Constants.SURVEYYESNO.equals(question.getQuestionType()))
                                ((SurveyActivity) getActivity()).refreshQuestionsList(String.valueOf(question.getQuestionID()));
                        }
                    });
                }else{
                    // Read-only mode: the row is disabled and its image has no listener.
                    viewLayout.setEnabled(false);
                }
            }
        }
    }

    /**
     * Editable mode reads the stored int and maps 0 (nothing stored) to 100. Read-only mode parses
     * the submitted string, which throws NumberFormatException if it is not numeric. For example,
     * surveyID 12 and question 5 use key "12_5".
     */
    private int getDefaultValue(){
        int defaultValue=100;
        String data;
        if(((SurveyActivity) getActivity()).isRecentSelected){
            if(surveyID==0) {
                defaultValue = SurveyPreferences.getSurveysIntValue(getActivity(), String.valueOf(question.getQuestionID()));
                if (defaultValue == 0) defaultValue = 100;
            }else{
                defaultValue = SurveyPreferences.getSurveysIntValue(getActivity(), surveyID+"_"+question.getQuestionID());
                if (defaultValue == 0) defaultValue = 100;
            }
        }else{
            // Read-only mode also disables the whole option container.
            layoutMultipleChoice.setEnabled(false);

            if(surveyID==0){
                data =((SurveyActivity) getActivity()).submittedResponseMap.get(String.valueOf(question.getQuestionID()));
                if(data!=null) defaultValue=Integer.parseInt(data);
            }else{
                data =((SurveyActivity) getActivity()).submittedResponseMap.get(surveyID+"_"+question.getQuestionID());
                if(data!=null)defaultValue=Integer.parseInt(data);
            }
        }
        return defaultValue;
    }

    /**
     * Toggles the highlight: tapping the selected image clears the selection and its stored entry,
     * while any other image takes the highlight from the previous one.
     */
    private void setBackgroundColor(ImageView view){
        if(view==selectedView){
            isViewSelected=false;
            selectedView=null;
            removeEntry();
            view.setImageResource(R.drawable.unselected_question);
        }else {
            if(selectedView!=null && isViewSelected)selectedView.setImageResource(R.drawable.unselected_question);
            view.setImageResource(R.drawable.slider_head);
            selectedView=view;
            isViewSelected=true;
        }
    }

    private void removeEntry(){
        if(surveyID==0)
            SurveyPreferences.removeNoDataKey(getActivity(), String.valueOf(question.getQuestionID()));
        else
            SurveyPreferences.removeNoDataKey(getActivity(), surveyID+"_"+question.getQuestionID());
        ((SurveyActivity)getActivity()).setNextButtonText(false);
    }

    /**
     * An option ID of 0 is neither stored nor allowed to change the Next button.
     */
    private void setUserselection(int value){
        if(value!=0){
            if(surveyID==0)
                SurveyPreferences.setSurveysIntValue(getActivity(), String.valueOf(question.getQuestionID()), value);
            else
                SurveyPreferences.setSurveysIntValue(getActivity(), surveyID+"_"+question.getQuestionID(), value);

            ((SurveyActivity) getActivity()).setNextButtonText(true);
        }
    }

    /**
     * Next is enabled when an answer exists: preferences are checked in editable mode, and
     * submittedResponseMap in read-only mode, where a missing key leaves option as "" and disables
     * Next.
     */
    private void setNextButton(){
        if(((SurveyActivity) getActivity()).isRecentSelected) {
            if(surveyID==0) {
                if (SurveyPreferences.isDataAvailableForKey(getActivity(), String.valueOf(question.getQuestionID()))) {
                    ((SurveyActivity) getActivity()).setNextButtonText(true);
                } else {
                    ((SurveyActivity) getActivity()).setNextButtonText(false);
                }
            }else{
                if (SurveyPreferences.isDataAvailableForKey(getActivity(), (surveyID+"_" + question.getQuestionID()))) {
                    ((SurveyActivity) getActivity()).setNextButtonText(true);
                } else {
                    ((SurveyActivity) getActivity()).setNextButtonText(false);
                }
            }
        }else{
            String option="";
            if(surveyID==0) {
                if(((SurveyActivity)getActivity()).submittedResponseMap.containsKey(String.valueOf(question.getQuestionID()))){
                    option= ((SurveyActivity)getActivity()).submittedResponseMap.get(String.valueOf(question.getQuestionID()));
                }
            }else {
                if(((SurveyActivity)getActivity()).submittedResponseMap.containsKey(surveyID+"_"+question.getQuestionID())){
                    option= ((SurveyActivity)getActivity()).submittedResponseMap.get(surveyID+"_"+question.getQuestionID());
                }
            }

            if(option.equals("")){
                ((SurveyActivity) getActivity()).setNextButtonText(false);
            }else{
                ((SurveyActivity) getActivity()).setNextButtonText(true);
            }
        }
    }

    /**
     * Style depends on surveyID: 0 gives black 30-size text with up to 9 lines on tablets and 7 on
     * phones. Any other value gives centred 24-size lighter text limited to 3 lines on tablets and
     * 2 on phones. Tablet status comes from the isTablet boolean resource.
     */
    private void setQuestionText() {
        String questionText = question.getQuestionText();
        textViewMultipleChoiceQuestion.setText(questionText);

        boolean isTablet=getResources().getBoolean(R.bool.isTablet);

        if(surveyID==0){
            textViewMultipleChoiceQuestion.setTextColor(getResources().getColor(R.color.black));
            if(isTablet){
                textViewMultipleChoiceQuestion.setMaxLines(9);
                textViewMultipleChoiceQuestion.setMinLines(3);
            }else{
                textViewMultipleChoiceQuestion.setMaxLines(7);
            }
            textViewMultipleChoiceQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30));
        }else{
            textViewMultipleChoiceQuestion.setTextColor(getResources().getColor(R.color.light5_black));
            textViewMultipleChoiceQuestion.setGravity(Gravity.CENTER_HORIZONTAL);
            if(isTablet){
                textViewMultipleChoiceQuestion.setMaxLines(3);
                textViewMultipleChoiceQuestion.setMinLines(3);
            }else{
                textViewMultipleChoiceQuestion.setMaxLines(2);
            }
            textViewMultipleChoiceQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_24));
        }
    }

    /**
     * Must be called before the view is created, since initializeView dereferences question and
     * reads surveyID.
     */
    public void setOptionList(SurveyQuestionsModel question, int surveyID) {
        this.question = question;
        this.surveyID=surveyID;
    }

    /**
     * The drawer icon is the only view that registers this fragment as its listener, so every
     * click here is treated as exit.
     */
    @Override
    public void onClick(View v){
        ((SurveyActivity)getActivity()).exitButtonTask();
    }
}
