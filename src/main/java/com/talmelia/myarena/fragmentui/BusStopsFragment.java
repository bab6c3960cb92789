/*
 * Lets the user pick the origin or the destination stop for the bus shuttle schedule from a list
 * fetched from a web service. The arguments say which end is being picked, under
 * Constants.KEYCLICTTRACKER, and must be set before onCreateView. Stops are fetched when
 * busStopsList is empty and later calls to loadBusStops on the same instance reuse that map.
 * Tapping a stop stores its name and ID in shared preferences and pops this fragment off the back
 * stack. A stop equal to the one saved for the other end is refused with an error dialog.
 */
package com.talmelia.myarena.fragmentui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.adapter.BusStopsAdapter;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.BusStopsModel;
import com.talmelia.myarena.ui.BusShuttleScheduleActivity;
import com.talmelia.myarena.utils.circularprogressview.CircularProgressView;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.common.NetworkUtils;
import com.talmelia.myarena.utils.views.OnItemStopsClickListener;
import com.talmelia.myarena.webservices.fetchbusstops.BusStops;
import com.talmelia.myarena.webservices.fetchbusstops.StopsResponse;
import com.talmelia.myarena.webservices.WebServiceConstants;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

//BusStopsFragment class is used to load stops list.
public class BusStopsFragment extends Fragment implements View.OnClickListener {

    // Class level reference variable declaration
    private ListView destinationList;
    /**
     * Set in onCreateView and used for the network check and the stops request.
     */
    private Context context;
    private CircularProgressView loadStopsProgressView;
    /**
     * Stop lists grouped by map key; the adapter reads two fixed keys from it. Stays null until
     * the first successful request.
     */
    private HashMap<String, ArrayList<BusStopsModel>> busStopsList;
    private Bundle bundle;

    /** onCreateView method for initializing */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_destination_list,
                container, false);
        // Read before initializeView, which needs it to choose the heading. context is set
        // afterwards but before loadBusStops, the method that uses it.
        bundle = getArguments();
        initializeView(view);
        context = getActivity();
        loadBusStops();
        return view;
    }

    //Method for initializing and other operation.
    private void initializeView(View view) {
        destinationList = (ListView) view
                .findViewById(R.id.listViewDestinationList);
        loadStopsProgressView = (CircularProgressView) view
                .findViewById(R.id.loadstopsProgressView);
        //This is the click tracker variable to identify the location as source or destination.
        if (bundle.getString(Constants.KEYCLICTTRACKER).equals("FROM")) {
            ((NavigationDrawerActivity) getActivity()).actionBarHeading
                    .setText(getActivity().getResources().getString(
                            R.string.schedule_origin_heading));
        } else {
            ((NavigationDrawerActivity) getActivity()).actionBarHeading
                    .setText(getActivity().getResources().getString(
                            R.string.schedule_destination_heading));
        }
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon
                .setImageResource(R.drawable.back_button);
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon
                .setOnClickListener(this);
        ((BusShuttleScheduleActivity) getActivity()).tvTransportTryAgain
                .setOnClickListener(this);
    }

    // Method to load stops list on adapter.
    private void loadBusStops() {
        // A null or empty cache starts a request behind the progress view; otherwise the cached
        // map is shown at once.
        if (busStopsList == null || busStopsList.isEmpty()) {
            destinationList.setVisibility(View.GONE);
            loadStopsProgressView.setVisibility(View.VISIBLE);
            // With no connection no request is made. The no-network dialog is shown and the list
            // stays hidden until the try-again button calls this method again.
            if (NetworkUtils.isNetworkConnectionAvailable(context)) {
                BusStops.getInstance(context).getBusStops(context,
                        WebServiceConstants.FETCHBUSSTOPS,
                        new StopsResponse() {

                            @Override
                            public void onSuccess(
                                    final HashMap<String, ArrayList<BusStopsModel>> busStops) {
                                loadStopsProgressView
                                        .setVisibility(View.GONE);
                                destinationList.setVisibility(View.VISIBLE);
                                // Cached before the adapter is built, so a retry or later call to
                                // loadBusStops skips the request.
                                busStopsList = busStops;
                                // The adapter gets the two groups by fixed map key; a key missing
                                // from the response gives it null for that group.
                                BusStopsAdapter destinationListAdapter = new BusStopsAdapter(
                                        getActivity(), busStops.get("Adidas"),
                                        busStops.get("City"),
                                        new OnItemStopsClickListener() {
                                            @Override
                                            public void onItemClick(
                                                    String item, int stopID) {
                                                // Each row tap passes the stop name and ID to
                                                // setStopsData, which saves them or refuses them.
                                                setStopsData(item, stopID);
                                            }
                                        });
                                destinationList
                                        .setAdapter(destinationListAdapter);
                            }

                            @Override
                            public void onError(VolleyError error) {
                                loadStopsProgressView
                                        .setVisibility(View.GONE);
                                // getResources throws IllegalStateException on a fragment no
                                // longer attached, so the dialog is shown only while added. The
                                // progress view is hidden in both cases.
                                if (isAdded())
                                    ((BusShuttleScheduleActivity) getActivity()).showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), false);
                            }
                        });
            } else {
                ((BusShuttleScheduleActivity) getActivity())
                        .showNoNetworkDialog();
                loadStopsProgressView
                        .setVisibility(View.GONE);
            }
        } else {
            // Cached path: no progress view or request, just a new adapter over the stored map.
            destinationList.setVisibility(View.VISIBLE);
            BusStopsAdapter destinationListAdapter = new BusStopsAdapter(
                    getActivity(), busStopsList.get("Adidas"),
                    busStopsList.get("City"), new OnItemStopsClickListener() {
                        @Override
                        public void onItemClick(String item, int stopID) {
                            setStopsData(item, stopID);
                        }
                    });
            destinationList.setAdapter(destinationListAdapter);
        }

    }

    /**
     * It will manage all click listener.
     */
    @Override
    public void onClick(View v) {
        // Try again hides the no-internet layout and reloads. Back hides it too and then pops the
        // fragment back stack through the activity.
        switch (v.getId()) {
        case R.id.tvTransportTryAgain:
            ((BusShuttleScheduleActivity) getActivity()).rlTransportNoInternet
                    .setVisibility(View.GONE);
            loadBusStops();
            break;
        case R.id.backDrawerIcon:
            ((BusShuttleScheduleActivity) getActivity()).rlTransportNoInternet.setVisibility(View.GONE);
            /** Action for back button click in drawer */
            ((BusShuttleScheduleActivity) getActivity()).popFragmentsBackStack();
            break;
        }
    }

    // Method to show selected stop data on UI.
    private void setStopsData(String stops, int stopsID) {
        // Both saved ends are read first so the new pick can be compared with the opposite end.
        String destinationStop = MyArenaApp.getSharedPreferenceStringValue(
                getActivity(), Constants.DESTINATIONTO);
        String sourceStop = MyArenaApp.getSharedPreferenceStringValue(
                getActivity(), Constants.DESTINATIONFROM);
        try {
            //This is the click tracker variable to identify the location as source or destination.
            if (bundle.getString(Constants.KEYCLICTTRACKER).equals("FROM")) {
                // Names are compared, not IDs. Example: with "X" saved as the destination, picking
                // "X" as the origin shows the same-stop error and leaves the list open.
                if (!stops.equals(destinationStop)) {
                    MyArenaApp.setSharedPreferenceStringValue(getActivity(),
                            Constants.DESTINATIONFROM, stops);
                    MyArenaApp.setSharedPreferenceIntValue(getActivity(),
                            Constants.DESTINATIONFROMID, stopsID);
                    // Popping immediately returns to the previous screen in this call, right after
                    // both values are saved.
                    getFragmentManager().popBackStackImmediate();
                } else {
                    ((BusShuttleScheduleActivity) getActivity())
                            .showErrorDialog(
                                    getResources().getString(
                                            R.string.same_stop_error_heading),
                                    getActivity()
                                            .getResources()
                                            .getString(
                                                    R.string.same_stop_error_message),
                                    false);
                }
            } else {
                if (!stops.equals(sourceStop)) {
                    MyArenaApp.setSharedPreferenceStringValue(getActivity(),
                            Constants.DESTINATIONTO, stops);
                    MyArenaApp.setSharedPreferenceIntValue(getActivity(),
                            Constants.DESTINATIONTOID, stopsID);
                    getFragmentManager().popBackStackImmediate();
                } else {
                    ((BusShuttleScheduleActivity) getActivity())
                            .showErrorDialog(
                                    getResources().getString(
                                            R.string.same_stop_error_heading),
                                    getActivity()
                                            .getResources()
                                            .getString(
                                                    R.string.same_stop_error_message),
                                    false);
                }
            }
        } catch (NullPointerException e) {
            // A missing tracker value or a null stop name makes equals throw NullPointerException,
            // which is only printed. Nothing is saved and the list stays shown.
            e.printStackTrace();
        }
    }
}
