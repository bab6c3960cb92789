/*
 * Builds a building, floor, room and booking tree from a meeting-room JSON reply. On a success
 * code it returns a list holding exactly one BuildingModel. That model's floors come from
 * "data"."floors", each floor's rooms from "rooms", and each room's bookings from "booked_time".
 * On any other code the list is empty. A missing key or a wrongly typed value throws JSONException
 * and abandons the whole parse.
 */
package com.talmelia.myarena.webservices.getmeetingrooms;

import com.talmelia.myarena.model.BuildingModel;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.model.FloorModel;
import com.talmelia.myarena.model.RoomModel;
import com.talmelia.myarena.webservices.WebServiceConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingParser {

    /////////////////////Parsing code//////////////////
    /*ArrayList<BuildingModel>  mBuildingList------->BuildingModel
                           -->ArrayList<FloorModel> mFloorList --->FloorModel
                                               --->ArrayList<RoomModel>   ---->RoomModel
                                                                  --->ArrayList<CheckInModel> ----->CheckInModel */

    public ArrayList<BuildingModel> getMeetingValues(JSONObject result) throws JSONException {
        JSONObject jsonobject = null;

        ArrayList<BuildingModel> availableBuildingList = new ArrayList<>();
        BuildingModel mBuildingModel=null;
        FloorModel mFloorModel=null;
        ArrayList<FloorModel> mFloorList=new ArrayList<>();
        RoomModel mRoomModel=null;
        CheckInModel mCheckInModel=null;
        // Room and check-in lists are declared here but created anew for each floor and each room
        // below, so no two floors or rooms share a list.
        ArrayList<RoomModel> mRoomList=null;
        ArrayList<CheckInModel> mCheckInList=null;

        //Checking the first response string is proper, if not then return an empty list
        String ResponseCode = result.getString(WebServiceConstants.RESPONSE_KEY);
        if (ResponseCode.equals(WebServiceConstants.SUCCESS_RESPONSE)) {
           // The building is created before the floors are read, so a reply with an empty "floors"
           // array still yields one building with an empty floor list.
           mBuildingModel=new BuildingModel();

            jsonobject = result.getJSONObject("data");
            JSONArray floor = jsonobject.getJSONArray("floors");
            int floorLegth=floor.length();
            //If length of the response is > 0, for loop is executed, else return to the call back
            if (floorLegth > 0) {

                for(int j=0;j<floorLegth;j++){
                    mFloorModel=new FloorModel();

                    JSONObject infoPClosely = floor.getJSONObject(j);
                    mFloorModel.setFloor_id(infoPClosely.getInt("floor_id"));
                    mFloorModel.setFloor_name(infoPClosely.getString("floor_name"));
                    mFloorModel.setFloor_no(infoPClosely.getInt("floor_no"));
                    // The floor's image_url is stored as its floor-map URL.
                    mFloorModel.setFloorMap(infoPClosely.getString("image_url"));

                    //Extracting the Room array from the response
                    JSONArray room = infoPClosely.getJSONArray("rooms");
                    int RoomLength =room.length();

                    ////If length of the response is > 0, an inner for loop is executed
                    if (RoomLength > 0) {
                        // A new room list is made for each floor. A single list allocated outside
                        // the loop would be shared by every floor and collect the rooms of all of
                        // them.
                        mRoomList=new ArrayList<>();
                        for (int k=0;k<RoomLength;k++){
                             mRoomModel=new RoomModel();
                            JSONObject infoRoom = room.getJSONObject(k);
                            mRoomModel.setRoom_id(infoRoom.getInt("room_id"));
                            mRoomModel.setRoom_name(infoRoom.getString("room_name"));
                            mRoomModel.setSeat_count(infoRoom.getInt("seat_count"));
                            mRoomModel.setTv_avail(infoRoom.getBoolean("tv_avail"));
                            mRoomModel.setWhiteboard_avail(infoRoom.getBoolean("whiteboard_avail"));
                            mRoomModel.setQrCode(infoRoom.getString("qr_code"));

                            JSONArray bookedTime = infoRoom.getJSONArray("booked_time");
                            int booked_time_length = bookedTime.length();

                            // Every room gets its own check-in list, even when "booked_time" is
                            // empty, so a room with no bookings carries an empty list rather than
                            // none.
                            mCheckInList=new ArrayList<CheckInModel>();
                            if (booked_time_length > 0) {
                                for (int p=0;p<booked_time_length;p++) {
                                    mCheckInModel=new CheckInModel();
                                    JSONObject infoBT = bookedTime.getJSONObject(p);
                                    mCheckInModel.setStart_time(infoBT.getString("start_time"));
                                    mCheckInModel.setEnd_time(infoBT.getString("end_time"));
                                    mCheckInModel.setCheckin_id(infoBT.getInt("checkin_id"));
                                    mCheckInList.add(mCheckInModel);
                                }
                            }
                            mRoomModel.setmCheckInList(mCheckInList);
                            mRoomList.add(mRoomModel);
                        }
                        mFloorModel.setmRoomList(mRoomList);
                        // A floor is kept only when it has at least one room. For example, with
                        // floors A (two rooms) and B ("rooms": []), B is parsed and then dropped,
                        // and the building holds only A.
                        mFloorList.add(mFloorModel);
                    }
                }
            }
            mBuildingModel.setmFloorList(mFloorList);
            availableBuildingList.add(mBuildingModel);
        }

        return availableBuildingList;
    }
}
