/*
 * Reports the outcome of a scanned desk check: available, unavailable, or available while a
 * check-in already exists.
 */
package com.talmelia.myarena.utils.AvailableDesks;

import com.talmelia.myarena.model.DeskDBModel;

public interface DeskQRCallBack {
    void onDeskAvailable(DeskDBModel deskDB);

    void onDeskUnAvailable(DeskDBModel deskDB);

    void onDeskWarning(DeskDBModel deskDBModel);
}
