/*
 * Builds a Likert scale at runtime, with one tappable cell for each integer from the question's
 * minimum range to its maximum, and each cell's view id set to its value. The starting selection
 * comes from preferences when the host's isRecentSelected flag is set, or from the submitted
 * responses otherwise, with 100 meaning no selection. Keys are the question ID when surveyID is 0
 * and surveyID_questionID otherwise, and the same split picks the question text style. A tap
 * stores the value and highlights the cell, and tapping the highlighted cell again clears both.
 * setMetaData must run before the view is created.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.SurveyPreferences;

public class BasicLikertScaleFragment extends Fragment implements View.OnClickListener{

    private TextView textViewMinInfo;
    private TextView textViewMaxInfo;
    private View layoutInfoBox;
    private TextView likertScaleBasicQuestion;

    private LayoutInflater inflater;
    private View viewLayout;
    private LinearLayout layoutLikertScale;
    /**
     * The highlighted cell, compared by reference in setBackgroundColor to detect a second tap.
     */
    private TextView selectedView;
    private boolean isViewSelected=false;
    private SurveyQuestionsModel question;
    private int surveyID;

    public BasicLikertScaleFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_basic_likert_scale_layout, container, false);
        initializeView(rootView);
        return rootView;
    }

    /**
     * The inflater and layoutLikertScale must be set before setLikertScale runs, because it
     * inflates the cells and adds them there.
     */
    private void initializeView(View rootView) {
        layoutLikertScale=(LinearLayout)rootView.findViewById(R.id.layoutLikertScale);
        inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        likertScaleBasicQuestion = (TextView) rootView.findViewById(R.id.textViewBasicMainQuestion);
        textViewMinInfo = (TextView) rootView.findViewById(R.id.textViewMinInfo);
        textViewMaxInfo = (TextView) rootView.findViewById(R.id.textViewMaxInfo);
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setImageResource(R.drawable.exit_app);
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setOnClickListener(this);
        ((NavigationDrawerActivity)getActivity()).drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        layoutInfoBox = rootView.findViewById(R.id.layoutInfoBox);
        showInfoBox();
        setQuestionText();

        setLikertScale(question.getQuestionsMetadataModel().getMinRange(), question.getQuestionsMetadataModel().getMaxRange());
        likertScaleBasicQuestion.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    private void setQuestionText() {
        likertScaleBasicQuestion.setText(question.getQuestionText());
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // A zero surveyID gets black text with up to 9 or 7 lines. Any other value gets centred
        // light5_black text with 2 or 3 lines and the text_size_24 dimension.
        if (surveyID==0) {
            likertScaleBasicQuestion.setTextColor(getResources().getColor(R.color.black));
            if (isTablet) {
                likertScaleBasicQuestion.setMaxLines(9);
                likertScaleBasicQuestion.setMinLines(3);
            } else {
                likertScaleBasicQuestion.setMaxLines(7);
            }
            likertScaleBasicQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30));
        } else {
            likertScaleBasicQuestion.setTextColor(getResources().getColor(R.color.light5_black));
            likertScaleBasicQuestion.setGravity(Gravity.CENTER_HORIZONTAL);
            if (isTablet) {
                likertScaleBasicQuestion.setMaxLines(3);
                likertScaleBasicQuestion.setMinLines(3);
            } else {
                likertScaleBasicQuestion.setMaxLines(2);
            }
            likertScaleBasicQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_24));
        }
    }

    /**
     * The box is hidden only when both labels are null or empty. If either label is present, both
     * are set, so one of them may show empty.
     */
    private void showInfoBox() {
        String minInfo = question.getQuestionsMetadataModel().getMinInfo();
        String maxInfo = question.getQuestionsMetadataModel().getMaxInfo();
        if ((minInfo == null || "".equals(minInfo)) && (maxInfo == null || "".equals(maxInfo))) {
            layoutInfoBox.setVisibility(View.GONE);
        } else {
            layoutInfoBox.setVisibility(View.VISIBLE);
            textViewMinInfo.setText(minInfo);
            textViewMaxInfo.setText(maxInfo);
        }
    }

    // Returns the stored or submitted selection, or 100 when there is none
    private int getDefaultValue() {
        // A stored value of 0 counts as no selection and keeps 100. A submitted value is parsed
        // with Integer.parseInt and used as is, so a non-numeric entry throws
        // NumberFormatException.
        int defaultValue=100;
        String data;
        if(((SurveyActivity)getActivity()).isRecentSelected) {

            if (surveyID==0) {
                likertScaleBasicQuestion.setTextColor(getResources().getColor(R.color.black));
                int value = SurveyPreferences.getSurveysIntValue(getActivity(), String.valueOf(question.getQuestionID()));
                if (value != 0) {
                    defaultValue = value;
                }
            } else {
                likertScaleBasicQuestion.setTextColor(getResources().getColor(R.color.light5_black));
                int value = SurveyPreferences.getSurveysIntValue(getActivity(), surveyID + "_" + question.getQuestionID());
                if (value != 0) {
                    defaultValue = value;
                }
            }
        } else {
            // In submitted mode the scale container is disabled here, and each cell is disabled
            // separately in setLikertScale.
            layoutLikertScale.setEnabled(false);
            if (surveyID == 0) {
                likertScaleBasicQuestion.setTextColor(getResources().getColor(R.color.black));
                data=((SurveyActivity)getActivity()).submittedResponseMap.get(String.valueOf(question.getQuestionID()));
                if(data!=null) {
                    int value = Integer.parseInt(data);
                    defaultValue = value;
                }
            } else {
                likertScaleBasicQuestion.setTextColor(getResources().getColor(R.color.light5_black));
                data=((SurveyActivity)getActivity()).submittedResponseMap.get(surveyID+"_" + question.getQuestionID());
                if(data!=null) {
                    int value = Integer.parseInt(data);
                    defaultValue = value;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Zero is never stored. Storing a value also calls setNextButtonText(true).
     */
    private void setUserselection(int value) {
        if(value!=0) {
            if (surveyID == 0) {
                SurveyPreferences.setSurveysIntValue(getActivity(), String.valueOf(question.getQuestionID()), value);
            } else {
                SurveyPreferences.setSurveysIntValue(getActivity(), surveyID + "_" + question.getQuestionID(), value);
            }
            ((SurveyActivity) getActivity()).setNextButtonText(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Acts only when the clicked view's id is backDrawerIcon. Any other id does nothing.
            case R.id.backDrawerIcon:

                ((SurveyActivity)getActivity()).exitButtonTask();
                break;
        }

    }
    /**
     * Toggles the highlight. Tapping the current cell clears it and removes the stored entry.
     * Otherwise the previous cell is reset and the new one is highlighted. Because a cell's id is
     * its scale value, the ends get rounded drawables: on a 1 to 5 scale, cell 5 gets the right
     * one and cell 1 the left one.
     */
    private void setBackgroundColor(TextView view){
        if(view==selectedView){
            isViewSelected=false;
            selectedView=null;
            removeEntry();
            view.setBackgroundColor(getResources().getColor(R.color.transparent));
            view.setTextColor(getResources().getColor(R.color.lightgreen));
            return;
        }
        if(selectedView!=null&&isViewSelected) {
            selectedView.setTextColor(getResources().getColor(R.color.lightgreen));
            selectedView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        if(view.getId()==question.getQuestionsMetadataModel().getMaxRange()){
            view.setBackgroundResource(R.drawable.right_rounded_corner);
        }else if(view.getId()==question.getQuestionsMetadataModel().getMinRange()){
            view.setBackgroundResource(R.drawable.left_rounded_corner);
        }else {
            view.setBackgroundColor(getResources().getColor(R.color.lightgreen));
        }
        view.setTextColor(getResources().getColor(R.color.white));
        selectedView=view;
        isViewSelected=true;
    }


    /**
     * Each cell has width 0 and weight 0.1, so the cells share the row width equally. A 1 to 5
     * range adds five cells with ids 1 to 5, and the first cell's border is hidden.
     */
    private void setLikertScale(int minRange, int maxRange){
        int defaultValue=getDefaultValue();
        TextView likertText;
        for(int i=minRange;i<=maxRange;i++) {
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,0.1f);
            viewLayout=inflater.inflate(R.layout.likertscale_customlayout, null, false);
            likertText=(TextView) viewLayout.findViewById(R.id.textViewLikertScale);
            // The view id carries the scale value
            likertText.setId(i);
            View viewBorder = viewLayout.findViewById(R.id.viewBorder);
            if (i == minRange) {
                viewBorder.setVisibility(View.GONE);
            } else {
                viewBorder.setVisibility(View.VISIBLE);
            }

            // Highlighting the default here also sets selectedView, so a later tap on that cell
            // deselects it.
            if(defaultValue==i){
                setBackgroundColor(likertText);
            }
            likertText.setText(String.valueOf(i));
            viewLayout.setLayoutParams(layoutParams);
            layoutLikertScale.addView(viewLayout);
            // Click handlers exist only when isRecentSelected is set, and otherwise each cell is
            // disabled. The handler reads the value from the id of the cell's first child.
            if(((SurveyActivity)getActivity()).isRecentSelected) {
                viewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The value is stored before the highlight changes. When the same cell is
                        // tapped again, setBackgroundColor then removes the entry that was just
                        // stored.
                        setUserselection(((TextView) ((ViewGroup) view).getChildAt(0)).getId());
                        setBackgroundColor((TextView) ((ViewGroup) view).getChildAt(0));
                    }
                });
            }else{
                viewLayout.setEnabled(false);
            }
        }
        // 100 is the no-selection value from getDefaultValue, so the next button text shows
        // whether a starting value exists.
        if (defaultValue != 100) {
            ((SurveyActivity) getActivity()).setNextButtonText(true);
        } else {
            ((SurveyActivity) getActivity()).setNextButtonText(false);
        }

    }

    /**
     * Uses the same key rule as setUserselection, and also calls setNextButtonText(false).
     */
    private void removeEntry(){
        if (surveyID == 0) {
            SurveyPreferences.removeNoDataKey(getActivity(), String.valueOf(question.getQuestionID()));
        } else {
            SurveyPreferences.removeNoDataKey(getActivity(), surveyID + "_" + question.getQuestionID());
        }
        ((SurveyActivity) getActivity()).setNextButtonText(false);
    }

    /**
     * Must be called before the view is created. surveyID chooses both the preference key format
     * and the question text style.
     */
    public void setMetaData(SurveyQuestionsModel question, int surveyID) {
        this.question = question;
        this.surveyID = surveyID;
    }
}
