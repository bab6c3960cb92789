/*
 * Stores survey answers in a preferences file kept apart from the main app file, so
 * clearSurveyData can wipe them together. Besides plain boolean, string and int values, it saves
 * maps from option id to text as a JSON array of {optionID, value} objects. getSurveysMapValue
 * reads that array back into a HashMap. Every method is static and writes with commit, so the
 * singleton instance carries no state.
 */
package com.talmelia.myarena.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyPreferences {

    private static SurveyPreferences instance = null;

    public static final String MYARENA_SURVEY_PREF = "com.myarenasyrvey";

    private SurveyPreferences() {
    }

    /**
     * Creates the instance lazily without synchronization; because all members are static, it only
     * supplies an object to call through.
     */
    public static SurveyPreferences getInstance() {
        if (instance == null)
            instance = new SurveyPreferences();

        return instance;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(MYARENA_SURVEY_PREF, Context.MODE_PRIVATE);
    }

    public static boolean getSurveysBooleanValue(final Context context,
                                                          final String key) {
        final SharedPreferences settings = getSharedPreferences(context);
        // A missing key reads as false, the same as a stored false.
        return settings.getBoolean(key, false);
    }

    public static void setSurveysBooleanValue(final Context context,
                                                       final String key, final boolean newValue) {
        final SharedPreferences settings = getSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, newValue);
        editor.commit();
    }

    public static String getSurveysStringValue(final Context context, final String key) {
        final SharedPreferences settings = getSharedPreferences(context);
        return settings.getString(key, null);
    }

    public static void setSurveysStringValue(final Context context,
                                                      final String key, final String newValue) {
        final SharedPreferences settings = getSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, newValue);
        editor.commit();
    }

    public static int getSurveysIntValue(final Context context, final String key) {
        final SharedPreferences settings = getSharedPreferences(context);
        return settings.getInt(key, 0);
    }

    public static void setSurveysIntValue(final Context context,
                                                   final String key, final int newValue) {
        final SharedPreferences settings = getSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, newValue);
        editor.commit();
    }

    public static Map<Integer,String> getSurveysMapValue(final Context context, final String key) {
        final SharedPreferences settings = getSharedPreferences(context);
        String data = settings.getString(key, null);

        // An empty map, never null, is returned when the key is absent or the text does not parse
        // as an array.
        Map<Integer, String> optionData = new HashMap<>();

        // [{"optionID":1,"value":"xyz"},{"optionID":2,"value":"xyz"},...]
        if (data != null) {
            try {
                final JSONArray jsonArray = new JSONArray(data);
                int optionSize = jsonArray.length();
                // A malformed element throws out of the loop and leaves the entries read before
                // it. If two elements share an optionID, the later one wins.
                for (int i = 0; i < optionSize; i++) {

                    JSONObject json = jsonArray.getJSONObject(i);
                    // For example, [{"optionID":1,"value":"Yes"},{"optionID":2,"value":"No"}]
                    // yields {1="Yes", 2="No"}.
                    optionData.put(json.getInt("optionID"), json.getString("value"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return optionData;
    }

    public static void setSurveysMapValue(final Context context,
                                                 final String key, final Map<Integer,String> newValue) {

        final SharedPreferences settings = getSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();

        // [{"optionID":1,"value":"xyz"},{"optionID":2,"value":"xyz"},...]

        final JSONArray jsonArray = new JSONArray();

        try {
            // Elements follow the map's key iteration order, which for a HashMap is unspecified; a
            // null map throws NullPointerException here.
            for (Integer index : newValue.keySet()) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("optionID", index);
                // A null value removes the "value" field from the object, so reading it back fails
                // at that element and the parse stops there.
                jsonObject.put("value", newValue.get(index));

                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty map is stored as "[]", which still counts as present for isDataAvailableForKey.
        editor.putString(key, jsonArray.toString());
        editor.commit();
    }

    /**
     * Clear all SurveyPreferences data.
     */
    public static void clearSurveyData(final Context context) {
        final SharedPreferences settings = getSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        // Clears only the survey file; the main app preferences are untouched.
        editor.clear();
        editor.commit();
    }

    /**
     * Check whether data is available for a particular key(which has list data)
     */
    public static boolean isDataAvailableForKey(final Context context, final String key) {
        final SharedPreferences settings = getSharedPreferences(context);
        // True once the key has been written, even when it holds an empty list.
        return settings.contains(key);
    }

    /**
     * Remove a particular key which have no data
     */
    public static void removeNoDataKey(final Context context, final String key){
        final SharedPreferences settings = getSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        // Removes the key whatever it holds; no check is made that it is empty.
        editor.remove(key);
        editor.commit();
    }
}
