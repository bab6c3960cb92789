package com.talmelia.myarena.utils.views;

/**
 * Called when the more button is clicked: true to show every journey, false to show the first
 * three again.
 */
public interface OnMoreButtonClick {
    void onMoreClick(boolean isMoreClicked);
}
