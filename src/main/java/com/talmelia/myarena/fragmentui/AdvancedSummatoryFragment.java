/*
 * Shows a summatory question: the question text above a list whose rows come from
 * SummatoryListAdapter, built from the question's ID and option list. The adapter receives this
 * fragment as well as the activity. Like the other question screens, it swaps the drawer icon for
 * an exit icon and locks the drawer closed. setMetaData must run before the view is created,
 * because initialization reads the question.
 */
package com.talmelia.myarena.fragmentui;

import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelia.myarena.R;
import com.talmelia.myarena.adapter.SummatoryListAdapter;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.ui.SurveyActivity;

public class AdvancedSummatoryFragment extends Fragment implements View.OnClickListener {
    private TextView textViewSummattoryQuestion;
    private ListView listViewSummattory;
    private SurveyQuestionsModel question;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView=inflater.inflate(R.layout.fragment_summatory_list_layout, container, false);
        initializeView(rootView);
        return rootView;
    }

    /**
     * setQuestionText can run before the list lookup because it needs only the text view and the
     * question.
     */
    private void initializeView(View rootView) {
        textViewSummattoryQuestion = (TextView) rootView.findViewById(R.id.textViewSummattoryQuestion);
        setQuestionText();
        listViewSummattory = (ListView) rootView.findViewById(R.id.listViewSummattory);

        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setImageResource(R.drawable.exit_app);
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setOnClickListener(this);
        ((NavigationDrawerActivity)getActivity()).drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        SummatoryListAdapter listAdapter = new SummatoryListAdapter(getActivity(), this, getActivity(), question.getQuestionID(), question.getOptionModelList());
        listViewSummattory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listViewSummattory.setAdapter(listAdapter);

        textViewSummattoryQuestion.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Tablets get 3 to 9 lines and phones at most 7. The size is applied in raw pixels from the
     * dimension resource.
     */
    private void setQuestionText() {
        textViewSummattoryQuestion.setText(question.getQuestionText());

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        textViewSummattoryQuestion.setTextColor(getResources().getColor(R.color.black));
        if (isTablet) {
            textViewSummattoryQuestion.setMaxLines(9);
            textViewSummattoryQuestion.setMinLines(3);
        } else {
            textViewSummattoryQuestion.setMaxLines(7);
        }
        textViewSummattoryQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30));

    }

    public void setMetaData(SurveyQuestionsModel question) {
        this.question=question;
    }

    /**
     * Any click on the registered exit icon runs the survey's exit task.
     */
    @Override
    public void onClick(View v) {
        ((SurveyActivity)getActivity()).exitButtonTask();
    }

    /**
     * Public, so code holding this fragment can show the short limit-exceeded toast.
     */
    public void showLimitMessage() {
        Toast.makeText(getActivity(),getResources().getString(R.string.survey_message_limit_exceeded),Toast.LENGTH_SHORT).show();
    }

    // Hides the question navigation while the soft keyboard is shown
    private void keyBoradHack(final View view) {
        // Runs on every layout pass of the view tree. Keyboard height is estimated as the root
        // view height minus the visible window frame: with a 1920 px root and a 1000 px visible
        // frame, the estimate is 920, which is above the 500 px threshold, so the navigation is
        // hidden.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        view.getWindowVisibleDisplayFrame(r);
                        int screenHeight = view.getRootView()
                                .getHeight();

                        int keypadHeight = screenHeight - (r.bottom - r.top);

                        if (keypadHeight > 500) {
                            ((SurveyActivity)getActivity()).layoutQuestionsNavigation.setVisibility(View.GONE);

                        } else {

                            ((SurveyActivity)getActivity()).layoutQuestionsNavigation.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
