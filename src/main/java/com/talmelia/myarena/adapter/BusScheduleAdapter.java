/*
 * Fills a list of bus schedule rows, each showing a combined departure and arrival time, an "x"
 * bus count and a nested block that setBusRoute builds with one sub-row per bus leg. getView
 * reuses a recycled row view when one is passed, rebinds its texts and rebuilds the nested legs on
 * every call. A show more / show less footer appears only on the third row when
 * isMoreDataAvailable is set, and its state is the single buttonClickCount shared by all rows, so
 * each press reports expand (true) or collapse (false) to the OnMoreButtonClick listener. A leg's
 * phone icon opens showConfirmDialog, which sends the number to the system dialer when Call is
 * pressed.
 */
package com.talmelia.myarena.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.model.BusScheduleModel;
import com.talmelia.myarena.model.BusesModel;
import com.talmelia.myarena.utils.common.CommonUtils;
import com.talmelia.myarena.utils.common.FontUtils;
import com.talmelia.myarena.utils.views.OnMoreButtonClick;

import java.util.ArrayList;

/**
 * This will be the adapter class used to load the bus schedule details in the list
 */
public class BusScheduleAdapter extends BaseAdapter {
    private ArrayList<BusScheduleModel> busScheduleList;
    private OnMoreButtonClick listener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set only in the constructor, since updateBusScheduleData replaces just the list.
     */
    private boolean isMoreDataAvailable;
    /**
     * Parity counter for the footer toggle: odd means collapsed (label show more), even means
     * expanded (show less); starting at 1, the first press makes it 2 and the listener gets true.
     */
    private int buttonClickCount = 1;
    /**
     * Holds the most recently created call dialog, which the Call and Cancel handlers dismiss.
     */
    private Dialog dialog;
    /**
     * Overwritten for each leg inside setBusRoute's loop and only used there.
     */
    private View busRouteLayout;

    public BusScheduleAdapter(Context context, boolean isMoreDataAvailable, ArrayList<BusScheduleModel> busScheduleList, OnMoreButtonClick listener) {
        this.busScheduleList = busScheduleList;
        this.context = context;
        this.listener = listener;
        this.isMoreDataAvailable = isMoreDataAvailable;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps only the list reference and does not notify the list view; buttonClickCount and
     * isMoreDataAvailable keep their current values.
     */
    public void updateBusScheduleData(ArrayList<BusScheduleModel> busScheduleList) {
        this.busScheduleList = busScheduleList;
    }

    @Override
    public int getCount() {
        return busScheduleList.size();
    }

    @Override
    public Object getItem(int pos) {
        return busScheduleList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the row ID.
        return pos;
    }

    /**
     * This will be the implementation of the row views and the corresponding details would be displayed here
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BusScheduleModel busSchedule = busScheduleList.get(position);
        ArrayList<BusesModel> busesModelsList = busSchedule.getBusScheduleLists();
        // The leg count drives both the "x" label and the number of sub-rows added, e.g. 2 legs
        // show "x2" and two route blocks.
        int busCount = busesModelsList.size();

        if (convertView == null) {
            // Inflated without a parent and only when no recycled view was handed in.
            convertView = inflater.inflate(R.layout.shuttle_details_recyclerview, null);
        }
        TextView textViewStartTime = (TextView) convertView.findViewById(R.id.textViewStartTime);
        TextView textViewEndTime = (TextView) convertView.findViewById(R.id.textViewEndTime);
        TextView textViewMultipleBusCount = (TextView) convertView.findViewById(R.id.textViewMultipleBus);
        LinearLayout seeMoreLayout = (LinearLayout) convertView.findViewById(R.id.layoutSeeMoreData);
        final Button seeMoreButton = (Button) convertView.findViewById(R.id.buttonSeeMoreData);
        // Hidden first because a recycled view may still show the footer from an earlier position.
        seeMoreLayout.setVisibility(View.GONE);
        LinearLayout layoutBusRoute = (LinearLayout) convertView.findViewById(R.id.layoutBusRoute);
        textViewStartTime.setText(CommonUtils.getBustTime12HrFormat(busSchedule.getTotalDepartureTime()));
        textViewEndTime.setText(CommonUtils.getBustTime12HrFormat(busSchedule.getTotalArrivalTime()));
        textViewMultipleBusCount.setText("x" + busCount);
        setBusRoute(layoutBusRoute, busesModelsList, busCount);
        // Only index 2 carries the footer, e.g. with five rows and more data available it sits
        // under the third row.
        if (position == 2 && isMoreDataAvailable) {
            seeMoreLayout.setVisibility(View.VISIBLE);
        }
        // The label is derived again from the shared counter on every bind, so a recycled or
        // redrawn row shows the current state.
        if (buttonClickCount % 2 == 0) {
            seeMoreButton.setText(context.getResources().getString(R.string.show_less));
        } else {
            seeMoreButton.setText(context.getResources().getString(R.string.show_more));
        }
        // A fresh listener replaces any earlier one on a recycled button.
        seeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increment first, then test parity: 1 becomes 2 (even) so the list expands; the
                // next press gives 3 (odd) and it collapses.
                buttonClickCount++;
                if (buttonClickCount % 2 == 0) {
                    listener.onMoreClick(true);
                    seeMoreButton.setText(context.getResources().getString(R.string.show_less));
                } else {
                    listener.onMoreClick(false);
                    seeMoreButton.setText(context.getResources().getString(R.string.show_more));
                }

            }
        });
        return convertView;
    }

    /**
     * This method helps to extract the list of bus details from the main list and assign the view of every row the corresponding implementation
     * @param layoutBusRoute
     * @param busesModelsList
     * @param busCount
     */
    private void setBusRoute(LinearLayout layoutBusRoute, ArrayList<BusesModel> busesModelsList, int busCount) {
        if (busCount > 0) {
            // Clears legs left over from a recycled row before the new ones are added.
            layoutBusRoute.removeAllViews();
            for (int i = 0; i < busCount; i++) {
                final BusesModel busModel = busesModelsList.get(i);
                busRouteLayout = inflater.inflate(R.layout.sublayout_bus_route_schedule, null, false);
                // Each leg gets full width and a fixed height taken from the padding_90 dimension.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.padding_90));
                busRouteLayout.setLayoutParams(params);
                TextView busName = (TextView) busRouteLayout.findViewById(R.id.textViewRouteBusName);
                TextView sourceStop = (TextView) busRouteLayout.findViewById(R.id.textViewSourceStop);
                TextView destinationStop = (TextView) busRouteLayout.findViewById(R.id.textViewDestinationStop);
                TextView startTime = (TextView) busRouteLayout.findViewById(R.id.textViewStartTime);
                TextView endTime = (TextView) busRouteLayout.findViewById(R.id.textViewEndTime);
                ImageView phoneIcon = (ImageView) busRouteLayout.findViewById(R.id.imageViewPhoneIcon);
                View viewDivider = busRouteLayout.findViewById(R.id.viewItemDivider);
                busName.setText(busModel.getBusName());
                sourceStop.setText(busModel.getBoardingStops());
                destinationStop.setText(busModel.getDestinationStops());
                startTime.setText(CommonUtils.getBustTime12HrFormat(busModel.getBusDepartureTime()));
                endTime.setText(CommonUtils.getBustTime12HrFormat(busModel.getBusArrivalTime()));
                // The icon shows for any number except the empty string, including null, since
                // "".equals(null) is false.
                if (!"".equals(busModel.getPhoneNumber())) {
                    phoneIcon.setVisibility(View.VISIBLE);
                } else {
                    phoneIcon.setVisibility(View.GONE);
                }
                // The last leg hides its divider so no line trails the block.
                if (i == busCount - 1) {
                    viewDivider.setVisibility(View.GONE);
                }
                layoutBusRoute.addView(busRouteLayout);
                // busModel is final per iteration, so each icon's handler captures its own leg's
                // number.
                phoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmDialog(busModel.getPhoneNumber());
                    }
                });
            }
        }
    }

    /**
     * When the phone icon is clicked a dialog is launched with appropriate details
     * @param contactNumber {@link String} will be passed and this would be set to the display when the dialog is launched
     */
    public void showConfirmDialog(final String contactNumber) {
        // A new dialog is built on each call and stored in the field the button handlers use.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout_call_confirmation);
        // The animation style is set on the window attributes before the dialog is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TextView tvErrorHeader = (TextView) dialog.findViewById(R.id.textViewContactNumber);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonCall = (Button) dialog.findViewById(R.id.buttonCall);
        tvErrorHeader.setText(contactNumber);
        Typeface AdihausDINBold = FontUtils.getTypeface(context, FontUtils.AdihausDINBold);
        tvErrorHeader.setTypeface(AdihausDINBold);

        dialog.show();
        buttonCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the dial intent starts the other activity.
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in rather
                // than placing the call.
                intent.setData(Uri.parse("tel:" + contactNumber));
                context.startActivity(intent);
            }
        });
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
