/*
 * Converts a building-list reply into Buildings models. On the success code, each entry of "data"
 * → "buildings" yields one model with its id, name and coordinates, plus four availability flags.
 * A missing id, name, latitude or longitude throws JSONException and stops the whole parse.
 */
package com.talmelia.myarena.webservices.fetchbuilding;

import com.talmelia.myarena.model.Buildings;
import com.talmelia.myarena.webservices.WebServiceConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildingParser {
    /**
     * Returns an empty list when the response code is not a success. Otherwise it returns one
     * model per building, in the same order as the reply.
     */
    public  ArrayList<Buildings> getBuildings(JSONObject result) throws JSONException {
        String ResponseCode;
        ArrayList<Buildings> buildingList=new ArrayList<Buildings>();
        ResponseCode= result.getString(WebServiceConstants.RESPONSE_KEY);
        if(ResponseCode.equals(WebServiceConstants.SUCCESS_RESPONSE) ) {

            // Here "data" is an object that wraps the "buildings" array, not an array itself.
            JSONObject data=result.getJSONObject("data");
            JSONArray buildings=data.getJSONArray("buildings");
            int buildingLength=buildings.length();
            if(buildingLength>0)
            {
                for(int i=0;i<buildingLength;i++) {
                    Buildings buildingModel = new Buildings();
                    JSONObject building=buildings.getJSONObject(i);
                    // getInt and getDouble also accept numbers sent as numeric strings, but throw
                    // on other text.
                    buildingModel.setBuildingID(building.getInt("building_id"));
                    buildingModel.setBuildingName(building.getString("building_name"));
                    buildingModel.setLatitude(building.getDouble("latitude"));
                    buildingModel.setLongitude(building.getDouble("longitude"));
                    // Each optional flag defaults to false when absent. For example, an entry with
                    // only "desk_avail": true gives desk true and room, survey and transport all
                    // false.
                    if(building.has("room_avail"))
                    {
                        buildingModel.setRoom_availability(building.getBoolean("room_avail"));
                    }
                    else
                    {
                        buildingModel.setRoom_availability(false);
                    }
                    if(building.has("desk_avail"))
                    {
                        buildingModel.setDesk_availability(building.getBoolean("desk_avail"));
                    }
                    else
                    {
                        buildingModel.setDesk_availability(false);
                    }
                    if(building.has("evaluation_avail"))
                    {
                        // The reply key "evaluation_avail" is stored as the model's survey flag.
                        buildingModel.setSurvey_avail(building.getBoolean("evaluation_avail"));
                    }
                    else
                    {
                        buildingModel.setSurvey_avail(false);
                    }
                    if(building.has("transport_avail"))
                    {
                        buildingModel.setTransport_avail(building.getBoolean("transport_avail"));
                    }
                    else
                    {
                        buildingModel.setTransport_avail(false);
                    }
                    buildingList.add(buildingModel);
                }
            }
        }
        return buildingList;
    }
}
