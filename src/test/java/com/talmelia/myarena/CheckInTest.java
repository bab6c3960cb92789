package com.talmelia.myarena;

import android.app.Dialog;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.host.AppDriver;
import com.talmelia.myarena.host.AppTest;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.ui.QRcodeScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

public class CheckInTest extends AppTest {
    private MainTabAcivity main;

    @Before
    public void start() throws Exception {
        main = AppDriver.startApp();
    }

    /** The camera's part: the scanner view hands the decoded text to the app's callback. */
    private void scan(String text) {
        QRcodeScanActivity scanner = (QRcodeScanActivity) main.getCurrentActivity();
        CompoundBarcodeView view = scanner.findViewById(R.id.barcode_scanner);
        BarcodeCallback callback = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    private Dialog waitForDialog() {
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void scanningAFreeRoomBooksItForAnHourAndOpensMyCheckIns() {
        scan("ROOM9002");
        Dialog dialog = waitForDialog();
        assertEquals("60", ((TextView) dialog.findViewById(R.id.tvMinuteValue)).getText().toString());
        dialog.findViewById(R.id.btnReserve).performClick();
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getMeetingRoomCheckIns() != null);
        AppDriver.idle(300);
        assertEquals(1, backend.checkins().size());
        assertEquals(9002, backend.checkins().get(0).getAsJsonObject().get("room_id").getAsInt());
        assertEquals(2, main.getTabHost().getCurrentTab());
    }

    @Test
    public void aRoomBookedByAnotherIsRefused() {
        scan("ROOM9002");
        waitForDialog().findViewById(R.id.btnReserve).performClick();
        AppDriver.waitFor(() -> backend.checkins().size() == 1);
        AppDriver.idle(300);
        DBHelper.getInstance(main).deleteMeetingRoomCheckIn(DBHelper.getInstance(main).getMeetingRoomCheckIns());
        ShadowDialog.reset();
        main.getTabHost().setCurrentTab(1);
        scan("ROOM9002");
        Dialog dialog = waitForDialog();
        assertEquals(main.getString(R.string.RoomUnavailable), ((TextView) dialog.findViewById(R.id.tvErrorHeader)).getText().toString());
        assertEquals(1, backend.checkins().size());
    }
}
