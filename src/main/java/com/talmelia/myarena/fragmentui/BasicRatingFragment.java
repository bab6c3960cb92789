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
import android.widget.RatingBar;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.SurveyPreferences;

/**
 * Star rating question. A rating of 0 means unanswered: its key is removed and the next button is
 * disabled.
 */
public class BasicRatingFragment extends Fragment implements RatingBar.OnRatingBarChangeListener, View.OnClickListener{

    //main view element
    private TextView textViewBasicMainQuestion;
    //rating bar to show stars
    private RatingBar ratingBarSurvey;
    //text views which show the minimum and maximum info
    private TextView textViewMinInfo,textViewMaxInfo;
    //parent layout of above info view
    private View layoutInfoBox;
    //variable that stores the question and survey id based on which question is changed
    private SurveyQuestionsModel question;
    /**
     * 0 means keys are the question ID alone. Any other value means keys are
     * "surveyID_questionID".
     */
    private int surveyID;

    //returns the root view
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_basic_rating_layout, container, false);
        // setMetaData must be called first, because initializeView reads question and surveyID.
        initializeView(rootView);
        return rootView;
    }

    //sets the view elements configuration
    private void initializeView(View rootView) {

        //intilize XMl elements
        textViewBasicMainQuestion = (TextView)rootView.findViewById(R.id.textViewBasicMainQuestion);
        ratingBarSurvey = (RatingBar)rootView.findViewById(R.id.ratingBarSurvey);
        textViewMinInfo = (TextView)rootView.findViewById(R.id.textViewMinInfo);
        textViewMaxInfo = (TextView)rootView.findViewById(R.id.textViewMaxInfo);
        //set the exit icon image and attach click listner
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setImageResource(R.drawable.exit_app);
        //disable drag menu
        ((NavigationDrawerActivity)getActivity()).drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setOnClickListener(this);

        // The listener is attached before the initial setRating below, which it ignores as not
        // from the user; the restore above already set the next button.
        ratingBarSurvey.setOnRatingBarChangeListener(this);

        //set minimum and maximum info text
        layoutInfoBox = rootView.findViewById(R.id.layoutInfoBox);
        // Must run after layoutInfoBox is looked up, because it sets that view's visibility.
        showInfoBox();

        //configure question text to show
        setQuestionText();

        // 0 stands for no stored rating. A stored int of 0 from preferences is treated as absent
        // too.
        int defaultValue = 0;
        //based on edit allowed, set the default value
        //if no previous data is stored, let the next button be disabled
        if(((SurveyActivity)getActivity()).isRecentSelected){
            if(surveyID == 0){
                int value = SurveyPreferences.getSurveysIntValue(getActivity(),String.valueOf(question.getQuestionID()));
                if(value != 0){
                    ((SurveyActivity)getActivity()).setNextButtonText(true);
                    defaultValue = value;
                }else{
                    ((SurveyActivity)getActivity()).setNextButtonText(false);
                }

            }else{
                int value = SurveyPreferences.getSurveysIntValue(getActivity(),surveyID+"_"+question.getQuestionID());
                if(value != 0){
                    ((SurveyActivity)getActivity()).setNextButtonText(true);
                    defaultValue = value;
                }else{
                    ((SurveyActivity)getActivity()).setNextButtonText(false);
                }
            }
        }else{
            // Indicator mode stops the user from changing the stars of a submitted response.
            ratingBarSurvey.setIsIndicator(true);

            if(surveyID == 0){
                String data = ((SurveyActivity)getActivity()).submittedResponseMap.get(String.valueOf(question.getQuestionID()));
                if(data != null){
                    ((SurveyActivity)getActivity()).setNextButtonText(true);
                    // The stored string must be a whole number. A value such as "3.5" makes
                    // parseInt throw NumberFormatException.
                    int value = Integer.parseInt(data);
                    defaultValue = value;
                }else{
                    ((SurveyActivity)getActivity()).setNextButtonText(false);
                }

            }else{
                String data = ((SurveyActivity)getActivity()).submittedResponseMap.get(surveyID+"_"+question.getQuestionID());
                if(data != null){
                    ((SurveyActivity)getActivity()).setNextButtonText(true);
                    int value = Integer.parseInt(data);
                    defaultValue = value;
                }else{
                    ((SurveyActivity)getActivity()).setNextButtonText(false);
                }
            }
        }

        // Converts the int to a float through its string form, for example 4 to "4" to 4.0f.
        ratingBarSurvey.setRating(Float.parseFloat(defaultValue+""));

        //make textview scrollable
        textViewBasicMainQuestion.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    //set the question text based on config
    private void setQuestionText() {
        textViewBasicMainQuestion.setText(question.getQuestionText());

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (surveyID == 0) {
            textViewBasicMainQuestion.setTextColor(getResources().getColor(R.color.black));
            if (isTablet) {
                textViewBasicMainQuestion.setMaxLines(9);
                textViewBasicMainQuestion.setMinLines(3);

            } else {
                textViewBasicMainQuestion.setMaxLines(7);
            }
            textViewBasicMainQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30));
        } else {
            textViewBasicMainQuestion.setTextColor(getResources().getColor(R.color.light5_black));
            textViewBasicMainQuestion.setGravity(Gravity.CENTER_HORIZONTAL);
            if (isTablet) {
                textViewBasicMainQuestion.setMaxLines(3);
                textViewBasicMainQuestion.setMinLines(3);

            } else {
                textViewBasicMainQuestion.setMaxLines(2);
            }
            textViewBasicMainQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_24));
        }
    }

    //verify and set the min/max info text based on availability of data
    private void showInfoBox() {
        String minInfo = question.getQuestionsMetadataModel().getMinInfo();
        String maxInfo = question.getQuestionsMetadataModel().getMaxInfo();
        // The box is shown when either text is non-empty. The other text view is then set to
        // whatever value it has, empty or null.
        if((minInfo!=null && !"".equals(minInfo)) || (maxInfo != null && !"".equals(maxInfo))){
            layoutInfoBox.setVisibility(View.VISIBLE);
            textViewMinInfo.setText(minInfo);
            textViewMaxInfo.setText(maxInfo);
        }else{
            layoutInfoBox.setVisibility(View.GONE);
        }
    }

    //receive the metadata of current question and set to global variable in fragment
    public void setMetaData(SurveyQuestionsModel question,int surveyID) {
        this.question = question;
        this.surveyID = surveyID;
    }

    //save submitted to prefernce
    private void setUserselection(int value){

        // Clearing the stars to 0 removes the stored key rather than saving a zero.
        if(value!=0){
            if(surveyID == 0){
                SurveyPreferences.setSurveysIntValue(getActivity(), String.valueOf(question.getQuestionID()),value);
            }else{
                SurveyPreferences.setSurveysIntValue(getActivity(), surveyID+"_"+question.getQuestionID(),value);
            }
            ((SurveyActivity)getActivity()).setNextButtonText(true);
        }else{
            if(surveyID == 0){
                SurveyPreferences.removeNoDataKey(getActivity(), String.valueOf(question.getQuestionID()));
            }else{
                SurveyPreferences.removeNoDataKey(getActivity(), surveyID+"_"+question.getQuestionID());
            }
            ((SurveyActivity)getActivity()).setNextButtonText(false);

        }
    }

    //called when user changes the rating with the stars
    //enabled/disable the next button based on values
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast drops any fraction. For example, 3.5 becomes 3, and 0.5 becomes 0, which counts
        // as cleared.
        // Only the person's own change is stored; the stars set from a draft or a submitted
        // response are not.
        if (fromUser) setUserselection((int)rating);
    }

    //trigger the event when exit button clicked
    //call survey activity's method that shows the popup
    @Override
    public void onClick(View v) {
        ((SurveyActivity)getActivity()).exitButtonTask();
    }


}
