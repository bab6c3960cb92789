/*
 * Lets the user choose a boarding stop, a destination stop and an optional departure time, then
 * fetches the bus schedules that match. The choices are kept in shared preferences as stop names,
 * numeric stop ids and a 24-hour "HH:mm:ss" time string. onResume reads them back into the three
 * fields, so anything the stop search screen stores shows up when the user returns here. Tapping
 * From or To opens BusStopsFragment tagged "FROM" or "TO". The options button posts the stored ids
 * and a full date-time to the schedule service, and a non-empty result goes to the host before
 * TravelScheduleFragment replaces this screen. The activity is cast to both
 * NavigationDrawerActivity and BusShuttleScheduleActivity, so the host must be both.
 */
package com.talmelia.myarena.fragmentui;

import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.BusScheduleModel;
import com.talmelia.myarena.ui.BusShuttleScheduleActivity;
import com.talmelia.myarena.ui.ShowRouteMapActivity;
import com.talmelia.myarena.utils.common.CommonUtils;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.FontUtils;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.common.NetworkUtils;
import com.talmelia.myarena.webservices.busscheduleservice.BusScheduleDetails;
import com.talmelia.myarena.webservices.busscheduleservice.BusScheduleResponse;
import com.talmelia.myarena.webservices.WebServiceConstants;
import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view here, and as the time-set listener only for
 * the pre-Lollipop picker built in setTimeOld.
 */
public class TransportationFragment extends Fragment implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    private ImageView imageSwapText, imageViewClearFrom, imageViewClearTo, imageViewClearDepart;
    private TextView editTextTo, editTextFrom, editTextDepart, textViewLinkShowMap;
    private Button buttonSeeOption;
    private RelativeLayout layoutLoadingProgress;
    /**
     * Starts false. The pre-Lollipop picker's OK, Cancel and back key set it, so onTimeSet can
     * skip saving when the dialog was not confirmed.
     */
    private boolean ignoreTimeSet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transportation_screen, container, false);
        initializeView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so values written while BusStopsFragment was
        // on screen appear after returning.
        setDestination();

    }

    private void setDestination() {
        // Is null when no time was picked or after it was cleared. In that case the depart field
        // is left untouched instead of being reset.
        String time = MyArenaApp.getSharedPreferenceStringValue(getActivity(), Constants.DEPARTTIME);
        String from = MyArenaApp.getSharedPreferenceStringValue(getActivity(), Constants.DESTINATIONFROM);
        editTextFrom.setText(from);
        String to = MyArenaApp.getSharedPreferenceStringValue(getActivity(), Constants.DESTINATIONTO);
        editTextTo.setText(to);
        if (time != null) {
            // The stored value has the "HH:mm:ss" form written by onTimeSet and setTime, and it is
            // converted here for display.
            String cTime = CommonUtils.getBustTime12HrFormat(time);
            editTextDepart.setText(cTime);

        }
        // Must run after the texts are set, because both helpers read the fields rather than the
        // preferences.
        enableOptionsButton();
        setClearIcon();

    }

    /**
     * Shows each clear icon only while its field holds text and hides it when the field is empty,
     * so a cleared or swapped-in empty field loses its icon.
     */
    private void setClearIcon() {
        String from = editTextFrom.getText().toString();
        String to = editTextTo.getText().toString();
        String depart = editTextDepart.getText().toString();

        if ((!from.equals(""))) {
            imageViewClearFrom.setVisibility(View.VISIBLE);
        } else {
            imageViewClearFrom.setVisibility(View.GONE);
        }
        if ((!to.equals(""))) {
            imageViewClearTo.setVisibility(View.VISIBLE);
        } else {
            imageViewClearTo.setVisibility(View.GONE);
        }
        if ((!depart.equals(""))) {
            imageViewClearDepart.setVisibility(View.VISIBLE);
        } else {
            imageViewClearDepart.setVisibility(View.GONE);
        }
    }

    /**
     * Only ever enables the button, and only when both From and To are non-empty, switching its
     * text to white. It never disables it, so the clear handlers disable the button and restore
     * the teal text themselves.
     */
    private void enableOptionsButton() {

        String destinationTo = editTextTo.getText().toString();

        String destinationFrom = editTextFrom.getText().toString();



        if (destinationTo != null && !destinationTo.equals("")
                && destinationFrom != null && !destinationFrom.equals("")) {
            buttonSeeOption.setEnabled(true);
            buttonSeeOption.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Binds the views and starts with the loading overlay hidden and the options button disabled.
     * It routes every click to onClick and retitles the host's action bar for this screen.
     */
    private void initializeView(View view) {

        textViewLinkShowMap = (TextView) view.findViewById(R.id.textViewLinkShowMap);
        imageSwapText = (ImageView) view.findViewById(R.id.imageSwapeText);
        editTextFrom = (TextView) view.findViewById(R.id.editTextFrom);
        editTextTo = (TextView) view.findViewById(R.id.editTextTo);
        imageViewClearFrom = (ImageView) view.findViewById(R.id.imageViewClearFrom);
        imageViewClearTo = (ImageView) view.findViewById(R.id.imageViewClearTo);
        imageViewClearDepart = (ImageView) view.findViewById(R.id.imageViewClearDepart);
        editTextDepart = (TextView) view.findViewById(R.id.editTextDepart);
        editTextTo.setHint(getActivity().getResources().getString(R.string.schedule_destination_textview_hint));
        editTextFrom.setHint(getActivity().getResources().getString(R.string.schedule_source_textview_hint));
        editTextDepart.setHint(getResources().getString(R.string.schedule_depart));
        buttonSeeOption = (Button) view.findViewById(R.id.buttonOption);
        layoutLoadingProgress = (RelativeLayout) view.findViewById(R.id.loadingBarLayout);
        layoutLoadingProgress.setVisibility(View.GONE);
        buttonSeeOption.setEnabled(false);
        imageSwapText.setOnClickListener(this);
        editTextFrom.setOnClickListener(this);
        editTextTo.setOnClickListener(this);
        buttonSeeOption.setOnClickListener(this);
        editTextDepart.setOnClickListener(this);
        imageViewClearFrom.setOnClickListener(this);
        imageViewClearTo.setOnClickListener(this);
        imageViewClearDepart.setOnClickListener(this);
        textViewLinkShowMap.setOnClickListener(this);
        ((NavigationDrawerActivity) getActivity()).actionBarHeading.setText(getActivity().getResources().getString(R.string.schedule_transporattion_heading));
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setImageResource(R.drawable.ic_drawer);

        ((BusShuttleScheduleActivity) getActivity()).tvTransportTryAgain.setOnClickListener(this);
        ((NavigationDrawerActivity) getActivity()).drawerLoadIcon.setOnClickListener(new View.OnClickListener() {
            // Here the drawer icon opens the navigation drawer from the start edge.
            // TravelScheduleFragment replaces this listener with a back action, and initializeView
            // sets it again when this screen's view is recreated.
            @Override
            public void onClick(View v) {
                ((NavigationDrawerActivity) getActivity()).drawerLayout.openDrawer(Gravity.START);
            }
        });

        Typeface typeface = FontUtils.getTypeface(getActivity(), FontUtils.adineuePROTTBlack);
        buttonSeeOption.setTypeface(typeface);
        // Teal text marks the button as not yet usable; enableOptionsButton turns it white once
        // both stops are set.
        buttonSeeOption.setTextColor(Color.rgb(45, 175, 171));
    }

    /**
     * Swaps the shown names and both preference pairs, names and ids, so that the request built by
     * getRequestJSON matches the screen. For example, From "A" (id 3) and To "B" (id 7) become
     * From "B" (id 7) and To "A" (id 3).
     */
    private void swapText() {
        // Captured first, because the next line overwrites the From text.
        String from = editTextFrom.getText().toString();
        editTextFrom.setText(editTextTo.getText());
        MyArenaApp.setSharedPreferenceStringValue(getActivity(), Constants.DESTINATIONFROM, editTextTo.getText().toString());
        MyArenaApp.setSharedPreferenceStringValue(getActivity(), Constants.DESTINATIONTO, from);
        editTextFrom.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        editTextTo.setText(from);
        editTextTo.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        int fromId = MyArenaApp.getSharedPreferenceIntValue(getActivity(), Constants.DESTINATIONFROMID);
        int toId = MyArenaApp.getSharedPreferenceIntValue(getActivity(), Constants.DESTINATIONTOID);
        MyArenaApp.setSharedPreferenceIntValue(getActivity(), Constants.DESTINATIONFROMID, toId);
        MyArenaApp.setSharedPreferenceIntValue(getActivity(), Constants.DESTINATIONTOID, fromId);
    }


    @Override
    public void onClick(View v) {
        // A new fragment and bundle are built on every click, but only the From and To cases use
        // them.
        Fragment fragBusStopSearch = new BusStopsFragment();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tvTransportTryAgain:
                ((BusShuttleScheduleActivity) getActivity()).rlTransportNoInternet.setVisibility(View.GONE);
                break;
            case R.id.editTextFrom:
                // Passed as the argument under KEYCLICTTRACKER. Whatever the search screen stores
                // under DESTINATIONFROM is shown by setDestination on resume.
                bundle.putString(Constants.KEYCLICTTRACKER, "FROM");
                fragBusStopSearch.setArguments(bundle);
                ((BusShuttleScheduleActivity) getActivity()).replaceFragments(fragBusStopSearch, true);
                break;
            case R.id.imageViewClearFrom:
                // The name is written as null and the id as 0. The button is disabled here because
                // enableOptionsButton cannot turn it off.
                editTextFrom.setText("");
                MyArenaApp.setSharedPreferenceStringValue(getActivity(), Constants.DESTINATIONFROM, null);
                MyArenaApp.setSharedPreferenceIntValue(getActivity(), Constants.DESTINATIONFROMID, 0);
                buttonSeeOption.setTextColor(Color.rgb(45, 175, 171));
                imageViewClearFrom.setVisibility(View.GONE);
                buttonSeeOption.setEnabled(false);
                break;
            case R.id.editTextTo:
                // Same flow as the From case, but tagged "TO".
                bundle.putString(Constants.KEYCLICTTRACKER, "TO");
                fragBusStopSearch.setArguments(bundle);
                ((BusShuttleScheduleActivity) getActivity()).replaceFragments(fragBusStopSearch, true);
                break;
            case R.id.imageViewClearTo:
                // Mirrors the From clear case: the name becomes null, the id becomes 0 and the
                // button is disabled.
                editTextTo.setText("");
                MyArenaApp.setSharedPreferenceStringValue(getActivity(), Constants.DESTINATIONTO, null);
                MyArenaApp.setSharedPreferenceIntValue(getActivity(), Constants.DESTINATIONTOID, 0);
                buttonSeeOption.setTextColor(Color.rgb(45, 175, 171));
                imageViewClearTo.setVisibility(View.GONE);
                buttonSeeOption.setEnabled(false);
                break;
            case R.id.imageSwapeText:
                swapText();
                // The swap can move an empty field to the other side, so the clear icons are
                // recomputed afterwards.
                setClearIcon();
                break;
            case R.id.editTextDepart:
                // Below API 21 the picker goes through setTimeOld with its ignoreTimeSet guard;
                // from Lollipop on, setTime uses an inline listener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    setTimeOld();
                } else {
                    setTime();
                }
                break;
            case R.id.imageViewClearDepart:
                editTextDepart.setText("");
                // A null time makes getScheduleTime fall back to the current clock time in the
                // request.
                MyArenaApp.setSharedPreferenceStringValue(getActivity(), Constants.DEPARTTIME, null);
                imageViewClearDepart.setVisibility(View.GONE);
                break;
            case R.id.buttonOption:
                // The inputs are locked and the spinner is shown before the request. Both
                // onSuccess and onError undo this.
                if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
                    setButtonClickState(false);
                    layoutLoadingProgress.setVisibility(View.VISIBLE);
                    loadBusSchedules();
                } else {
                    ((BusShuttleScheduleActivity) getActivity()).showNoNetworkDialog();
                }
                break;
            case R.id.textViewLinkShowMap:
                Intent showRouteMapActivity = new Intent(getActivity(), ShowRouteMapActivity.class);
                startActivity(showRouteMapActivity);
                break;
            default:

                break;

        }
    }

    /**
     * Opens the picker at the current time in 12-hour mode. On confirm it stores the time as
     * "HH:mm:ss" and shows it as "hh:mm a"; for example, hourOfDay 21 and minute 5 give
     * "21:05:00", shown as "09:05 PM".
     */
    private void setTime() {
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                String timeInput = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":"+ "00";
                MyArenaApp.setSharedPreferenceStringValue(getActivity(), Constants.DEPARTTIME, timeInput);
                imageViewClearDepart.setVisibility(View.VISIBLE);
                // Reuses the calendar from the dialog's opening and replaces only the hour and
                // minute. It is used solely to format the display text.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
                editTextDepart.setText(simpleDateFormat.format(calendar.getTime()));
            }
        }, hour, minutes, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.setCanceledOnTouchOutside(false);
        timePickerDialog.show();
    }


    /**
     * Routes the picked time to this fragment's onTimeSet and uses ignoreTimeSet to tell a confirm
     * apart from a cancel. OK clears the flag, while Cancel and the back key set it before the
     * dialog closes.
     */
    private void setTimeOld() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minutes, false);
        timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ignoreTimeSet = false;
                // Forwarding to the dialog's own handler lets it report the picked time through
                // onTimeSet after the flag is cleared.
                timePickerDialog.onClick(dialog, which);
            }
        });
        timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ignoreTimeSet = true;
                dialog.cancel();
            }
        });
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.setCanceledOnTouchOutside(false);
        timePickerDialog.show();
        // Returning false leaves the back key's normal handling in place, so the dialog still
        // closes after the flag is set.
        timePickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ignoreTimeSet = true;
                }
                return false;
            }
        });

    }

    /**
     * Does the same as the setTime listener but on a fresh Calendar, and does nothing while
     * ignoreTimeSet is true. The flag is only reset by the OK button.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        if (!ignoreTimeSet) {
            String timeInput = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":" + "00";
            MyArenaApp.setSharedPreferenceStringValue(getActivity(), Constants.DEPARTTIME, timeInput);
            imageViewClearDepart.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
            editTextDepart.setText(simpleDateFormat.format(calendar.getTime()));
        }
    }

    /**
     * A non-empty list is put on the host and the travel schedule is shown. A null or empty list
     * shows the no-schedule dialog. A network error only restores the form and shows no
     * message. A reply that comes after the screen was left is dropped.
     */
    private void loadBusSchedules() {
        // The request body comes from getRequestJSON, which reads the ids and the time from
        // preferences at the moment of the click.
        BusScheduleDetails busScheduleDetails = BusScheduleDetails.getInstance(getActivity());
        busScheduleDetails.getBusSchedule(WebServiceConstants.FETCHBUSSCHEDULE, getRequestJSON(), new BusScheduleResponse() {
            @Override
            public void onSuccess(ArrayList<BusScheduleModel> busScheduleModel) {
                if (!isAdded()) return;
                layoutLoadingProgress.setVisibility(View.GONE);
                setButtonClickState(true);
                if (busScheduleModel != null && !busScheduleModel.isEmpty()) {
                    ((BusShuttleScheduleActivity) getActivity()).busScheduleList = busScheduleModel;
                    Fragment fragTravelSchedule = new TravelScheduleFragment();
                    ((BusShuttleScheduleActivity) getActivity()).replaceFragments(fragTravelSchedule, true);
                } else {
                    ((BusShuttleScheduleActivity) getActivity()).showErrorDialog(getResources().getString(R.string.no_schedule_heading), getActivity().getResources().getString(R.string.no_schedule_message), true);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                setButtonClickState(true);
                layoutLoadingProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a body with keys boarding_stop, destination_stop and current_time; for example,
     * {"boarding_stop":3,"destination_stop":7,"current_time":"<date> 21:05:SS"}. A JSONException
     * is only printed, and the object built so far is returned.
     */
    private JSONObject getRequestJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("boarding_stop", MyArenaApp.getSharedPreferenceIntValue(getActivity(), Constants.DESTINATIONFROMID));
            jsonObject.put("destination_stop", MyArenaApp.getSharedPreferenceIntValue(getActivity(), Constants.DESTINATIONTOID));
            jsonObject.put("current_time", getScheduleTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns today's date-time as "yyyy-MM-dd HH:mm:ss". With no stored time it uses the current
     * clock; otherwise only the hour and minute come from the stored value, while seconds come
     * from the current clock. For example, "21:05:00" yields today's date with 21:05 and the
     * current second. A parse failure returns null.
     */
    private String getScheduleTime() {
        String time = MyArenaApp.getSharedPreferenceStringValue(getActivity(), Constants.DEPARTTIME);
        SimpleDateFormat sTime = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat eTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        String presentTime = null;
        if ((time==null)) {
            presentTime = eTime.format(calendar.getTime());
        } else {
            try {
                Date date = sTime.parse(time);
                calendar.set(Calendar.HOUR_OF_DAY, date.getHours());
                calendar.set(Calendar.MINUTE, date.getMinutes());
                presentTime = eTime.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return presentTime;
    }

    /**
     * Switches clickability of all nine inputs together, covering both clear icons, swap, map link
     * and button. The enabled state and text colour of the options button are left unchanged.
     */
    private void setButtonClickState(boolean status) {
        if(status) {
            editTextDepart.setClickable(true);
            editTextFrom.setClickable(true);
            editTextTo.setClickable(true);
            imageViewClearDepart.setClickable(true);
            imageViewClearTo.setClickable(true);
            imageViewClearFrom.setClickable(true);
            imageSwapText.setClickable(true);
            textViewLinkShowMap.setClickable(true);
            buttonSeeOption.setClickable(true);
        }else{
            editTextDepart.setClickable(false);
            editTextFrom.setClickable(false);
            editTextTo.setClickable(false);
            imageViewClearDepart.setClickable(false);
            imageViewClearTo.setClickable(false);
            imageViewClearFrom.setClickable(false);
            imageSwapText.setClickable(false);
            textViewLinkShowMap.setClickable(false);
            buttonSeeOption.setClickable(false);

        }
    }

}
