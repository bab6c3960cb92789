/*
 * Reads QR codes from the camera, resolves each one through the local database to a desk or a
 * meeting room, and runs a check-in flow through a series of dialogs. A decoded code pauses the
 * scanner. Desks go through DeskHelper's availability callback; rooms first refresh their
 * building's room list from the server and then have their local availability checked. If the user
 * already holds a check-in of the same kind, a warning dialog comes before the duration dialog,
 * and confirming checks the old one out before the new one is recorded and the third tab is shown.
 * All dialogs share one dialog field and are shown by BlurAsyncTask, which also arms a
 * three-minute idle close; isDialogVisible, isClicked and isFetchRequestDone block repeated input
 * while a step is pending.
 */
package com.talmelia.myarena.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.model.BuildingModel;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.model.DeskDBModel;
import com.talmelia.myarena.model.RatingModel;
import com.talmelia.myarena.model.RoomModel;
import com.talmelia.myarena.utils.AvailableDesks.DeskHelper;
import com.talmelia.myarena.utils.AvailableDesks.DeskQRCallBack;
import com.talmelia.myarena.utils.blur.BlurView;
import com.talmelia.myarena.utils.circularprogressview.CircularProgressView;
import com.talmelia.myarena.utils.common.CommonUtils;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.FontUtils;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.common.NetworkUtils;
import com.talmelia.myarena.utils.views.ExtendedEditText;
import com.talmelia.myarena.webservices.Desks.DeskCheckInResponse;
import com.talmelia.myarena.webservices.Desks.DeskDataManager;
import com.talmelia.myarena.webservices.checkinmeetingroom.CheckInResponse;
import com.talmelia.myarena.webservices.checkinmeetingroom.CheckInRooms;
import com.talmelia.myarena.webservices.comment_rating_meetingroom.RateRooms;
import com.talmelia.myarena.webservices.comment_rating_meetingroom.RatingResponse;
import com.talmelia.myarena.webservices.extend_ckeckout_meetingroom.ExtendAndCheckOutResponse;
import com.talmelia.myarena.webservices.extend_ckeckout_meetingroom.ExtendAndCheckOutRooms;
import com.talmelia.myarena.webservices.getmeetingrooms.MeetingResponse;
import com.talmelia.myarena.webservices.getmeetingrooms.MeetingRooms;
import com.talmelia.myarena.webservices.WebServiceConstants;
import com.android.volley.VolleyError;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRcodeScanActivity extends AppCompatActivity implements CompoundBarcodeView.TorchListener {

    private CompoundBarcodeView barcodeView;

    private CircularProgressView progressView;
    private TextView tvScanStatus;
    private TextView tvInfo;
    private View tvBox;
    private Button btnReserve;
    private RelativeLayout rlClose;
    private RelativeLayout rlOutSide;
    /**
     * The room that checkQrCode last looked up, which may be null. handleCheckIn uses its name
     * when the server reports a check-in conflict.
     */
    private RoomModel conflictedRoomModel;
    private ImageView switchFlashlightButton;
    /**
     * The pending idle torch-off timer, or null when none is running. setIdleFlashOffTimer
     * replaces it and cancelFlashTimer clears it.
     */
    private CountDownTimer flashTimer;

    private TextView mCheckInDialogInfoTitle;
    private TextView tvRoomName;
    private TextView tvCapacity;
    private TextView tvMinuteValue;
    private ImageButton imgMinus;
    private ImageButton imgPlus;
    private TextView tvMIN;
    private Context mContext;
    /**
     * The one dialog this activity currently owns. Check-in, warning, rating and error dialogs all
     * reuse this field, and every listener reads it when it fires, so a listener always acts on
     * whichever dialog is current at that moment.
     */
    private Dialog dialog = null;
    /**
     * Torch state as tracked here. The toggle button, the idle timer and onResume all decide from
     * this flag instead of querying the camera.
     */
    private boolean isTorchOn = false;
    /**
     * Chosen room duration in minutes. createCheckInDialog resets it to 60 for each room, and plus
     * and minus move it in steps of 15.
     */
    private int DefaultRoomCheckinMinute = 60;
    /**
     * Chosen desk duration in minutes. It starts at Constants.defaultDeskMinuteValue for each desk
     * dialog, moves in steps of 60, and is shown through CommonUtils.getDisplayTime.
     */
    private int userDeskDisplayCheckinMinute = Constants.defaultDeskMinuteValue;
    /**
     * Length of the comment typed in the rating dialog. Together with Rating it decides whether
     * the submit button is visible.
     */
    private int Count = 0;
    /**
     * Number of checkout responses received in the current retry chain. handleCheckIn resets it to
     * 0 before a checkout starts, onResume also resets it, and a checkout is retried while it is
     * at most 4.
     */
    private int ErrorCount = 0;
    private float Rating = 0;
    /**
     * Set when reserve or submit sends a request and cleared when the response is handled, so a
     * second tap while a request is running sends nothing.
     */
    private boolean isClicked = false;
    /**
     * True while one of this activity's dialogs is meant to be on screen. onResume resumes
     * scanning only when it is false, and the idle runnable acts only when it is true.
     */
    private boolean isDialogVisible = false;
    /**
     * True when the info text is idle. showInfoText clears it for the length of its fade, so calls
     * made during the fade do nothing.
     */
    private boolean isWarningVisible = true;
    /**
     * True when no room refresh request is outstanding. barcodeResult starts a fetch only when it
     * is true, so continuous decoding of the same code does not send duplicate requests; every
     * fetch callback and onResume set it back.
     */
    private boolean isFetchRequestDone = true;

    /*-- Warning Dialog Controls --*/
    RelativeLayout rlWarningOutside;
    /**
     * These warning controls are bound again by initWarningDialog for each warning dialog, and
     * setWarningDialogControls attaches their listeners.
     */
    Button btnWarningContinue;
    Button btnWarningCancel;

    /**
     * Both are created anew in BlurAsyncTask.onPostExecute each time a dialog is shown. The
     * runnable closes an idle dialog after 180000 ms, and input inside the check-in and rating
     * dialogs removes it and posts it again to restart that delay.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * barcodeResult ignores decodes while this is false. Only createRatingRoomDialog sets it to
     * false, when the stored preference is false. Closing or submitting the rating dialog sets it
     * back to true, and so does the idle timeout.
     */
    private boolean isfromLinkToScreen = true;

    /**
     * Sets the layout before initializeActivity, because that method looks up views in it. The
     * activity is kept as mContext, which every dialog uses as its context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home);
        mContext = this;
        isTorchOn = false;
        setTitle("");
        initializeActivity();
    }

    /**
     * Binds the scan screen views, wires the torch button and starts continuous decoding.
     * decodeContinuous keeps delivering results until the view is paused, which is why
     * barcodeResult pauses the scanner before doing anything else.
     */
    private void initializeActivity() {

        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvScanStatus = (TextView) findViewById(R.id.tvStatus);
        tvScanStatus.setText(getResources().getString(R.string.Scanning));
        tvBox = findViewById(R.id.tvBox);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setVisibility(View.GONE);
        switchFlashlightButton = (ImageView) findViewById(R.id.switch_flashlight);
        switchFlashlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logFlurryEvent(getResources().getString(R.string.Flash), null);
                // Switching the torch on also starts the one-minute idle timer. Switching it off
                // by hand leaves that timer running, and its onFinish does nothing then because
                // isTorchOn is already false.
                if (hasFlash()) {
                    if (!isTorchOn) {
                        barcodeView.setTorchOn();
                        isTorchOn = true;
                        setIdleFlashOffTimer();
                    } else {
                        barcodeView.setTorchOff();
                        isTorchOn = false;
                    }
                } else {

                    // On a device without a camera flash, an error dialog is shown instead, and it
                    // pauses scanning until the user dismisses it.
                    showErrorDialog(getResources().getString(R.string.Unsupported), getResources().getString(R.string.Devicedoesnotsupportflash), getResources().getString(R.string.OK));
                }
            }

        });

        barcodeView = (CompoundBarcodeView) findViewById(R.id.barcode_scanner);
        // The torch listener is registered before decoding starts, so onTorchOn and onTorchOff
        // keep the button icon in step with every torch change, including the ones the idle timer
        // makes.
        barcodeView.setTorchListener(this);
        barcodeView.decodeContinuous(callback);

    }

    /**
     * Thin wrappers around the scanner view. Every dialog path uses them to stop decoding while a
     * dialog is up and to start it again when the dialog closes.
     */
    public void scanPause() {
        barcodeView.pause();

    }

    public void scanResume() {
        barcodeView.resume();

    }


    /**
     * Makes the scan frame fade from opaque to clear over 500 ms and back again, without end, so
     * one full blink takes one second. onResume calls it each time, and startAnimation replaces
     * any animation already running on the view.
     */
    private void startBlinkAnimation(View tvBox) {
        Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(500); // duration - half a second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        tvBox.startAnimation(animation);
    }

    /**
     * Receives every decoded code. The code is looked up as a desk or as a room depending on the
     * global Constants.DESKMODE, and every branch either opens a dialog or calls
     * restartBarcodeScanner.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {

            // Decodes that arrive while the rating flow has blocked scanning are dropped without
            // any change to the screen.
            if (isfromLinkToScreen) {
                // The torch timer is cancelled and decoding paused first, so the same code is not
                // delivered again while the lookup runs. The green frame shows that a code was
                // read.
                cancelFlashTimer();
                scanPause();
                tvScanStatus.setText(getResources().getString(R.string.Success));
                tvBox.setBackgroundResource(R.drawable.green_scanframe);
                if (NetworkUtils.isNetworkConnectionAvailable(QRcodeScanActivity.this)) {
                    // The text is trimmed before the database lookup, so whitespace around the
                    // encoded value does not prevent a match.
                    String qrCode = result.getText().trim();
                    if (Constants.DESKMODE) {
                        DeskDBModel deskDBModel = DBHelper.getInstance(QRcodeScanActivity.this).getDeskWithQR(qrCode);
                        // A code with no desk in the database, or one whose desk id is 0, counts
                        // as unknown, and scanning simply resumes.
                        if (deskDBModel != null && deskDBModel.getDESK_ID() != 0) {
                            // DeskHelper decides availability and calls exactly one of the three
                            // methods below. Both the available case and the warning case build a
                            // new check-in with id 0 for this desk. The warning case goes through
                            // the warning dialog before the duration dialog.
                            DeskHelper.getInstance().getDeskDataForBooking(QRcodeScanActivity.this, deskDBModel, new DeskQRCallBack() {
                                @Override
                                public void onDeskAvailable(DeskDBModel deskDBModel) {
                                    CheckInModel checkInModel = new CheckInModel();
                                    checkInModel.setCheckin_id(0);
                                    checkInModel.setDesk_id(deskDBModel.getDESK_ID());
                                    createCheckInDialog(checkInModel, deskDBModel);
                                }

                                @Override
                                public void onDeskUnAvailable(DeskDBModel deskDBModel) {
                                    // The desk is taken: an error dialog names it, and scanning
                                    // stays paused until that dialog is dismissed.
                                    showErrorDialog(getResources().getString(R.string.desk_unavailable), deskDBModel.getDESK_NAME() + " " + getResources().getString(R.string.roomalreadybooked), getResources().getString(R.string.OK));

                                }

                                @Override
                                public void onDeskWarning(DeskDBModel deskDBModel) {
                                    CheckInModel checkInModel = new CheckInModel();
                                    checkInModel.setCheckin_id(0);
                                    checkInModel.setDesk_id(deskDBModel.getDESK_ID());
                                    createWarningDialog(checkInModel, deskDBModel);
                                }
                            });
                        } else {
                            restartBarcodeScanner();
                        }
                    } else {
                        RoomModel roomModel = DBHelper.getInstance(QRcodeScanActivity.this).getRoomWithQR(qrCode);
                        if (roomModel != null && roomModel.getRoom_id() != 0) {
                            // Only one room refresh runs at a time. The flag is cleared here and
                            // set again in each callback of fetchDataForRoomBooking.
                            if (isFetchRequestDone) {
                                isFetchRequestDone = false;
                                fetchDataForRoomBooking(roomModel);
                            }
                        } else {
                            restartBarcodeScanner();
                        }

                    }

                } else {
                    ((MainTabAcivity) getParent()).shownNetworkDialog();
                    // Without a network connection, the parent tab activity shows its network
                    // dialog, and scanning restarts 2000 ms later through a post on the status
                    // view.
                    tvScanStatus.postDelayed(new Runnable() {
                        public void run() {
                            restartBarcodeScanner();
                        }
                    }, 2000);

                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /**
     * Refreshes the rooms of the scanned room's building from the server before any decision is
     * made. A non-empty list is written to the database by the parent activity, and then
     * checkQrCode reads availability again from that fresh data. An empty or null list restarts
     * scanning. A request error turns the frame red and shows an error dialog. Each callback sets
     * isFetchRequestDone back to true, so the next scan can fetch again.
     */
    public void fetchDataForRoomBooking(RoomModel roomModel) {

        final int buildingID = roomModel.getBuildingID();
        MeetingRooms.getInstance(this).getMeetingRooms(this, WebServiceConstants.MEETINGROOM_URL, buildingID, new MeetingResponse() {
            @Override
            public void onSuccess(ArrayList<BuildingModel> mBuildingList) {
                if (mBuildingList != null && mBuildingList.size() > 0) {
                    isFetchRequestDone = true;
                    ((MainTabAcivity) getParent()).updateDB(mBuildingList, buildingID);
                    checkQrCode(roomModel.getRoom_id());
                } else {
                    isFetchRequestDone = true;
                    restartBarcodeScanner();
                }
            }

            @Override
            public void onError(VolleyError error) {
                isFetchRequestDone = true;
                tvScanStatus.setText(getResources().getString(R.string.Scanning));
                tvBox.setBackgroundResource(R.drawable.red_scanframe);
                showErrorDialog("Failed", "Request failed. Please try again!", getResources().getString(R.string.OK));

            }
        });
    }

    /**
     * Decides which dialog follows a room scan, working from the rooms that getAllRooms(10, 0)
     * returns. A null or empty list, a room id of 0, or a room that findRoom does not find all
     * restart scanning. A room marked not available shows an error. If the database already holds
     * a meeting-room check-in, a warning dialog comes first; otherwise the check-in dialog opens
     * directly with a new check-in whose id is 0.
     */
    private void checkQrCode(int roomID) {

        ArrayList<RoomModel> mRoomList = DBHelper.getInstance(QRcodeScanActivity.this).getAllRooms(10, 0);
        if (mRoomList != null) {
            if (mRoomList.size() > 0) {
                // The scan analytics event is logged only when the local room list is non-empty,
                // before the room itself is checked.
                CommonUtils.logFlurryEvent(getResources().getString(R.string.ScanQRcode), null);
                if (roomID != 0) {
                    RoomModel mRoomModel = findRoom(mRoomList, roomID);
                    // Stored even when the lookup fails, so a later conflict message always names
                    // the room from the most recent scan.
                    conflictedRoomModel = mRoomModel;
                    if (mRoomModel != null) {
                        if (mRoomModel.isNotAvailable()) {
                            showErrorDialog(getResources().getString(R.string.RoomUnavailable), mRoomModel.getRoom_name() + " " + getResources().getString(R.string.roomalreadybooked), getResources().getString(R.string.OK));
                        } else {
                            CheckInModel mCheckin = DBHelper.getInstance(QRcodeScanActivity.this).getMeetingRoomCheckIns();
                            if (mCheckin != null) {
                                // The frame goes back to red and the status to scanning before the
                                // warning appears, while decoding itself stays paused until the
                                // warning is closed.
                                tvScanStatus.setText(getResources().getString(R.string.Scanning));
                                tvBox.setBackgroundResource(R.drawable.red_scanframe);
                                CheckInModel mCheckInModel = new CheckInModel();
                                mCheckInModel.setCheckin_id(0);
                                mCheckInModel.setRoom_id(roomID);
                                createWarningDialog(mCheckInModel, mRoomModel);
                            } else {
                                CheckInModel mCheckInModel = new CheckInModel();
                                mCheckInModel.setCheckin_id(0);
                                mCheckInModel.setRoom_id(roomID);
                                createCheckInDialog(mCheckInModel, mRoomModel);
                            }

                        }

                    } else {
                        restartBarcodeScanner();
                    }
                } else {
                    restartBarcodeScanner();
                }

            } else {
                restartBarcodeScanner();
            }
        } else {
            restartBarcodeScanner();
        }
    }

    /**
     * Returns to the scanning state. setIdleFlashOffTimer cancels the old flash timer before a
     * new one starts, so only one timer runs.
     */
    private void restartBarcodeScanner() {
        scanResume();
        tvScanStatus.setText(getResources().getString(R.string.Scanning));
        tvBox.setBackgroundResource(R.drawable.red_scanframe);
        setIdleFlashOffTimer();
    }

    /**
     * Walks the list in order and returns the id of the first room whose stored QR text equals the
     * code exactly. It returns 0 when the code is null or nothing matches, which is the same value
     * the callers treat as unknown.
     */
    private int getRoomID(String qrCode, ArrayList<RoomModel> mRoomList) {
        int roomID = 0;
        if (qrCode != null) {
            for (RoomModel mRoom : mRoomList) {
                if (mRoom.getQrCode().equals(qrCode)) {
                    roomID = mRoom.getRoom_id();
                    break;
                }
            }
        }
        return roomID;
    }

    /**
     * Linear search by id that returns the first match, or null when the list holds no room with
     * that id. checkQrCode treats null as an unknown code.
     */
    private RoomModel findRoom(ArrayList<RoomModel> mRoomList, int roomID) {
        RoomModel mRoomModel = null;
        for (RoomModel mRoom : mRoomList) {
            if (mRoom.getRoom_id() == roomID) {
                mRoomModel = mRoom;
                break;
            }
        }
        return mRoomModel;
    }


    /**
     * Stops decoding and the camera preview while the activity is not in the foreground. onResume
     * starts them again, but only when no dialog is up.
     */
    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
        scanPause();
        Log.d("FLOW", "QRCODE onPause");
    }

    /**
     * Each return to this screen clears the retry counter, the tap guard and the global checkout
     * room name and model, and switches off a torch that was left on. The frame is made red again
     * and its blink restarted.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("FLOW", "ORCODE onPResume");
        ErrorCount = 0;
        isClicked = false;
        Constants.CHECKOUTROOMNAME = null;
        Constants.CHECKOUTROOMMODEL = null;

        if (hasFlash() && isTorchOn) {
            barcodeView.setTorchOff();
            isTorchOn = false;
        }
        // When a dialog is still up, scanning stays paused so codes are not read behind it.
        // Otherwise the fetch guard is reset together with the resume, so a fetch whose response
        // never arrived cannot block scanning for good.
        if (!isDialogVisible) {
            isFetchRequestDone = true;
            barcodeView.resume();
        }

        tvBox.setBackgroundResource(R.drawable.red_scanframe);
        startBlinkAnimation(tvBox);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance to consume the key. If it does not, the normal
        // activity handling runs.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the package manager for the camera-flash system feature. The answer is read again on
     * each call rather than cached.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Called by the scanner view when the torch state changes, so the icon follows the real torch
     * whether the button, the idle timer or onResume changed it.
     */
    @Override
    public void onTorchOn() {
        switchFlashlightButton.setImageResource(R.drawable.flash_on);

    }

    @Override
    public void onTorchOff() {
        switchFlashlightButton.setImageResource(R.drawable.flash_off);
    }

    /**
     * Builds a fresh room check-in dialog, fills in the room name and seat count, and wires the
     * controls, which must happen after initCheckInDialog because they use the views it binds. The
     * duration goes back to 60 minutes, so an earlier dialog's choice does not carry over.
     * BlurAsyncTask shows the dialog once the background blur is ready.
     */
    private void createCheckInDialog(CheckInModel mCheckInModel, RoomModel mRoomModel) {
        initCheckInDialog();
        if (mRoomModel != null) {
            mCheckInDialogInfoTitle.setText(getString(R.string.MEETINGROOM));
            tvRoomName.setText(mRoomModel.getRoom_name());
            tvCapacity.setText("" + mRoomModel.getSeat_count());
        }
        setDialogControls(mCheckInModel);
        DefaultRoomCheckinMinute = 60;
        tvMinuteValue.setText("" + DefaultRoomCheckinMinute);
        dialog.setTitle("");
        new BlurAsyncTask().execute();
    }

    /**
     * The desk version of the check-in dialog. Its title is DESK, a separator and the desk's group
     * name, the capacity is always shown as 1, and the duration starts again from the default desk
     * value, formatted by getDisplayTime.
     */
    private void createCheckInDialog(CheckInModel checkInModel, DeskDBModel deskDBModel) {
        initCheckInDialog();
        if (deskDBModel != null) {
            String dialogInfo = getString(R.string.DESK) + " | " + deskDBModel.getGROUP_NAME();
            mCheckInDialogInfoTitle.setText(dialogInfo);
            tvRoomName.setText(deskDBModel.getDESK_NAME());
            tvCapacity.setText("1");
        }
        setDialogControls(checkInModel);
        userDeskDisplayCheckinMinute = Constants.defaultDeskMinuteValue;
        String displayTime = CommonUtils.getDisplayTime(userDeskDisplayCheckinMinute);
        tvMinuteValue.setText(displayTime);
        dialog.setTitle("");
        new BlurAsyncTask().execute();
    }

    /**
     * Creates the check-in dialog and binds its views into fields that setDialogControls and
     * handleCheckIn read later. It marks a dialog as visible before the dialog is shown, so
     * onResume does not restart scanning in the meantime.
     */
    private void initCheckInDialog() {
        isDialogVisible = true;
        dialog = new Dialog(mContext, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.setContentView(R.layout.dialog_meetingroom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The dim is turned off because the translucent window background and the blurred
        // screenshot in the parent activity provide the backdrop.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);
        btnReserve = (Button) dialog.findViewById(R.id.btnReserve);

        rlClose = (RelativeLayout) dialog.findViewById(R.id.rlClose);

        tvMIN = (TextView) dialog.findViewById(R.id.tvMIN);
        // The unit label follows the mode: desk durations are shown through getDisplayTime with a
        // Hrs label, and room durations as plain minutes with a Mins label.
        if (Constants.DESKMODE) {
            tvMIN.setText("Hrs");
        } else {
            tvMIN.setText("Mins");
        }

        mCheckInDialogInfoTitle = (TextView) dialog.findViewById(R.id.tvMeetingRoom);
        tvMinuteValue = (TextView) dialog.findViewById(R.id.tvMinuteValue);
        imgPlus = (ImageButton) dialog.findViewById(R.id.btnPlus);
        imgMinus = (ImageButton) dialog.findViewById(R.id.btnMinus);
        tvRoomName = (TextView) dialog.findViewById(R.id.tvRoomName);
        tvCapacity = (TextView) dialog.findViewById(R.id.tvCapacity);
        rlOutSide = (RelativeLayout) dialog.findViewById(R.id.rlMain);

        Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
        btnReserve.setTypeface(adineuePROTTBlack);

    }

    /**
     * Wires plus, minus, back, reserve, outside tap and close for the check-in dialog that
     * initCheckInDialog just built. The listeners capture mCheckInModel, and reserve fills in its
     * start and end times before the request is sent.
     */
    private void setDialogControls(final CheckInModel mCheckInModel) {
        imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put(getResources().getString(R.string.DurationControl), getResources().getString(R.string.plus));
                CommonUtils.logFlurryEvent(getResources().getString(R.string.Bookingduration), articleParams);

                // Desk steps are 60 minutes, up to Constants.maximumDeskMinuteValue. Plus is
                // disabled only when the value lands exactly on the maximum, or when a tap finds
                // it already at or above the maximum.
                if (Constants.DESKMODE) {
                    if (userDeskDisplayCheckinMinute < Constants.maximumDeskMinuteValue) {
                        userDeskDisplayCheckinMinute = userDeskDisplayCheckinMinute + 60;
                        String displayTime = CommonUtils.getDisplayTime(userDeskDisplayCheckinMinute);
                        tvMinuteValue.setText(displayTime);
                        imgMinus.setEnabled(true);
                        imgPlus.setEnabled(true);
                        if (userDeskDisplayCheckinMinute == Constants.maximumDeskMinuteValue) {
                            imgPlus.setEnabled(false);
                        }

                    } else {
                        imgPlus.setEnabled(false);
                    }

                } else {
                    // Room steps are 15 minutes, up to Constants.maximumRoomMinuteValue. For
                    // example, 60 becomes 75 after one tap, and plus turns off once a tap reaches
                    // the maximum exactly.
                    if (DefaultRoomCheckinMinute < Constants.maximumRoomMinuteValue) {
                        DefaultRoomCheckinMinute = DefaultRoomCheckinMinute + 15;
                        tvMinuteValue.setText("" + DefaultRoomCheckinMinute);
                        imgMinus.setEnabled(true);
                        imgPlus.setEnabled(true);
                        if (DefaultRoomCheckinMinute == Constants.maximumRoomMinuteValue) {
                            imgPlus.setEnabled(false);
                        }

                    } else {
                        imgPlus.setEnabled(false);
                    }
                }

                // Each change to the duration restarts the 180000 ms idle timeout, so the dialog
                // closes only after three minutes without input.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 180000);
            }
        });
        imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put(getResources().getString(R.string.DurationControl), getResources().getString(R.string.minus));
                CommonUtils.logFlurryEvent(getResources().getString(R.string.Bookingduration), articleParams);

                if (Constants.DESKMODE) {
                    // Desk steps go down by 60 to Constants.minimumDeskMinuteValue. Minus is
                    // disabled when a tap lands on that minimum, and plus is enabled again.
                    if (userDeskDisplayCheckinMinute > Constants.minimumDeskMinuteValue) {
                        userDeskDisplayCheckinMinute = userDeskDisplayCheckinMinute - 60;
                        String displayTime = CommonUtils.getDisplayTime(userDeskDisplayCheckinMinute);
                        tvMinuteValue.setText(displayTime);
                        imgMinus.setEnabled(true);
                        imgPlus.setEnabled(true);
                        if (userDeskDisplayCheckinMinute == Constants.minimumDeskMinuteValue) {
                            imgMinus.setEnabled(false);
                        }

                    } else {
                        imgMinus.setEnabled(false);
                    }
                } else {
                    // The room minimum is a fixed 15 minutes. For example, 30 becomes 15 after one
                    // tap and minus is disabled; a tap at 15 only disables minus.
                    if (DefaultRoomCheckinMinute > 15) {
                        DefaultRoomCheckinMinute = DefaultRoomCheckinMinute - 15;
                        tvMinuteValue.setText("" + DefaultRoomCheckinMinute);
                        imgPlus.setEnabled(true);
                        imgMinus.setEnabled(true);
                        if (DefaultRoomCheckinMinute == 15) {
                            imgMinus.setEnabled(false);
                        }
                    } else {
                        imgMinus.setEnabled(false);
                    }

                }
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 180000);

            }
        });
        // Back closes the dialog and returns to scanning. Because the listener returns true for
        // every key, the dialog consumes all key events, and keys other than back do nothing here.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    CommonUtils.logFlurryEvent(getResources().getString(R.string.Closereservationwindow), null);
                    scanResume();
                    tvScanStatus.setText(getResources().getString(R.string.Scanning));
                    tvBox.setBackgroundResource(R.drawable.red_scanframe);
                    dialog.dismiss();
                    handler.removeCallbacks(runnable);
                    ((MainTabAcivity) getParent()).hideBlurBackGround();
                    isDialogVisible = false;
                }
                return true;
            }
        });
        // The button is disabled at once, and isClicked guards as well, so repeated taps send one
        // request. The button is enabled again by handleCheckIn, by the checkout failure paths, or
        // by the offline branch below.
        btnReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logFlurryEvent(getResources().getString(R.string.check_in_button), null);

                btnReserve.setEnabled(false);
                btnReserve.setClickable(false);

                // Online: the dialog and idle timeout go away and a progress spinner stays up
                // while the request runs. isDialogVisible stays true until handleCheckIn or
                // checkInRequestFailed clears it.
                if (NetworkUtils.isNetworkConnectionAvailable(QRcodeScanActivity.this)) {
                    if (!isClicked) {
                        String EndTime;
                        isClicked = true;
                        dialog.dismiss();
                        handler.removeCallbacks(runnable);
                        ((MainTabAcivity) getParent()).hideBlurBackGround();
                        progressView.setVisibility(View.VISIBLE);
                        // The start time is taken at the moment of the tap, and the end time comes
                        // from the duration chosen for the current mode: room minutes or desk
                        // minutes.
                        String StartTime = CommonUtils.getStartTime();

                        if (!Constants.DESKMODE) {
                            EndTime = CommonUtils.getEndTime(DefaultRoomCheckinMinute);
                            mCheckInModel.setStart_time(StartTime);
                            mCheckInModel.setEnd_time(EndTime);
                            callCheckinRoomService(mCheckInModel);

                        } else {
                            EndTime = CommonUtils.getEndTime(userDeskDisplayCheckinMinute);
                            mCheckInModel.setStart_time(StartTime);
                            mCheckInModel.setEnd_time(EndTime);
                            callCheckInDeskService(mCheckInModel);
                        }

                    }
                } else {
                    // Offline: the dialog closes, scanning resumes, the parent shows its network
                    // dialog, and the button is enabled again for the next dialog.
                    tvScanStatus.setText(getResources().getString(R.string.Scanning));
                    tvBox.setBackgroundResource(R.drawable.red_scanframe);
                    ((MainTabAcivity) getParent()).hideBlurBackGround();
                    dialog.dismiss();
                    handler.removeCallbacks(runnable);
                    isDialogVisible = false;
                    handler.removeCallbacks(runnable);
                    scanResume();
                    ((MainTabAcivity) getParent()).shownNetworkDialog();
                    btnReserve.setEnabled(true);
                    btnReserve.setClickable(true);

                }
            }
        });
        // A tap outside the card behaves like close and like the back key: it logs the close
        // event, resumes scanning and dismisses the dialog.
        rlOutSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logFlurryEvent(getResources().getString(R.string.Closereservationwindow), null);
                scanResume();
                tvScanStatus.setText(getResources().getString(R.string.Scanning));
                tvBox.setBackgroundResource(R.drawable.red_scanframe);
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
                isDialogVisible = false;
            }
        });
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logFlurryEvent(getResources().getString(R.string.Closereservationwindow), null);
                scanResume();
                tvScanStatus.setText(getResources().getString(R.string.Scanning));
                tvBox.setBackgroundResource(R.drawable.red_scanframe);
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
                isDialogVisible = false;
            }
        });
    }

    /**
     * Sends the desk check-in. A response goes to handleCheckIn marked as a desk with no previous
     * check-in, and a network error resets the screen through checkInRequestFailed.
     */
    private void callCheckInDeskService(final CheckInModel checkInModel) {

        DeskDataManager.getInstance().checkINDesk(QRcodeScanActivity.this, checkInModel, new DeskCheckInResponse() {
            @Override
            public void onSuccess(final CheckInModel mDeskCheckInModel) {
                Log.d("API", "Success -- CheckInResponseCode -->" + mDeskCheckInModel.getResponseCode());
                Log.d("API", "Success -- CheckInID -->" + mDeskCheckInModel.getDesk_id());
                handleCheckIn(mDeskCheckInModel, null, true);
            }

            @Override
            public void onError(VolleyError error) {
                checkInRequestFailed();
            }
        });

    }

    /*Rating*/
    public void createRatingRoomDialog(final RoomModel mRoomModel) {
        // Opens the rating dialog for a room, replacing any current dialog. When the
        // MEETINNGTOBOOKED preference reads true (its default), scanning is paused. When it reads
        // false, decodes are blocked through isfromLinkToScreen instead, and the preference is set
        // to true so the next call takes the first branch. Submit stays hidden until a star rating
        // or some comment text exists. The rating bar is hidden while the user types and comes
        // back on Done or on the keyboard's back key.
        dismissDialog();
        isDialogVisible = true;
        if (MyArenaApp.getSharedPreferenceBooleanValue(this, Constants.MEETINNGTOBOOKED, true)) {
            scanPause();
        } else {
            isfromLinkToScreen = false;
            MyArenaApp.setSharedPreferenceBooleanValue(this, Constants.MEETINNGTOBOOKED, true);
        }

        dialog = new Dialog(mContext, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvRate = (TextView) dialog.findViewById(R.id.tvRATE);
        TextView tvRoom = (TextView) dialog.findViewById(R.id.tvRoomName);
        final RatingBar rbRatingRoom = (RatingBar) dialog.findViewById(R.id.ContentRatingBar);
        final ExtendedEditText etRating = (ExtendedEditText) dialog.findViewById(R.id.etRateText);
        final Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        final RelativeLayout rlClose = (RelativeLayout) dialog.findViewById(R.id.rlClose);
        TextView view = (TextView) dialog.findViewById(R.id.tvLine1);
        final TextView tvTextLength = (TextView) dialog.findViewById(R.id.tvTextLength);
        final TextView tvDone = (TextView) dialog.findViewById(R.id.tvDone);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.rlMain);
        ScrollView mScrollView = (ScrollView) dialog.findViewById(R.id.scrollView);
        final RelativeLayout rlRatingBAR = (RelativeLayout) dialog.findViewById(R.id.rlRatingBAR);

        // Submit, Done and the character counter all start hidden, and the listeners below reveal
        // them.
        btnSubmit.setVisibility(View.GONE);
        tvDone.setVisibility(View.GONE);
        tvTextLength.setVisibility(View.GONE);

        Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
        Typeface AdihausDINRegular = FontUtils.getTypeface(this, FontUtils.AdihausDINRegular);
        tvRate.setTypeface(adineuePROTTBlack);
        tvRoom.setTypeface(adineuePROTTBlack);
        btnSubmit.setTypeface(adineuePROTTBlack);
        etRating.setTypeface(AdihausDINRegular);
        tvDone.setTypeface(adineuePROTTBlack);
        tvTextLength.setTypeface(AdihausDINRegular);

        tvRoom.setText(mRoomModel.getRoom_name());

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done hides the soft keyboard and restores the rating bar that beforeTextChanged
                // hid.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etRating.getWindowToken(), 0);
                rlRatingBAR.setVisibility(View.VISIBLE);
                tvDone.setVisibility(View.GONE);
                tvTextLength.setVisibility(View.GONE);
            }
        });
        etRating.setOnEditTextImeBackListener(new ExtendedEditText.EditTextImeBackListener() {
            @Override
            public void onImeBack(ExtendedEditText ctrl, String text) {
                rlRatingBAR.setVisibility(View.VISIBLE);
                tvDone.setVisibility(View.GONE);
                tvTextLength.setVisibility(View.GONE);
            }
        });


        rbRatingRoom.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is kept in a field so the text watcher can make the same decision
                // about showing submit. A rating reset to zero with no text hides submit again.
                Rating = rating;
                if (Rating > 0 || Count > 0) {
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    btnSubmit.setVisibility(View.GONE);
                }

                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 180000);
            }
        });
        etRating.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // The rating bar is hidden whenever the comment text is about to change.
                rlRatingBAR.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Count = s.length();
                // The counter shows 80 minus the current length; for example, 25 typed characters
                // show 55. It only displays the count and does not cut the text.
                tvTextLength.setText("" + (80 - s.length()));
                tvDone.setVisibility(View.VISIBLE);
                tvTextLength.setVisibility(View.VISIBLE);
                if (Rating > 0 || Count > 0) {
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    btnSubmit.setVisibility(View.GONE);
                }

                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 180000);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // A tap on the scroll view around the card closes the dialog, resumes scanning and allows
        // decodes again.
        mScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
                isDialogVisible = false;
                scanResume();
                isfromLinkToScreen = true;
            }
        });
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanResume();
                isfromLinkToScreen = true;
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
                isDialogVisible = false;
            }
        });

        // Back closes the dialog and allows decodes again. Returning false leaves the key event
        // unconsumed, so the dialog's own handling still runs after this one.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ((MainTabAcivity) getParent()).hideBlurBackGround();
                    dialog.dismiss();
                    handler.removeCallbacks(runnable);
                    isDialogVisible = false;
                    scanResume();
                    isfromLinkToScreen = true;

                }
                return false;
            }
        });
        // Online: the dialog closes, a spinner shows, and a rating built from the bar value and
        // the comment text is posted. Decodes are allowed again before the request, and the
        // response resumes the scanner. Offline: the dialog closes, scanning resumes and the
        // parent shows its network dialog.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnectionAvailable(QRcodeScanActivity.this)) {
                    if (!isClicked) {
                        isClicked = true;
                        ((MainTabAcivity) getParent()).hideBlurBackGround();
                        dialog.dismiss();
                        handler.removeCallbacks(runnable);
                        progressView.setVisibility(View.VISIBLE);
                        RatingModel mRatingModel = new RatingModel();
                        mRatingModel.setRoom_id(mRoomModel.getRoom_id());
                        mRatingModel.setRating(rbRatingRoom.getRating());
                        mRatingModel.setComments(etRating.getText().toString());
                        isfromLinkToScreen = true;
                        postRatingOfRoom(mRatingModel);

                    }
                } else {
                    isDialogVisible = false;
                    ((MainTabAcivity) getParent()).hideBlurBackGround();
                    dialog.dismiss();
                    handler.removeCallbacks(runnable);
                    scanResume();
                    isfromLinkToScreen = true;
                    ((MainTabAcivity) getParent()).shownNetworkDialog();

                }
            }
        });
        dialog.setTitle("");
        new BlurAsyncTask().execute();
    }

    /**
     * Posts the rating. The response string MA_201 is treated as success: the spinner hides and
     * scanning resumes. Any other response, or an error, clears the same flags and then shows an
     * error dialog, which pauses scanning again until it is dismissed.
     */
    private void postRatingOfRoom(RatingModel mRatingModel) {
        RateRooms.getInstance(this).postRatingRooms(this, WebServiceConstants.RATING_URL, mRatingModel, new RatingResponse() {
            @Override
            public void onSuccess(String response) {
                if (response.equals("MA_201")) {
                    progressView.setVisibility(View.GONE);
                    isDialogVisible = false;
                    scanResume();
                    isClicked = false;

                } else {
                    scanResume();
                    isDialogVisible = false;
                    isClicked = false;
                    progressView.setVisibility(View.GONE);
                    showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));
                }

            }

            @Override
            public void onError(VolleyError error) {
                scanResume();
                isDialogVisible = false;
                isClicked = false;
                progressView.setVisibility(View.GONE);
                showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));
            }
        });

    }

    /**
     * A room or desk check-in request that failed: the scanner and the button flags are restored
     * and the failure is shown.
     */
    private void checkInRequestFailed() {
        isClicked = false;
        scanResume();
        tvScanStatus.setText(getResources().getString(R.string.Scanning));
        tvBox.setBackgroundResource(R.drawable.red_scanframe);
        isDialogVisible = false;
        progressView.setVisibility(View.GONE);
        showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));
    }

    /**
     * Sends the room check-in. A response goes to handleCheckIn as a room with no previous
     * check-in, and a network error goes to checkInRequestFailed.
     */
    private void callCheckinRoomService(final CheckInModel mModel) {
        CheckInRooms.getInstance(this).postCheckInRooms(this, WebServiceConstants.CHECKIN_URL, mModel, new CheckInResponse() {
            @Override
            public void onSuccess(final CheckInModel mCheckInModel) {

                handleCheckIn(mCheckInModel, null, false);

            }

            @Override
            public void onError(VolleyError error) {
                checkInRequestFailed();
            }
        });
    }

    /**
     * Handles a check-in response. A null model counts as a failed request. On the success code,
     * an existing local check-in of the same kind is checked out first, and the new one is
     * recorded after that checkout succeeds; with none, the new check-in is recorded right away, a
     * notification is scheduled for its end time, the local desk or room is updated and the third
     * tab opens. Scanning is not resumed on success. Any other code resumes scanning and shows an
     * error.
     */
    private void handleCheckIn(CheckInModel mCheckInModel, final CheckInModel old, boolean isDesk) {
        if (mCheckInModel != null) {
            if (mCheckInModel.getResponseCode().equals(WebServiceConstants.SUCCESS_CHECKIN)) {
                if (isDesk) {
                    CheckInModel deskCheckIns = DBHelper.getInstance(QRcodeScanActivity.this).getDeskCheckIns();
                    if (deskCheckIns != null) {
                        ErrorCount = 0;
                        // ErrorCount is reset here so the checkout retry chain starts counting
                        // from zero.
                        checkoutDeskService(deskCheckIns, mCheckInModel);

                    } else {
                        // The check-in row is written before the desk details are updated, and the
                        // notification title is the desk name and its group name joined by a bar.
                        addCheCkinTODB(mCheckInModel, true);
                        // Scheduling Local Notification
                        Date endDate = CommonUtils.getDate(mCheckInModel.getEnd_time());
                        DeskDBModel deskDBModel = DBHelper.getInstance(QRcodeScanActivity.this).getDesk(mCheckInModel.getDesk_id());
                        String title = deskDBModel.getDESK_NAME() + "|" + deskDBModel.getGROUP_NAME();
                        String message = getString(R.string.PushExtendMessageDesk);
                        CommonUtils.scheduleNotification(QRcodeScanActivity.this, endDate, title, message, true);
                        updateDeskDetailsInDB(mCheckInModel, old);

                    }

                } else {
                    CheckInModel mCheckin = DBHelper.getInstance(QRcodeScanActivity.this).getMeetingRoomCheckIns();
                    if (mCheckin != null) {
                        ErrorCount = 0;
                        checkoutMeetingRoomService(mCheckin, mCheckInModel);
                    } else {
                        addCheCkinTODB(mCheckInModel, false);
                        // Scheduling Local Notification
                        Date endDate = CommonUtils.getDate(mCheckInModel.getEnd_time());
                        RoomModel roomModel = DBHelper.getInstance(QRcodeScanActivity.this).getRoom(mCheckInModel.getRoom_id());
                        String title = roomModel.getRoom_name();
                        String message = getString(R.string.PushExtendMessageRoom);
                        CommonUtils.scheduleNotification(QRcodeScanActivity.this, endDate, title, message, false);
                        updateRoomDetailsInDB(mCheckInModel, old);

                    }
                }
                // The scan screen is reset in both success branches, even while a checkout request
                // is still running.
                tvScanStatus.setText(getResources().getString(R.string.Scanning));
                tvBox.setBackgroundResource(R.drawable.red_scanframe);
                isDialogVisible = false;
                isClicked = false;
                btnReserve.setEnabled(true);
                btnReserve.setClickable(true);

                progressView.setVisibility(View.GONE);
            } else {
                isClicked = false;
                btnReserve.setEnabled(true);
                btnReserve.setClickable(true);
                scanResume();
                tvScanStatus.setText(getResources().getString(R.string.Scanning));
                tvBox.setBackgroundResource(R.drawable.red_scanframe);
                isDialogVisible = false;
                progressView.setVisibility(View.GONE);
                // A conflict is reported as the room being already booked, using the room from the
                // most recent room scan. When that room is null, no dialog is shown. Every other
                // failure code shows the generic request-failed dialog.
                if (mCheckInModel.getResponseCode().equals(WebServiceConstants.CONFLICTS_ROOMCHECKIN)) {
                    if (conflictedRoomModel != null) {
                        showErrorDialog(getResources().getString(R.string.RoomUnavailable), conflictedRoomModel.getRoom_name() + " " + getResources().getString(R.string.roomalreadybooked), getResources().getString(R.string.OK));
                    }
                } else {
                    showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));
                }
            }

        } else {
            btnReserve.setEnabled(true);
            btnReserve.setClickable(true);
            checkInRequestFailed();
        }
    }

    /**
     * Marks the desk unavailable, stores the time left until the check-in's end and writes the
     * desk back under its floor number. When old is non-null, the checkout globals name that desk;
     * otherwise they are cleared. The method ends by switching the parent's tabs to index 2.
     */
    private void updateDeskDetailsInDB(CheckInModel mCheckInModel, CheckInModel old) {
        DeskDBModel deskDBModel = DBHelper.getInstance(QRcodeScanActivity.this).getDesk(mCheckInModel.getDesk_id());
        deskDBModel.setDeskAvailable(false);
        Date EndTime = CommonUtils.getDate(mCheckInModel.getEnd_time());
        String TimeLeft = CommonUtils.getTimeLeft(EndTime);
        deskDBModel.setDESK_TIME_LEFT(TimeLeft);
        DBHelper.getInstance(QRcodeScanActivity.this).updateDesk(deskDBModel, deskDBModel.getFLOOR_NUMBER());

        if (old != null) {
            DeskDBModel mDesk = DBHelper.getInstance(QRcodeScanActivity.this).getDesk(old.getRoom_id());
            Constants.CHECKOUTROOMNAME = mDesk.getDESK_NAME();
            Constants.CHECKOUTDESKMODEL = mDesk;
        } else {
            Constants.CHECKOUTROOMNAME = null;
            Constants.CHECKOUTROOMMODEL = null;
        }
        MainTabAcivity myTabs = (MainTabAcivity) getParent();
        myTabs.getTabHost().setCurrentTab(2);
    }

    /**
     * The room version: the room is flagged not available, its availability text is set to NO, its
     * time left is stored and it is written back under its floor number. The checkout globals are
     * set from old, or cleared, and tab index 2 is selected.
     */
    private void updateRoomDetailsInDB(CheckInModel mCheckInModel, CheckInModel old) {
        RoomModel mRoomModel = DBHelper.getInstance(QRcodeScanActivity.this).getRoom(mCheckInModel.getRoom_id());
        mRoomModel.setIsNotAvailable(true);
        mRoomModel.setAvailability("NO");
        Date EndTime = CommonUtils.getDate(mCheckInModel.getEnd_time());
        String TimeLeft = CommonUtils.getTimeLeft(EndTime);
        mRoomModel.setTimeLeft(TimeLeft);
        DBHelper.getInstance(QRcodeScanActivity.this).updateRoom(mRoomModel, mRoomModel.getFloornumber());
        if (old != null) {
            RoomModel mRoom = DBHelper.getInstance(QRcodeScanActivity.this).getRoom(old.getRoom_id());
            Constants.CHECKOUTROOMNAME = mRoom.getRoom_name();
            Constants.CHECKOUTROOMMODEL = mRoom;
        } else {
            Constants.CHECKOUTROOMNAME = null;
            Constants.CHECKOUTROOMMODEL = null;
        }
        MainTabAcivity myTabs = (MainTabAcivity) getParent();
        myTabs.getTabHost().setCurrentTab(2);
    }

    /**
     * Writes the new check-in to the desk table or the room table, depending on isDesk.
     */
    private void addCheCkinTODB(CheckInModel mCheckInModel, boolean isDesk) {
        if (isDesk) {
            DBHelper.getInstance(QRcodeScanActivity.this).insertCheckINDesk(mCheckInModel);
        } else {
            DBHelper.getInstance(QRcodeScanActivity.this).insertCHEKINROOM(mCheckInModel);
        }

    }

    /**
     * Ends the current room check-in by setting its end time to CommonUtils.getEndTime() and
     * sending it to the extend URL with its check-in id appended. Every response increments
     * ErrorCount, and any response other than MA_204 retries while the count is at most 4.
     * Starting from 0, the fifth non-success response raises it to 5 and stops the chain, so at
     * most five requests are sent. A network error stops the chain at once.
     */
    private void checkoutMeetingRoomService(final CheckInModel mCurrent, final CheckInModel mNew) {

        String EndTime = CommonUtils.getEndTime();
        mCurrent.setEnd_time(EndTime);

        ExtendAndCheckOutRooms.getInstance(this).putExtendorCheckoutRooms(mContext, WebServiceConstants.EXTENDMEETING_URL + mCurrent.getCheckin_id(), mCurrent, new ExtendAndCheckOutResponse() {
            @Override
            public void onSuccess(String response) {
                ErrorCount++;
                // On MA_204, the old check-in row is deleted and its room marked available, and
                // the new check-in is stored with its notification replacing the previous one.
                if (response.equals("MA_204")) {
                    DBHelper.getInstance(QRcodeScanActivity.this).deleteMeetingRoomCheckIn(mCurrent);
                    RoomModel mRoomModel = DBHelper.getInstance(QRcodeScanActivity.this).getRoom(mCurrent.getRoom_id());
                    mRoomModel.setIsNotAvailable(false);
                    mRoomModel.setAvailability(getResources().getString(R.string.YES));
                    DBHelper.getInstance(QRcodeScanActivity.this).updateRoom(mRoomModel, mRoomModel.getFloornumber());
                    addCheCkinTODB(mNew, false);
                    // Scheduling Local Notification
                    Date endDate = CommonUtils.getDate(mNew.getEnd_time());
                    RoomModel rmModel = DBHelper.getInstance(QRcodeScanActivity.this).getRoom(mNew.getRoom_id());
                    String title = rmModel.getRoom_name();
                    String message = getString(R.string.PushExtendMessageRoom);
                    CommonUtils.cancelScheduledNotification(QRcodeScanActivity.this, false);
                    CommonUtils.scheduleNotification(QRcodeScanActivity.this, endDate, title, message, false);

                    // The new room is read again after the old room's update. If the same room was
                    // scanned again, this read sees the available flag just written, and the room
                    // still ends up marked unavailable.
                    mRoomModel = DBHelper.getInstance(QRcodeScanActivity.this).getRoom(mNew.getRoom_id());
                    mRoomModel.setIsNotAvailable(true);
                    mRoomModel.setAvailability("NO");
                    Date EndTime = CommonUtils.getDate(mNew.getEnd_time());
                    String TimeLeft = CommonUtils.getTimeLeft(EndTime);
                    mRoomModel.setTimeLeft(TimeLeft);
                    DBHelper.getInstance(QRcodeScanActivity.this).updateRoom(mRoomModel, mRoomModel.getFloornumber());
                    if (mCurrent != null) {
                        RoomModel mRoom = DBHelper.getInstance(QRcodeScanActivity.this).getRoom(mCurrent.getRoom_id());
                        Constants.CHECKOUTROOMNAME = mRoom.getRoom_name();
                        Constants.CHECKOUTROOMMODEL = mRoom;
                    } else {
                        Constants.CHECKOUTROOMNAME = null;
                        Constants.CHECKOUTROOMMODEL = null;
                    }
                    MainTabAcivity myTabs = (MainTabAcivity) getParent();
                    myTabs.getTabHost().setCurrentTab(2);
                } else {
                    // When retries run out, the tap guard, spinner and reserve button are reset
                    // and an error is shown. The scanner stays paused until that dialog is
                    // dismissed.
                    if (ErrorCount <= 4) {
                        checkoutMeetingRoomService(mCurrent, mNew);
                    } else {
                        isClicked = false;
                        progressView.setVisibility(View.GONE);
                        btnReserve.setEnabled(true);
                        btnReserve.setClickable(true);
                        showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));
                    }
                }


            }


            @Override
            public void onError(VolleyError error) {
                isClicked = false;
                progressView.setVisibility(View.GONE);
                btnReserve.setEnabled(true);
                btnReserve.setClickable(true);
                showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));

            }
        });
    }

    /**
     * The desk version of the checkout chain. It uses the desk checkout URL with the current
     * check-in id, the same MA_204 success string and the same limit of five requests counted in
     * ErrorCount.
     */
    private void checkoutDeskService(final CheckInModel currentCheckins, final CheckInModel newCheckins) {
        String EndTime = CommonUtils.getEndTime();
        currentCheckins.setEnd_time(EndTime);

        ExtendAndCheckOutRooms.getInstance(this).putExtendorCheckoutRooms(mContext,
                WebServiceConstants.DESK_CHECKOUT_URL + currentCheckins.getCheckin_id(), currentCheckins, new ExtendAndCheckOutResponse() {
                    @Override
                    public void onSuccess(String response) {
                        ErrorCount++;
                        // On success, the old desk is marked available, the new check-in is
                        // stored, the desk notification is replaced, and the new desk is read
                        // again and marked unavailable. That order also holds when the old desk
                        // and the new desk are the same one.
                        if (response.equals("MA_204")) {
                            DBHelper.getInstance(QRcodeScanActivity.this).deleteDeskCheckIn(currentCheckins);
                            DeskDBModel deskDBModel = DBHelper.getInstance(QRcodeScanActivity.this).getDesk(currentCheckins.getDesk_id());
                            deskDBModel.setDeskAvailable(true);
                            DBHelper.getInstance(QRcodeScanActivity.this).updateDesk(deskDBModel, deskDBModel.getFLOOR_NUMBER());

                            addCheCkinTODB(newCheckins, true);
                            // Scheduling Local Notification
                            Date endDate = CommonUtils.getDate(newCheckins.getEnd_time());
                            DeskDBModel dkDBModel = DBHelper.getInstance(QRcodeScanActivity.this).getDesk(newCheckins.getDesk_id());
                            String title = dkDBModel.getDESK_NAME() + "|" + dkDBModel.getGROUP_NAME();
                            String message = getString(R.string.PushExtendMessageDesk);
                            CommonUtils.cancelScheduledNotification(QRcodeScanActivity.this, true);
                            CommonUtils.scheduleNotification(QRcodeScanActivity.this, endDate, title, message, true);
                            deskDBModel = DBHelper.getInstance(QRcodeScanActivity.this).getDesk(newCheckins.getDesk_id());
                            deskDBModel.setDeskAvailable(false);
                            Date EndTime = CommonUtils.getDate(newCheckins.getEnd_time());
                            String TimeLeft = CommonUtils.getTimeLeft(EndTime);
                            deskDBModel.setDESK_TIME_LEFT(TimeLeft);
                            DBHelper.getInstance(QRcodeScanActivity.this).updateDesk(deskDBModel, deskDBModel.getFLOOR_NUMBER());
                            MainTabAcivity myTabs = (MainTabAcivity) getParent();
                            myTabs.getTabHost().setCurrentTab(2);

                        } else {
                            if (ErrorCount <= 4) {
                                checkoutDeskService(currentCheckins, newCheckins);
                            } else {
                                isClicked = false;
                                progressView.setVisibility(View.GONE);
                                btnReserve.setEnabled(true);
                                btnReserve.setClickable(true);
                                showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));
                            }
                        }


                    }

                    @Override
                    public void onError(VolleyError error) {
                        isClicked = false;
                        progressView.setVisibility(View.GONE);
                        btnReserve.setEnabled(true);
                        btnReserve.setClickable(true);
                        showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));

                    }
                });

    }

    /*Warning Dialog*/
    public void createWarningDialog(final CheckInModel mCheckin, final RoomModel mRoomModel) {
        // Shows the already-checked-in warning for a room. Continue then opens the room check-in
        // dialog with the same check-in model.
        initWarningDialog();
        setWarningDialogControls(mCheckin, mRoomModel, null);
        dialog.setTitle("");
        new BlurAsyncTask().execute();
    }

    /**
     * Shows the warning for a desk. Passing null for the room makes Continue open the desk
     * check-in dialog.
     */
    public void createWarningDialog(final CheckInModel mCheckin, final DeskDBModel deskDBModel) {
        initWarningDialog();
        setWarningDialogControls(mCheckin, null, deskDBModel);
        dialog.setTitle("");
        new BlurAsyncTask().execute();

    }

    /**
     * The outside tap, cancel and back all close the warning and resume scanning. Continue closes
     * it but keeps scanning paused and opens the check-in dialog for whichever of rmModel and
     * dkModel is non-null. The callers always pass exactly one of them.
     */
    private void setWarningDialogControls(final CheckInModel checkIn, final RoomModel rmModel, final DeskDBModel dkModel) {
        rlWarningOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogVisible = false;
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
                scanResume();

            }
        });
        btnWarningContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogVisible = false;
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
                scanPause();
                if (rmModel != null) {
                    createCheckInDialog(checkIn, rmModel);

                }
                if (dkModel != null) {
                    createCheckInDialog(checkIn, dkModel);

                }

            }
        });
        btnWarningCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogVisible = false;
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
                scanResume();

            }
        });
        // Returning true consumes every key, so keys other than back have no effect while the
        // warning is up.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isDialogVisible = false;
                    ((MainTabAcivity) getParent()).hideBlurBackGround();
                    handler.removeCallbacks(runnable);
                    dialog.dismiss();
                    scanResume();


                }
                return true;
            }
        });

    }

    /**
     * Replaces the current dialog with the warning dialog, marks a dialog as visible and pauses
     * scanning, then binds the warning controls into the fields that setWarningDialogControls
     * uses.
     */
    private void initWarningDialog() {
        dismissDialog();
        isDialogVisible = true;
        scanPause();
        dialog = new Dialog(mContext, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvWarning = (TextView) dialog.findViewById(R.id.tvWarning);
        btnWarningContinue = (Button) dialog.findViewById(R.id.btnContinue);
        btnWarningCancel = (Button) dialog.findViewById(R.id.btnCancel);
        rlWarningOutside = (RelativeLayout) dialog.findViewById(R.id.rlMain);
        tvWarning.setText(getResources().getString(R.string.already_checked_in_warning));
        Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
        Typeface AdihausDINRegular = FontUtils.getTypeface(this, FontUtils.AdihausDINRegular);
        tvWarning.setTypeface(AdihausDINRegular);
        btnWarningContinue.setTypeface(adineuePROTTBlack);
        btnWarningCancel.setTypeface(adineuePROTTBlack);

    }


    /**
     * Replaces whatever dialog is showing with an error dialog and pauses scanning. OK and back
     * resume it. buttonText is the label of the single button.
     */
    public void showErrorDialog(String ErrorHeder, String Error, final String buttonText) {

        dismissDialog();
        isDialogVisible = true;
        scanPause();
        dialog = new Dialog(mContext, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvErrorHeader = (TextView) dialog.findViewById(R.id.tvErrorHeader);
        TextView tvError = (TextView) dialog.findViewById(R.id.tvError);
        Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.rlMain);

        tvErrorHeader.setText(ErrorHeder);
        tvError.setText(Error);
        btnOK.setText(buttonText);

        Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
        Typeface AdihausDINRegular = FontUtils.getTypeface(this, FontUtils.AdihausDINRegular);
        tvErrorHeader.setTypeface(adineuePROTTBlack);
        tvError.setTypeface(AdihausDINRegular);
        btnOK.setTypeface(adineuePROTTBlack);

        // OK also puts the status text and the red frame back. The back key below resumes scanning
        // without resetting them.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogVisible = false;
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
                scanResume();
                tvScanStatus.setText(getResources().getString(R.string.Scanning));
                tvBox.setBackgroundResource(R.drawable.red_scanframe);

            }
        });
        // The listener consumes every key; only back closes the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isDialogVisible = false;
                    ((MainTabAcivity) getParent()).hideBlurBackGround();
                    handler.removeCallbacks(runnable);
                    dialog.dismiss();
                    scanResume();


                }
                return true;
            }
        });
        dialog.setTitle("");
        new BlurAsyncTask().execute();

    }

    /**
     * Hides the blurred background, dismisses the current dialog and cancels its idle timeout. The
     * field keeps its reference, and dismissing a dialog that is no longer showing has no effect.
     */
    public void dismissDialog() {
        if (dialog != null) {
            ((MainTabAcivity) getParent()).hideBlurBackGround();
            dialog.dismiss();
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Fades the info text in over 1000 ms and out over another 1000 ms, then hides it. The message
     * depends on desk or room mode, and isWarningVisible makes calls during those two seconds do
     * nothing.
     */
    public void showInfoText() {
        if (isWarningVisible) {
            isWarningVisible = false;
            if (Constants.DESKMODE) {
                tvInfo.setText(getString(R.string.NoDesksBookedYet));
            } else {
                tvInfo.setText(getString(R.string.NoMeetingsRoomsBookedYet));
            }
            tvInfo.setAlpha(0f);
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.animate().alpha(1f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tvInfo.animate().alpha(0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            tvInfo.setVisibility(View.GONE);
                            isWarningVisible = true;

                        }
                    });

                }
            });
        }
    }

    /**
     * Switches the torch off after one minute if it is still on. The 300 ms tick does
     * nothing.
     */
    private void setIdleFlashOffTimer() {
        cancelFlashTimer();
        flashTimer = new CountDownTimer(CommonUtils.MINUTE_MILLIS, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The flag is checked because the torch may have been turned off by hand while
                // this timer kept running.
                if (isTorchOn) {
                    barcodeView.setTorchOff();
                    isTorchOn = false;
                }
            }
        }.start();
    }

    /**
     * Clearing the field after the cancel makes repeated calls do nothing.
     */
    private void cancelFlashTimer() {
        if (flashTimer != null) {
            flashTimer.cancel();
            flashTimer = null;
        }
    }


    /**
     * Back on the scan screen is passed to the parent tab activity.
     */
    @Override
    public void onBackPressed() {
        ((MainTabAcivity) getParent()).deviceBackPress();
    }

    /**
     * Scanning is paused again when the activity stops, in addition to onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        scanPause();
    }

    /**
     * Blurs a screenshot of the parent's main layout off the UI thread, then shows the current
     * dialog and arms the idle timeout. The dialog appears only after the blur work finishes.
     */
    class BlurAsyncTask extends AsyncTask<Void, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... arg0) {
            // Any exception from the screenshot or the blur is swallowed, and the dialog is then
            // shown without a blurred background.
            try {
                Bitmap map = CommonUtils.takeScreenShot(((MainTabAcivity) getParent()).findViewById(R.id.layout_main));
                if (map != null) {
                    // The screenshot is blurred with a radius of 12 using BlurView.
                    return BlurView.apply(QRcodeScanActivity.this, map, 12);
                }
            } catch (Exception e) {


            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread and shows whatever dialog the field holds at this moment. The
            // blurred image, when there is one, becomes the parent's background.
            if (result != null) {
                dialog.show();
                Drawable draw = new BitmapDrawable(getResources(), result);
                ((MainTabAcivity) getParent()).showBlurBackGround(draw);
            } else {
                dialog.show();
            }
            // A new handler and runnable replace the previous pair for each dialog. dismissDialog
            // removes the pending runnable from the current handler before the next dialog is
            // built.
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The timeout acts only if the dialog is still showing and flagged as visible.
                    // It resumes scanning, allows decodes again, resets the frame and closes the
                    // dialog.
                    if (isDialogVisible && dialog != null && dialog.isShowing()) {
                        scanResume();
                        isfromLinkToScreen = true;
                        tvScanStatus.setText(getResources().getString(R.string.Scanning));
                        tvBox.setBackgroundResource(R.drawable.red_scanframe);
                        ((MainTabAcivity) getParent()).hideBlurBackGround();
                        dialog.dismiss();
                        isDialogVisible = false;
                    }
                }
            };
            handler.postDelayed(runnable, 180000);
        }
    }


}
