/*
 * Shows one survey's name, description, picture and question count, and hands its questions to the
 * hosting activity when the start button is pressed. The list screen calls setSurveyData before
 * the view is created. onCreateView then fetches the questions over the network, or reads the copy
 * cached for that survey when offline or when the fetch fails. The success paths end in
 * setSurveyDetailsData, which sets the button from the question count, keeps the survey name and
 * clears surveyModel. The host activity is cast to SurveyActivity and NavigationDrawerActivity
 * wherever it is used.
 */
package com.talmelia.myarena.fragmentui;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.FetchedSurveyModel;
import com.talmelia.myarena.model.SurveyModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.circularprogressview.CircularProgressView;
import com.talmelia.myarena.utils.common.FontUtils;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.common.NetworkUtils;
import com.talmelia.myarena.utils.common.SurveyPreferences;
import com.talmelia.myarena.webservices.fetchsurveyquestions.SurveyQuestionsDetails;
import com.talmelia.myarena.webservices.fetchsurveyquestions.SurveyQuestionsParser;
import com.talmelia.myarena.webservices.fetchsurveyquestions.SurveyQuestionsResponse;
import com.talmelia.myarena.webservices.WebServiceConstants;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible to show survey details such as
 * survey description , survey name ,survey image ,total no of questions
 * with the help of survey model.
 */

public class SurveyDetailsFragment extends Fragment implements View.OnClickListener {
    private TextView textViewSurveyName, textViewDescription, textViewQuestionCount;
    private ImageView imageViewDetailsBackground;
    private Button startSurvey;
    /**
     * Set by setSurveyDetailsData from SurveyActivity.totalQuestionCount; a value above zero is
     * what enables the start button.
     */
    private int totalQuestionCount = 0;
    /**
     * Given by setSurveyData before the view exists, and set back to null by setSurveyDetailsData,
     * so a view built again afterwards starts no new load.
     */
    private SurveyModel surveyModel;
    private FrameLayout layouturveyDetails;
    /**
     * Copied from surveyModel just before that field is cleared, so the start click can still pass
     * the name along.
     */
    private String surveyName;
    /**
     * Holds the fetched or cache-parsed questions; stays null until a load reaches
     * setSurveyDetailsData, and is handed to SurveyActivity.setSurveyQuestions on the start click.
     */
    private FetchedSurveyModel surveyQuestionsModel;
    private CircularProgressView loadSurveyProgressView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_survey_details, container, false);

        initializeView(rootView);

        // With no surveyModel (never set, or already cleared), nothing is loaded and the view
        // keeps the layout's defaults.
        if (surveyModel != null) {
            if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
                // The loading text stays until setSurveyDetailsData or an error branch replaces
                // it.
                startSurvey.setText(getResources().getString(R.string.survey_loading_button));
                loadSurveyProgressView.setVisibility(View.VISIBLE);
                getSurveyQuestions(surveyModel.getSurveyID());
                // On the history tab, answers saved earlier under "<surveyID>SURVEY" (for survey
                // 12 the key is "12SURVEY") are parsed into the activity's submittedResponseMap.
                if (!((SurveyActivity) getActivity()).isRecentSelected) {
                    String savedData = MyArenaApp.getSharedPreferenceStringValue(getActivity(), surveyModel.getSurveyID() + "SURVEY");
                    if (savedData != null) {
                        ((SurveyActivity) getActivity()).submittedResponseMap = new SurveyQuestionsParser().parseSavedData(savedData);
                    }
                }
            } else {
                // Offline, the questions come only from the per-survey cache.
                showStaticQuestionsData(surveyModel.getSurveyID());
                ((SurveyActivity) getActivity()).showExtendedMessageDialog(getResources().getString(R.string.NoNetwrokConnection), true);
            }

        }
        return rootView;
    }

    /**
     * This method is used to show static survey questions stored in shared preference
     */
    private void showStaticQuestionsData(int surveyID) {
        // The cache key is built from the id; survey 7 reads "surveyQuestions_7".
        String surveyQues = SurveyPreferences.getSurveysStringValue(getActivity(), "surveyQuestions_" + surveyID);
        // A null or empty cache goes to the else branch, which disables the start button.
        if ((surveyQues != null) && (!"".equals(surveyQues))) {
            try {
                JSONObject result = new JSONObject(surveyQues);
                // The progress view is hidden only after the cached text has parsed as JSON.
                loadSurveyProgressView.setVisibility(View.GONE);
                surveyQuestionsModel = new SurveyQuestionsParser().getSurveyQuestions(result);

                // The offline path in onCreateView skips restoring the saved answers, so the
                // restore is done here as well.
                if (!((SurveyActivity) getActivity()).isRecentSelected) {
                    String savedData = MyArenaApp.getSharedPreferenceStringValue(getActivity(), surveyModel.getSurveyID() + "SURVEY");
                    if (savedData != null) {
                        ((SurveyActivity) getActivity()).submittedResponseMap = new SurveyQuestionsParser().parseSavedData(savedData);
                    }
                }
                setSurveyDetailsData();
            } catch (JSONException e) {
                // If the cached text is not valid JSON, the trace is printed and the screen is
                // left as it was, with the progress view and the button text unchanged.
                e.printStackTrace();
            }
        } else {
            // No cached questions: the button is disabled with the error text, and the default
            // background is shown.
            loadSurveyProgressView.setVisibility(View.GONE);
            startSurvey.setEnabled(false);
            startSurvey.setTextColor(getResources().getColor(R.color.white));
            startSurvey.setText(getResources().getString(R.string.survey_start_button_error));
            imageViewDetailsBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViewDetailsBackground.setImageResource(R.drawable.survey_defaul_backgroundimage);
        }
    }

    /**
     * Hides the activity's question navigation, sets the heading, binds the views and turns the
     * drawer icon into a back button handled by onClick. It then fills the texts and the picture
     * from surveyModel when one is set.
     */
    private void initializeView(View rootView) {
        ((SurveyActivity) getActivity()).layoutQuestionsNavigation.setVisibility(View.GONE);
        ((SurveyActivity) getActivity()).actionBarHeading.setText(getActivity().getResources().getString(R.string.survey_details_head));
        textViewDescription = (TextView) rootView.findViewById(R.id.textViewDescription);
        textViewSurveyName = (TextView) rootView.findViewById(R.id.textViewSurveyName);
        textViewQuestionCount = (TextView) rootView.findViewById(R.id.textViewQuestionCount);
        imageViewDetailsBackground = (ImageView) rootView.findViewById(R.id.imageViewDetailsBackground);
        layouturveyDetails = (FrameLayout) rootView.findViewById(R.id.frameLayoutSurveyDetails);
        startSurvey = (Button) rootView.findViewById(R.id.buttonStartSurvey);
        loadSurveyProgressView = (CircularProgressView) rootView.findViewById(R.id.loadSurveyProgressView);
        // Stays visible until one of the load paths hides it.
        loadSurveyProgressView.setVisibility(View.VISIBLE);
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setImageResource(R.drawable.evaluation_back);
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setOnClickListener(this);
        startSurvey.setOnClickListener(this);
        Typeface adineuePROTTBlack = FontUtils.getTypeface(getActivity(), FontUtils.adineuePROTTBlack);
        startSurvey.setTypeface(adineuePROTTBlack);
        // surveyModel is cleared once the questions are shown; a view made again after that
        // keeps the layout's texts.
        if (surveyModel != null) {
            textViewSurveyName.setText(surveyModel.getSurveyName());
            String surveyDescription = surveyModel.getSurveyDescription();
            // The description replaces the layout text only when it is not null, empty or the
            // literal text "null".
            if ((surveyDescription != null) && (!"".equals(surveyDescription)) && (!"null".equals(surveyDescription))) {
                textViewDescription.setText(surveyDescription);
            }
            // Lets a long description scroll inside its own text view.
            textViewDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
            String imageURL = surveyModel.getImageURL();
            // The same three checks apply to the image URL. Picasso loads a usable URL, fitting
            // and cropping it to the view; otherwise the bundled default image is shown.
            if (!("null".equals(imageURL)) && (imageURL != null) && (!"".equals(imageURL))) {
                Picasso.with(getActivity())
                        .load(imageURL)
                        .fit().centerCrop().into(imageViewDetailsBackground);
            } else {
                imageViewDetailsBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViewDetailsBackground.setImageResource(R.drawable.survey_defaul_backgroundimage);
            }
        }
    }

    /**
     * This method is used to set data from adapter in a model object
     * declared at the time of initialization
     *
     * @param surveyModel Holds the data from SurveyAdapterRecycler.
     */
    public void setSurveyData(SurveyModel surveyModel) {
        // Must be called before the view is created, because onCreateView and initializeView read
        // this field.
        this.surveyModel = surveyModel;
    }

    /**
     * This method is used to get survey questions by using surveyID
     *
     * @param surveyID Holds the surveyID that fetch required questions.
     */
    private void getSurveyQuestions(int surveyID) {
        // The response can arrive after the fragment has left its activity, so each callback
        // checks isAdded first.
        SurveyQuestionsDetails.getInstance(getActivity()).getSurveyQuestions(getActivity(), WebServiceConstants.FETCHSURVEYQUESTIONS, surveyID, new SurveyQuestionsResponse() {
            @Override
            public void onSuccess(FetchedSurveyModel surveyQuestions) {
                // getActivity and getResources need an attached fragment.
                if (!isAdded()) return;
                loadSurveyProgressView.setVisibility(View.GONE);
                // A null result only hides the progress view.
                if (surveyQuestions != null) {
                    // A survey id of 0 in the response is treated as no usable survey: start is
                    // disabled and the default image is shown.
                    if (surveyQuestions.getSurveyID() == 0) {
                        startSurvey.setEnabled(false);
                        startSurvey.setTextColor(getResources().getColor(R.color.white));
                        startSurvey.setText(getResources().getString(R.string.survey_start_button_error));
                        imageViewDetailsBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageViewDetailsBackground.setImageResource(R.drawable.survey_defaul_backgroundimage);
                    } else {
                        surveyQuestionsModel = surveyQuestions;
                        setSurveyDetailsData();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // After the guard, a failed request falls back to the same cache path that is used
                // offline.
                if (!isAdded()) return;
                loadSurveyProgressView.setVisibility(View.GONE);
                System.out.println("Printing error" + error.toString());
                // As offline: the questions cached for this survey, or start disabled.
                showStaticQuestionsData(surveyID);
            }
        });
    }


    /**
     * This method is used to set survey details data
     */
    private void setSurveyDetailsData() {
        // The activity counts the questions. The button text then depends on the tab: the recent
        // tab gets the start text, the history tab the history text.
        totalQuestionCount = ((SurveyActivity) getActivity()).totalQuestionCount(surveyQuestionsModel);
        layouturveyDetails.setVisibility(View.VISIBLE);
        textViewQuestionCount.setVisibility(View.VISIBLE);
        textViewQuestionCount.setText(getResources().getString(R.string.survey_total_question) + String.valueOf(totalQuestionCount));
        // For example, 5 questions enable the button, while 0 disables it and shows the no-data
        // text.
        if (totalQuestionCount > 0) {
            startSurvey.setEnabled(true);
            if (((SurveyActivity) getActivity()).isRecentSelected) {
                startSurvey.setText(getResources().getString(R.string.survey_start_button));
            } else
                startSurvey.setText(getResources().getString(R.string.survey_start_button_history));
        } else {
            startSurvey.setEnabled(false);
            startSurvey.setTextColor(getResources().getColor(R.color.white));
            startSurvey.setText(getResources().getString(R.string.survey_start_button_nodata));
        }
        // Reads surveyModel before clearing it, so this method relies on surveyModel still being
        // set when it runs.
        surveyName = surveyModel.getSurveyName();
        surveyModel = null;
    }

    @Override
    public void onClick(View view) {
        // Start passes the loaded questions and the saved name to the activity. The back icon
        // returns to the list with isNextClicked set to false only during that call.
        switch (view.getId()) {
            case R.id.buttonStartSurvey:
                ((SurveyActivity) getActivity()).setSurveyQuestions(surveyQuestionsModel, surveyName);
                break;
            case R.id.backDrawerIcon:
                ((SurveyActivity) getActivity()).isNextClicked = false;
                ((SurveyActivity) getActivity()).loadListFragment(null);
                ((SurveyActivity) getActivity()).isNextClicked = true;
                break;
            default:
                break;
        }
    }
}
