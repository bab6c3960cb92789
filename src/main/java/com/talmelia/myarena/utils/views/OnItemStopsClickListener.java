package com.talmelia.myarena.utils.views;

/**
 * Called with the clicked stop's name and its ID.
 */
public interface OnItemStopsClickListener {
        void onItemClick(String StopName,int stopID);

}
