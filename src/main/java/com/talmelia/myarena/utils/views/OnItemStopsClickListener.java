package com.talmelia.myarena.utils.views;

/**
 * Called with the clicked stop's name and its position.
 */
public interface OnItemStopsClickListener {
        void onItemClick(String StopName,int Position);

}
