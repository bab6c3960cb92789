/*
 * Hosts a three-tab screen (rooms or desks list at index 0, QR scan at index 1, my check-ins at
 * index 2) beside a side drawer menu, and ties it to the local database, a repeating timer and app
 * broadcasts. onCreate builds the drawer and tabs, then acts on check-in extend extras or a
 * deep-link URI; onResume registers the broadcast receiver, creates a new timer, refreshes tab
 * titles and, when permission and network allow, starts a location lookup. A LOCATION_DETECTED
 * broadcast or a permission grant leads to loadBuildingDetails, which may start
 * loadDataFromServer's once-a-minute job that refreshes availability for every stored building and
 * ends expired check-ins. The static Constants.DESKMODE flag decides whether titles, tab colouring
 * and check-in lookups refer to desks or meeting rooms. onPause cancels the timer and unregisters
 * the receiver, so polling only runs while the screen is in the foreground.
 */
package com.talmelia.myarena.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.drawermenu.DrawerMenuAdapter;
import com.talmelia.myarena.model.BuildingModel;
import com.talmelia.myarena.model.Buildings;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.model.DeskDBModel;
import com.talmelia.myarena.model.NavItem;
import com.talmelia.myarena.model.RoomModel;
import com.talmelia.myarena.utils.common.CommonUtils;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.FetchLocation;
import com.talmelia.myarena.utils.common.FontUtils;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.common.NetworkUtils;
import com.talmelia.myarena.utils.common.PermissionUtils;
import com.talmelia.myarena.utils.views.SwipeDismissTouchListener;
import com.talmelia.myarena.webservices.MyArenaFactory;
import com.talmelia.myarena.webservices.fetchbuilding.BuildingDetails;
import com.talmelia.myarena.webservices.fetchbuilding.BuildingResponse;
import com.talmelia.myarena.webservices.WebServiceConstants;
import com.android.volley.VolleyError;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnItemClickListener so the drawer list's row clicks arrive in onItemClick.
 */
public class MainTabAcivity extends TabActivity implements AdapterView.OnItemClickListener {

	/**
	 * Tabs are added in a fixed order by setTabs, and many methods address them by index (0 rooms
	 * or desks, 1 scan, 2 check-ins) or by their tag strings.
	 */
	TabHost tabHost;
	/**
	 * Tag of the last selected tab, set by the tab-change listener and by deep links; the
	 * check-ins tab click uses it to pick which tab to fall back to when no check-in exists.
	 */
	String TabID = "SCAN";
	/**
	 * Counts back presses for deviceBackPress; only a tab change resets it to 0.
	 */
	private int backPressCounter = 0;
	private ListView draweListItem;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerMenuListener;
	private TextView actionBarHeading;
	private ArrayList<NavItem> navItems;
	private DrawerMenuAdapter drawerMenuAdapter;
	private ImageButton drawerLoadIcon;
	/**
	 * Replaced by a new Timer on each onResume and cancelled on each onPause, because a cancelled
	 * java.util.Timer cannot schedule again.
	 */
	private Timer autoUpdate;
	private appBroadCastListener listener = null;
	/**
	 * Guards registerReceiver and unregisterReceiver so the receiver is never registered twice or
	 * unregistered while not registered.
	 */
	private Boolean MyListenerIsRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the drawer and tabs must exist before the extend and deep-link handling
		// below, since those switch tabs and cast the current child activity.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_layout);
		setDrawerMenu();
		listener = new appBroadCastListener();
		tabHost = getTabHost();
		/* For Removing Line from tab view */
		tabHost.getTabWidget().setStripEnabled(false);
		tabHost.getTabWidget().setDividerDrawable(null);
		Intent DeepLinkIntent = getIntent();
		DeepLinkIntent.getAction();
		Uri uri = DeepLinkIntent.getData();
		setTabs();

		// Both extras are checked independently, so if both are present the room path runs first
		// and the desk path runs second, leaving desk mode set.
		if (DeepLinkIntent.hasExtra(Constants.ROOM_EXTEND)) {
			checkCheckINsCanExtend(false);
		}

		if (DeepLinkIntent.hasExtra(Constants.DESK_EXTEND)) {
			checkCheckINsCanExtend(true);
		}

		Log.d("DeepLink", "onCreate");
		// Does nothing when the launching intent carries no data URI.
		openMapFromMailLink(uri);

	}

	/**
	 * With location services on, FetchLocation does the lookup; otherwise a dialog offers the
	 * system location settings (Yes) or carries on without a location by loading building details
	 * directly (No).
	 */
	private void getUserCurrentLocation() {
		FetchLocation fetchLocation = new FetchLocation();
		boolean locationStatus = fetchLocation.checkLocationStatus(this);
		if (locationStatus) {
			fetchLocation.getLocation(this);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.gps_network_not_enabled))
					.setMessage(getString(R.string.gps_network_not_enabled_message))
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent myIntent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(myIntent);
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									loadBuildingDetails();
								}
							}).show();
		}
	}

	private void initializeActivity() {

	}

	// This method used to handle callbacks for result of requestPermissions
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Building details load only when PermissionUtils reports a grant for PERMISSION_REQUEST
		// and a network connection is present; otherwise the result is ignored.
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		if(PermissionUtils.permissionGranted(requestCode, Constants.PERMISSION_REQUEST, grantResults)) {
			if (NetworkUtils.isNetworkConnectionAvailable(this)) {
				loadBuildingDetails();
			}
		}
	}

	// Loading Drawer Menu Items
	private void setDrawerMenu() {
		// Builds one drawer item per entry of two parallel resource arrays, pairing title at
		// position pos with the icon at the same position; a missing icon resolves to -1.
		String[] myResArray = getResources().getStringArray(R.array.myarena_drawer_items);
		TypedArray drawerIcon = getResources().obtainTypedArray(R.array.myarena_drawer_icon);
		navItems = new ArrayList<NavItem>();
		for (int pos = 0; pos < myResArray.length; pos++) {
			NavItem item = new NavItem();
			item.setmNavTitle(myResArray[pos]);
			item.setmNavIcon(drawerIcon.getResourceId(pos, -1));
			navItems.add(item);
		}
		// TypedArray must be recycled once the icon ids have been read.
		drawerIcon.recycle();
		drawerLayout = (DrawerLayout) findViewById(R.id.tabDrawerLayout);
		draweListItem = (ListView) findViewById(R.id.listViewDrawerItems);
		drawerLoadIcon = ((ImageButton) findViewById(R.id.backDrawerIcon));
		actionBarHeading = (TextView) findViewById(R.id.textViewBackDrawer);
		View header = getLayoutInflater().inflate(
				R.layout.nav_header_navigation, null);
		// The header is added as non-selectable, which shifts list positions by one; onItemClick
		// therefore dispatches on the row text instead of position.
		draweListItem.addHeaderView(header, null, false);
		drawerMenuAdapter = new DrawerMenuAdapter(this, navItems);
		draweListItem.setAdapter(drawerMenuAdapter);
		draweListItem.setOnItemClickListener(this);
		drawerLoadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.START);
			}
		});
		// The toggle's open and close callbacks only defer to the base class; it is kept so
		// configuration, options and state can be forwarded to it below.
		drawerMenuListener = new ActionBarDrawerToggle(this, drawerLayout,
				R.string.app_name, R.string.abc_action_mode_done) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}
		};
		drawerLayout.setDrawerListener(drawerMenuListener);
		// Requires the drawer item array to have at least one entry, since the heading starts as
		// the first item's title.
		actionBarHeading.setText(navItems.get(0).getmNavTitle());
	}

	/**
	 * Rebuilds the drawer from facility names sent with BUILDING_CHANGED: known names become items
	 * in the given order, unknown names are skipped, and About is appended last. For example
	 * [DESKS_NAVITEM, "X", SURVEY_NAVITEM] yields Desks, Survey, About.
	 */
	public void updateDrawerMenu(ArrayList<String> facilities) {
		navItems = new ArrayList<NavItem>();
		for (String facility : facilities) {
			switch (facility) {
				case Constants.MEETING_ROOMS_NAVITEM: {
					NavItem room_navItem = new NavItem();
					room_navItem.setmNavTitle(Constants.MEETING_ROOMS_NAVITEM);
					room_navItem.setmNavIcon(R.drawable.meeting_icon);
					navItems.add(room_navItem);
				}
				break;
				case Constants.DESKS_NAVITEM: {
					NavItem desk_navItem = new NavItem();
					desk_navItem.setmNavTitle(Constants.DESKS_NAVITEM);
					desk_navItem.setmNavIcon(R.drawable.meeting_icon);
					navItems.add(desk_navItem);
				}
				break;
				case Constants.TRANSPORTATION_NAVITEM: {
					NavItem transport_navItem = new NavItem();
					transport_navItem.setmNavTitle(Constants.TRANSPORTATION_NAVITEM);
					transport_navItem.setmNavIcon(R.drawable.transport_icon);
					navItems.add(transport_navItem);
				}
				break;
				case Constants.SURVEY_NAVITEM: {
					NavItem survey_navItem = new NavItem();
					survey_navItem.setmNavTitle(Constants.SURVEY_NAVITEM);
					survey_navItem.setmNavIcon(R.drawable.survey_icon);
					navItems.add(survey_navItem);
				}
				break;
			}
		}
		NavItem about_navItem = new NavItem();
		about_navItem.setmNavTitle(Constants.ABOUT_NAVITEM);
		about_navItem.setmNavIcon(R.drawable.about_icon);
		navItems.add(about_navItem);

		// A new adapter replaces the old one; the header view stays because it belongs to the
		// ListView, not the adapter.
		drawerMenuAdapter = new DrawerMenuAdapter(this, navItems);
		draweListItem.setAdapter(drawerMenuAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The clicked row's visible text picks the action, so it works with both the
		// resource-built and the facility-built item lists.
		TextView NavItemText = (TextView) view
				.findViewById(R.id.textViewDrawable);
		switch (NavItemText.getText().toString()) {
			case Constants.TRANSPORTATION_NAVITEM:
				// PREVIOUSMODULE is a shared static code: 1 rooms or desks, 2 transport, 3 survey,
				// 4 about.
				Constants.PREVIOUSMODULE = 2;
				drawerLayout.closeDrawers();
				Intent busScheduleActivity = new Intent(this,
						BusShuttleScheduleActivity.class);
				busScheduleActivity.putExtra(Constants.MODULEHEADING, NavItemText
						.getText().toString());
				startActivity(busScheduleActivity);
				break;
			case Constants.MEETING_ROOMS_NAVITEM:
				Constants.PREVIOUSMODULE = 1;
				// DESKMODE is set before updateTabTitle because that method reads it to choose
				// titles and tab colouring.
				Constants.DESKMODE = false;
				drawerLayout.closeDrawers();
				// Tab 0 must be current before the cast, since getCurrentActivity then returns the
				// rooms tab's AvailableRoomSActivity.
				tabHost.setCurrentTab(0);
				updateTabTitle();
				((AvailableRoomSActivity) getCurrentActivity()).enableDeskMode(false);
				break;
			case Constants.DESKS_NAVITEM:
				Constants.PREVIOUSMODULE = 1;
				Constants.DESKMODE = true;
				drawerLayout.closeDrawers();
				tabHost.setCurrentTab(0);
				updateTabTitle();
				((AvailableRoomSActivity) getCurrentActivity()).enableDeskMode(true);
				break;
			case Constants.SURVEY_NAVITEM:
				Constants.PREVIOUSMODULE = 3;
				drawerLayout.closeDrawers();
				Intent surveyActivity = new Intent(this, SurveyActivity.class);
				surveyActivity.putExtra(Constants.MODULEHEADING, NavItemText.getText()
						.toString());
				startActivity(surveyActivity);
				break;
			case Constants.ABOUT_NAVITEM:
				Constants.PREVIOUSMODULE = 4;
				drawerLayout.closeDrawers();
				Intent settingsActivity = new Intent(this,
						AboutUsActivity.class);
				settingsActivity.putExtra(Constants.MODULEHEADING, NavItemText.getText()
						.toString());
				startActivity(settingsActivity);
				break;
			// Any other row text only closes the drawer.
			default:
				drawerLayout.closeDrawers();
				break;
		}
	}


	/**
	 * Writes the same mode title into the subtitles of tab 0 and tab 2, sets the action bar
	 * heading, and calls selectTabColour so the tab listeners pick up the current mode.
	 */
	private void updateTabTitle() {
		TextView tabSubTitle = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.sub_title);
		TextView tabChecked = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.sub_title);
		String title;
		if(Constants.DESKMODE) {
			title = getString(R.string.DESKS);
			/* Updating TabTitle and ActionBar Title */
			actionBarHeading.setText(Constants.DESKS_NAVITEM);
			selectTabColour(true);
		} else {
			title = getString(R.string.ROOMS);
			/* Updating TabTitle and ActionBar Title */
			actionBarHeading.setText(Constants.MEETING_ROOMS_NAVITEM);
			selectTabColour(false);
		}
		tabSubTitle.setText(title);
		tabChecked.setText(title);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the drawer toggle can adjust to the new configuration.
		drawerMenuListener.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the drawer toggle consume its own menu item before the default handling.
		if (drawerMenuListener.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle after onCreate's state restoration has finished.
		drawerMenuListener.syncState();
	}

	/**
	 * Acts only on a URI whose host equals MEETINGHOST and which has exactly one path segment; for
	 * a path of /R1 it selects tab 0 and calls showMap("R1") on the rooms activity. Any other URI,
	 * or null, is ignored.
	 */
	private void openMapFromMailLink(Uri uri) {
		if (uri != null) {
			String uRI = ((uri.getHost()));
			List<String> paths = uri.getPathSegments();
			if ((uRI.equals(Constants.MEETINGHOST)) && paths != null
					&& paths.size() == 1) {
				TabID = getResources().getString(R.string.AVAILABLEROOMS);
				tabHost.setCurrentTab(0);
				AvailableRoomSActivity roomSActivity = ((AvailableRoomSActivity) getCurrentActivity());
				if (roomSActivity != null) {
					roomSActivity.showMap(paths.get(0));
					Log.d("DeepLink", "sendBroadcast with value" + paths.get(0));
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Crash reporting and analytics are initialised on each start; the Flurry session opened
		// here is closed in onStop.
		Crittercism.initialize(getApplicationContext(), Constants.CRITTERCISM_APP_ID);
		// Initializing Flurry
		FlurryAgent.init(getApplicationContext(), Constants.FLURRY_APIKEY);
		FlurryAgent.onStartSession(this, Constants.FLURRY_APIKEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Flurry Session stop
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Called from extend extras and from tapping the extend banner. It sets the mode, reads the
	 * stored check-in of that kind, and tells the rooms tab activity, looked up by tag so the
	 * current tab does not matter, to switch to that mode.
	 */
	private void checkCheckINsCanExtend(boolean isDesk) {
		CheckInModel mCheckin;
		if(isDesk) {
			Constants.DESKMODE = true;
			mCheckin = DBHelper.getInstance(this).getDeskCheckIns();
			updateTabTitle();
		} else {
			Constants.DESKMODE = false;
			mCheckin = DBHelper.getInstance(this).getMeetingRoomCheckIns();
			updateTabTitle();
		}
		((AvailableRoomSActivity) getLocalActivityManager().getActivity(getString(R.string.AVAILABLEROOMS))).enableDeskMode(isDesk);
		if (mCheckin != null) {
			Date EndTime = CommonUtils.getDate(mCheckin.getEnd_time());
			int TimeLeft = (int) CommonUtils.getTimeLeftinLong(EndTime);
			// Time still left means the check-in can be extended, so the check-ins tab opens its
			// extend dialog; otherwise the check-in is over and is removed.
			if (TimeLeft > 0) {
				tabHost.setCurrentTab(2);
				MyCheckInActivity myActivity = (MyCheckInActivity) getCurrentActivity();
				myActivity.showExtendDialog();
			} else {
				tabHost.setCurrentTab(1);
				if(isDesk) {
					DBHelper.getInstance(this).deleteDeskCheckIn(mCheckin);
				} else {
					// For rooms, the room is read by id and the rating dialog is shown on the scan
					// tab before the check-in row is deleted.
					RoomModel mRoomModel = DBHelper.getInstance(this).getRoom(mCheckin.getRoom_id());
					QRcodeScanActivity myActivity = (QRcodeScanActivity) getCurrentActivity();
					myActivity.createRatingRoomDialog(mRoomModel);
					DBHelper.getInstance(this).deleteMeetingRoomCheckIn(mCheckin);
				}
			}
		} else if (!isDesk) {
			// The check-in has ended and was deleted: no room is known to rate.
			tabHost.setCurrentTab(1);
		}
	}

	/**
	 * Runs on the UI thread on each timer tick. A room or desk check-in is ended only when its
	 * item is still marked unavailable and its end time has no time left; the item is then marked
	 * available again and written back with its floor number.
	 */
	private void isCheckInExpired() {
		/** Checking through meeting room check ins, if EndTime is expired
		 **/
		CheckInModel meetingRoomCheckIns = DBHelper.getInstance(this).getMeetingRoomCheckIns();
		CheckInModel deskcheckIns = DBHelper.getInstance(this).getDeskCheckIns();
		// The room and desk blocks are independent, so both can fire in one tick; the desk block's
		// selectTabColour(true) then runs last and sets the listeners to desk mode.
		if(meetingRoomCheckIns != null) {
			RoomModel mRoomModel = DBHelper.getInstance(this).getRoom(meetingRoomCheckIns.getRoom_id());
			if (mRoomModel.isNotAvailable()) {
				Date EndTime = CommonUtils.getDate(meetingRoomCheckIns.getEnd_time());
				int TimeLeft = (int) CommonUtils.getTimeLeftinLong(EndTime);
				if (TimeLeft <= 0) {
					tabHost.setCurrentTab(1);
					QRcodeScanActivity myActivity = (QRcodeScanActivity) getCurrentActivity();
					// The rating dialog is shown before the check-in is deleted, using the room
					// read above.
					myActivity.createRatingRoomDialog(mRoomModel);
					DBHelper.getInstance(this).deleteMeetingRoomCheckIn(meetingRoomCheckIns);
					mRoomModel.setAvailability(getResources().getString(R.string.YES));
					mRoomModel.setIsNotAvailable(false);
					DBHelper.getInstance(this).updateRoom(mRoomModel, mRoomModel.getFloornumber());
					selectTabColour(false);
					hideExtendDialog();
				}
			}
		}

		if(deskcheckIns != null) {
			DeskDBModel deskDBModel = DBHelper.getInstance(this).getDesk(deskcheckIns.getDesk_id());
			if(!deskDBModel.isDeskAvailable()) {
				Date EndTime = CommonUtils.getDate(deskcheckIns.getEnd_time());
				int TimeLeft = (int) CommonUtils.getTimeLeftinLong(EndTime);
				if (TimeLeft <= 0) {
					tabHost.setCurrentTab(1);
					DBHelper.getInstance(this).deleteDeskCheckIn(deskcheckIns);
					deskDBModel.setDeskAvailable(true);
					DBHelper.getInstance(this).updateDesk(deskDBModel, deskDBModel.getFLOOR_NUMBER());
					selectTabColour(true);
					hideExtendDialog();
				}
			}
		}
	}

	/**
	 * Tab tags are the AVAILABLEROOMS, SCAN and MYCHECKINS strings, which getActivity and TabID
	 * comparisons rely on. The scan tab gets an empty subtitle, which hides it, and the scan tab
	 * is selected first.
	 */
	private void setTabs() {
		addTab(getResources().getString(R.string.AVAILABLEROOMS), getResources().getString(R.string.ROOMS), AvailableRoomSActivity.class);
		addTab(getResources().getString(R.string.SCAN), "", QRcodeScanActivity.class);
		addTab(getResources().getString(R.string.MYCHECKINS), getResources().getString(R.string.ROOM), MyCheckInActivity.class);
		tabHost.setCurrentTab(1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Unlike onCreate, the cases here are exclusive: the room extra wins over the desk extra,
		// and a deep link is handled only when neither extra is present.
		if(intent.hasExtra(Constants.ROOM_EXTEND)) {
			checkCheckINsCanExtend(false);
		} else if(intent.hasExtra(Constants.DESK_EXTEND)) {
			checkCheckINsCanExtend(true);
		} else {
			Uri uri = intent.getData();
			Log.d("DeepLink", "onNewIntent");
			openMapFromMailLink(uri);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("LifeCycle", "Main Drawer TAB");
		// The receiver listens for building changes, detected locations and check-in extend
		// reminders only while the activity is resumed.
		if (!MyListenerIsRegistered) {
			IntentFilter filters = new IntentFilter();
			filters.addAction(Constants.BUILDING_CHANGED);
			filters.addAction(Constants.LOCATION_DETECTED);
			filters.addAction(Constants.CHECK_IN_EXTEND_REMINDER);
			registerReceiver(listener, filters);
			MyListenerIsRegistered = true;
		}
		// The FORGROUND preference marks the app as visible; onPause, deviceBackPress and
		// onDestroy reset it to false.
		MyArenaApp.setSharedPreferenceBooleanValue(this, Constants.FORGROUND, true);
		// A fresh Timer is needed because onPause cancelled the previous one.
		autoUpdate = new Timer();
		updateTabTitle();
		// Location is requested only when PermissionUtils.requestPermission returns true and a
		// network is available; otherwise a later grant arrives through
		// onRequestPermissionsResult.
		if(PermissionUtils.requestPermission(this, Constants.PERMISSION_REQUEST, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
			if (NetworkUtils.isNetworkConnectionAvailable(this)) {
				getUserCurrentLocation();
			}
		}
	}

	/**
	 * On success with a non-null list, the stored buildings are deleted and replaced by the
	 * fetched ones. If FIRSTLAUNCHAPP (default true) is true, polling starts; if it is false it is
	 * set to true, so polling starts on the next successful load instead. Errors are only logged.
	 */
	public void loadBuildingDetails() {
		BuildingDetails.getInstance(this).getBuildings(this, WebServiceConstants.FETCH_BUILDINGS, new BuildingResponse() {
			@Override
			public void onSuccess(ArrayList<Buildings> mBuildingList) {
				Log.d("API", "Building details api");
				if (mBuildingList != null) {
					DBHelper.getInstance(MainTabAcivity.this).deleteBuildingDetails();
					for (Buildings buildings : mBuildingList) {
						DBHelper.getInstance(getApplicationContext()).insertBuildings(buildings);
					}
					if (MyArenaApp.getSharedPreferenceBooleanValue(MainTabAcivity.this, Constants.FIRSTLAUNCHAPP, true)) {
						Log.d("API", "loadDataFromServer()");
						loadDataFromServer();
					} else {
						MyArenaApp.setSharedPreferenceBooleanValue(MainTabAcivity.this, Constants.FIRSTLAUNCHAPP, true);
					}
				}
			}
			@Override
			public void onError(VolleyError error) {
				Log.d("API", "failure");
				error.printStackTrace();
			}
		});
	}

	/**
	 * Schedules a task with no initial delay, repeating every CommonUtils.MINUTE_MILLIS. Each call
	 * adds one more repeating task to the current timer. Scheduling on a cancelled Timer throws
	 * IllegalStateException, so this must run between onResume and onPause.
	 */
	public void loadDataFromServer() {
		autoUpdate.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer thread hands the work to the UI thread because it touches child
				// activities and views.
				runOnUiThread(new Runnable() {
					public void run() {
						if (NetworkUtils.isNetworkConnectionAvailable(MainTabAcivity.this)) {
							AvailableRoomSActivity activity = ((AvailableRoomSActivity) getLocalActivityManager()
									.getActivity(getResources().getString(R.string.AVAILABLEROOMS)));
							ArrayList<Buildings> buildingList = DBHelper.getInstance(MainTabAcivity.this).getAllBuildings();

							if (buildingList != null) {
								int buildingCount = buildingList.size();
								if (buildingCount > 0) {
									// For each stored building, room and desk availability
									// requests go through the rooms tab activity; nothing is
									// requested when there is no network or no stored building.
									for (int i = 0; i < buildingCount; i++) {
										activity.loadAvailableRoomsService(buildingList.get(i).getBuildingID());
										activity.loadAvailableDesksService(buildingList.get(i).getBuildingID());
									}
								}
							}
						}
						// Runs on every tick, with or without a network connection.
						isCheckInExpired();
					}
				});
			}

		}, 0, CommonUtils.MINUTE_MILLIS);

	}

	/**
	 * Passes fetched building data to the rooms tab activity, found by its tab tag, to be stored.
	 */
	public void updateDB(ArrayList<BuildingModel> mBuildingList, int buildingID) {
		AvailableRoomSActivity activity = ((AvailableRoomSActivity) getLocalActivityManager()
				.getActivity(getResources().getString(R.string.AVAILABLEROOMS)));
		activity.addToDB(mBuildingList, buildingID);
	}

	@Override
	protected void onPause() {
		// Undoes onResume: the receiver is unregistered, the app is marked as not in the
		// foreground, polling stops, and pending HTTP requests tagged HTTPTAG are cancelled.
		super.onPause();
		/** Stopping Broadcast Listener **/
		if(MyListenerIsRegistered) {
			unregisterReceiver(listener);
			MyListenerIsRegistered = false;
		}
		MyArenaApp.setSharedPreferenceBooleanValue(this, Constants.FORGROUND, false);
		autoUpdate.cancel();
		MyArenaFactory.getInstance(this).cancelPendingRequests(
				Constants.HTTPTAG);
	}

	/**
	 * Restyles the tab indicators for the given mode and reinstalls the check-ins tab click
	 * listener and the tab-change listener. Both listeners capture isDesk, so they keep that mode
	 * until this method runs again.
	 */
	public void selectTabColour(final boolean isDesk) {

		CheckInModel checkins;
		if(isDesk) {
			checkins = DBHelper.getInstance(this).getDeskCheckIns();
		} else {
			checkins = DBHelper.getInstance(this).getMeetingRoomCheckIns();
		}

		/* All tabs unselected colour */
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.title);
			tv.setTextColor(this.getResources()
					.getColor(R.color.unselectwhite)); // unselected
			/* Hiding TextView Line unselected Tab */
			((TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tvLine)).setVisibility(View.INVISIBLE);
			// The scan tab (index 1) gets the larger 24 text size; the other tabs get 12.
			if (i == 1) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources()
						.getDimension(R.dimen.text_size_24)); // unSelected
			} else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources()
						.getDimension(R.dimen.text_size_12)); // unSelected
			}
			/* Setting SubTitle unselected colour */
			TextView tv1 = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.sub_title);
			tv1.setTextColor(this.getResources()
					.getColor(R.color.unselectwhite)); // unselected
		}

		/* current tab is selected */
		TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(
				R.id.title);
		tv.setTextColor(this.getResources().getColor(R.color.white)); // Selected
		/* Seeting SubTitle Color White when Selected */
		TextView tv1 = (TextView) tabHost.getCurrentTabView().findViewById(
				R.id.sub_title);
		tv1.setTextColor(this.getResources().getColor(R.color.white)); // Selected
		/* Showing TextView Line For Selected Tab */
		((TextView) tabHost.getCurrentTabView().findViewById(R.id.tvLine))
				.setVisibility(View.VISIBLE);

		/* Is no Checkin is Present */
		if (checkins == null) {
			TextView tv2 = (TextView) tabHost.getTabWidget().getChildAt(2)
					.findViewById(R.id.title);
			tv2.setTextColor(this.getResources()
					.getColor(R.color.unselectwhite));
			TextView tv3 = (TextView) tabHost.getTabWidget().getChildAt(2)
					.findViewById(R.id.sub_title);
			tv3.setTextColor(this.getResources()
					.getColor(R.color.unselectwhite));
			((ImageView) tabHost.getTabWidget().getChildAt(2)
					.findViewById(R.id.imgInfo)).setVisibility(View.GONE);
		}
		/* If Checkin is present Showing Info Icon */
		if (checkins != null) {
			ImageView imgInfo = ((ImageView) tabHost.getTabWidget().getChildAt(2)
					.findViewById(R.id.imgInfo));
			imgInfo.setVisibility(View.VISIBLE);
			imgInfo.setAlpha(0.5f);
		}
		/* Showing My Check In Tab When Tab is Pressed */
		getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						CommonUtils.logFlurryEvent(getResources().getString(R.string.CheckedinRooms), null);

						if(!isDesk) {
							CheckInModel mCheckin = DBHelper.getInstance(MainTabAcivity.this).getMeetingRoomCheckIns();
							if (mCheckin != null) {
								tabHost.setCurrentTab(2);
							} else {
								if (TabID.equals(getResources().getString(R.string.AVAILABLEROOMS))) {
									tabHost.setCurrentTab(0);
									AvailableRoomSActivity myActivity = (AvailableRoomSActivity) getCurrentActivity();
									myActivity.showInfoText();
								}
								if (TabID.equals(getResources().getString(R.string.SCAN))) {
									tabHost.setCurrentTab(1);
									QRcodeScanActivity myActivity = (QRcodeScanActivity) getCurrentActivity();
									myActivity.showInfoText();
								}
							}
						} else {
							CheckInModel deskCheckIns = DBHelper.getInstance(MainTabAcivity.this).getDeskCheckIns();
							if(deskCheckIns != null) {
								tabHost.setCurrentTab(2);
							} else {
								if (TabID.equals(getResources().getString(R.string.AVAILABLEROOMS))) {
									tabHost.setCurrentTab(0);
									AvailableRoomSActivity myActivity = (AvailableRoomSActivity) getCurrentActivity();
									myActivity.showInfoText();
								}
								if (TabID.equals(getResources().getString(R.string.SCAN))) {
									tabHost.setCurrentTab(1);
									QRcodeScanActivity myActivity = (QRcodeScanActivity) getCurrentActivity();
									myActivity.showInfoText();
								}
							}
						}
					}
				});


		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				CheckInModel mCheckin;
				if(isDesk) {
					mCheckin = DBHelper.getInstance(MainTabAcivity.this).getDeskCheckIns();
				} else {
					mCheckin = DBHelper.getInstance(MainTabAcivity.this).getMeetingRoomCheckIns();
				}
				backPressCounter = 0;
				TabID = tabId;
				if (TabID.equals(getResources().getString(
						R.string.AVAILABLEROOMS))) {
					CommonUtils.logFlurryEvent(getResources().getString(R.string.AvailableRooms), null);
				}

				/* All tabs unselected colour */
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					TextView tv = (TextView) tabHost.getTabWidget()
							.getChildAt(i).findViewById(R.id.title);
					tv.setTextColor(MainTabAcivity.this.getResources().getColor(
							R.color.unselectwhite)); // unselected
					TextView tv4 = (TextView) tabHost.getTabWidget()
							.getChildAt(i).findViewById(R.id.sub_title);
					tv4.setTextColor(MainTabAcivity.this.getResources().getColor(
							R.color.unselectwhite)); // unselected
					/* Hiding TextView Line unselected Tab */
					((TextView) tabHost.getTabWidget().getChildAt(i)
							.findViewById(R.id.tvLine))
							.setVisibility(View.INVISIBLE);
				}

				/* current tab is selected */
				TextView tv = (TextView) tabHost.getCurrentTabView()
						.findViewById(R.id.title);
				tv.setTextColor(MainTabAcivity.this.getResources().getColor(
						R.color.white)); // Selected
				/* Seeting SubTitle Color White when Selected */
				TextView tv4 = (TextView) tabHost.getCurrentTabView()
						.findViewById(R.id.sub_title);
				tv4.setTextColor(MainTabAcivity.this.getResources().getColor(
						R.color.white)); // Selected
				/* Showing TextView Line For Selected Tab */
				((TextView) tabHost.getCurrentTabView().findViewById(R.id.tvLine))
						.setVisibility(View.VISIBLE);

				// With a check-in, the info icon is fully opaque while the check-ins tab is
				// selected and half opaque otherwise; without one it is hidden and that tab stays
				// greyed.
				if (mCheckin != null) {
					if (TabID.equals(getResources().getString(
							R.string.MYCHECKINS))) {
						ImageView imgInfo = ((ImageView) tabHost.getTabWidget()
								.getChildAt(2).findViewById(R.id.imgInfo));
						imgInfo.setVisibility(View.VISIBLE);
						imgInfo.setAlpha(1.0f);

					} else {
						ImageView imgInfo = ((ImageView) tabHost.getTabWidget()
								.getChildAt(2).findViewById(R.id.imgInfo));
						imgInfo.setVisibility(View.VISIBLE);
						imgInfo.setAlpha(0.5f);

					}

				} else {
					((ImageView) tabHost.getTabWidget().getChildAt(2)
							.findViewById(R.id.imgInfo))
							.setVisibility(View.GONE);
				}

				/* Is no Checkin is Present */
				if (mCheckin == null) {
					TextView tv2 = (TextView) tabHost.getTabWidget()
							.getChildAt(2).findViewById(R.id.title);
					tv2.setTextColor(MainTabAcivity.this.getResources()
							.getColor(R.color.unselectwhite));
					TextView tv3 = (TextView) tabHost.getTabWidget()
							.getChildAt(2).findViewById(R.id.sub_title);
					tv3.setTextColor(MainTabAcivity.this.getResources()
							.getColor(R.color.unselectwhite));
				}
			}
		});

	}

	/**
	 * Each tab's content is an Intent, so the TabActivity hosts the child activity that
	 * getCurrentActivity and getActivity(tag) return. The tag doubles as the visible title, an
	 * empty subLabel hides the subtitle, and the info icon starts hidden.
	 */
	private void addTab(String labelId, String subLabel, Class<?> c) {
		Intent intent = new Intent(this, c);
		TabHost.TabSpec spec = tabHost.newTabSpec(labelId);
		// Inflated against the tab widget for layout parameters without attaching it; addTab
		// attaches it.
		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		TextView sub_title = (TextView) tabIndicator.findViewById(R.id.sub_title);
		Typeface adineuePROTTBlack = FontUtils
				.getTypeface(this, FontUtils.adineuePROTTBlack);
		Typeface adineuePROTTLight = FontUtils
				.getTypeface(this, FontUtils.adineuePROTTLight);
		title.setTypeface(adineuePROTTBlack);
		sub_title.setTypeface(adineuePROTTLight);

		if (!subLabel.equals("")) {
			sub_title.setText(subLabel);
		} else {
			sub_title.setVisibility(View.GONE);
		}

		((ImageView) tabIndicator.findViewById(R.id.imgInfo))
				.setVisibility(View.GONE);

		title.setText(labelId);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	/** Showing Rating Dialog **/

	public void showRatingDialog(RoomModel mRoomModel) {
		// Requires the scan tab to be current, since getCurrentActivity is cast to
		// QRcodeScanActivity.
		QRcodeScanActivity myActivity = (QRcodeScanActivity) getCurrentActivity();
		myActivity.createRatingRoomDialog(mRoomModel);
	}

	/** Displaying blur Backgroud **/
	public void showBlurBackGround(Drawable drawable) {
		// Shows the given drawable on a full overlay until hideBlurBackGround hides it.
		ImageView rlBlur = (ImageView) findViewById(R.id.rlBlur);
		rlBlur.setBackgroundDrawable(drawable);
		rlBlur.setVisibility(View.VISIBLE);

	}

	/** Hiding Blur Screen **/
	public void hideBlurBackGround() {
		((ImageView) findViewById(R.id.rlBlur)).setVisibility(View.GONE);
	}

	/** Hiding Extend Message Dialog **/
	public void hideExtendDialog() {
		((RelativeLayout) findViewById(R.id.rlExtendMessage))
				.setVisibility(View.GONE);
	}

	/**
	 * Shows No Network Dialog
	 **/
	public void shownNetworkDialog() {
		// Uses the same banner as showExitMessage, here with the try-again text visible, and hides
		// it again after 5000 ms.
		final RelativeLayout rlNoInternet = (RelativeLayout) findViewById(R.id.rlNoInternet);
		TextView tvNoInternet = (TextView) findViewById(R.id.tvNoInternet);
		TextView tvTryAgain = (TextView) findViewById(R.id.tvTryAgain);
		rlNoInternet.setVisibility(View.VISIBLE);
		tvTryAgain.setVisibility(View.VISIBLE);
		tvNoInternet.setText(getResources().getString(
				R.string.NoNetwrokConnection));
		rlNoInternet.postDelayed(new Runnable() {

			@Override
			public void run() {
				rlNoInternet.setVisibility(View.GONE);
			}
		}, 5000);
	}

	/** Showing Extend Message Dialog **/
	public void showExtendDialog(String dialogTitle, final boolean isDesk) {
		// The message is the title, a space, then the ExtendMessage string; for a desk reminder
		// the title has the form "desk name | group name". The banner hides itself after one
		// minute, and a swipe hides it too.
		final RelativeLayout extendMeetingLayout = (RelativeLayout) findViewById(R.id.rlExtendMessage);
		TextView tvExtend = (TextView) findViewById(R.id.tvExtendMessage);
		Typeface AdihausDINRegular = FontUtils.getTypeface(this,
				FontUtils.AdihausDINRegular);
		tvExtend.setTypeface(AdihausDINRegular);
		String message = dialogTitle + " " + getResources().getString(R.string.ExtendMessage);
		tvExtend.setText(message);
		extendMeetingLayout.setVisibility(View.VISIBLE);
		extendMeetingLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				extendMeetingLayout.setVisibility(View.GONE);
			}
		}, CommonUtils.MINUTE_MILLIS);

		// Tapping the banner hides it and reruns the extend check in the same mode, which either
		// opens the extend dialog or ends the expired check-in.
		extendMeetingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				extendMeetingLayout.setVisibility(View.GONE);
				checkCheckINsCanExtend(isDesk);
			}
		});

		extendMeetingLayout.setOnTouchListener(new SwipeDismissTouchListener(extendMeetingLayout, null, new SwipeDismissTouchListener.OnDismissCallback() {
					@Override
					public void onDismiss(View view, Object token) {
						extendMeetingLayout.setVisibility(View.GONE);
					}
				}));
	}

	/** This method is used to call while device back button is pressed **/
	public void deviceBackPress() {
		// The first press shows the exit message; the second press, at any later time unless a tab
		// change has reset the count, goes to the home screen, clears the foreground flag and ends
		// the process.
		backPressCounter++;
		if (backPressCounter == 1) {
			showExitMessage();
		} else if (backPressCounter == 2) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			MyArenaApp.setSharedPreferenceBooleanValue(MainTabAcivity.this, Constants.FORGROUND, false);
			finish();
			System.exit(0);
		}
	}

	/** This Error Message shown while device back is pressed **/
	public void showExitMessage() {
		// Reuses the no-internet banner with the try-again text hidden and shows the exit hint for
		// 2000 ms.
		final RelativeLayout rlNoInternet = (RelativeLayout) findViewById(R.id.rlNoInternet);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeNoInternetID);
		TextView tvNoInternet = (TextView) findViewById(R.id.tvNoInternet);
		TextView tvTryAgain = (TextView) findViewById(R.id.tvTryAgain);
		rlNoInternet.setVisibility(View.VISIBLE);
		tvTryAgain.setVisibility(View.GONE);
		tvNoInternet.setText("Tap again to exit_app.");
		rlNoInternet.postDelayed(new Runnable() {

			@Override
			public void run() {
				rlNoInternet.setVisibility(View.GONE);
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting FIRSTLAUNCHAPP to true lets the next launch start polling on its first
		// successful building load.
		MyArenaApp.setSharedPreferenceBooleanValue(this, Constants.FIRSTLAUNCHAPP, true);
		MyArenaApp.setSharedPreferenceBooleanValue(this, Constants.FORGROUND, false);
	}
	
	/**
	 * An inner class so it can call the activity's methods; it only receives broadcasts while
	 * registered between onResume and onPause.
	 */
	protected class appBroadCastListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionReceived = intent.getAction();
			switch (actionReceived) {
				case Constants.BUILDING_CHANGED:
					if (intent.hasExtra(Constants.FACILITIES_AVAILABLE)) {
						ArrayList<String> availableFacilities = intent.getStringArrayListExtra(Constants.FACILITIES_AVAILABLE);
						// An empty facility list leaves the current drawer menu unchanged.
						if (availableFacilities.size() > 0) {
							updateDrawerMenu(availableFacilities);
						}
					}
					break;
				case Constants.LOCATION_DETECTED:
					if(intent.hasExtra(Constants.USER_LOCATION)) {
						String LatLong = intent.getStringExtra(Constants.USER_LOCATION);
						// The location string itself is not used here; receiving a non-null one
						// only triggers a building reload.
						if(LatLong != null) {
							loadBuildingDetails();
						}
					}
					break;
				case Constants.CHECK_IN_EXTEND_REMINDER:
					Log.d("NOTIF", "App foreground broadcast received");
					// A missing DESK_EXTEND extra counts as false, so the reminder is treated as a
					// room reminder.
					if(intent.getBooleanExtra(Constants.DESK_EXTEND, false)) {
						CheckInModel checkInModel = DBHelper.getInstance(context).getDeskCheckIns();
						// If the check-in no longer exists, no banner is shown.
						if (checkInModel == null) break; // ended meanwhile
						DeskDBModel deskDBModel = DBHelper.getInstance(context).getDesk(checkInModel.getDesk_id());
						showExtendDialog(deskDBModel.getDESK_NAME()+" | "+deskDBModel.getGROUP_NAME(), true);
					} else {
						CheckInModel checkInModel = DBHelper.getInstance(context).getMeetingRoomCheckIns();
						if (checkInModel == null) break;
						RoomModel roomModel = DBHelper.getInstance(context).getRoom(checkInModel.getRoom_id());
						showExtendDialog(roomModel.getRoom_name(), false);
					}
					break;
			}
		}
	}
}
