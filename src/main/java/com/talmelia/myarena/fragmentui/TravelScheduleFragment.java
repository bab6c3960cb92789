/*
 * Lists the schedules fetched by TransportationFragment, which it reads from the host's
 * busScheduleList in onCreateView, so the host must hold that list before this fragment is
 * created. The header shows the From and To names from shared preferences. A list longer than
 * three starts cut down, and the adapter's more callback switches between the full and short
 * lists. The drawer icon becomes a back button.
 */
package com.talmelia.myarena.fragmentui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.adapter.BusScheduleAdapter;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.BusScheduleModel;
import com.talmelia.myarena.ui.BusShuttleScheduleActivity;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.views.OnMoreButtonClick;

import java.util.ArrayList;

public class TravelScheduleFragment extends Fragment implements View.OnClickListener {
    private ListView listViewBusSchedule;
    private TextView headerFromText, headerToText;
    private BusScheduleAdapter busScheduleAdapter;
    private ArrayList<BusScheduleModel> smallListData;
    private ImageView imageViewPointerIcon;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_options_details, container, false);
        initializeView(view);
        // Runs after initializeView because showBusSchedule writes into the views bound there.
        showBusSchedule(((BusShuttleScheduleActivity) getActivity()).busScheduleList);
        return view;
    }

    private void initializeView(View rootView) {
        headerFromText = (TextView) rootView.findViewById(R.id.textViewFromDetails);
        headerToText = (TextView) rootView.findViewById(R.id.textViewToDetails);
        listViewBusSchedule = (ListView) rootView.findViewById(R.id.listViewBusSchedule);
        imageViewPointerIcon = (ImageView) rootView.findViewById(R.id.imageViewPointerIcon);
        ((NavigationDrawerActivity) getActivity()).actionBarHeading.setText(getActivity().getResources().getString(R.string.schedule_traveloptions_heading));
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setImageResource(R.drawable.back_button);
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setOnClickListener(this);
    }

    /**
     * With five schedules, smallListData holds items 0–2 and the more button is enabled. With
     * three or fewer, smallListData is the same list object and more is disabled, so both callback
     * branches then supply the same data.
     */
    private void showBusSchedule(final ArrayList<BusScheduleModel> busScheduleList) {
        int listSize = busScheduleList.size();
        smallListData = new ArrayList<>();
        boolean isMoreButtonEnable = false;
        // Show only the first three schedules until "more" is clicked
        if (listSize > 3) {
            isMoreButtonEnable = true;
            for (int count = 0; count < 3; count++) {
                smallListData.add(busScheduleList.get(count));
            }
        } else {
            isMoreButtonEnable = false;
            smallListData = busScheduleList;
        }
        imageViewPointerIcon.setVisibility(View.VISIBLE);
        headerFromText.setText(MyArenaApp.getSharedPreferenceStringValue(getActivity(), Constants.DESTINATIONFROM));
        headerToText.setText(MyArenaApp.getSharedPreferenceStringValue(getActivity(), Constants.DESTINATIONTO));
        // The callback passes true to show the full list and false to go back to the first three.
        // notifyDataSetChanged then redraws the rows.
        busScheduleAdapter = new BusScheduleAdapter(getActivity(), isMoreButtonEnable, smallListData, new OnMoreButtonClick() {
            @Override
            public void onMoreClick(boolean isMoreClicked) {
                if (isMoreClicked) {
                    busScheduleAdapter.updateBusScheduleData(busScheduleList);
                    busScheduleAdapter.notifyDataSetChanged();

                } else {
                    busScheduleAdapter.updateBusScheduleData(smallListData);
                    busScheduleAdapter.notifyDataSetChanged();
                }
            }
        });
        listViewBusSchedule.setAdapter(busScheduleAdapter);
    }

    /**
     * Registered only on the drawer icon, so any click here hands the back action to the host's
     * popFragmentsBackStack.
     */
    @Override
    public void onClick(View view) {
        ((BusShuttleScheduleActivity) getActivity()).popFragmentsBackStack();
    }
}
