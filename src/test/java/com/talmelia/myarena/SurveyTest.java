package com.talmelia.myarena;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.talmelia.myarena.host.AppDriver;
import com.talmelia.myarena.host.AppTest;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.ui.SurveyActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SurveyTest extends AppTest {

    @Test
    public void evaluationListsTheActiveSurveysOfTheBuildingsNearTheUserAndBackLeaves() throws Exception {
        MainTabAcivity main = AppDriver.startApp();
        ListView drawer = main.findViewById(R.id.listViewDrawerItems);
        int row = 1 + 3; // header, then MEETING ROOMS, DESKS, TRANSPORTATION, EVALUATION
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        Intent next = Shadows.shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        Activity surveys = AppDriver.start(next).get();
        AppDriver.waitFor(() -> {
            RecyclerView list = surveys.findViewById(R.id.recyclerViewForSurveyList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = surveys.findViewById(R.id.recyclerViewForSurveyList);
        // Campus life and Quick check; the harbour office is far away and the old survey closed
        assertEquals(2, list.getAdapter().getItemCount());
        surveys.onBackPressed();
        assertTrue(surveys.isFinishing());
    }
}
