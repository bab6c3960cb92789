/*
 * Shows how many survey questions the user has answered and sends those answers to the server.
 * When the view is created, the stored answers are read question by question and built into one
 * JSON request, and the answered and unanswered counts are tallied along the way. Those counts
 * then drive the pie chart, so the request must be built before the chart is set up. Pressing
 * submit posts that prebuilt JSON. On success, the stored answer keys used in the request are
 * removed and the activity returns to the survey list. setData must be called before the view is
 * created, because building the request reads the survey model.
 */
package com.talmelia.myarena.fragmentui;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.FetchedSurveyModel;
import com.talmelia.myarena.model.OptionsModel;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.circularprogressview.CircularProgressView;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.common.NetworkUtils;
import com.talmelia.myarena.utils.common.SurveyPreferences;
import com.talmelia.myarena.webservices.submitsurveyresponse.SubmitSurveys;
import com.talmelia.myarena.webservices.submitsurveyresponse.SurveyResponse;
import com.talmelia.myarena.webservices.WebServiceConstants;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@link Fragment} shows a pie chart of the completed and pending survey
 * questions and submits the collected survey responses to the server
 */
public class SurveyResultsFragment extends android.app.Fragment implements
        View.OnClickListener {
    private TextView textViewSubmitSurvey;
    /**
     * Survey set through setData; it supplies the survey id and the question tree that the request
     * is built from.
     */
    private FetchedSurveyModel surveyQuestionsModel;
    /**
     * Request body built once in onCreateView and posted as it is on submit, so it holds the
     * answers as they were stored when the view was created.
     */
    private JSONObject jsonResponse;
    private int[] MY_COLORS;
    private CircularProgressView submitSurveyProgressView;
    /**
     * Preference keys of every answer that went into the request, filled while building it and
     * removed from storage only after a successful post.
     */
    private ArrayList<String> removableKey;
    /**
     * Answered and unanswered totals, raised inside createJSONResponse and read by initializeData
     * to label and size the chart.
     */
    int attempCount;
    int unattemptCount;

    private PieChart mChart;
    private String[] xValues;
    private int[] yValues;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Counting has to come first: initializeView ends by drawing the chart from attempCount
        // and unattemptCount, which are only filled by setJSONObject.
        View rootView = inflater.inflate(
                R.layout.fragment_survey_result_layout, container, false);
        setJSONObject();
        initializeView(rootView);
        return rootView;
    }

    /**
     * Function to initialize the view
     *
     * @param rootView
     */
    private void initializeView(View rootView) {
        textViewSubmitSurvey = (TextView) rootView
                .findViewById(R.id.textViewSubmitSurvey);
        textViewSubmitSurvey.setOnClickListener(this);
        // The check only warns the user; the page still opens so the chart can be seen offline.
        if (!NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
            ((SurveyActivity) getActivity())
                    .showExtendedMessageDialog(getResources().getString(
                            R.string.NoNetwrokConnection), true);
        }
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon
                .setImageResource(R.drawable.back_button);
        ((SurveyActivity) getActivity()).actionBarHeading.setText(getActivity()
                .getResources().getString(R.string.survey_result_heading));
        ((NavigationDrawerActivity) getActivity()).drawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon
                .setOnClickListener(this);

        mChart = (PieChart) rootView.findViewById(R.id.surveyResultChart);
        submitSurveyProgressView = (CircularProgressView) rootView
                .findViewById(R.id.submitSurveyProgressView);

        mChart.setRotationEnabled(true);
        mChart.setCenterTextSize(25);

        mChart.setDescription("");
        mChart.setTransparentCircleRadius(0f);
        // This call comes after the earlier setRotationEnabled(true) and so overrides it; the
        // chart cannot be spun.
        mChart.setRotationEnabled(false);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }

            @Override
            public void onNothingSelected() {
            }
        });

        setDataForPieChart();

    }


    /**
     * Turns the arrays from initializeData into one chart data set, with entry i taking
     * yValues[i], label xValues[i] and colour MY_COLORS[i].
     */
    public void setDataForPieChart() {

        initializeData();
        ArrayList<Entry> yVals = new ArrayList<Entry>();


        for (int i = 0; i < yValues.length; i++)
            yVals.add(new Entry(yValues[i], i));


        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xValues.length; i++)
            xVals.add(xValues[i]);


        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : MY_COLORS)
            colors.add(c);

        dataSet.setColors(colors);


        // The labels are matched to entries by index, so xVals and yVals must have the same
        // length and order.
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new DataValueFormatter());
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.BLACK);

        mChart.setData(data);

        // Passing null clears any highlighted slice left over from earlier data.
        mChart.highlightValues(null);

        mChart.invalidate();
        // Both axes animate over 1400 ms. The legend is hidden because each slice already carries
        // its own label.
        mChart.animateXY(1400, 1400);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
    }


    /**
     * Builds only the slices that have a nonzero count, so a zero count never becomes an empty
     * slice. For example, 3 answered and 2 pending give the centre text "Total 5" with a teal
     * "Completed" slice of 3 and a red "Pending" slice of 2. With 0 answered and 4 pending, there
     * is one red "Pending" slice of 4.
     */
    private void initializeData() {

        mChart.setCenterText("Total " + (attempCount + unattemptCount));
        // When both counts are zero this branch wins, giving a single "Pending" slice of value 0.
        if (attempCount == 0) {
            yValues = new int[]{
                    unattemptCount
            };
            xValues = new String[]{
                    "Pending"
            };

            MY_COLORS = new int[]{Color.rgb(255, 112, 105)};
        } else if (unattemptCount == 0) {
            yValues = new int[]{
                    attempCount
            };
            xValues = new String[]{
                    "Completed"
            };

            MY_COLORS = new int[]{Color.rgb(40, 195, 188)};
        } else {
            yValues = new int[]{
                    attempCount, unattemptCount
            };
            xValues = new String[]{
                    "Completed", "Pending"
            };

            MY_COLORS = new int[]{Color.rgb(40, 195, 188), Color.rgb(255, 112, 105)};
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Going back resets the survey activity to question mode. isSurveyResultPage is
            // cleared and isNextClicked is set around showSurveyQuestions.
            case R.id.backDrawerIcon:
                ((SurveyActivity) getActivity()).setFooter();
                ((SurveyActivity) getActivity()).isSurveyResultPage = false;
                ((SurveyActivity) getActivity()).showSurveyQuestions();
                ((SurveyActivity) getActivity()).isNextClicked = true;
                break;
            case R.id.textViewSubmitSurvey:
                // Connectivity is checked again at click time, because it may have changed since
                // the view was created.
                if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
                    postSurveyResponse();
                } else {
                    ((SurveyActivity) getActivity())
                            .showExtendedMessageDialog(getResources().getString(
                                    R.string.NoNetwrokConnection), true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * This function is used to set the fetched Survey Data
     */
    public void setData(FetchedSurveyModel surveyQuestionsModel) {
        this.surveyQuestionsModel = surveyQuestionsModel;
    }


    /**
     * This function is used to store the survey responses in JSON Format
     */
    private JSONObject submitSurveyData() throws JSONException {
        // The key list is replaced rather than appended to, so it only holds keys from this build.
        removableKey = new ArrayList<>();
        JSONObject response = new JSONObject();
        response.put("survey_id", surveyQuestionsModel.getSurveyID());
        JSONArray questions = new JSONArray();
        JSONObject responseObject;
        ArrayList<SurveyQuestionsModel> surveyResponse = surveyQuestionsModel
                .getSurveyQuestionsList();
        int questionCount = surveyResponse.size();
        // With no questions, the "questions" array is left out and only "survey_id" is sent.
        if (questionCount > 0) {
            for (int i = 0; i < questionCount; i++) {
                SurveyQuestionsModel question = surveyResponse.get(i);
                responseObject = createJSONResponse(question);
                // Every response object starts with "question_id", so a length above 1 means
                // "answers" or "matrix_questions" was added. Unanswered questions are left out of
                // the request.
                if (responseObject.length() > 1)
                    questions.put(responseObject);
            }
            response.put("questions", questions);
        }
        return response;
    }

    /**
     * This function is used to create the JSON response for every question
     *
     * @param question
     */
    private JSONObject createJSONResponse(SurveyQuestionsModel question) throws JSONException {
        // Reads the stored answer for one question and both builds its JSON and updates the
        // counters. Open text counts as answered when its stored string is non-empty. Choice-type
        // answers are stored as an int, where 0 means unanswered. Ranking counts as answered every
        // time. Summatory counts as answered when its stored map has any entry. MESSAGE questions
        // are neither sent nor counted.
        JSONObject questionResponse = new JSONObject();
        questionResponse.put("question_id", question.getQuestionID());
        // Each matrix row is counted and stored on its own under the key "questionID_rowID", but a
        // MESSAGE row has nothing to answer and is not counted. A matrix with 3 rows to answer adds
        // 3 to the totals, and the parent question adds nothing.
        if (Constants.SURVEYMATRIX.equals(question.getQuestionType())) {
            ArrayList<SurveyQuestionsModel> matrixQuestionList = question.getMatrixQuestionList();
            int matrixSize = matrixQuestionList.size();
            if (matrixSize > 0) {
                JSONArray matrixArray = new JSONArray();
                for (int i = 0; i < matrixSize; i++) {
                    SurveyQuestionsModel matrixQuestion = matrixQuestionList.get(i);
                    JSONObject matrixObject = new JSONObject();
                    JSONArray optionArray = new JSONArray();
                    JSONObject optionObject = new JSONObject();
                    matrixObject.put("question_id", matrixQuestion.getQuestionID());
                    // Matrix rows use the same storage conventions as top-level questions, but
                    // their keys combine the parent and row ids.
                    if (Constants.SURVEYOPENTEXT.equals(matrixQuestion.getQuestionType())) {
                        String answer = SurveyPreferences.getSurveysStringValue(getActivity()
                                , question.getQuestionID() + "_" + matrixQuestion.getQuestionID());
                        if (answer != null && !"".equals(answer)) {
                            attempCount++;
                            removableKey.add(question.getQuestionID() + "_" + matrixQuestion.getQuestionID());
                            optionObject.put("answer", String.valueOf(answer));
                            optionArray.put(optionObject);
                            matrixObject.put("answers", optionArray);
                        } else {
                            unattemptCount++;
                        }
                    } else if (!Constants.SURVEYMESSAGE.equals(matrixQuestion.getQuestionType())) {
                        int selectedOption = SurveyPreferences.getSurveysIntValue(getActivity()
                                , question.getQuestionID() + "_" + matrixQuestion.getQuestionID());
                        // Stored 0 means no choice. Otherwise a row with options sends the value
                        // as "option_id". A row without options but with metadata sends it as a
                        // text "answer", so 7 becomes "7".
                        if (selectedOption != 0) {
                            if (matrixQuestion.getOptionModelList() != null) {
                                attempCount++;
                                removableKey.add(question.getQuestionID() + "_" + matrixQuestion.getQuestionID());
                                optionObject.put("option_id", selectedOption);
                                optionArray.put(optionObject);
                                matrixObject.put("answers", optionArray);
                            } else if (matrixQuestion.getQuestionsMetadataModel() != null) {
                                attempCount++;
                                removableKey.add(question.getQuestionID() + "_" + matrixQuestion.getQuestionID());
                                optionObject.put("answer", String.valueOf(selectedOption));
                                optionArray.put(optionObject);
                                matrixObject.put("answers", optionArray);
                            }
                        } else {
                            unattemptCount++;
                        }
                    }
                    // Only rows that gained "answers" are sent; the parent gets "matrix_questions"
                    // only when at least one row qualifies.
                    if (matrixObject.length() > 1) {
                        matrixArray.put(matrixObject);
                    }

                }
                if (matrixArray.length() > 0)
                    questionResponse.put("matrix_questions", matrixArray);
            }
        } else if (Constants.SURVEYOPENTEXT.equals(question.getQuestionType())) {
            String answer = SurveyPreferences.getSurveysStringValue(getActivity(), String.valueOf(question.getQuestionID()));
            JSONArray optionArray = new JSONArray();
            JSONObject optionObject = new JSONObject();
            if (answer != null && !"".equals(answer)) {
                attempCount++;
                removableKey.add(String.valueOf(question.getQuestionID()));
                optionObject.put("answer", String.valueOf(answer));
                optionArray.put(optionObject);
                questionResponse.put("answers", optionArray);
            } else {
                unattemptCount++;
            }
        } else if (Constants.SURVEYADVANCEDRANKING.equals(question.getQuestionType())) {
            String optionOrder = SurveyPreferences.getSurveysStringValue(getActivity(), String.valueOf(question.getQuestionID()));
            JSONArray optionArray = new JSONArray();
            // A stored order is a "~"-joined list of option pieces, each parsed back by
            // OptionsModel.getOptionFromString. Position i becomes rank i + 1, so three pieces get
            // answers "1", "2" and "3" in stored order.
            if (optionOrder != null) {
                String[] orders = optionOrder.split("~");
                for (int i = 0; i < orders.length; i++) {
                    OptionsModel optionsModel = new OptionsModel();
                    optionsModel.getOptionFromString(orders[i]);
                    optionArray.put(createRankingJSON(optionsModel, i));
                }
            } else {
                // With nothing stored, the question's own option order is sent as the ranking.
                // That is why a ranking question always counts as answered.
                ArrayList<OptionsModel> optionsModelList = question.getOptionModelList();
                int optionSize = optionsModelList.size();
                for (int i = 0; i < optionSize; i++) {
                    OptionsModel optionsModel = optionsModelList.get(i);
                    optionArray.put(createRankingJSON(optionsModel, i));
                }
            }
            questionResponse.put("answers", optionArray);
            attempCount++;
            removableKey.add(String.valueOf(question.getQuestionID()));
        } else if (Constants.SURVEYADVANCEDSUMMATORY.equals(question.getQuestionType())) {
            // Map from option id to the text the user typed for that option.
            Map<Integer, String> optionData = SurveyPreferences.getSurveysMapValue(getActivity(), String.valueOf(question.getQuestionID()));
            JSONArray optionArray = new JSONArray();
            if (optionData.size() > 0) {
                attempCount++;
                removableKey.add(String.valueOf(question.getQuestionID()));
                ArrayList<OptionsModel> optionList = question.getOptionModelList();
                int optionSize = optionList.size();
                if (optionSize > 0) {
                    // Options are sent in the question's own order. Ids missing from the map or
                    // mapped to an empty string are skipped. The question still counts as answered
                    // even if every value is empty.
                    for (int i = 0; i < optionSize; i++) {
                        OptionsModel option = optionList.get(i);
                        JSONObject optionObject = new JSONObject();
                        int optionKey = option.getOptionID();
                        if (optionData.containsKey(optionKey)) {
                            String optionValue = optionData.get(optionKey);
                            if (!"".equals(optionValue)) {
                                optionObject.put("option_id", optionKey);
                                optionObject.put("answer", optionValue);
                                optionArray.put(optionObject);
                            }
                        }
                    }
                }
                if (optionArray.length() > 0) {
                    questionResponse.put("answers", optionArray);
                }
            } else {
                unattemptCount++;
            }
        } else if (!Constants.SURVEYMESSAGE.equals(question.getQuestionType())) {
            int selectedOption = SurveyPreferences.getSurveysIntValue(getActivity(), String.valueOf(question.getQuestionID()));
            JSONArray optionArray = new JSONArray();
            JSONObject optionObject = new JSONObject();
            if (selectedOption != 0) {
                // A nonzero value with neither an option list nor metadata adds nothing to the
                // JSON and changes neither counter.
                if (question.getOptionModelList() != null) {
                    attempCount++;
                    removableKey.add(String.valueOf(question.getQuestionID()));
                    optionObject.put("option_id", selectedOption);
                    optionArray.put(optionObject);
                    questionResponse.put("answers", optionArray);
                } else if (question.getQuestionsMetadataModel() != null) {
                    attempCount++;
                    removableKey.add(String.valueOf(question.getQuestionID()));
                    optionObject.put("answer", String.valueOf(selectedOption));
                    optionArray.put(optionObject);
                    questionResponse.put("answers", optionArray);
                }
            } else {
                unattemptCount++;
            }
        }
        return questionResponse;
    }

    /**
     * Function to create json response for ranking question
     *
     * @param optionsModel
     * @param rank
     */
    private JSONObject createRankingJSON(OptionsModel optionsModel, int rank) throws JSONException {
        JSONObject optionObject = new JSONObject();
        optionObject.put("option_id", optionsModel.getOptionID());
        // Ranks are 0-based by position but sent 1-based, as text.
        optionObject.put("answer", String.valueOf(rank + 1));
        return optionObject;
    }

    private void setJSONObject() {
        // On a JSON error the stack trace is printed and jsonResponse keeps whatever it held
        // before.
        try {
            jsonResponse = submitSurveyData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This function is used to post the survey responses to the Server
     */
    private void postSurveyResponse() {
        // The spinner stays visible until one of the two callbacks hides it.
        submitSurveyProgressView.setVisibility(View.VISIBLE);
        SubmitSurveys
                .getInstance(getActivity())
                .postSurveyResponse(
                        WebServiceConstants.SUBMITSURVEY, jsonResponse,
                        new SurveyResponse() {
                            @Override
                            public void onSuccess(String response) {
                                // The reply can arrive after the fragment has been detached.
                                // getResources and getActivity would then fail or return null, so
                                // the callback stops here.
                                if (!isAdded()) return;
                                submitSurveyProgressView.setVisibility(View.GONE);
                                String submittedMessage = "";
                                // A not-found reply is treated as a closed survey. The
                                // closed-survey message is shown and the request is not saved, but
                                // the stored answers are still cleared.
                                if (WebServiceConstants.ERROR_NOT_FOUND_RESPONSE.equals(response)) {
                                    submittedMessage = getResources().getString(R.string.survey_button_closed_survey_message);
                                } else {
                                    submittedMessage = getResources().getString(R.string.survey_button_dismiss_message);
                                    // The sent JSON is saved under the survey id followed by
                                    // "SURVEY", in the app's shared preferences.
                                    MyArenaApp.setSharedPreferenceStringValue(getActivity(), surveyQuestionsModel.getSurveyID() + "SURVEY", jsonResponse.toString());
                                }
                                // Stored answers are removed only after the server replies. The
                                // activity's yes/no trackers are also reset, so the next survey
                                // starts empty.
                                removeSubmittedKeys();
                                ((SurveyActivity) getActivity()).yesNoEntryTracker = new HashMap<>();
                                ((SurveyActivity) getActivity()).yesNoEntryCount = new HashMap<>();
                                ((SurveyActivity) getActivity()).loadListFragment(submittedMessage);
                            }

                            @Override
                            public void onError(VolleyError error) {
                                if (!isAdded()) return;
                                // On failure the stored answers are kept, so pressing submit again
                                // posts the same JSON.
                                submitSurveyProgressView.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "Survey submission has been failed: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Function to remove the submitted keys
     */
    private void removeSubmittedKeys() {
        // Walks the keys gathered in the last submitSurveyData call and removes each from survey
        // storage.
        if (removableKey != null) {
            int size = removableKey.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    SurveyPreferences.removeNoDataKey(getActivity(), removableKey.get(i));
                }
            }
        }
    }

    /**
     * Formats chart slice values as whole numbers.
     */
    public class DataValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public DataValueFormatter() {
            // The pattern drops decimals and groups thousands with the default locale's separator,
            // so 1234.0 shows as "1,234" and 3.0 as "3".
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }
}
