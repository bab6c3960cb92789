/*
 * Shows one of six route map images in a zoomable CustomImageView, picked from a spinner filled
 * with the transportation_route_map string array. In portrait, the layout has the spinner and a
 * header back button. In landscape, onConfigurationChanged inflates a separate layout with only
 * the image. selectedMap carries the chosen position across these layout swaps. A hint text shows
 * for two seconds on start.
 */
package com.talmelia.myarena.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.utils.views.CustomImageView;

public class ShowRouteMapActivity extends NavigationDrawerActivity implements View.OnClickListener {

    private Spinner spinnerRouteMapSelector;
    private CustomImageView showRouteMapImage;
    private TextView textViewLandscapeToast;
    /**
     * Last spinner position, reapplied after each rotation. It starts at 100, which matches no
     * case in setRouteMap.
     */
    private int selectedMap = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_route_map);
        initializeView();
        showLandscapeToast();
        setRoutMapSelector();
    }

    /**
     * Shows the hint, then hides it 2000 ms later through a runnable posted on the same view.
     */
    private void showLandscapeToast() {
        textViewLandscapeToast = (TextView) findViewById(R.id.textViewLandscapeToast);
        textViewLandscapeToast.setVisibility(View.VISIBLE);
        textViewLandscapeToast.postDelayed(new Runnable() {
            @Override
            public void run() {
                textViewLandscapeToast.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The views are swapped here by hand instead of through recreation, so each view field
        // used afterwards is looked up again in the new layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_show_map_landscape);

            // The landscape layout uses its own image ID, and since it has no spinner, the map is
            // redrawn directly from selectedMap.
            showRouteMapImage = (CustomImageView) findViewById(R.id.imageViewShowRouteMapLandsape);
            setRouteMap(selectedMap);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_show_route_map);
            initializeView();
            setRoutMapSelector();
            // Restores the stored position in the spinner, and its selection listener then draws
            // that map.
            spinnerRouteMapSelector.setSelection(selectedMap);
        }
    }

    /**
     * The selected position goes straight to setRouteMap, so the order of the string array must
     * match the order of its cases.
     */
    private void setRoutMapSelector() {
        String[] routeMapName = getResources().getStringArray(R.array.transportation_route_map);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, R.layout.layout_spinner_buildingname, routeMapName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerRouteMapSelector.setAdapter(adapter);
        spinnerRouteMapSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setRouteMap(position);
                selectedMap = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Positions 0 to 5 each set one drawable, and any other position leaves the current image as
     * it is. resetZoom runs in every case, so for example position 4 sets back_home_mon_thu and
     * shows it unzoomed.
     */
    private void setRouteMap(int position) {
        switch (position) {
            case 0:
                showRouteMapImage.setImageResource(R.drawable.shuttle_1);
                break;
            case 1:
                showRouteMapImage.setImageResource(R.drawable.shuttle_2);
                break;
            case 2:
                showRouteMapImage.setImageResource(R.drawable.shuttle_3);
                break;
            case 3:
                showRouteMapImage.setImageResource(R.drawable.to_work_mon_fri);
                break;
            case 4:
                showRouteMapImage.setImageResource(R.drawable.back_home_mon_thu);
                break;
            case 5:
                showRouteMapImage.setImageResource(R.drawable.to_home_fri);
                break;
        }
        showRouteMapImage.resetZoom();
    }


    private void initializeView() {
        spinnerRouteMapSelector = (Spinner) findViewById(R.id.spinnerRouteMapSelector);
        ImageButton drawerLoadIcon = (ImageButton) findViewById(R.id.backDrawerIcon);
        TextView actionBarHeading = (TextView) findViewById(R.id.textViewBackDrawer);
        showRouteMapImage = (CustomImageView) findViewById(R.id.imageViewShowRouteMap);
        actionBarHeading.setText(getResources().getString(R.string.map_heading));
        drawerLoadIcon.setImageResource(R.drawable.back_button);
        drawerLoadIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The header back icon is the only view given this listener, so any click here closes the
        // screen.
        ShowRouteMapActivity.this.finish();
    }
}
