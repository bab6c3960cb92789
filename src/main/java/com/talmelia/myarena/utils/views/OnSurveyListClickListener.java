/*
 * Callback that receives the SurveyModel of the tapped survey entry.
 */
package com.talmelia.myarena.utils.views;

import com.talmelia.myarena.model.SurveyModel;

public interface OnSurveyListClickListener {
    void onItemClick(SurveyModel surveyModel);
}
