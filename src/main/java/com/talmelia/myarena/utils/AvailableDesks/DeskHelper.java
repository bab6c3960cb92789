/*
 * Builds grouped desk lists for a building floor from the local database, and checks a scanned
 * desk for booking. getRecyclerViewData turns each desk group into a header item whose children
 * are its desks, available ones first. getDeskDataForBooking requests the building's desks from
 * the web service. On success, it looks the desk up in the database and reports the result through
 * DeskQRCallBack.
 */
package com.talmelia.myarena.utils.AvailableDesks;

import android.content.Context;

import com.talmelia.myarena.adapter.ExpandableListAdapter;
import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.model.DeskDBModel;
import com.talmelia.myarena.webservices.Desks.DeskDataManager;
import com.talmelia.myarena.webservices.Desks.DeskResponse;
import com.talmelia.myarena.webservices.WebServiceConstants;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeskHelper {
    private static DeskHelper deskHelper = null;

    private DeskHelper() {
        /*do nothing*/
    }

    /**
     * Creates the shared instance on the first call; the helper keeps no other state.
     */
    public static DeskHelper getInstance() {
        if (deskHelper == null) {
            deskHelper = new DeskHelper();
        }
        return deskHelper;
    }

    /**
     * Each group name is parsed as an int group ID, so a non-numeric name throws
     * NumberFormatException. Groups with no desks get no header, and the header label comes from
     * the first desk after sorting.
     */
    public List<ExpandableListAdapter.ExpandableListItem> getRecyclerViewData(final Context context, int buildingID, int floorNumber) {
        List<ExpandableListAdapter.ExpandableListItem> recyclerData = new ArrayList<>();
        ExpandableListAdapter.ExpandableListItem groupITEM;

        ArrayList<String> deskGroupDBData = DBHelper.getInstance(context).getDeskGroups(buildingID, floorNumber);

        for (String deskGroupName : deskGroupDBData) {
            ArrayList<DeskDBModel> deskData = DBHelper.getInstance(context).getDeskDetails(Integer.parseInt(deskGroupName), buildingID);
            deskData = sortDeskBasedOnAvailability(deskData);
            if (deskData.size() > 0) {
                groupITEM = new ExpandableListAdapter.ExpandableListItem(ExpandableListAdapter.HEADER, deskData.get(0).getGROUP_NAME());
                groupITEM.deskChild = new ArrayList<>();
                for (DeskDBModel deskDBModel : deskData) {
                    groupITEM.deskChild.add(new ExpandableListAdapter.ExpandableListItem(ExpandableListAdapter.CHILD, deskDBModel));
                }
                recyclerData.add(groupITEM);
            }
        }
        return recyclerData;
    }

    private ArrayList<DeskDBModel> sortDeskBasedOnAvailability(ArrayList<DeskDBModel> deskData) {
        // Collections.sort is stable, so each availability class keeps its database order: busy A,
        // free B, busy C, free D becomes B, D, A, C. The list is sorted in place and the same
        // object is returned.
        Collections.sort(deskData, new Comparator<DeskDBModel>() {
            @Override
            public int compare(DeskDBModel item1, DeskDBModel item2) {
                boolean b1 = item1.isDeskAvailable();
                boolean b2 = item2.isDeskAvailable();
                if (b1 == b2) return 0;
                return b1 ? -1 : 1;
            }
        });
        return deskData;
    }

    public void getDeskDataForBooking(final Context context, final DeskDBModel deskDBModel, final DeskQRCallBack deskQRCallBack) {

        DeskDataManager.getInstance().getDesks(context, WebServiceConstants.DESK_URL, deskDBModel.getBUILDING_ID(), new DeskResponse() {
            @Override
            public void onSuccess(ArrayList<DeskDBModel> deskList) {
                // The delivered list is unused; the desk is read again from the database for its
                // building. On a request error no callback method is called.
                checkQrCode(context, deskDBModel.getDESK_ID(),deskDBModel.getBUILDING_ID(),deskQRCallBack);
            }

            @Override
            public void onError(VolleyError error) {

            }
        });

    }

    /**
     * Takes the first desk with a matching ID. If the list is empty or no ID matches, no callback
     * method is called.
     */
    private void checkQrCode(Context context, int deskID,int buildingID, DeskQRCallBack deskQRCallBack) {
        DeskDBModel matchingDesk = null;
        ArrayList<DeskDBModel> deskList = DBHelper.getInstance(context).getDeskDetails(buildingID);
        if (deskList.size() > 0) {

            for (DeskDBModel deskDB : deskList) {
                if (deskID == deskDB.getDESK_ID()) {
                    matchingDesk = deskDB;
                    break;
                }
            }

            if(matchingDesk != null){
                if(matchingDesk.isDeskAvailable()){
                    // An available desk gets onDeskWarning instead when the database returns a
                    // check-in record.
                    CheckInModel mCheckin = DBHelper.getInstance(context).getDeskCheckIns();
                    if(mCheckin != null){
                        deskQRCallBack.onDeskWarning(matchingDesk);
                        return;
                    }
                    deskQRCallBack.onDeskAvailable(matchingDesk);
                }else{
                    deskQRCallBack.onDeskUnAvailable(matchingDesk);

                }
            }
        }

    }


}
