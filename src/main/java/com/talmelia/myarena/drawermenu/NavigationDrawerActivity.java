/*
 * Base activity that adds a navigation drawer to any screen that extends it. The drawer is built
 * inside setContentView(int), after the subclass layout is set. That layout must therefore hold
 * the drawer, list, icon and heading views. Menu entries come from the feature flags of the
 * building whose ID matches Constants.SELECTEDBUILDINGID. A tap is dispatched by the row's visible
 * text. The static Constants.PREVIOUSMODULE and DESKMODE values record which module is open across
 * activities.
 */
package com.talmelia.myarena.drawermenu;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.model.Buildings;
import com.talmelia.myarena.model.NavItem;
import com.talmelia.myarena.ui.AboutUsActivity;
import com.talmelia.myarena.ui.BusShuttleScheduleActivity;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.Constants;

import java.util.ArrayList;

public class NavigationDrawerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	public DrawerLayout drawerLayout;
	private ListView drawerListItem;
	private ActionBarDrawerToggle drawerMenuListener;
	public ImageButton drawerLoadIcon;
	public TextView actionBarHeading;
	private ArrayList<NavItem> navItems;
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		
		onCreateDrawer();
	}

	public void onCreateDrawer(){
		// Only a building matching the selected ID adds entries, in this order: meeting rooms,
		// desks if available, transport, survey, then about. If no building matches, the list
		// holds only the header.
		ArrayList<Buildings> buildingList = DBHelper.getInstance(this).getAllBuildings();
		navItems = new ArrayList<>();
		for (int pos = 0; pos < buildingList.size(); pos++) {
			if(Constants.SELECTEDBUILDINGID == buildingList.get(pos).getBuildingID()) {
				Log.d("Drawer", "Selected Building" + buildingList.get(pos).getBuildingName());
				NavItem room_navItem = new NavItem();
				room_navItem.setmNavTitle(Constants.MEETING_ROOMS_NAVITEM);
				room_navItem.setmNavIcon(R.drawable.meeting_icon);
				navItems.add(room_navItem);
				if (buildingList.get(pos).isDesk_availability()) {
					NavItem desk_navItem = new NavItem();
					desk_navItem.setmNavTitle(Constants.DESKS_NAVITEM);
					desk_navItem.setmNavIcon(R.drawable.meeting_icon);
					navItems.add(desk_navItem);
				}
				if (buildingList.get(pos).isTransport_avail()) {
					NavItem transport_navItem = new NavItem();
					transport_navItem.setmNavTitle(Constants.TRANSPORTATION_NAVITEM);
					transport_navItem.setmNavIcon(R.drawable.transport_icon);
					navItems.add(transport_navItem);
				}
				if (buildingList.get(pos).isSurvey_avail()) {
					NavItem survey_navItem = new NavItem();
					survey_navItem.setmNavTitle(Constants.SURVEY_NAVITEM);
					survey_navItem.setmNavIcon(R.drawable.survey_icon);
					navItems.add(survey_navItem);
				}
				NavItem about_navItem = new NavItem();
				about_navItem.setmNavTitle(Constants.ABOUT_NAVITEM);
				about_navItem.setmNavIcon(R.drawable.about_icon);
				navItems.add(about_navItem);
			}
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.tabDrawerLayout);
		drawerListItem = (ListView) findViewById(R.id.listViewDrawerItems);
		drawerLoadIcon = (ImageButton)findViewById(R.id.backDrawerIcon);
		actionBarHeading = (TextView)findViewById(R.id.textViewBackDrawer);

		//Setup the Drawer Icon and List Items

		View header = getLayoutInflater().inflate(R.layout.nav_header_navigation, null);
		// Passing false makes the header unselectable; it still takes list position 0, so each
		// menu item sits one position later than its index in navItems.
		drawerListItem.addHeaderView(header, null, false);
			DrawerMenuAdapter drawerMenuAdapter = new DrawerMenuAdapter(this, navItems);
			drawerListItem.setAdapter(drawerMenuAdapter);
		drawerListItem.setOnItemClickListener(this);
		drawerLoadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the drawer from the start edge, which is left in left-to-right layouts.
				drawerLayout.openDrawer(Gravity.START);
			}
		});

		//Initializing DrawerMenu Listener
		drawerMenuListener = new ActionBarDrawerToggle(this,drawerLayout,R.string.app_name,R.string.abc_action_mode_done){
		@Override
		public void onDrawerOpened(View drawerView){
			super.onDrawerOpened(drawerView);
		}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);	
			}
		};
		drawerLayout.setDrawerListener(drawerMenuListener);

		//Checking whether any title is assigned to the header bar
		if(getIntent().getExtras() != null)
			actionBarHeading.setText(getIntent().getStringExtra(Constants.MODULEHEADING));		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView NavItemText = (TextView)view.findViewById(R.id.textViewDrawable);

		// Dispatches on the text shown in the tapped row, so the titles set in onCreateDrawer must
		// equal these Constants values.
		switch (NavItemText.getText().toString()) {
		
			case Constants.MEETING_ROOMS_NAVITEM:
				drawerLayout.closeDrawers();
				// Meeting rooms and desks share module 1 and always relaunch MainTabAcivity, with
				// DESKMODE picking the mode; the modules after this one skip the launch when
				// already open.
				Constants.PREVIOUSMODULE = 1;
				Constants.DESKMODE = false;
				Intent mainTabActivityRoom = new Intent(this,MainTabAcivity.class);
				mainTabActivityRoom.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainTabActivityRoom);
				break;
				
			case Constants.TRANSPORTATION_NAVITEM:
				drawerLayout.closeDrawers();
				if(Constants.PREVIOUSMODULE != 2) {
					Constants.PREVIOUSMODULE = 2;
					Intent busScheduleActivity = new Intent(this, BusShuttleScheduleActivity.class);
					// Subtracts one for the header, for example list position 2 reads
					// navItems.get(1).
					busScheduleActivity.putExtra(Constants.MODULEHEADING, navItems.get(position-1).getmNavTitle());
					busScheduleActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(busScheduleActivity);
				}
				break;
				
			case Constants.SURVEY_NAVITEM:
				drawerLayout.closeDrawers();
				if(Constants.PREVIOUSMODULE !=3) {
					Constants.PREVIOUSMODULE = 3;
					Intent eventActivity = new Intent(this, SurveyActivity.class);
					eventActivity.putExtra(Constants.MODULEHEADING, navItems.get(position-1).getmNavTitle());
					eventActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(eventActivity);
				}
				break;
				
			case Constants.ABOUT_NAVITEM:
				drawerLayout.closeDrawers();
				if(Constants.PREVIOUSMODULE !=4) {
					Constants.PREVIOUSMODULE = 4;
					Intent settingsActivity = new Intent(this, AboutUsActivity.class);
					settingsActivity.putExtra(Constants.MODULEHEADING, navItems.get(position-1).getmNavTitle());
					settingsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(settingsActivity);
				}
				break;

			case Constants.DESKS_NAVITEM:
				drawerLayout.closeDrawers();
				Constants.DESKMODE = true;
				Constants.PREVIOUSMODULE = 1;
				Intent mainTabActivityDesk = new Intent(this, MainTabAcivity.class);
				mainTabActivityDesk.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainTabActivityDesk);
				break;

			default:
				// A tap on any other row only closes the drawer.
				drawerLayout.closeDrawers();
				break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lets the toggle adjust to the new configuration, for example after rotation.
		drawerMenuListener.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle's indicator with the drawer's restored open or closed state once
		// creation has finished.
		drawerMenuListener.syncState();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the toggle handle the home button first and falls back to the default handling.
		if(drawerMenuListener.onOptionsItemSelected(item))
			return true;
		return super.onOptionsItemSelected(item);
	}
}
