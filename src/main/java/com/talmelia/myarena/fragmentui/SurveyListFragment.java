/*
 * Shows the surveys in a one-column list split into two tabs: recent holds surveys with no saved
 * answers under "<id>SURVEY", and history holds those with saved answers. The tab choice lives in
 * SurveyActivity.isRecentSelected, which the details screen also reads. On view creation and on
 * each tab click, getStaticSurveys shows the cached survey JSON if there is any, and otherwise
 * fetches it through getSurveys; pull-to-refresh fetches whenever the device is online.
 * showSurveyList filters by tab and builds a fresh adapter whose item click opens
 * SurveyDetailsFragment for that survey. A failed fetch shows an error dialog.
 */
package com.talmelia.myarena.fragmentui;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.adapter.SurveyAdapterRecycler;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.SurveyModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.circularprogressview.CircularProgressView;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.FontUtils;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.common.NetworkUtils;
import com.talmelia.myarena.utils.common.SurveyPreferences;
import com.talmelia.myarena.utils.views.OnSurveyListClickListener;
import com.talmelia.myarena.webservices.fetchsurveys.SurveyDetails;
import com.talmelia.myarena.webservices.fetchsurveys.SurveyParser;
import com.talmelia.myarena.webservices.fetchsurveys.SurveyResponse;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible to show survey list
 *         by recycler view which can be scroll
 *         vertically and also it can be refresh with the
 *         help of swipe refresh layout
 */
public class SurveyListFragment extends Fragment implements View.OnClickListener {
    /**
     * Gets a new adapter on each showSurveyList call that has at least one survey.
     */
    private RecyclerView listViewSurveyRecycler;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * textViewNoData replaces the list whenever there is nothing to show.
     */
    private TextView textViewHistory, textViewRecent, textViewNoData;
    /**
     * Shown only for a first fetch with no cache, and hidden by either callback.
     */
    private CircularProgressView loadListProgressView;
    /**
     * Kept in a field so the OK button's listener can dismiss the dialog it belongs to.
     */
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_survey_list, container, false);
        initializeView(rootView);
        return rootView;
    }

    /**
     * This method is used to get surveys by using required url
     */
    private void getSurveys() {

        // The address comes from the activity's SURVEY_LIST_LINK; callbacks may arrive after the
        // fragment has been detached, hence the isAdded guards.
        SurveyDetails.getInstance(getActivity()).getSurveys(((SurveyActivity) getActivity()).SURVEY_LIST_LINK, new SurveyResponse() {
            @Override
            public void onSuccess(ArrayList<SurveyModel> surveyList) {
                if (!isAdded()) return;
                // Both loaders are stopped, because this request starts either from the first load
                // (progress view) or from a pull (refresh spinner).
                mSwipeRefreshLayout.setRefreshing(false);
                loadListProgressView.setVisibility(View.GONE);
                // size is called on the result, so this callback relies on a non-null list.
                if (surveyList.size() == 0) {
                    listViewSurveyRecycler.setVisibility(View.GONE);
                    textViewNoData.setVisibility(View.VISIBLE);
                } else {
                    showSurveyList(surveyList);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (!isAdded()) return;
                // On failure the history tab icon is tinted grey, and the dialog explains the
                // error.
                setTextViewDrawableColor(textViewHistory, R.color.lightbo_gray);
                loadListProgressView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                showErrorDialog();
            }
        });
    }

    /**
     * This method is used to show static surveys stored in shared preference
     */
    private void getStaticSurveys() {
        // Reads the survey list JSON cached under Constants.SURVEYLOADEDJSON.
        String surveyData = SurveyPreferences.getSurveysStringValue(getActivity(), Constants.SURVEYLOADEDJSON);
        if ((surveyData != null) && (!"".equals(surveyData))) {
            try {
                JSONObject result = new JSONObject(surveyData);
                ArrayList<SurveyModel> surveyList = new SurveyParser().getSurveys(result);
                // showSurveyList does nothing for an empty list, so the empty state is set here.
                if (surveyList.size() == 0) {
                    listViewSurveyRecycler.setVisibility(View.GONE);
                    textViewNoData.setVisibility(View.VISIBLE);
                } else {
                    showSurveyList(surveyList);
                }
                // When online, a new request is sent with empty callbacks, so its result does not
                // change the cached list already on screen.
                if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
                    SurveyDetails.getInstance(getActivity()).getSurveys(((SurveyActivity) getActivity()).SURVEY_LIST_LINK, new SurveyResponse() {
                        @Override
                        public void onSuccess(ArrayList<SurveyModel> surveyList) {
                        }

                        @Override
                        public void onError(VolleyError error) {
                        }
                    });
                } else {
                    ((SurveyActivity) getActivity()).showExtendedMessageDialog(getResources().getString(R.string.NoNetwrokConnection), true);
                }
            } catch (JSONException e) {
                // Invalid cached JSON only prints the trace, and the list stays as it was.
                e.printStackTrace();
            }
        } else {
            // No cache: when online, the progress view is shown and the list is fetched; when
            // offline, a message appears along with the no-data text.
            if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
                loadListProgressView.setVisibility(View.VISIBLE);
                getSurveys();
            } else {
                ((SurveyActivity) getActivity()).showExtendedMessageDialog(getResources().getString(R.string.NoNetwrokConnection), true);
                listViewSurveyRecycler.setVisibility(View.GONE);
                textViewNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This method is used to set data and surveys in recycler view
     */
    private void showSurveyList(ArrayList<SurveyModel> surveyList) {
        // A fresh filtered copy holds the surveys that belong to the selected tab.
        ArrayList<SurveyModel> surveys = new ArrayList<>();
        int surveyCount = surveyList.size();
        if (surveyCount > 0) {
            // Recent keeps the surveys without a saved "<id>SURVEY" key, and history keeps those
            // with one. For ids 3 and 8 with only "8SURVEY" stored, recent shows 3 and history
            // shows 8.
            if (((SurveyActivity) getActivity()).isRecentSelected) {
                for (int surveyCounter = 0; surveyCounter < surveyCount; surveyCounter++) {
                    if (!MyArenaApp.isKeyAvailable(getActivity(), surveyList.get(surveyCounter).getSurveyID() + "SURVEY")) {
                        surveys.add(surveyList.get(surveyCounter));
                    }
                }

            } else {
                for (int surveyCounter = 0; surveyCounter < surveyCount; surveyCounter++) {
                    if (MyArenaApp.isKeyAvailable(getActivity(), surveyList.get(surveyCounter).getSurveyID() + "SURVEY")) {
                        surveys.add(surveyList.get(surveyCounter));
                    }
                }
            }
            // Filtering can leave nothing even when the input had surveys, for example when every
            // survey has saved answers and the recent tab is selected.
            if (surveys.size() == 0) {
                listViewSurveyRecycler.setVisibility(View.GONE);
                textViewNoData.setVisibility(View.VISIBLE);
            } else {
                listViewSurveyRecycler.setVisibility(View.VISIBLE);
                textViewNoData.setVisibility(View.GONE);
            }
            // A new adapter is built even for an empty filtered list. A tapped item creates a
            // details fragment, passes it the survey through setSurveyData and lets the activity
            // swap it in.
            SurveyAdapterRecycler surveyAdapter = new SurveyAdapterRecycler(getActivity(), surveys, ((SurveyActivity) getActivity()).isRecentSelected, new OnSurveyListClickListener() {
                @Override
                public void onItemClick(SurveyModel surveyModel) {
                    SurveyDetailsFragment detailFragment = new SurveyDetailsFragment();
                    detailFragment.setSurveyData(surveyModel);
                    ((SurveyActivity) getActivity()).replaceFragments(detailFragment, false);
                }
            });
            listViewSurveyRecycler.setAdapter(surveyAdapter);
            // Recolours the tabs to match isRecentSelected after the list is rebuilt.
            setTabColor();
        }
    }

    /**
     * This method is used to initialize all views and their setup like GridLayoutManager
     * for RecyclerView, and SwipeRefreshListener for SwipeRefreshLayout
     */
    private void initializeView(View rootView) {
        textViewNoData = (TextView) rootView.findViewById(R.id.textViewNoData);
        listViewSurveyRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerViewForSurveyList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshSurveyListLayout);
        textViewRecent = (TextView) rootView.findViewById(R.id.textViewRecent);
        textViewHistory = (TextView) rootView.findViewById(R.id.textViewHistory);
        loadListProgressView = (CircularProgressView) rootView.findViewById(R.id.loadListProgressView);
        textViewHistory.setOnClickListener(this);
        textViewRecent.setOnClickListener(this);
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setImageResource(R.drawable.ic_drawer);
        ((SurveyActivity) getActivity()).actionBarHeading.setText(getActivity().getResources().getString(R.string.survey_survey_head));
        ((NavigationDrawerActivity) getActivity()).drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setOnClickListener(new View.OnClickListener() {
            // While the list is showing, the drawer icon opens the navigation drawer from the
            // start edge instead of going back.
            @Override
            public void onClick(View v) {
                ((NavigationDrawerActivity) getActivity()).drawerLayout.openDrawer(Gravity.START);
            }
        });
        // The first load runs here, after the views are bound and before the layout manager and
        // refresh listener are set.
        getStaticSurveys();

        // A grid with a span count of 1 lays the items out as a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        listViewSurveyRecycler.setLayoutManager(mLayoutManager);
        listViewSurveyRecycler.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorPrimary);
        // A pull fetches from the network only when online; offline it shows the message and stops
        // the spinner at once.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    getSurveys();
                } else {
                    ((SurveyActivity) getActivity()).showExtendedMessageDialog(getResources().getString(R.string.NoNetwrokConnection), true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listViewSurveyRecycler.setBackgroundResource(R.drawable.survey_list_bg);
        setTabColor();
    }

    /**
     * This method is used to set color of drawabale contains in textviews
     *
     * @param textView   Holds the textview whose drawable color has to be set.
     * @param colorResut Holds the color id required to set on drawable.
     */
    private void setTextViewDrawableColor(TextView textView, int colorResut) {
        // getCompoundDrawables returns the start, top, end and bottom slots, with null for empty
        // ones. SRC_IN recolours each icon to a solid fill of the given colour.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(colorResut), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab click updates the shared flag, recolours the tabs and reloads through
        // getStaticSurveys, which filters by the new tab.
        switch (view.getId()) {
            case R.id.textViewRecent:
                ((SurveyActivity) getActivity()).isRecentSelected = true;
                setTabColor();
                getStaticSurveys();
                break;
            case R.id.textViewHistory:
                ((SurveyActivity) getActivity()).isRecentSelected = false;
                setTabColor();
                getStaticSurveys();
                break;
            default:
                break;
        }
    }

    /**
     * The selected tab's text and icons turn light green and the other tab's turn grey, based on
     * the activity's isRecentSelected.
     */
    private void setTabColor() {
        if (((SurveyActivity) getActivity()).isRecentSelected) {
            setTextViewDrawableColor(textViewRecent, R.color.lightgreen);
            setTextViewDrawableColor(textViewHistory, R.color.lightbo_gray);
            textViewRecent.setTextColor(getResources().getColor(R.color.lightgreen));
            textViewHistory.setTextColor(getResources().getColor(R.color.lightbo_gray));
        } else {
            setTextViewDrawableColor(textViewHistory, R.color.lightgreen);
            setTextViewDrawableColor(textViewRecent, R.color.lightbo_gray);
            textViewHistory.setTextColor(getResources().getColor(R.color.lightgreen));
            textViewRecent.setTextColor(getResources().getColor(R.color.lightbo_gray));
        }
    }

    /**
     * This method is used to show Error dialog
     */
    private void showErrorDialog() {
        // Each failure builds a new dialog and stores it in the dialog field, so the field holds
        // the most recent one.
        dialog = new Dialog(getActivity(), R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The translucent black background replaces the usual dim, and a touch outside the dialog
        // closes it.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvErrorHeader = (TextView) dialog.findViewById(R.id.tvErrorHeader);
        TextView tvError = (TextView) dialog.findViewById(R.id.tvError);
        Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
        tvErrorHeader.setText(getResources().getString(R.string.survey_list_failed_head));
        tvError.setText(getResources().getString(R.string.survey_list_failed_message));
        btnOK.setText(getResources().getString(R.string.OK));

        // Header, message and button use three different fonts from FontUtils.
        Typeface adineuePROTTBlack = FontUtils.getTypeface(getActivity(), FontUtils.adineuePROTTBlack);
        Typeface AdihausDINRegular = FontUtils.getTypeface(getActivity(), FontUtils.AdihausDINRegular);
        Typeface AdihausDINBold = FontUtils.getTypeface(getActivity(), FontUtils.AdihausDINBold);

        tvErrorHeader.setTypeface(AdihausDINBold);
        tvError.setTypeface(AdihausDINRegular);
        btnOK.setTypeface(adineuePROTTBlack);

        dialog.show();
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses the dialog held in the field, which is the one this button belongs to
                // unless another failure has created a newer one since.
                dialog.dismiss();

            }
        });
    }
}
