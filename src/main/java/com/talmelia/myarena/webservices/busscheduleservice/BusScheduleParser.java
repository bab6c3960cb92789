/*
 * Turns a bus-schedule JSON reply into a list of BusScheduleModel objects. Each schedule entry in
 * the "data" array becomes one model holding its overall arrival and departure times. Its nested
 * "buses" array becomes a list of BusesModel objects, one per bus leg. Any missing key or wrong
 * type throws JSONException out to the caller.
 */
package com.talmelia.myarena.webservices.busscheduleservice;

import com.talmelia.myarena.model.BusScheduleModel;
import com.talmelia.myarena.model.BusesModel;
import com.talmelia.myarena.webservices.WebServiceConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusScheduleParser {

    /**
     * Returns an empty list, never null, when the reply does not carry the success code. For
     * example, a "data" array of two schedules, where the first lists three buses and the second
     * lists none, gives two models holding lists of sizes 3 and 0.
     */
    public ArrayList<BusScheduleModel> getBusSchedule(JSONObject result) throws JSONException {
        String ResponseCode;
        ArrayList<BusScheduleModel> busScheduleList = new ArrayList<BusScheduleModel>();
        // Uses getString, so a reply without the response key throws instead of returning an empty
        // list.
        ResponseCode = result.getString(WebServiceConstants.RESPONSE_KEY);
        // Any other response code skips parsing and leaves busScheduleList empty.
        if (ResponseCode.equals(WebServiceConstants.SUCCESS_RESPONSE)) {
            JSONArray data = result.getJSONArray("data");
            int dataCount = data.length();
            if (dataCount > 0) {
                JSONObject schedule;
                for (int i = 0; i < dataCount; i++) {
                    schedule = data.getJSONObject(i);
                    BusScheduleModel busScheduleModel = new BusScheduleModel();
                    busScheduleModel.setTotalArrivalTime(schedule.getString("t_arrival_time"));
                    busScheduleModel.setTotalDepartureTime(schedule.getString("t_departure_time"));
                    // A fresh list is built for each schedule, so buses never carry over between
                    // entries.
                    ArrayList<BusesModel> busesModelList = new ArrayList<BusesModel>();
                    // getJSONArray throws if a schedule has no "buses" key, which fails the whole
                    // parse rather than just that entry.
                    JSONArray buses = schedule.getJSONArray("buses");
                    int busesCount = buses.length();
                    if (busesCount > 0) {
                        JSONObject bus;
                        for (int j = 0; j < busesCount; j++) {
                            bus = buses.getJSONObject(j);
                            BusesModel busesModel = new BusesModel();
                            busesModel.setBoardingStops(bus.getString("boarding_stop"));
                            busesModel.setBusArrivalTime(bus.getString("b_arrival_time"));
                            busesModel.setBusDepartureTime(bus.getString("b_departure_time"));
                            busesModel.setBusName(bus.getString("bus_name"));
                            busesModel.setDestinationStops(bus.getString("destination_stop"));
                            busesModel.setPhoneNumber(bus.getString("phone_no"));
                            busesModelList.add(busesModel);
                        }
                    }
                    // A schedule with an empty "buses" array still gets an empty list here, not
                    // null.
                    busScheduleModel.setBusScheduleLists(busesModelList);
                    busScheduleList.add(busScheduleModel);
                }
            }
        }
        return busScheduleList;
    }
}
