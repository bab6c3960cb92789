package com.talmelia.myarena.webservices.fetchbusstops;

import com.talmelia.myarena.model.BusStopsModel;
import com.talmelia.myarena.webservices.WebServiceConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the stops response into name-sorted lists keyed by category.
 */
public class StopsParser {


    /**
     * This method parses the response from the web service call and groups the bus stops by category
     *
     * @param result Server response(JSONObject format)
     * @return Bus stop lists keyed by category
     */
    public HashMap<String, ArrayList<BusStopsModel>> getStops(JSONObject result) throws JSONException {

        HashMap<String, ArrayList<BusStopsModel>> busStops = new HashMap<>();

        ArrayList<BusStopsModel> cityStopsList = new ArrayList<>();
        ArrayList<BusStopsModel> adidasStopsList = new ArrayList<>();

        // Read the response code
        String responseCode = result.getString(WebServiceConstants.RESPONSE_KEY);

        // Any other code gives an empty map, not an error. A missing response_code throws
        // JSONException.
        if (responseCode.equals(WebServiceConstants.SUCCESS_RESPONSE)) {

            JSONArray stops = result.getJSONObject("data")
                    .getJSONArray("stops");

            int busStopsCount = stops.length();

            // With zero stops neither key is added, so callers must handle a missing "Adidas" or
            // "City" entry.
            if (busStopsCount > 0) {
                for (int i = 0; i < busStopsCount; i++) {
                    BusStopsModel busStopsModel = new BusStopsModel();

                    // Each stop needs id, name, category, latitude and longitude. A missing one
                    // throws, and the whole response is discarded.
                    JSONObject stop = stops.getJSONObject(i);
                    // Set ID of the bus stops
                    busStopsModel.setStopID(stop.getInt("id"));

                    // Set name of the bus stops
                    busStopsModel.setStopName(stop.getString("name"));

                    // Set category of the bus stops
                    busStopsModel.setStopCategory(stop.getString("category"));

                    // Set latitude of the bus stops
                    busStopsModel.setStopLatitude(stop.getDouble("latitude"));

                    // Set longitude of the bus stops
                    busStopsModel.setStopLongitude(stop.getDouble("longitude"));

                    // Store bus stops list respective to the category
                    if (busStopsModel.getStopCategory().equals("Adidas")) {
                        // Category matching is exact and case-sensitive. Stops in any other
                        // category are dropped.
                        adidasStopsList.add(busStopsModel);
                    } else if (busStopsModel.getStopCategory().equals("City")) {
                        cityStopsList.add(busStopsModel);
                    }
                }

                // Sort the bus stops list in ascending order
                Collections.sort(adidasStopsList, new SortBusStops());
                // String.compareTo is case-sensitive, so "Zoo" sorts before "arena".
                Collections.sort(cityStopsList, new SortBusStops());

                // Once at least one stop was read, both keys are present, even if one list is
                // empty.
                busStops.put("Adidas", adidasStopsList);
                busStops.put("City", cityStopsList);
            }
        }
        return busStops;
    }

    /**
     * This inner class sort the bus stops in ascending order
     */
    class SortBusStops implements Comparator<BusStopsModel> {
        @Override
        public int compare(BusStopsModel stop1, BusStopsModel stop2) {
            return stop1.getStopName().compareTo(stop2.getStopName());
        }
    }

}
