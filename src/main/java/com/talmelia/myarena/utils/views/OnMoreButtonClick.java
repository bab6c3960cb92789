package com.talmelia.myarena.utils.views;

/**
 * Called when the more button is clicked, with a flag.
 */
public interface OnMoreButtonClick {
    void onMoreClick(boolean b);
}
