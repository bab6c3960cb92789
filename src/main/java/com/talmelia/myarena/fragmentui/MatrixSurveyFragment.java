/*
 * Shows one matrix survey question as a header text above a pager of sub-questions, and renders
 * each sub-question in a child fragment chosen by its type. setMatrixQuestions must run before the
 * view is created, because initializeView reads question and questionCount. Taps on the left and
 * right arrows move currentQuestion and update the "questionNumber/position" label. They also hide
 * or show each arrow at the ends and swap the child fragment with a slide animation whose
 * direction follows isNextClicked. The index is mirrored into the shared
 * Constants.MATRIXLASTQUESTION, and the activity's visitedQuestionID records this question, so
 * recreating the view for the same question resumes at the last sub-question shown.
 */
package com.talmelia.myarena.fragmentui;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.SurveyPreferences;

public class MatrixSurveyFragment extends Fragment implements View.OnClickListener{

    /**
     * Matrix question whose getMatrixQuestionList holds the sub-questions being paged; it stays
     * null until setMatrixQuestions receives a non-null value.
     */
    private SurveyQuestionsModel question;
    private TextView textViewQuestionMainMatrix, textViewQuestionStatus;
    private ImageView imageViewLeftSwipe, imageViewRightSwipe;

    /**
     * currentQuestion is the zero-based index into the sub-question list, and questionStatus is
     * the one-based position shown to the user; every update keeps questionStatus equal to
     * currentQuestion + 1.
     */
    private int questionNumber, questionCount, currentQuestion=0, questionStatus=1;
    /**
     * isNextClicked picks the slide direction in replaceChildFragments, and isPageLoaded lets the
     * first child fragment after view creation appear without animation.
     */
    private boolean isNextClicked=false, isPageLoaded=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView= inflater.inflate(R.layout.fragment_matrix_survey_layout, container, false);
        initializeView(rootView);
        return rootView;
    }

    private void initializeView(View rootView){
        // Reset on every view creation so the first child placed into this new view is not
        // animated.
        isPageLoaded=false;
        questionNumber= ((SurveyActivity)getActivity()).progressBarStatus;

        textViewQuestionMainMatrix=(TextView)rootView.findViewById(R.id.textViewQuestionMainMatrix);
        textViewQuestionStatus=(TextView)rootView.findViewById(R.id.textViewQuestionStatus);

        imageViewLeftSwipe=(ImageView)rootView.findViewById(R.id.imageViewLeftSwipe);
        imageViewRightSwipe=(ImageView)rootView.findViewById(R.id.imageViewRightSwipe);

        imageViewLeftSwipe.setOnClickListener(this);
        imageViewRightSwipe.setOnClickListener(this);

        setQuestionText();

        // Revisiting the same question resumes at the stored index, e.g. MATRIXLASTQUESTION 2
        // gives currentQuestion 2 and position 3. Otherwise paging starts at 0 and this question
        // is recorded as visited, so the next recreation resumes instead.
        if(((SurveyActivity)getActivity()).visitedQuestionID == questionNumber){
            currentQuestion= Constants.MATRIXLASTQUESTION;
            questionStatus=currentQuestion+1;
        }else {
            Constants.MATRIXLASTQUESTION = 0;
            currentQuestion = 0;
            questionStatus = currentQuestion + 1;
            ((SurveyActivity) getActivity()).visitedQuestionID = questionNumber;
        }
        // Outer question number, then the one-based sub-question position, e.g. question 4 on its
        // second sub-question shows "4/2".
        textViewQuestionStatus.setText(questionNumber+"/"+ questionStatus);
        showMatrixQuestions();

        // A single sub-question hides both arrows, the first position hides only the left one, and
        // the last position hides only the right one. Because this is an else-if chain, a position
        // that is both first and last is handled only by the questionCount == 1 branch.
        if (questionCount == 1) {
            imageViewRightSwipe.setVisibility(View.GONE);
            imageViewLeftSwipe.setVisibility(View.GONE);
        } else if (currentQuestion == 0) {
            imageViewLeftSwipe.setVisibility(View.GONE);
        }else if(questionStatus == questionCount){
            imageViewRightSwipe.setVisibility(View.GONE);
        }
        textViewQuestionMainMatrix.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void setQuestionText(){
        textViewQuestionMainMatrix.setText(question.getQuestionText());
        textViewQuestionMainMatrix.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_26));
    }


    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.imageViewLeftSwipe:
                // A tap on the first position does nothing. Moving back always leaves the last
                // position, so the right arrow is shown again.
                if(currentQuestion>0){
                    isNextClicked=false;
                    currentQuestion--;
                    questionStatus--;
                    imageViewRightSwipe.setVisibility(View.VISIBLE);
                    textViewQuestionStatus.setText(questionNumber+"/"+ questionStatus);
                    // Stored so that recreating this view resumes at this sub-question.
                    Constants.MATRIXLASTQUESTION=currentQuestion;
                    showMatrixQuestions();
                    if(questionStatus==1){
                        imageViewLeftSwipe.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.imageViewRightSwipe:
                // There is no upper-bound check here; paging stays in range only because the right
                // arrow is hidden once questionStatus reaches questionCount.
                isNextClicked=true;
                currentQuestion++;
                questionStatus++;
                imageViewLeftSwipe.setVisibility(View.VISIBLE);
                textViewQuestionStatus.setText(questionNumber+"/"+ questionStatus);
                Constants.MATRIXLASTQUESTION=currentQuestion;
                showMatrixQuestions();
                if(questionStatus==questionCount){
                    imageViewRightSwipe.setVisibility(View.GONE);
                }
                break;
            default:break;
        }
    }

    private void showMatrixQuestions(){
        // With an empty sub-question list nothing is shown, which avoids calling get(0) on an
        // empty list.
        if(questionCount>0){
            SurveyQuestionsModel questionModel= question.getMatrixQuestionList().get(currentQuestion);
            showBasicQuestions(questionModel);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void replaceChildFragments(Fragment fragment, Boolean isAddToBackStack) {
        // The child manager puts sub-question fragments into this fragment's containerChild, so
        // they belong to this fragment rather than the activity.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        // Forward moves use the slide_in_left/slide_out_right pair and backward moves use the
        // opposite pair; the pop animations are 0, so popping the back stack is not animated.
        if(isPageLoaded){
            if(isNextClicked){
                ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, 0, 0);
            }else{
                ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left, 0, 0);
            }
        }else{
            isPageLoaded=true;
        }
        ft.replace(R.id.containerChild, fragment);
        // Every caller in this class passes true, so each sub-question shown adds an entry to the
        // child back stack.
        if (isAddToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * The Next button is set first, from whether any sub-question already has an answer, and then
     * a child fragment is built by case-insensitive type match. Open-text and message types share
     * BasicOpenTextFragment, and a type matching no constant leaves the previous child in place.
     * Each child receives the matrix question's ID as its second argument, which
     * MultipleChoiceListFragment uses as the key prefix.
     */
    private void showBasicQuestions(SurveyQuestionsModel questionsModel) {
        ((SurveyActivity)getActivity()).setNextButtonText(isQuestionAnswered());

        if (Constants.SURVEYMULTIPLECHOICE.equalsIgnoreCase(questionsModel.getQuestionType())) {
            MultipleChoiceListFragment multipleChoiceFragment = new MultipleChoiceListFragment();
            multipleChoiceFragment.setOptionList(questionsModel, question.getQuestionID());
            replaceChildFragments(multipleChoiceFragment, true);
        } else if (Constants.SURVEYMULTIPLECHOICEIMAGES.equalsIgnoreCase(questionsModel.getQuestionType())) {
            BasicMultipleChoiceWithImagesFragment imagesFragment = new BasicMultipleChoiceWithImagesFragment();
            imagesFragment.setMetaData(questionsModel, question.getQuestionID());
            replaceChildFragments(imagesFragment, true);
        } else if (Constants.SURVEYSMILEY.equalsIgnoreCase(questionsModel.getQuestionType())) {
            BasicSmileyFragment smileyFragment = new BasicSmileyFragment();
            smileyFragment.setMetaData(questionsModel, question.getQuestionID());
            replaceChildFragments(smileyFragment, true);
        } else if (Constants.SURVEYLIKERTSCALE.equalsIgnoreCase(questionsModel.getQuestionType())) {
            BasicLikertScaleFragment likertScaleFragment = new BasicLikertScaleFragment();
            likertScaleFragment.setMetaData(questionsModel, question.getQuestionID());
            replaceChildFragments(likertScaleFragment, true);
        } else if (Constants.SURVEYRATING.equalsIgnoreCase(questionsModel.getQuestionType())) {
            BasicRatingFragment ratingFragment = new BasicRatingFragment();
            ratingFragment.setMetaData(questionsModel, question.getQuestionID());
            replaceChildFragments(ratingFragment, true);
        } else if (Constants.SURVEYOPENTEXT.equalsIgnoreCase(questionsModel.getQuestionType())||Constants.SURVEYMESSAGE.equalsIgnoreCase(questionsModel.getQuestionType())) {
            BasicOpenTextFragment openTextFragment = new BasicOpenTextFragment();
            openTextFragment.setMetaData(questionsModel, question.getQuestionID());
            replaceChildFragments(openTextFragment, true);
        } else if (Constants.SURVEYSLIDER.equalsIgnoreCase(questionsModel.getQuestionType())) {
            BasicSlidersFragment sliderFragment = new BasicSlidersFragment();
            sliderFragment.setMetaData(questionsModel, question.getQuestionID());
            replaceChildFragments(sliderFragment, true);
        }
    }

    /**
     * A null argument is ignored and leaves the previous question and count in place;
     * questionCount is cached from the list size here.
     */
    public void setMatrixQuestions(SurveyQuestionsModel question){
        if(question!=null){
            this.question=question;
            questionCount=question.getMatrixQuestionList().size();
        }
    }

    /**
     * Returns true as soon as one sub-question has a stored entry under "matrixID_subID", e.g.
     * matrix 12 with sub-question 5 checks "12_5"; these are the keys children write when they are
     * given the matrix ID. With zero sub-questions the method returns false.
     */
    private boolean isQuestionAnswered(){
        boolean isAnswered = false;
        for(int i=0; i<questionCount; i++){
            isAnswered=SurveyPreferences.isDataAvailableForKey(getActivity(), question.getQuestionID()+"_"+question.getMatrixQuestionList().get(i).getQuestionID());
            if(isAnswered) break;
        }
        return isAnswered;
    }
}
