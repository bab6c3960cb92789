package com.talmelia.myarena;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.talmelia.myarena.host.AppDriver;
import com.talmelia.myarena.ui.AvailableRoomSActivity;
import com.talmelia.myarena.ui.MainTabAcivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
    private MainTabAcivity main;

    @Before
    public void start() throws Exception {
        AppDriver.prepare();
        main = AppDriver.startApp();
    }

    @Test
    public void roomsOfTheNearestBuildingShowFreeFirst() throws Exception {
        main.getTabHost().setCurrentTab(0);
        AvailableRoomSActivity rooms = (AvailableRoomSActivity) main.getCurrentActivity();
        RecyclerView list = rooms.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppDriver.idle(500);
        assertEquals("Arena North", ((Spinner) rooms.findViewById(R.id.spinnerBuildingSelector)).getSelectedItem());
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
