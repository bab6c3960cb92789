/*
 * Hosts the bus shuttle screens as fragments in R.id.container, starting with a
 * TransportationFragment on the back stack. Fragments call back into this activity to swap or
 * stack screens, flash a no-network banner and show an error dialog. Back navigation and the
 * dialog's OK button both treat the first back-stack entry as the root screen.
 */
package com.talmelia.myarena.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.fragmentui.TransportationFragment;
import com.talmelia.myarena.model.BusScheduleModel;
import com.talmelia.myarena.utils.common.FontUtils;

import java.util.ArrayList;

public class BusShuttleScheduleActivity extends NavigationDrawerActivity {

    public TextView tvTransportTryAgain;
    public RelativeLayout rlTransportNoInternet;
    public ArrayList<BusScheduleModel> busScheduleList;
    private Dialog dialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_shuttle_schedule);
        initializeView();
        // Added to the back stack, so the count is 1 while it is the only screen, which
        // onBackPressed and popFragmentsBackStack rely on.
        replaceFragments(new TransportationFragment(),true);
    }

    private void initializeView() {
        tvTransportTryAgain = (TextView) findViewById(R.id.tvTransportTryAgain);
        rlTransportNoInternet = (RelativeLayout) findViewById(R.id.rlTransportNoInternet);
    }

    /**
     * Replaces the fragment in the container; when isAddToBackStack is true, back restores the
     * previous one. The Boolean is unboxed, so passing null throws.
     */
    public void replaceFragments(Fragment fragment, Boolean isAddToBackStack) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.container, fragment);
        if (isAddToBackStack)
            ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Pops every entry but the first. The count is read once, so with 3 entries the loop runs for
     * i = 3 and 2 and queues two pops, leaving 1. With 0 or 1 entries nothing is popped.
     */
    public void popFragmentsBackStack() {
        FragmentManager fm = getFragmentManager();
        int fragmentCount = fm.getBackStackEntryCount();
        for (int i = fragmentCount; i > 1; i--)
            fm.popBackStack();
    }

    /**
     * Adds the fragment over the current one, so the earlier fragment stays attached beneath it.
     */
    public void addFragments(Fragment fragment, Boolean isAddToBackStack) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.container, fragment);
        if (isAddToBackStack)
            ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        // One entry means only the initial fragment is left, and popping it would empty the
        // container, so the activity closes instead.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            fragmentManager.popBackStackImmediate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The banner hides itself 5000 ms later; a second call posts another hide, and whichever runs
     * first hides it.
     */
    public void showNoNetworkDialog() {
        rlTransportNoInternet.setVisibility(View.VISIBLE);
        rlTransportNoInternet.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlTransportNoInternet.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Builds a new untitled dialog on every call, with a translucent background, no dimming, and
     * cancel on an outside touch. When isFromSchedule is true, OK also unwinds the fragments to
     * the first entry.
     */
    public void showErrorDialog(String ErrorHeder, String Error, final boolean isFromSchedule) {
        dialog = new Dialog(this, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.error_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvErrorHeader = (TextView) dialog.findViewById(R.id.tvErrorHeader);
        TextView tvError = (TextView) dialog.findViewById(R.id.tvError);
        Button btnOK = (Button) dialog.findViewById(R.id.btnOK);

        tvErrorHeader.setText(ErrorHeder);
        tvError.setText(Error);
        btnOK.setText("OKAY");


        Typeface adineuePROTTBlack = FontUtils.getTypeface(this,
                FontUtils.adineuePROTTBlack);
        Typeface AdihausDINRegular = FontUtils.getTypeface(this,
                FontUtils.AdihausDINRegular);
        Typeface AdihausDINBold = FontUtils.getTypeface(this,
                FontUtils.AdihausDINBold);
        tvErrorHeader.setTypeface(AdihausDINBold);
        tvError.setTypeface(AdihausDINRegular);
        btnOK.setTypeface(adineuePROTTBlack);

        dialog.show();
        // Later calls replace the field, so the listener keeps this local reference and dismisses
        // the dialog it belongs to.
        final Dialog shown = dialog;
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                shown.dismiss();
                if(isFromSchedule)
                    popFragmentsBackStack();
            }

        });
    }
}
