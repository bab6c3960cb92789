/*
 * Callback for a tap on a desk row (given its DeskDBModel) or on a header (given its position).
 */
package com.talmelia.myarena.utils.views;

import com.talmelia.myarena.model.DeskDBModel;

public interface OnChildItemClickListener {
    void onChildItemClick(DeskDBModel deskDBModel);
    void onHeaderClickPosition(int Position);
}
