/*
 * Binds a list of surveys into RecyclerView cards, each with an image, a name and an optional
 * description. Images load through Picasso, and a default drawable is used when the URL is
 * missing. Surveys that are not recent are drawn in grayscale. A tap on a card passes its
 * SurveyModel to the listener given at construction.
 */
package com.talmelia.myarena.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.model.SurveyModel;
import com.talmelia.myarena.utils.views.OnSurveyListClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SurveyAdapterRecycler extends RecyclerView.Adapter<SurveyAdapterRecycler.CustomViewHolder> {

    private ArrayList<SurveyModel> surveyList;
    private Context context;
    private boolean isRecentSelected;
    private OnSurveyListClickListener listener;

    /**
     * Swaps the data and mode but does not notify the RecyclerView, so the caller must call a
     * notify method for the change to show.
     */
    public void updateSurveyData(ArrayList<SurveyModel> surveyList, boolean isRecentSelected) {
        this.surveyList = surveyList;
        this.isRecentSelected = isRecentSelected;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the context given to the constructor with the parent's context, which the
        // Picasso calls in onBindViewHolder then use.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapterview_survey_list, parent, false);
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        SurveyModel survey = surveyList.get(position);

        String imageURL = survey.getImageURL();
        // The literal string "null" is treated like a missing URL.
        if ("null".equals(imageURL) || imageURL == null || "".equals(imageURL)) {
            // Cancelling stops an earlier load for this recycled holder from finishing later and
            // covering the default image.
            Picasso.with(context).cancelRequest(holder.surveyImageView);
            holder.surveyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.surveyImageView.setImageResource(R.drawable.survey_defaul_backgroundimage);
        } else {
            Picasso.with(context)
                    .load(survey.getImageURL())
                    .fit()
                    .centerCrop()
                    .into(holder.surveyImageView);
        }

        holder.surveyNameTextView.setText(survey.getSurveyName());

        // A missing description hides its TextView, and the other branch makes it visible again
        // because holders are reused.
        String surveyDesc = survey.getSurveyDescription();
        if (surveyDesc == null || "null".equals(surveyDesc) || "".equals(surveyDesc)) {
            holder.surveyDescriptionTextView.setVisibility(View.GONE);
        } else {
            holder.surveyDescriptionTextView.setVisibility(View.VISIBLE);
            holder.surveyDescriptionTextView.setMaxLines(2);
            holder.surveyDescriptionTextView.setText(surveyDesc);
        }

        // Both branches set the filter because a recycled holder may still carry the grayscale
        // filter from a survey that was not recent.
        if (isRecentSelected) {
            holder.surveyImageView.setColorFilter(null);
            holder.surveyImageView.setAlpha(255);
        } else {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 removes all colour, leaving a grayscale image.
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.surveyImageView.setColorFilter(filter);
        }
    }

    @Override
    public int getItemCount() {
        return surveyList.size();
    }

    public SurveyAdapterRecycler(Context context, ArrayList<SurveyModel> surveyList, boolean isRecentSelected, OnSurveyListClickListener listener) {
        this.context = context;
        this.isRecentSelected = isRecentSelected;
        this.surveyList = surveyList;
        this.listener = listener;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView surveyImageView;
        public TextView surveyNameTextView;
        public TextView surveyDescriptionTextView;
        public LinearLayout surveyListOption;

        public CustomViewHolder(View view) {
            super(view);
            this.surveyImageView = (ImageView) view.findViewById(R.id.surveyImageView);
            this.surveyNameTextView = (TextView) view.findViewById(R.id.surveyNameTextView);
            this.surveyDescriptionTextView = (TextView) view.findViewById(R.id.surveyDescriptionTextView);
            this.surveyListOption = (LinearLayout) view.findViewById(R.id.surveyListOption);
            surveyListOption.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the list at tap time, so after updateSurveyData the tapped row maps to the new
            // data.
            SurveyModel surveyModel = surveyList.get(getPosition());
            listener.onItemClick(surveyModel);
        }
    }
}
