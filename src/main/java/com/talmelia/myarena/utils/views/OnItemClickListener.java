/*
 * Callback that receives the RoomModel of the tapped entry.
 */
package com.talmelia.myarena.utils.views;

import com.talmelia.myarena.model.RoomModel;

public interface OnItemClickListener {
    void onItemClick(RoomModel buildingMeetingRoom);
}
