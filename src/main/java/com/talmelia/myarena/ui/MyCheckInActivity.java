/*
 * Shows the user's single active meeting-room or desk check-in, chosen by Constants.DESKMODE, and
 * lets them check out early, extend it or share it. A Timer started in onResume and cancelled in
 * onPause runs every 30 seconds on the UI thread. Each run ends expired check-ins in the local
 * DBHelper store and redraws the screen from it. Checkout and extend both send the CheckInModel
 * with a new end time through ExtendAndCheckOutRooms and treat only the response "MA_204" as
 * success, after which they update the store, the notifications and the parent tab. Extend and
 * error dialogs share the dialog field and appear only after BlurAsyncTask has blurred a
 * screenshot of the parent; a Handler then dismisses them after three minutes.
 */
package com.talmelia.myarena.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.model.DeskDBModel;
import com.talmelia.myarena.model.RoomModel;
import com.talmelia.myarena.utils.blur.BlurView;
import com.talmelia.myarena.utils.circularprogressview.CircularProgressView;
import com.talmelia.myarena.utils.common.CommonUtils;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.FontUtils;
import com.talmelia.myarena.utils.common.NetworkUtils;
import com.talmelia.myarena.webservices.extend_ckeckout_meetingroom.ExtendAndCheckOutResponse;
import com.talmelia.myarena.webservices.extend_ckeckout_meetingroom.ExtendAndCheckOutRooms;
import com.talmelia.myarena.webservices.WebServiceConstants;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs hosted inside MainTabAcivity. Every getParent() result is cast to it for tab switching, the
 * blurred backdrop, the rating dialog and the network dialog, so the activity needs that parent or
 * those casts throw ClassCastException.
 */
public class MyCheckInActivity extends AppCompatActivity {
    private ImageView imgMeetingRoom;
    private ImageView imgShare;
    private TextView tvMinuteValue;
    private TextView tvMeetingRoom;
    private TextView tvRoomName;
    private TextView tvCheckin;
    private TextView tvCheckedOut;
    private TextView tvCapacity;
    private TextView tvFloor;
    private TextView tvMeetingTime;
    private TextView tvMIN;
    private TextView imgDelete;
    private TextView imgEdit;
    private CircularProgressView progressView;

    /**
     * Views inside the extend dialog. initExtendDialog looks them up again each time it builds a
     * new dialog, so they always refer to the latest one.
     */
    TextView extDGTitleInfo, extDGtvRoomName, extDGtvCapacity, extDGtvMIN, extDGtvMinuteValue, extDGtvBookingDuration;

    /**
     * Holds whichever dialog was built last, extend or error. showErrorDialog and initExtendDialog
     * both overwrite it, and the expiry checks and the auto-dismiss runnable act on its current
     * value.
     */
    private Dialog dialog;
    /**
     * Recreated in every onResume and cancelled in onPause, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private Timer autUpadteMeetingRemainingTime;

    Button extDGbtnReserve;
    ImageButton extDGimgMinus, extDGimgPlus;

    RelativeLayout extDGrlClose, extDGrlOutSide;

    Context mContext;

    /**
     * Largest extension allowed, in minutes, as returned by CommonUtils.getExtendTime from the
     * check-in's start, its end and the room or desk maximum. The edit button works only when this
     * is above 5, and it caps the plus buttons in both extend dialogs.
     */
    private int ExtendTime = 0;
    /**
     * Set while an extend dialog is open so that a second tap on the edit button does not build
     * another one; every close path resets it.
     */
    private boolean isDialogVisible = false;
    /**
     * Room and check-in currently on screen, set by setRoomCheckInDetails. shareMeetingDetails and
     * both message builders read them, so sharing works only after a room check-in has been
     * displayed.
     */
    private RoomModel mRoomModel = null;
    private DeskDBModel mDeskModel = null;
    private CheckInModel mCheckInModel = null;
    /**
     * The handler and runnable stay null until BlurAsyncTask has shown a dialog. Each showing
     * replaces both, so removeCallbacks cancels only the latest auto-dismiss.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Guards against repeated taps while a checkout or extend request is in flight. It is set
     * before the request and cleared in each of its callbacks, or when no check-in is found.
     */
    private boolean isClicked = false;

    /**
     * Maps room ids 9001 to 9027 to drawables and is filled by addImagesToHashMap. Key 9027 is the
     * fallback image for unknown rooms and the only image used for desks.
     */
    private HashMap<Integer, Integer> RoomImages = new HashMap<>();

    /**
     * Chosen room extension in minutes. It moves in steps of 15 and restarts at 15 each time the
     * room dialog opens.
     */
    private int DefaultRoomMinuteValue = 15;
    /**
     * Chosen desk extension in minutes. It moves in steps of 60 from
     * Constants.minimumDeskExtendMinute and is reset to that minimum each time the desk dialog
     * opens.
     */
    private int userDeskDisplayCheckinMinute = Constants.minimumDeskExtendMinute;
    
    

    /**
     * Twenty-seven drawables whose positions 0 to 26 pair with room ids 9001 to 9027 in
     * addImagesToHashMap, so the order here fixes which image each room gets. The last entry is
     * the shared fallback.
     */
    int[] myRommImageList = new int[]{R.drawable.lvl0_9001,
            R.drawable.lvl0_9002,
            R.drawable.lvl0_9003,
            R.drawable.lvl0_9004,
            R.drawable.lvl0_9005,
            R.drawable.lvl0_9006,
            R.drawable.lvl0_9007,
            R.drawable.lvl0_9008,
            R.drawable.lvl1_9009,
            R.drawable.lvl1_9010,
            R.drawable.lvl1_9011,
            R.drawable.lvl1_9012,
            R.drawable.lvl1_9013,
            R.drawable.lvl1_9014,
            R.drawable.lvl1_9015,
            R.drawable.lvl1_9016,
            R.drawable.lvl1_9017,
            R.drawable.lvl1_9018,
            R.drawable.lvl2_9019,
            R.drawable.lvl2_9020,
            R.drawable.lvl2_9021,
            R.drawable.lvl2_9022,
            R.drawable.lvl2_9023,
            R.drawable.lvl2_9024,
            R.drawable.lvl2_9025,
            R.drawable.lvl2_9026,
            R.drawable.pitchll_bgimage
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_meetingconfirmation);
        mContext = this;
        setTitle("");
        // The views are bound before the image map is filled. Both must be ready before onResume
        // first calls getChekInS, which uses them.
        iniActivity();
        addImagesToHashMap();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("FLOW", "Check IN onPause");
        // Stops the 30-second refresh while the screen is not visible. onResume always creates a
        // new Timer, so this cancels the one made there.
        autUpadteMeetingRemainingTime.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("FLOW", "Check IN onResume");
        enableControls();
        autUpadteMeetingRemainingTime = new Timer();
        // The first run fires immediately (delay 0) and then every 30000 ms, which is 30 seconds.
        // TimerTask runs on the Timer's own thread, so the work is posted with runOnUiThread
        // because it touches views and dialogs.
        autUpadteMeetingRemainingTime.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The expiry checks run before getChekInS, so an expired check-in is
                        // already gone from the store when the screen is redrawn.
                        checkMeetingExpire();
                        checkDeskExpire();
                        getChekInS();
                    }
                });
            }
        }, 0, 30000);
        // CHECKOUTROOMNAME and CHECKOUTROOMMODEL are static values left for this screen. When they
        // are set, a one-time banner and the parent's rating dialog appear. Clearing them
        // afterwards makes the next onResume take the hidden-banner branch.
        if (Constants.CHECKOUTROOMNAME != null) {
            tvCheckedOut.setText(Constants.CHECKOUTROOMNAME + " " + getResources().getString(R.string.Chekedout));
            tvCheckedOut.setVisibility(View.VISIBLE);
            MainTabAcivity myTabs = (MainTabAcivity) getParent();
            myTabs.showRatingDialog(Constants.CHECKOUTROOMMODEL);
            //Clear values
            Constants.CHECKOUTROOMNAME = null;
            Constants.CHECKOUTROOMMODEL = null;
        } else {
            tvCheckedOut.setVisibility(View.GONE);
        }

        // isClicked is reset here, and enableControls ran above. The following getChekInS then
        // re-applies the ExtendTime gate that enableControls lifted from the edit button for room
        // check-ins.
        isClicked = false;
        getChekInS();
        // Restarts the slow zoom on the background image each time the screen returns.
        scaleBackGround();
    }

    /**
     * Pairs id 9001 + i with myRommImageList[i] for i from 0 to 26; for example, room 9010 gets
     * index 9, R.drawable.lvl1_9010. Adding a room image means extending both the array and these
     * puts.
     */
    public void addImagesToHashMap() {
        RoomImages.put(9001, myRommImageList[0]);
        RoomImages.put(9002, myRommImageList[1]);
        RoomImages.put(9003, myRommImageList[2]);
        RoomImages.put(9004, myRommImageList[3]);
        RoomImages.put(9005, myRommImageList[4]);
        RoomImages.put(9006, myRommImageList[5]);
        RoomImages.put(9007, myRommImageList[6]);
        RoomImages.put(9008, myRommImageList[7]);
        RoomImages.put(9009, myRommImageList[8]);
        RoomImages.put(9010, myRommImageList[9]);
        RoomImages.put(9011, myRommImageList[10]);
        RoomImages.put(9012, myRommImageList[11]);
        RoomImages.put(9013, myRommImageList[12]);
        RoomImages.put(9014, myRommImageList[13]);
        RoomImages.put(9015, myRommImageList[14]);
        RoomImages.put(9016, myRommImageList[15]);
        RoomImages.put(9017, myRommImageList[16]);
        RoomImages.put(9018, myRommImageList[17]);
        RoomImages.put(9019, myRommImageList[18]);
        RoomImages.put(9020, myRommImageList[19]);
        RoomImages.put(9021, myRommImageList[20]);
        RoomImages.put(9022, myRommImageList[21]);
        RoomImages.put(9023, myRommImageList[22]);
        RoomImages.put(9024, myRommImageList[23]);
        RoomImages.put(9025, myRommImageList[24]);
        RoomImages.put(9026, myRommImageList[25]);
        RoomImages.put(9027, myRommImageList[26]);
    }

    /**
     * Reads both check-ins from the store but renders only the one that matches
     * Constants.DESKMODE. When that check-in is absent, the views keep whatever they last showed.
     */
    public void getChekInS() {
        CheckInModel meetingRoomCheckIns = DBHelper.getInstance(this).getMeetingRoomCheckIns();
        CheckInModel deskCheckIns =  DBHelper.getInstance(this).getDeskCheckIns();
        if (Constants.DESKMODE) {
            if (deskCheckIns != null) {
                DeskDBModel deskDBModel = DBHelper.getInstance(this).getDesk(deskCheckIns.getDesk_id());
                setDeskCheckInDetails(deskDBModel, deskCheckIns);
            }
        } else {
            if (meetingRoomCheckIns != null) {
                // This local shadows the field of the same name; setRoomCheckInDetails assigns the
                // field from its argument.
                RoomModel mRoomModel = DBHelper.getInstance(this).getRoom(meetingRoomCheckIns.getRoom_id());
                setRoomCheckInDetails(mRoomModel, meetingRoomCheckIns);
            }
        }
    }

    /**
     * Fills the main screen for a desk check-in and writes the remaining time back to the desk
     * row. Capacity is fixed at 1 and the share icon is made invisible, so share cannot be tapped
     * in desk mode.
     */
    private void setDeskCheckInDetails(DeskDBModel deskDBModel, CheckInModel mCheckin) {
        mDeskModel = deskDBModel;
        tvMeetingRoom.setText(getString(R.string.DESK) + " | " + deskDBModel.getGROUP_NAME());
        imgShare.setVisibility(View.INVISIBLE);
        tvRoomName.setText(deskDBModel.getDESK_NAME());
        tvCapacity.setText("1");
        Date meetingEndTime = CommonUtils.getDate(mCheckin.getEnd_time());
        String meetingTimeLeft = CommonUtils.getTimeLeft(meetingEndTime);
        tvMeetingTime.setText(CommonUtils.getTimeString(meetingEndTime));
        // getTimeLeft returns minutes as text, so the value must be a whole number or parseInt
        // throws NumberFormatException. A negative value means the end has passed, and the view
        // and the store are then left as they were.
        int timeLeft = Integer.parseInt(meetingTimeLeft);
        if (timeLeft >= 0) {
            tvMinuteValue.setText(CommonUtils.getDisplayTime(timeLeft));
            String unit = " Hrs";
            // The unit follows the raw minutes: 90 left shows " Hrs" and 45 left shows " Mins",
            // while the number itself is formatted by CommonUtils.getDisplayTime.
            if (timeLeft < 60) {
                unit = " Mins";
            }
            tvMIN.setText(unit);
            // Marks the desk as taken in the store. checkDeskExpire relies on that flag to decide
            // whether to expire the check-in or just drop it.
            deskDBModel.setDeskAvailable(false);
            deskDBModel.setDESK_TIME_LEFT(meetingTimeLeft);
            DBHelper.getInstance(this).updateDesk(deskDBModel, deskDBModel.getFLOOR_NUMBER());
        }
        // Recomputed on each refresh with Constants.maximumDeskMinuteValue as the cap, and read
        // later by the desk extend dialog's plus button.
        ExtendTime = (int) CommonUtils.getExtendTime(CommonUtils.getDate(mCheckin.getStart_time()), meetingEndTime, Constants.maximumDeskMinuteValue);

        // Desks always use the fallback image stored under key 9027.
        imgMeetingRoom.setBackgroundResource(RoomImages.get(9027));
        // Floor 0 shows the ground label and floor 1 the first-floor label. Every other number,
        // including 2, shows the second-floor label.
        if (deskDBModel.getFLOOR_NUMBER() == 0) {
            tvFloor.setText(getResources().getString(R.string.GF));
        } else if (deskDBModel.getFLOOR_NUMBER() == 1) {
            tvFloor.setText(getResources().getString(R.string.FirstFloor));
        } else {
            tvFloor.setText(getResources().getString(R.string.SecondFloor));
        }
    }

    /**
     * Ends the meeting-room check-in once its end time is reached, or drops it when the room is no
     * longer flagged as taken. On expiry it frees the room, moves the parent to tab 1, cancels the
     * auto-dismiss, closes any open dialog and asks the parent for the rating dialog.
     */
    private void checkMeetingExpire() {
        CheckInModel mCheckin = DBHelper.getInstance(this).getMeetingRoomCheckIns();
        if (mCheckin != null) {
            RoomModel mRoomModel = DBHelper.getInstance(this).getRoom(mCheckin.getRoom_id());
            if (mRoomModel.isNotAvailable()) {
                Date endTime = CommonUtils.getDate(mCheckin.getEnd_time());
                // Remaining time comes from CommonUtils.getTimeLeftinLong, cast to int; zero or
                // below counts as expired.
                int timeLeft = (int) CommonUtils.getTimeLeftinLong(endTime);
                if (timeLeft <= 0) {
                    // The check-in is deleted first, so the getChekInS call in the same timer run
                    // finds nothing to show.
                    DBHelper.getInstance(this).deleteMeetingRoomCheckIn(mCheckin);
                    mRoomModel.setAvailability(getResources().getString(R.string.YES));
                    mRoomModel.setIsNotAvailable(false);
                    DBHelper.getInstance(this).updateRoom(mRoomModel, mRoomModel.getFloornumber());
                    MainTabAcivity myTabs = (MainTabAcivity) getParent();
                    // Tab 1 is selected, and selectTabColour gets false for rooms here and true in
                    // the desk paths.
                    myTabs.getTabHost().setCurrentTab(1);
                    myTabs.selectTabColour(false);
                    // The handler only exists once a dialog has been shown
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // Any open extend or error dialog is closed together with the blurred
                    // backdrop, and isDialogVisible is reset so the edit button can open a new
                    // dialog.
                    if (dialog != null && dialog.isShowing()) {
                        ((MainTabAcivity) getParent()).hideBlurBackGround();
                        dialog.dismiss();
                        isDialogVisible = false;
                    }
                    myTabs.showRatingDialog(mRoomModel);
                    // The parent's own extend dialog is hidden too, because the check-in it would
                    // extend no longer exists.
                    myTabs.hideExtendDialog();
                }
            } else {
                // A room check-in whose room is already marked available is stale, and it is
                // removed without the tab switch or the rating dialog.
                DBHelper.getInstance(this).deleteMeetingRoomCheckIn(mCheckin);
            }
        }
    }

    /**
     * Desk counterpart of checkMeetingExpire, driven by the desk's isDeskAvailable flag. It frees
     * the desk and switches tabs but shows no rating dialog.
     */
    private void checkDeskExpire() {
        CheckInModel mCheckin = DBHelper.getInstance(this).getDeskCheckIns();
        if (mCheckin != null) {
            DeskDBModel deskDBModel = DBHelper.getInstance(this).getDesk(mCheckin.getDesk_id());
            if (!deskDBModel.isDeskAvailable()) {
                Date endTime = CommonUtils.getDate(mCheckin.getEnd_time());
                int timeLeft = (int) CommonUtils.getTimeLeftinLong(endTime);
                if (timeLeft <= 0) {
                    DBHelper.getInstance(this).deleteDeskCheckIn(mCheckin);
                    deskDBModel.setDeskAvailable(true);
                    DBHelper.getInstance(this).updateDesk(deskDBModel, deskDBModel.getFLOOR_NUMBER());
                    MainTabAcivity myTabs = (MainTabAcivity) getParent();
                    myTabs.getTabHost().setCurrentTab(1);
                    myTabs.selectTabColour(true);
                    // The handler only exists once a dialog has been shown
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    if (dialog != null && dialog.isShowing()) {
                        ((MainTabAcivity) getParent()).hideBlurBackGround();
                        dialog.dismiss();
                        isDialogVisible = false;
                    }
                }
            } else {
                // A desk check-in whose desk is already marked available is removed without any
                // other effect.
                DBHelper.getInstance(this).deleteDeskCheckIn(mCheckin);
            }
        }
    }

    /**
     * Fills the main screen for a meeting-room check-in and keeps the room and the check-in in
     * fields for sharing and extending.
     */
    private void setRoomCheckInDetails(RoomModel mRoom, CheckInModel mCheckin) {
        mRoomModel = mRoom;
        tvMeetingRoom.setText(getString(R.string.MEETINGROOM));
        imgShare.setVisibility(View.VISIBLE);
        mCheckInModel = mCheckin;
        tvMIN.setText(getString(R.string.minleft));
        tvRoomName.setText(mRoom.getRoom_name());
        tvCapacity.setText("" + mRoom.getSeat_count());
        Date meetingEndTime = CommonUtils.getDate(mCheckin.getEnd_time());
        String meetingTimeLeft = CommonUtils.getTimeLeft(meetingEndTime);
        tvMeetingTime.setText(CommonUtils.getTimeString(meetingEndTime));
        // Raw minutes are shown here. A negative remainder leaves the view and the stored time
        // left unchanged, and the timer's checkMeetingExpire handles the expiry.
        if (Integer.parseInt(meetingTimeLeft) >= 0) {
            tvMinuteValue.setText(meetingTimeLeft);
            mRoomModel.setTimeLeft(meetingTimeLeft);
            DBHelper.getInstance(this).updateRoom(mRoomModel, mRoomModel.getFloornumber());
        }
        // The cap comes from Constants.maximumRoomMinuteValue here. The result gates both the edit
        // button below and the room dialog's plus button.
        ExtendTime = (int) CommonUtils.getExtendTime(CommonUtils.getDate(mCheckin.getStart_time()), meetingEndTime, Constants.maximumRoomMinuteValue);
        // Rooms outside 9001 to 9027 fall back to the image stored under key 9027.
        if (RoomImages.containsKey(mRoom.getRoom_id())) {
            imgMeetingRoom.setBackgroundResource(RoomImages.get(mRoom.getRoom_id()));
        } else {
            imgMeetingRoom.setBackgroundResource(RoomImages.get(9027));
        }

        // An extension needs more than 5 minutes of room. An ExtendTime of 5 greys the edit button
        // to half opacity and makes it unclickable, while 6 enables it.
        if (ExtendTime > 5) {
            imgEdit.setEnabled(true);
            imgEdit.setClickable(true);
            imgEdit.setAlpha(1.0f);
        } else {
            imgEdit.setEnabled(false);
            imgEdit.setClickable(false);
            imgEdit.setAlpha(0.5f);
        }
        if (mRoom.getFloornumber() == 0) {
            tvFloor.setText(getResources().getString(R.string.GF));
        } else if (mRoom.getFloornumber() == 1) {
            tvFloor.setText(getResources().getString(R.string.FirstFloor));
        } else {
            tvFloor.setText(getResources().getString(R.string.SecondFloor));
        }
    }

    /**
     * Zooms the background image from 1.0 to 1.2 over 5000 ms. With the four-argument constructor
     * the pivot is the view's top-left corner, and setFillAfter keeps the enlarged frame after the
     * animation ends.
     */
    private void scaleBackGround() {
        ScaleAnimation fade_in = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f);
        fade_in.setDuration(5000);
        fade_in.setFillAfter(true);
        imgMeetingRoom.startAnimation(fade_in);
    }

    /**
     * Binds the main views and installs the click listeners for checkout, share and extend; it
     * runs once, from onCreate.
     */
    private void iniActivity() {
        imgMeetingRoom = (ImageView) findViewById(R.id.imgMeetingRoom);
        imgDelete = (TextView) findViewById(R.id.imgDelete);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        imgEdit = (TextView) findViewById(R.id.imgEdit);
        tvMinuteValue = (TextView) findViewById(R.id.tvMinute);
        tvMeetingRoom = (TextView) findViewById(R.id.tvMeetingRoom);
        tvRoomName = (TextView) findViewById(R.id.tvRoomName);
        tvCheckin = (TextView) findViewById(R.id.tvCheckin);
        tvCapacity = (TextView) findViewById(R.id.tvCapacity);
        tvFloor = (TextView) findViewById(R.id.tvFloor);
        tvMeetingTime = (TextView) findViewById(R.id.tvMeetingTime);
        tvMIN = (TextView) findViewById(R.id.tvMIN);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        // The spinner is shown only while a checkout or extend request is pending.
        progressView.setVisibility(View.GONE);
       
        tvCheckedOut = (TextView) findViewById(R.id.tvCheckOut);
        // The checked-out banner starts hidden; onResume shows it when a checkout name was left in
        // Constants.
        tvCheckedOut.setVisibility(View.GONE);

        // Checkout. Without a network connection the parent shows its network dialog and nothing
        // else happens. Otherwise the check-in for the current mode is read fresh from the store
        // and sent.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logFlurryEvent(getResources().getString(R.string.CancelReservation), null);
                if (NetworkUtils.isNetworkConnectionAvailable(MyCheckInActivity.this)) {
                    if (!Constants.DESKMODE) {
                        // isClicked blocks a second checkout while one is pending. Controls are
                        // disabled before the request and re-enabled by its callbacks.
                        if (!isClicked) {
                            isClicked = true;
                            disableControls();
                            CheckInModel mCheckin = DBHelper.getInstance(MyCheckInActivity.this).getMeetingRoomCheckIns();
                            if (mCheckin != null) {
                                checkoutMeetingRoomService(mCheckin);
                            } else {
                                // When there is no check-in in the store, only the tap guard is
                                // released.
                                isClicked = false;
                            }
                        }
                    } else {
                        if (!isClicked) {
                            isClicked = true;
                            disableControls();
                            CheckInModel mCheckin = DBHelper.getInstance(MyCheckInActivity.this).getDeskCheckIns();
                            if (mCheckin != null) {
                                checkoutDesk(mCheckin);
                            } else {
                                isClicked = false;
                            }
                        }
                    }
                } else {
                    ((MainTabAcivity) getParent()).shownNetworkDialog();
                }
            }
        });

        // Share is visible only for meeting rooms, where mRoomModel and mCheckInModel are already
        // set.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logFlurryEvent(getResources().getString(R.string.ShareReservation), null);
                shareMeetingDetails();
            }
        });

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logFlurryEvent(getResources().getString(R.string.ExtendReservation), null);
                // The 5-minute threshold is checked here as well, so desk check-ins also need it;
                // setDeskCheckInDetails does not gate the button.
                if (ExtendTime > 5) {
                    if (!isDialogVisible) {
                        isDialogVisible = true;
                        createExtendDialog(Constants.DESKMODE);
                    }
                }
            }
        });
    }
    
 // Start checkout desk service
    private void checkoutDesk(final CheckInModel mCheckin) {
        // Checks out a desk by sending its check-in to the desk endpoint plus the check-in id,
        // with the end time replaced by CommonUtils.getEndTime(). The model is changed in place
        // before sending.
        progressView.setVisibility(View.VISIBLE);
        String EndTime = CommonUtils.getEndTime();
        mCheckin.setEnd_time(EndTime);
        // extendCheckIns uses this same DESK_CHECKOUT_URL for desk extensions; the two requests
        // differ only in the end time they carry.
        ExtendAndCheckOutRooms.getInstance(MyCheckInActivity.this).putExtendorCheckoutRooms(mContext, WebServiceConstants.DESK_CHECKOUT_URL + mCheckin.getCheckin_id(), mCheckin, new ExtendAndCheckOutResponse() {

            @Override
            public void onSuccess(String response) {
                // Only the literal response "MA_204" counts as success; any other string takes the
                // error branch.
                if (response.equals("MA_204")) {
                    // On success the check-in row is deleted and the desk row marked available, so
                    // checkDeskExpire and getChekInS find nothing left for it.
                    DBHelper.getInstance(MyCheckInActivity.this).deleteDeskCheckIn(mCheckin);

                    //DB operation
                    DeskDBModel deskDBModel = DBHelper.getInstance(MyCheckInActivity.this).getDesk(mCheckin.getDesk_id());
                    deskDBModel.setDeskAvailable(true);
                    DBHelper.getInstance(MyCheckInActivity.this).updateDesk(deskDBModel, deskDBModel.getFLOOR_NUMBER());

                    //Update the room
                    MainTabAcivity myTabs = (MainTabAcivity) getParent();
                    // Moving the parent to tab 1 leaves this screen, since no check-in remains to
                    // show.
                    myTabs.getTabHost().setCurrentTab(1);
                    myTabs.selectTabColour(true);

                    //Enable control
                    isClicked = false;
                    //Cancel notification
                    CommonUtils.cancelScheduledNotification(MyCheckInActivity.this, true);
                    progressView.setVisibility(View.GONE);
                    enableControls();
                } else {
                    progressView.setVisibility(View.GONE);
                    isClicked = false;
                    enableControls();
                    showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));

                }
            }

            // Network or server errors from the request are handled the same way as an unexpected
            // response string.
            @Override
            public void onError(VolleyError error) {
                progressView.setVisibility(View.GONE);
                isClicked = false;
                enableControls();
                showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));
            }
        });
    }

    @SuppressWarnings("ResourceType")
    //I am reusing the dialiog
    private void showErrorDialog(String ErrorHeder, String Error, String buttonText) {
        // Builds the error dialog into the shared dialog field, replacing any earlier reference.
        // It is not shown here but by BlurAsyncTask once the blurred backdrop is ready.
        dialog = new Dialog(mContext, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The window dim is cleared. Only the translucent background colour and the parent's
        // blurred image sit behind the content.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvErrorHeader = (TextView) dialog.findViewById(R.id.tvErrorHeader);
        TextView tvError = (TextView) dialog.findViewById(R.id.tvError);
        Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
        RelativeLayout rlOutSide = (RelativeLayout) dialog.findViewById(R.id.rlMain);
        tvErrorHeader.setText(ErrorHeder);
        tvError.setText(Error);
        btnOK.setText(buttonText);
        Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
        Typeface AdihausDINRegular = FontUtils.getTypeface(this, FontUtils.AdihausDINRegular);
        tvErrorHeader.setTypeface(adineuePROTTBlack);
        tvError.setTypeface(AdihausDINRegular);
        btnOK.setTypeface(adineuePROTTBlack);

        // Tapping the outer layout, the OK button or the back key each removes the parent's blur,
        // dismisses the dialog, cancels the three-minute auto-dismiss and resets isDialogVisible.
        rlOutSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
                isDialogVisible = false;
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
                isDialogVisible = false;
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ((MainTabAcivity) getParent()).hideBlurBackGround();
                    dialog.dismiss();
                    handler.removeCallbacks(runnable);
                    isDialogVisible = false;
                }
                // Returning true consumes every key while the dialog is open, not only back.
                return true;
            }
        });
        dialog.setTitle("");
        // The dialog appears only when this task finishes, after the screenshot has been taken and
        // blurred off the UI thread.
        new BlurAsyncTask().execute();
    }

    
    // Start checkout meetingroom service
    private void checkoutMeetingRoomService(final CheckInModel mCurrent) {
        // Meeting-room checkout works like checkoutDesk, with the end time set to
        // CommonUtils.getEndTime(). It is sent to EXTENDMEETING_URL plus the check-in id, the same
        // endpoint that extendCheckIns uses for room extensions.
        progressView.setVisibility(View.VISIBLE);
        String EndTime = CommonUtils.getEndTime();
        mCurrent.setEnd_time(EndTime);
        ExtendAndCheckOutRooms.getInstance(MyCheckInActivity.this).putExtendorCheckoutRooms(mContext, WebServiceConstants.EXTENDMEETING_URL + mCurrent.getCheckin_id(), mCurrent, new ExtendAndCheckOutResponse() {

            @Override
            public void onSuccess(String response) {
                if (response.equals("MA_204")) {
                    // Success deletes the check-in and marks the room available twice: by its
                    // availability string and by the isNotAvailable flag, which is the one
                    // checkMeetingExpire reads.
                    DBHelper.getInstance(MyCheckInActivity.this).deleteMeetingRoomCheckIn(mCurrent);

                    //DB operation
                    RoomModel mRoomModel = DBHelper.getInstance(MyCheckInActivity.this).getRoom(mCurrent.getRoom_id());
                    mRoomModel.setAvailability(getResources().getString(R.string.YES));
                    mRoomModel.setIsNotAvailable(false);
                    DBHelper.getInstance(MyCheckInActivity.this).updateRoom(mRoomModel, mRoomModel.getFloornumber());

                    //Update the room
                    MainTabAcivity myTabs = (MainTabAcivity) getParent();
                    myTabs.getTabHost().setCurrentTab(1);
                    myTabs.selectTabColour(false);
                    // Unlike desk checkout, room checkout asks the parent for the rating dialog.
                    myTabs.showRatingDialog(mRoomModel);

                    //Enable control
                    isClicked = false;
                    //Cancel notification
                    CommonUtils.cancelScheduledNotification(MyCheckInActivity.this, false);
                    progressView.setVisibility(View.GONE);
                    enableControls();
                } else {
                    progressView.setVisibility(View.GONE);
                    isClicked = false;
                    enableControls();
                    showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressView.setVisibility(View.GONE);
                isClicked = false;
                enableControls();
                showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));
            }
        });
    }

    /**
     * Builds an invitation from the current room and check-in and opens a chooser. Mail and
     * general targets get an HTML body converted by Html.fromHtml. WhatsApp targets get a
     * plain-text message that uses newlines.
     */
    @JavascriptInterface
    public void shareMeetingDetails() {
        // The link is Constants.MEETINGLINK followed by the room's QR code value.
        String link = Constants.MEETINGLINK + mRoomModel.getQrCode();
        String meetingLinkAndroid = "<a href=\"Find meeting room on map\">" + link + "</a>";
        String mailBody = messageContent() + meetingLinkAndroid + "<p><i>Please note that the link works only on a smart phone</i></p>Cheers!";

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "You are invited for a meeting");
        shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mailBody));

        PackageManager pm = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The chooser wraps shareIntent; the loop below adds extra entries through
        // EXTRA_INITIAL_INTENTS.
        Intent openInChooser = Intent.createChooser(shareIntent, "Share meeting Info");
        // Queries every activity that accepts a plain-text ACTION_SEND, so that mail and WhatsApp
        // handlers can be found by package name.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage WhatsApp targets as a LabeledIntent with their own text
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // A package name containing "android.email" or "android.gm" makes shareIntent target
            // that package.
            if (packageName.contains("android.email") || packageName.contains("android.gm")) {
                shareIntent.setPackage(packageName);
            } else if (packageName.contains("com.whatsapp")) {
                Intent whatsAppIntent = new Intent();
                // Each WhatsApp activity gets its own explicit Intent, built from its package and
                // activity name. Its text is messageContentWhatsApp() with the anchor's converted
                // text appended as a string.
                whatsAppIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                whatsAppIntent.setAction(Intent.ACTION_SEND);
                whatsAppIntent.putExtra(Intent.EXTRA_TEXT, messageContentWhatsApp() + Html.fromHtml(meetingLinkAndroid));
                whatsAppIntent.setType("text/plain");
                whatsAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // LabeledIntent reuses the app's own label and icon, so the entry looks like a
                // normal chooser item.
                intentList.add(new LabeledIntent(whatsAppIntent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }
        // An empty list yields an empty array, and the chooser then shows only its normal targets.
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    /**
     * HTML body for mail: a greeting, the room and floor, then the start-to-end time formatted by
     * CommonUtils.getDateTimeOfMeeting, followed by line breaks before the link. Floors map as on
     * the main screen: 0 is ground, 1 is first, anything else is second.
     */
    private String messageContent() {
        String floorNumber;
        if (mRoomModel.getFloornumber() == 0) {
            floorNumber = "Ground Floor";
        } else if (mRoomModel.getFloornumber() == 1) {
            floorNumber = "First Floor";
        } else {
            floorNumber = "Second Floor";
        }

        String meeting = "You are invited for a meeting at " + mRoomModel.getRoom_name() + " room, " + floorNumber + ".";
        String meetingTime = "Meeting time: " + CommonUtils.getDateTimeOfMeeting(mCheckInModel.getStart_time()) + " to " + CommonUtils.getDateTimeOfMeeting(mCheckInModel.getEnd_time());
        // meeting and meetingTime are joined with no separator, so the time text follows the
        // sentence's full stop directly.
        String meetingInfo = "Hey <br /> <br />" + meeting + meetingTime + "<br /><br />";
        return meetingInfo;
    }

    /**
     * Plain-text counterpart of messageContent for WhatsApp. It has no greeting and uses newline
     * characters in place of HTML breaks.
     */
    private String messageContentWhatsApp() {
        String floorNumber;
        if (mRoomModel.getFloornumber() == 0) {
            floorNumber = "Ground Floor";
        } else if (mRoomModel.getFloornumber() == 1) {
            floorNumber = "First Floor";
        } else {
            floorNumber = "Second Floor";
        }

        String meeting = "You are invited for a meeting at " + mRoomModel.getRoom_name() + " room, " + floorNumber + ".";
        String meetingTime = "Meeting time: " + CommonUtils.getDateTimeOfMeeting(mCheckInModel.getStart_time()) + " to " + CommonUtils.getDateTimeOfMeeting(mCheckInModel.getEnd_time());
        String meetingInfo = meeting + "\n" + meetingTime + "\n\n";
        return meetingInfo;
    }

    /**
     * initExtendDialog must run first, because it creates the dialog and binds the views that both
     * control setters configure.
     */
    private void createExtendDialog(boolean isDesk) {
        initExtendDialog();
        if (isDesk) {
            setDeskExtendDialogControls();
        } else {
            setRoomExtendDialogControls();
        }
    }

    // Start of extend desk view
    private void setDeskExtendDialogControls() {
        // Desk details are filled only when a desk check-in has been displayed; otherwise the
        // dialog keeps its layout defaults.
        if (mDeskModel != null) {
            String dialogInfo = getString(R.string.DESK) + " | " + mDeskModel.getGROUP_NAME();
            extDGTitleInfo.setText(dialogInfo);
            extDGtvRoomName.setText(mDeskModel.getDESK_NAME());
            extDGtvCapacity.setText("1");
        }

        // Each opening restarts at the minimum. Since the value equals that minimum here, minus
        // always starts disabled.
        userDeskDisplayCheckinMinute = Constants.minimumDeskExtendMinute;
        extDGtvMinuteValue.setText(CommonUtils.getDisplayTime(userDeskDisplayCheckinMinute));
        if (userDeskDisplayCheckinMinute == Constants.minimumDeskExtendMinute) {
            extDGimgMinus.setEnabled(false);
        }

        // Plus starts disabled when ExtendTime is at most 60 minutes; otherwise its own handler
        // decides when to turn it off.
        if (ExtendTime <= 60) {
            extDGimgPlus.setEnabled(false);
        }

        extDGimgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds 60 while the value is below ExtendTime. Plus disables itself when the value
                // lands exactly on ExtendTime, or on the next tap once it is no longer below. If
                // the minimum were 60 and ExtendTime 180, taps give 60, 120, 180, and then plus is
                // off.
                if (userDeskDisplayCheckinMinute < ExtendTime) {
                    userDeskDisplayCheckinMinute = userDeskDisplayCheckinMinute + 60;
                    extDGtvMinuteValue.setText(CommonUtils.getDisplayTime(userDeskDisplayCheckinMinute));
                    extDGimgMinus.setEnabled(true);
                    extDGimgPlus.setEnabled(true);
                    if (userDeskDisplayCheckinMinute == ExtendTime) {
                        extDGimgPlus.setEnabled(false);
                    }
                } else {
                    extDGimgPlus.setEnabled(false);
                }
            }
        });

        extDGimgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus mirrors plus: it steps down by 60 to minimumDeskExtendMinute and disables
                // itself on reaching it.
                if (userDeskDisplayCheckinMinute > Constants.minimumDeskExtendMinute) {
                    userDeskDisplayCheckinMinute = userDeskDisplayCheckinMinute - 60;
                    extDGtvMinuteValue.setText(CommonUtils.getDisplayTime(userDeskDisplayCheckinMinute));
                    extDGimgMinus.setEnabled(true);
                    extDGimgPlus.setEnabled(true);
                    if (userDeskDisplayCheckinMinute == Constants.minimumDeskExtendMinute) {
                        extDGimgMinus.setEnabled(false);
                    }
                } else {
                    extDGimgMinus.setEnabled(false);
                }
            }
        });

        // The back key closes the dialog and releases isClicked; as in the error dialog, every key
        // is consumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    CommonUtils.logFlurryEvent(getResources().getString(R.string.Closereservationwindow), null);
                    isClicked = false;
                    dialog.dismiss();
                    handler.removeCallbacks(runnable);
                    ((MainTabAcivity) getParent()).hideBlurBackGround();
                    isDialogVisible = false;
                }
                return true;
            }
        });

        // Extend. It reads the check-in for the current mode fresh, pushes its end time forward by
        // the chosen minutes with CommonUtils.extendEndTime, and starts the request. The dialog
        // closes right away, and the result arrives later through the extendCheckIns callbacks.
        extDGbtnReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnectionAvailable(MyCheckInActivity.this)) {
                    if (!isClicked) {
                        isClicked = true;
                        disableControls();
                        CheckInModel mCheckin;
                        if (Constants.DESKMODE) {
                            mCheckin = DBHelper.getInstance(MyCheckInActivity.this).getDeskCheckIns();
                        } else {
                            mCheckin = DBHelper.getInstance(MyCheckInActivity.this).getMeetingRoomCheckIns();
                        }
                        if (mCheckin != null) {
                            Date EndTime = CommonUtils.getDate(mCheckin.getEnd_time());
                            String Time = CommonUtils.extendEndTime(EndTime, userDeskDisplayCheckinMinute);
                            mCheckin.setEnd_time(Time);
                            // isDesk is passed as true because this handler is installed only when
                            // the dialog was created in desk mode.
                            extendCheckIns(mCheckin, true);
                            ((MainTabAcivity) getParent()).hideBlurBackGround();
                            dialog.dismiss();
                            handler.removeCallbacks(runnable);
                            isDialogVisible = false;
                        } else {
                            isClicked = false;
                        }
                    }
                } else {
                    // When offline, the dialog is closed and the parent's network dialog shown
                    // instead. isClicked was never set, so nothing needs releasing.
                    isDialogVisible = false;
                    ((MainTabAcivity) getParent()).hideBlurBackGround();
                    dialog.dismiss();
                    handler.removeCallbacks(runnable);
                    ((MainTabAcivity) getParent()).shownNetworkDialog();
                }
            }
        });

        // The close button and the outer layout both dismiss the dialog and cancel the
        // auto-dismiss without sending anything; isClicked is left as it is.
        extDGrlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logFlurryEvent(getResources().getString(R.string.Closereservationwindow), null);
                isDialogVisible = false;
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
            }
        });


        extDGrlOutSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logFlurryEvent(getResources().getString(R.string.Closereservationwindow), null);
                isDialogVisible = false;
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
            }
        });

        dialog.setTitle("");
        // The dialog becomes visible only when this task completes.
        new BlurAsyncTask().execute();
    }

    private void setRoomExtendDialogControls() {
        // Overrides the "hrs" unit set by initExtendDialog, since room extensions are counted in
        // minutes.
        extDGtvMIN.setText("Mins");
        if (mRoomModel != null) {
            extDGTitleInfo.setText(getString(R.string.MEETINGROOM));
            extDGtvRoomName.setText(mRoomModel.getRoom_name());
            extDGtvCapacity.setText("" + mRoomModel.getSeat_count());
        }

        // DefaultRoomMinuteValue is reset to 15 on every opening. Minus starts
        // disabled because 15 is the lower bound.
        DefaultRoomMinuteValue = 15;
        extDGtvMinuteValue.setText("" + DefaultRoomMinuteValue);
        extDGimgMinus.setEnabled(false);
        // With an ExtendTime of 15 or less, the starting 15 is already the most allowed, so plus
        // starts disabled.
        if (ExtendTime <= 15) {
            extDGimgPlus.setEnabled(false);
        }

        extDGimgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> articleParams = new HashMap<>();
                articleParams.put(getResources().getString(R.string.DurationControl), getResources().getString(R.string.plus));
                CommonUtils.logFlurryEvent(getResources().getString(R.string.Bookingduration), articleParams);
                // Adds 15 while the value is below ExtendTime. With ExtendTime 45, taps give 15,
                // 30, 45, and the equality check then disables plus. Each tap also records a
                // Bookingduration event naming the control used.
                if (DefaultRoomMinuteValue < ExtendTime) {
                    DefaultRoomMinuteValue = DefaultRoomMinuteValue + 15;
                    extDGtvMinuteValue.setText("" + DefaultRoomMinuteValue);
                    extDGimgMinus.setEnabled(true);
                    extDGimgPlus.setEnabled(true);
                    if (DefaultRoomMinuteValue == ExtendTime) {
                        extDGimgPlus.setEnabled(false);
                    }
                } else {
                    extDGimgPlus.setEnabled(false);
                }
            }
        });

        extDGimgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> articleParams = new HashMap<>();
                articleParams.put(getResources().getString(R.string.DurationControl), getResources().getString(R.string.minus));
                CommonUtils.logFlurryEvent(getResources().getString(R.string.Bookingduration), articleParams);
                // Minus steps down by 15 and disables itself on reaching 15.
                if (DefaultRoomMinuteValue > 15) {
                    DefaultRoomMinuteValue = DefaultRoomMinuteValue - 15;
                    extDGtvMinuteValue.setText("" + DefaultRoomMinuteValue);
                    extDGimgMinus.setEnabled(true);
                    extDGimgPlus.setEnabled(true);
                    if (DefaultRoomMinuteValue == 15) {
                        extDGimgMinus.setEnabled(false);
                    }
                } else {
                    extDGimgMinus.setEnabled(false);
                }
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    CommonUtils.logFlurryEvent(getResources().getString(R.string.Closereservationwindow), null);
                    isClicked = false;
                    dialog.dismiss();
                    handler.removeCallbacks(runnable);
                    ((MainTabAcivity) getParent()).hideBlurBackGround();
                    isDialogVisible = false;
                }
                return true;
            }
        });

        // Same flow as the desk reserve handler, but it extends by DefaultRoomMinuteValue and
        // passes isDesk false to extendCheckIns.
        extDGbtnReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnectionAvailable(MyCheckInActivity.this)) {
                    if (!isClicked) {
                        isClicked = true;
                        disableControls();
                        CheckInModel mCheckin;
                        if (Constants.DESKMODE) {
                            mCheckin = DBHelper.getInstance(MyCheckInActivity.this).getDeskCheckIns();
                        } else {
                            mCheckin = DBHelper.getInstance(MyCheckInActivity.this).getMeetingRoomCheckIns();
                        }
                        if (mCheckin != null) {
                            Date EndTime = CommonUtils.getDate(mCheckin.getEnd_time());
                            String Time = CommonUtils.extendEndTime(EndTime, DefaultRoomMinuteValue);
                            mCheckin.setEnd_time(Time);
                            extendCheckIns(mCheckin, false);
                            ((MainTabAcivity) getParent()).hideBlurBackGround();
                            dialog.dismiss();
                            handler.removeCallbacks(runnable);
                            isDialogVisible = false;
                        } else {
                            isClicked = false;
                        }
                    }
                } else {
                    isDialogVisible = false;
                    ((MainTabAcivity) getParent()).hideBlurBackGround();
                    dialog.dismiss();
                    handler.removeCallbacks(runnable);
                    ((MainTabAcivity) getParent()).shownNetworkDialog();
                }
            }
        });


        extDGrlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logFlurryEvent(getResources().getString(R.string.Closereservationwindow), null);
                isDialogVisible = false;
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
            }
        });

        extDGrlOutSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logFlurryEvent(getResources().getString(R.string.Closereservationwindow), null);
                isDialogVisible = false;
                ((MainTabAcivity) getParent()).hideBlurBackGround();
                dialog.dismiss();
                handler.removeCallbacks(runnable);
            }
        });

        dialog.setTitle("");
        new BlurAsyncTask().execute();
    }

    /**
     * Creates a new extend dialog in the shared field and binds its views to the extDG fields. The
     * unit label starts as "hrs", which the room variant replaces.
     */
    private void initExtendDialog() {
        dialog = new Dialog(mContext, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.moretranslucent_black);
        dialog.setContentView(R.layout.dialog_meetingroom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);

        extDGbtnReserve = (Button) dialog.findViewById(R.id.btnReserve);
        extDGrlClose = (RelativeLayout) dialog.findViewById(R.id.rlClose);

        extDGtvMIN = (TextView) dialog.findViewById(R.id.tvMIN);
        extDGtvMIN.setText(getString(R.string.hrs));
        extDGtvMinuteValue = (TextView) dialog.findViewById(R.id.tvMinuteValue);
        extDGimgPlus = (ImageButton) dialog.findViewById(R.id.btnPlus);
        extDGimgMinus = (ImageButton) dialog.findViewById(R.id.btnMinus);
        extDGTitleInfo = (TextView) dialog.findViewById(R.id.tvMeetingRoom);
        extDGtvRoomName = (TextView) dialog.findViewById(R.id.tvRoomName);
        extDGtvCapacity = (TextView) dialog.findViewById(R.id.tvCapacity);
        extDGtvBookingDuration = (TextView) dialog.findViewById(R.id.tvBookingDuration);
        extDGrlOutSide = (RelativeLayout) dialog.findViewById(R.id.rlMain);
        extDGbtnReserve.setText(getResources().getString(R.string.EXTEND));
        extDGtvBookingDuration.setText(getResources().getString(R.string.EXTENDBOOKING));
        Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
        Typeface adineuePROTTLight = FontUtils.getTypeface(this, FontUtils.adineuePROTTLight);
        Typeface AdihausDINBold = FontUtils.getTypeface(this, FontUtils.AdihausDINBold);
        Typeface AdihausDINRegular = FontUtils.getTypeface(this, FontUtils.AdihausDINRegular);
        extDGbtnReserve.setTypeface(adineuePROTTBlack);
        extDGtvMIN.setTypeface(AdihausDINRegular);
        extDGtvMinuteValue.setTypeface(adineuePROTTBlack);
        extDGTitleInfo.setTypeface(adineuePROTTLight);
        extDGtvRoomName.setTypeface(adineuePROTTBlack);
        extDGtvCapacity.setTypeface(AdihausDINBold);
        extDGtvBookingDuration.setTypeface(adineuePROTTBlack);
    }


    //Start service to extend meetingroom
    private void extendCheckIns(final CheckInModel mModel, final boolean isDesk) {
        // Sends the check-in to the desk or room endpoint plus its id; the caller has already
        // moved its end time forward. On "MA_204" it saves the new end time, redraws the screen,
        // reschedules the end-time notification and stores the new time left. Any other result, or
        // an error, shows the error dialog and leaves the store as it was.
        progressView.setVisibility(View.VISIBLE);
        String URL;
        if (isDesk) {
            URL = WebServiceConstants.DESK_CHECKOUT_URL;
        } else {
            URL = WebServiceConstants.EXTENDMEETING_URL;
        }

        ExtendAndCheckOutRooms.getInstance(this).putExtendorCheckoutRooms(mContext, URL + mModel.getCheckin_id(), mModel, new ExtendAndCheckOutResponse() {

            @Override
            public void onSuccess(String response) {
                if (response.equals("MA_204")) {
                    if (isDesk) {
                        // The store is updated before getChekInS, so the redraw and the new
                        // ExtendTime use the extended end time.
                        DBHelper.getInstance(MyCheckInActivity.this).updateCheckINDesk(mModel);
                        getChekInS();
                        progressView.setVisibility(View.GONE);
                        isClicked = false;
                        //Notification
                        CommonUtils.cancelScheduledNotification(MyCheckInActivity.this, true);
                        // Cancelling first leaves a single pending desk notification. It is now
                        // scheduled for the new end date, with the desk name and group as title.
                        Date endDate = CommonUtils.getDate(mModel.getEnd_time());
                        String TimeLeft = CommonUtils.getTimeLeft(endDate);
                        DeskDBModel deskDBModel = DBHelper.getInstance(MyCheckInActivity.this).getDesk(mModel.getDesk_id());
                        String title = deskDBModel.getDESK_NAME() + "|" + deskDBModel.getGROUP_NAME();
                        String message = getString(R.string.PushExtendMessageDesk);
                        CommonUtils.scheduleNotification(MyCheckInActivity.this, endDate, title, message, true);
                        // DB operation
                        deskDBModel.setDESK_TIME_LEFT(TimeLeft);
                        DBHelper.getInstance(MyCheckInActivity.this).updateDesk(deskDBModel, deskDBModel.getFLOOR_NUMBER());
                        enableControls();
                    } else {
                        // Room branch. It follows the same order, using updateCHEKINROOM, the room
                        // notification flag false and the room name as title.
                        DBHelper.getInstance(MyCheckInActivity.this).updateCHEKINROOM(mModel);
                        getChekInS();
                        progressView.setVisibility(View.GONE);
                        isClicked = false;
                        //Notification
                        CommonUtils.cancelScheduledNotification(MyCheckInActivity.this, false);
                        Date endDate = CommonUtils.getDate(mModel.getEnd_time());
                        String TimeLeft = CommonUtils.getTimeLeft(endDate);
                        RoomModel roomModel = DBHelper.getInstance(MyCheckInActivity.this).getRoom(mModel.getRoom_id());
                        String title = roomModel.getRoom_name();
                        String message = getString(R.string.PushExtendMessageRoom);
                        CommonUtils.scheduleNotification(MyCheckInActivity.this, endDate, title, message, false);
                        //DB operation
                        roomModel.setTimeLeft(TimeLeft);
                        DBHelper.getInstance(MyCheckInActivity.this).updateRoom(roomModel, roomModel.getFloornumber());
                        enableControls();
                    }
                } else {
                    progressView.setVisibility(View.GONE);
                    isClicked = false;
                    enableControls();
                    showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressView.setVisibility(View.GONE);
                isClicked = false;
                enableControls();
                showErrorDialog(getResources().getString(R.string.Ohooh), getResources().getString(R.string.RequestFailed), getResources().getString(R.string.OK));
            }
        });
    }

    /**
     * Public entry that opens the extend dialog directly. It refreshes the check-in first so the
     * models and ExtendTime are current, but unlike the edit button it checks neither
     * isDialogVisible nor the 5-minute threshold.
     */
    public void showExtendDialog() {
        getChekInS();
        isDialogVisible = true;
        createExtendDialog(Constants.DESKMODE);
    }

    /**
     * Turns off checkout, share and edit, both enabled state and clickability, while a request
     * runs; enableControls undoes exactly these six settings.
     */
    private void disableControls() {
        Log.d("MY-CHECK","Cancel disabled");
        imgDelete.setEnabled(false);
        imgShare.setEnabled(false);
        imgEdit.setEnabled(false);

        imgDelete.setClickable(false);
        imgShare.setClickable(false);
        imgEdit.setClickable(false);

    }

    /**
     * Re-enables all three controls regardless of ExtendTime and without resetting opacity. The
     * next getChekInS in room mode re-applies the edit-button gate.
     */
    private void enableControls() {
        Log.d("MY-CHECK","Cancel enabled");
        imgDelete.setEnabled(true);
        imgShare.setEnabled(true);
        imgEdit.setEnabled(true);

        imgDelete.setClickable(true);
        imgShare.setClickable(true);
        imgEdit.setClickable(true);
    }

    /**
     * Back is handed to the parent tab activity, and super is not called, so this activity is not
     * finished here.
     */
    @Override
    public void onBackPressed() {
        ((MainTabAcivity) getParent()).deviceBackPress();
    }

    /**
     * Takes a screenshot of the parent's layout_main and blurs it off the UI thread. Then, on the
     * UI thread, it shows the current dialog over it and arms a three-minute auto-dismiss.
     */
    class BlurAsyncTask extends AsyncTask<Void, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... arg0) {
            try {
                // Any failure in capture or blur is swallowed and becomes a null result.
                Bitmap map = CommonUtils.takeScreenShot(((MainTabAcivity) getParent()).findViewById(R.id.layout_main));
                // A null screenshot also yields null, and the dialog then opens without the
                // blurred backdrop.
                if (map != null) {
                    return BlurView.apply(MyCheckInActivity.this, map, 12);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                // The dialog is shown before the parent receives the blurred drawable; with a null
                // result, only the dialog is shown.
                dialog.show();
                Drawable draw = new BitmapDrawable(getResources(), result);
                ((MainTabAcivity) getParent()).showBlurBackGround(draw);
            } else {
                dialog.show();
            }

            //Dismiss the dialog if user not click close button
            handler = new android.os.Handler();
            // When it fires, the runnable dismisses whatever dialog the field holds at that
            // moment, if it is still showing.
            runnable = new Runnable() {
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        ((MainTabAcivity) getParent()).hideBlurBackGround();
                        dialog.dismiss();
                        isDialogVisible = false;
                    }
                }
            };
            // 1000 * 60 * 3 = 180000 ms, or three minutes. Every manual close removes this
            // callback, and checkMeetingExpire and checkDeskExpire also remove it when they expire
            // a check-in.
            handler.postDelayed(runnable, (1000 * 60 * 3)); // 3 mins delay
        }
    }
}
