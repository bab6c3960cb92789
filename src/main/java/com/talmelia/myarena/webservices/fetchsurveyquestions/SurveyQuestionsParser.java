package com.talmelia.myarena.webservices.fetchsurveyquestions;

import android.support.annotation.NonNull;

import com.talmelia.myarena.model.FetchedSurveyModel;
import com.talmelia.myarena.model.OptionsModel;
import com.talmelia.myarena.model.QuestionsMetadataModel;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.webservices.WebServiceConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a survey response into models, and saved answers into a flat map of strings.
 */
public class SurveyQuestionsParser {

    /**
     * This method parses the response from the web service call and converts it to a FetchedSurveyModel
     *
     * @param result Server response(JSONObject format)
     * @return Survey details with its sorted questions
     */
    public FetchedSurveyModel getSurveyQuestions(JSONObject result) throws JSONException {

        FetchedSurveyModel fetchedSurvey = new FetchedSurveyModel();
        ArrayList<SurveyQuestionsModel> surveyQuestionsList = new ArrayList<>();

        // Read the response code
        String responseCode = result.getString(WebServiceConstants.RESPONSE_KEY);
        // Any other code returns a model with no fields set. A missing field anywhere below throws
        // JSONException, and no partial survey is returned.
        if (responseCode.equals(WebServiceConstants.SUCCESS_RESPONSE)) {

            JSONObject data = result.getJSONObject("data");

            // survey_id, survey_name and survey_description are all required.
            fetchedSurvey.setSurveyID(data.getInt("survey_id"));
            fetchedSurvey.setSurveyName(data.getString("survey_name"));
            fetchedSurvey.setSurveyDescription(data.getString("survey_description"));

            // The questions array is required even when it has no entries.
            JSONArray questions = data.getJSONArray("questions");

            int questionsCount = questions.length();

            if (questionsCount > 0) {
                for (int i = 0; i < questionsCount; i++) {
                    SurveyQuestionsModel surveyQuestions = new SurveyQuestionsModel();

                    JSONObject question = questions.getJSONObject(i);

                    // Set the survey question ID
                    surveyQuestions.setQuestionID(question.getInt("question_id"));

                    // Set the survey question text
                    surveyQuestions.setQuestionText(question.getString("question_text"));

                    // Set the survey question type
                    surveyQuestions.setQuestionType(question.getString("question_type"));

                    // Set the survey question order for sorting
                    surveyQuestions.setQuestionOrder(question.getInt("question_order"));

                    // Set the survey question is mandatory or not
                    surveyQuestions.setIsMandatory(question.getBoolean("is_mandatory"));

                    // Type checks ignore case. MATRIX requires a matrix_questions array; an empty
                    // one leaves the matrix list unset. Types other than MATRIX and YES_NO take
                    // question_metadata if present, otherwise options, never both.
                    if (Constants.SURVEYMATRIX.equalsIgnoreCase(surveyQuestions.getQuestionType())) {
                        // Create matrix question list
                        ArrayList<SurveyQuestionsModel> matrixQuestionsList = new ArrayList<>();

                        // JSON array to hold matrix questions array
                        JSONArray matrices = question.getJSONArray("matrix_questions");

                        int matrixSize = matrices.length();
                        if (matrixSize > 0) {
                            for (int j = 0; j < matrixSize; j++) {
                                JSONObject matrix = matrices.getJSONObject(j);
                                // Add the matrix questions to the list
                                matrixQuestionsList.add(getMatrixSurveyQuestions(matrix));
                            }
                            // Sort the matrix question list according to order
                            Collections.sort(matrixQuestionsList, new SortQuestions());
                            // Add the matrix questions list to the survey matrix question list
                            surveyQuestions.setMatrixQuestionList(matrixQuestionsList);
                        }
                    } else if (Constants.SURVEYYESNO.equalsIgnoreCase(surveyQuestions.getQuestionType())) {
                        // For YES_NO, options, yes_questions and no_questions are each optional.
                        // An absent or null key is skipped.
                        JSONArray options;
                        if (!question.isNull("options")) {
                            // JSON array to hold options array
                            options = question.getJSONArray("options");
                            // Set the MCQ options and it's IDs
                            surveyQuestions.setOptionModelList(setMultipleChoiceOption(options));
                        }

                        if (!question.isNull("yes_questions")) {
                            // JSON array to hold YES questions array
                            JSONArray yesQuestions = question.getJSONArray("yes_questions");
                            //Set the questions for the text box and MQ
                            surveyQuestions.setYesQuestionList(setYesNoQuestionList(yesQuestions));
                        }

                        if (!question.isNull("no_questions")) {
                            // JSON array to hold NO questions array
                            JSONArray noQuestions = question.getJSONArray("no_questions");
                            //Set the questions for the text box and MQ
                            surveyQuestions.setNoQuestionList(setYesNoQuestionList(noQuestions));
                        }

                    } else if (!question.isNull("question_metadata")) {
                        // JSON object to hold meta data
                        JSONObject metadata = question.getJSONObject("question_metadata");
                        // Set the meta data to meta data model
                        surveyQuestions.setQuestionsMetadataModel(getQuestionsMetadata(metadata));
                    } else if (!question.isNull("options")) {
                        // JSON array to hold options array
                        JSONArray options = question.getJSONArray("options");
                        // Set the MCQ options and it's IDs
                        surveyQuestions.setOptionModelList(setMultipleChoiceOption(options));
                    }

                    surveyQuestionsList.add(surveyQuestions);
                }
            }
            // Sort the survey question list according to order
            Collections.sort(surveyQuestionsList, new SortQuestions());

            // Set the questions list from survey to FetchedSurveyModel
            fetchedSurvey.setSurveyQuestionsList(surveyQuestionsList);
        }

        return fetchedSurvey;
    }

    /**
     * A matrix row gets only metadata or options. A row typed MATRIX or YES_NO is not expanded
     * further.
     */
    @NonNull
    private SurveyQuestionsModel getMatrixSurveyQuestions(JSONObject matrix) throws JSONException {

        // Create matrix question model
        SurveyQuestionsModel matrixQuestions = new SurveyQuestionsModel();

        // Set the survey question ID
        matrixQuestions.setQuestionID(matrix.getInt("question_id"));

        // Set the survey question text
        matrixQuestions.setQuestionText(matrix.getString("question_text"));

        // Set the survey question type
        matrixQuestions.setQuestionType(matrix.getString("question_type"));

        // Set the survey question order for sorting
        matrixQuestions.setQuestionOrder(matrix.getInt("question_order"));

        // Set the survey question is mandatory or not
        matrixQuestions.setIsMandatory(matrix.getBoolean("is_mandatory"));

        if (!matrix.isNull("question_metadata")) {
            // JSON object to hold meta data
            JSONObject metadata = matrix.getJSONObject("question_metadata");
            // Set the meta data to meta data model
            matrixQuestions.setQuestionsMetadataModel(getQuestionsMetadata(metadata));
        } else if (!matrix.isNull("options")) {
            // JSON array to hold options array
            JSONArray options = matrix.getJSONArray("options");
            // Set the MCQ options and it's IDs
            matrixQuestions.setOptionModelList(setMultipleChoiceOption(options));
        }
        return matrixQuestions;
    }

    /**
     * Follow-ups may be MATRIX, but a YES_NO follow-up is parsed like a plain question. An empty
     * array gives an empty list, not null.
     */
    private ArrayList<SurveyQuestionsModel> setYesNoQuestionList(JSONArray questionsArray) throws JSONException {
        ArrayList<SurveyQuestionsModel> yesNoQuestionsList = new ArrayList<>();

        int questionCount = questionsArray.length();
        if (questionCount > 0) {
            for (int i = 0; i < questionCount; i++) {
                // Create yes/no follow-up question model
                SurveyQuestionsModel yesNoQuestions = new SurveyQuestionsModel();

                JSONObject questionObject = questionsArray.getJSONObject(i);

                // Set the survey question ID
                yesNoQuestions.setQuestionID(questionObject.getInt("question_id"));

                // Set the survey question text
                yesNoQuestions.setQuestionText(questionObject.getString("question_text"));

                // Set the survey question type
                yesNoQuestions.setQuestionType(questionObject.getString("question_type"));

                // Set the survey question order for sorting
                yesNoQuestions.setQuestionOrder(questionObject.getInt("question_order"));

                // Set the survey question is mandatory or not
                yesNoQuestions.setIsMandatory(questionObject.getBoolean("is_mandatory"));

                if (Constants.SURVEYMATRIX.equalsIgnoreCase(yesNoQuestions.getQuestionType())) {
                    // Create matrix question list
                    ArrayList<SurveyQuestionsModel> matrixQuestionsList = new ArrayList<>();

                    // JSON array to hold matrix questions array
                    JSONArray matrices = questionObject.getJSONArray("matrix_questions");

                    int matrixSize = matrices.length();
                    if (matrixSize > 0) {
                        for (int j = 0; j < matrixSize; j++) {
                            JSONObject matrix = matrices.getJSONObject(j);
                            // Add the matrix questions to the list
                            matrixQuestionsList.add(getMatrixSurveyQuestions(matrix));
                        }
                        // Sort the matrix question list according to order
                        Collections.sort(matrixQuestionsList, new SortQuestions());
                        // Add the matrix questions list to the survey matrix question list
                        yesNoQuestions.setMatrixQuestionList(matrixQuestionsList);
                    }
                } else if (!questionObject.isNull("question_metadata")) {
                    // JSON object to hold meta data
                    JSONObject metadata = questionObject.getJSONObject("question_metadata");
                    // Set the meta data to meta data model
                    yesNoQuestions.setQuestionsMetadataModel(getQuestionsMetadata(metadata));
                } else if (!questionObject.isNull("options")) {
                    // JSON array to hold options array
                    JSONArray options = questionObject.getJSONArray("options");
                    // Set the MCQ options and it's IDs
                    yesNoQuestions.setOptionModelList(setMultipleChoiceOption(options));
                }

                // Add the question to the yes/no question list
                yesNoQuestionsList.add(yesNoQuestions);
            }
            Collections.sort(yesNoQuestionsList, new SortQuestions());
        }
        return yesNoQuestionsList;
    }

    @NonNull
    private QuestionsMetadataModel getQuestionsMetadata(JSONObject metadata) throws JSONException {
        // All eight keys are required. A missing one throws and aborts the whole survey parse.
        QuestionsMetadataModel questionMetadata = new QuestionsMetadataModel();

        // Set minimum range
        questionMetadata.setMinRange(metadata.getInt("min_range"));
        // Set minimum text
        questionMetadata.setMinText(metadata.getString("min_text"));
        // Set minimum info
        questionMetadata.setMinInfo(metadata.getString("min_info"));

        // Set maximum range
        questionMetadata.setMaxRange(metadata.getInt("max_range"));
        // Set maximum text
        questionMetadata.setMaxText(metadata.getString("max_text"));
        // Set maximum info
        questionMetadata.setMaxInfo(metadata.getString("max_info"));

        // Set media URL
        questionMetadata.setMediaURL(metadata.getString("media_url"));
        // Set media message
        questionMetadata.setMediaMessage(metadata.getString("media_msg"));
        return questionMetadata;
    }

    /**
     * Every option needs all four keys. Options are sorted by option_order, and an empty array
     * gives an empty list.
     */
    private ArrayList<OptionsModel> setMultipleChoiceOption(JSONArray options) throws JSONException {

        ArrayList<OptionsModel> optionsList = new ArrayList<>();

        int optionCount = options.length();
        if (optionCount > 0) {
            for (int i = 0; i < optionCount; i++) {
                JSONObject option = options.getJSONObject(i);
                OptionsModel optionsModel = new OptionsModel();
                // Set option ID
                optionsModel.setOptionID(option.getInt("option_id"));
                // Set option order
                optionsModel.setOptionOrder(option.getInt("option_order"));
                // Set option image URL
                optionsModel.setImageURL(option.getString("image_url"));
                // Set option text
                optionsModel.setOptionText(option.getString("option_text"));
                optionsList.add(optionsModel);
            }
        }

        Collections.sort(optionsList, new SortOptions());

        return optionsList;
    }

    /**
     * Flattens saved answers into a map. Plain questions are keyed by question_id, and matrix rows
     * by parent and row id, for example "12_4".
     */
    public Map<String, String> parseSavedData(String response) {

        Map<String, String> responseMap = new HashMap<>();
        // On a JSONException the entries parsed so far are returned and the rest are dropped. An
        // unparsable response string gives an empty map.
        try {
            JSONArray questions = new JSONObject(response).getJSONArray("questions");

            int questionsSize = questions.length();
            if (questionsSize > 0) {
                for (int i = 0; i < questionsSize; i++) {
                    JSONObject question = questions.getJSONObject(i);
                    // A question with answers is never read as a matrix. A question with neither
                    // key is skipped.
                    if (question.has("answers")) {
                        JSONArray answer = question.getJSONArray("answers");
                        // Set optionID and it's corresponding answer
                        responseMap.put(String.valueOf(question.getInt("question_id")),
                                parseJSONAnswers(answer));
                    } else if (question.has("matrix_questions")) {
                        JSONArray answer = question.getJSONArray("matrix_questions");

                        int matrixSize = answer.length();
                        if (matrixSize > 0) {
                            for (int j = 0; j < matrixSize; j++) {
                                JSONObject questionMatrix = answer.getJSONObject(j);
                                // Every matrix row must carry an answers array.
                                JSONArray answerMatrix = questionMatrix.getJSONArray("answers");
                                // Set optionID and it's corresponding answer for
                                // corresponding question id
                                responseMap.put(question.getInt("question_id") + "_" +
                                                questionMatrix.getInt("question_id"),
                                        parseJSONAnswers(answerMatrix));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseMap;
    }

    /**
     * Builds one answer string. Entries with option_id 3 and answer "x", then option_id 5 and
     * answer "y", give "3:x;5:y;". Text-only entries "a" and "b" give "ab". Option-only entries
     * give "3" when alone and "3:5:" when there are several.
     */
    private String parseJSONAnswers(JSONArray answer) throws JSONException {
        int objectCount = answer.length();
        StringBuilder response = new StringBuilder();

        if (objectCount > 0) {
            for (int i = 0; i < objectCount; i++) {
                JSONObject objectAnswer = answer.getJSONObject(i);

                if (objectAnswer.has("answer") &&
                        objectAnswer.has("option_id")) {
                    // Each option-with-text pair ends in ";", including the last one.
                    response.append(objectAnswer.getInt("option_id") + ":" +
                            objectAnswer.getString("answer"));
                    response.append(";");
                } else if (objectAnswer.has("answer")) {
                    response.append(objectAnswer.getString("answer"));
                } else if (objectAnswer.has("option_id")) {
                    // objectCount counts every entry. An option-only entry mixed with text entries
                    // is therefore also followed by ":".
                    if (objectCount == 1) {
                        response.append(objectAnswer.getInt("option_id"));
                    } else {
                        response.append(objectAnswer.getInt("option_id"));
                        response.append(":");
                    }
                }
            }
        }
        return response.toString();
    }

    /**
     * This inner class sort the questions in ascending order
     */
    class SortQuestions implements Comparator<SurveyQuestionsModel> {
        @Override
        public int compare(SurveyQuestionsModel question1,
                           SurveyQuestionsModel question2) {
            return Float.compare(question1.getQuestionOrder()
                    , question2.getQuestionOrder());
        }
    }

    /**
     * This inner class sort the options in ascending order
     */
    class SortOptions implements Comparator<OptionsModel> {
        @Override
        public int compare(OptionsModel option1, OptionsModel option2) {
            return Float.compare(option1.getOptionOrder()
                    , option2.getOptionOrder());
        }
    }
}
