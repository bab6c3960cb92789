/*
 * Shows the options of a single-choice survey question as image-and-text rows and keeps the chosen
 * option ID in SurveyPreferences. In edit mode (the activity's isRecentSelected is true), a tap
 * highlights the row, resets the previously highlighted row through selectedRow, stores the option
 * and turns the Next button on. Tapping the highlighted row again removes the stored value and
 * turns the button off. In the other mode, rows are disabled and the highlight comes from the
 * activity's submittedResponseMap instead of the preferences. Whether a row is selected is read
 * from its image background color.
 */
package com.talmelia.myarena.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.model.OptionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.FontUtils;
import com.talmelia.myarena.utils.common.SurveyPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MultipleChoiceWithImagesRecyclerAdapter extends RecyclerView.Adapter<MultipleChoiceWithImagesRecyclerAdapter.CustomViewHolder>{

	/**
	 * With surveyID 0 the storage key is the question ID alone; otherwise it is
	 * "surveyID_questionID", for example survey 12 and question 3 give "12_3".
	 */
	private int surveyID;
	private int questionID;
	/**
	 * The row view of the highlighted option, so that a tap on a different row can restore this
	 * one to the normal look.
	 */
	private View selectedRow;
	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
    private ArrayList<OptionsModel> multipleChoiceList;
	/**
	 * Starts true and becomes false on the first tap; after that, binding no longer applies the
	 * highlight from stored answers, and only taps change the highlight.
	 */
	private boolean isButtonClicked = true;

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageOptionsWithImages;
        public TextView textViewOptions;
        public LinearLayout layoutOption;
        public Typeface adihausDINRegular;
        public Typeface adihausDINBold;

        public CustomViewHolder(View view) {
            super(view);

            imageOptionsWithImages = (ImageView) view.findViewById(R.id.imageOptionsWithImages);
            textViewOptions = (TextView) view.findViewById(R.id.textViewOptionsWithimageText);
            layoutOption = (LinearLayout) view.findViewById(R.id.layoutOptionsWithImages);
            // Uses the adapter's context field, which onCreateViewHolder sets from the parent just
            // before constructing the holder.
            adihausDINRegular = FontUtils.getTypeface(context, FontUtils.AdihausDINRegular);
            adihausDINBold = FontUtils.getTypeface(context, FontUtils.AdihausDINBold);
        }
    }

    public MultipleChoiceWithImagesRecyclerAdapter(Activity activity, Context c, int sID, int qID, ArrayList<OptionsModel> list) {

    	this.multipleChoiceList 	= list;
    	this.surveyID 				= sID;
		this.questionID 			= qID;
		context						= c;
		this.activity 				= activity;
		inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			context =	parent.getContext();
		 	View  itemView = LayoutInflater.from(parent.getContext())
        	.inflate(R.layout.adapterview_multiple_choice_list_with_images, parent, false);

        	return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {


    		final OptionsModel option	=	multipleChoiceList.get(position);
			// Each image is loaded resized to 105x80, with loading_image shown while it loads and
			// if loading fails.
			Picasso.with(context)
					.load(option.getImageURL())
					.error(R.drawable.loading_image)
					.placeholder(R.drawable.loading_image)
					.resize(105,80)
					.into(holder.imageOptionsWithImages);

			holder.textViewOptions.setText(option.getOptionText());
	    	
			// With isRecentSelected false the rows only display an earlier submitted answer and
			// are disabled.
			if(!((SurveyActivity)activity).isRecentSelected)
	    	{
				holder.layoutOption.setEnabled(false);
	    		if(isValueRevisit(option.getOptionID()) && isButtonClicked)
	    		{
					holder.textViewOptions.setTextColor(context.getResources().getColor(R.color.image_selector));
					holder.imageOptionsWithImages.setBackgroundColor(context.getResources().getColor(R.color.image_selector));
					holder.textViewOptions.setTypeface(holder.adihausDINBold, Typeface.BOLD);
					holder.imageOptionsWithImages.setPadding(5,5,5,5);
	    		}
	    		else
	    		{
					showNormalLook(holder);
	    		}
	    	}
	    	else
	    	{
	    		// When the option is stored but a tap has already happened, neither branch runs
	    		// and the row keeps its current look.
	    		if(isValueSet(option.getOptionID()) && isButtonClicked)
	    		{
					holder.textViewOptions.setTextColor(context.getResources().getColor(R.color.image_selector));
					holder.imageOptionsWithImages.setBackgroundColor(context.getResources().getColor(R.color.image_selector));
					holder.imageOptionsWithImages.setPadding(5,5,5,5);

					holder.textViewOptions.setTypeface(holder.adihausDINBold, Typeface.BOLD);
					selectedRow		=	holder.layoutOption;
	    		}
	    		else if(!isValueSet(option.getOptionID()))
	    		{
					// A recycled row shows its own option; a row that now shows another
					// option is no longer the selected one.
					showNormalLook(holder);
					if(selectedRow == holder.layoutOption)
						selectedRow		=	null;
	    		}
			}
				holder.layoutOption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

							isButtonClicked = false;
							// The selection state comes from the image background: any color other
							// than versioncolor counts as selected, so the two looks must keep
							// distinct colors.
							ColorDrawable cd = (ColorDrawable)holder.imageOptionsWithImages.getBackground();
							// Tapping the selected option deselects it
							if(cd !=  null && cd.getColor() != context.getResources().getColor(R.color.versioncolor))
							{
								showNormalLook(holder);
								selectedRow			  =	  null;
								if(surveyID == 0)
									SurveyPreferences.removeNoDataKey(context, String.valueOf(questionID));
								else
									SurveyPreferences.removeNoDataKey(context, surveyID+"_"+questionID);

								((SurveyActivity)activity).setNextButtonText(false);
							}
							else
							{
								holder.imageOptionsWithImages.setPadding(5, 5, 5, 5);
								holder.textViewOptions.setTextColor(context.getResources().getColor(R.color.image_selector));
								holder.imageOptionsWithImages.setBackgroundColor(context.getResources().getColor(R.color.image_selector));
								holder.textViewOptions.setTypeface(holder.adihausDINBold, Typeface.BOLD);
								// Reset the previously selected row
								if(selectedRow != null)
								{
									// The previous row is restored by child index, so the layout
									// must keep the ImageView at 0 and the TextView at 1,
									// otherwise the casts fail.
									ViewGroup viewGroup = (ViewGroup) selectedRow;
									((ImageView) viewGroup.getChildAt(0)).setPadding(3,3,3,3);
									((ImageView) viewGroup.getChildAt(0)).setBackgroundColor(context.getResources().getColor(R.color.versioncolor));
									((TextView) viewGroup.getChildAt(1)).setTextColor(context.getResources().getColor(R.color.versioncolor));
									((TextView) viewGroup.getChildAt(1)).setTypeface(holder.adihausDINRegular, Typeface.NORMAL);
								}

								// The int value is stored under the same key that isValueSet
								// reads, so the highlight survives rebinding.
								if(surveyID == 0)
									SurveyPreferences.setSurveysIntValue(context, String.valueOf(questionID), option.getOptionID());
								else
									SurveyPreferences.setSurveysIntValue(context, surveyID+"_"+questionID, option.getOptionID());

								// v is layoutOption, the view this listener is attached to,
								// matching what binding stores in selectedRow.
								selectedRow		=	v;

								((SurveyActivity)activity).setNextButtonText(true);
							}
					}
				});
    }
	// The look of an option that is not chosen.
	private void showNormalLook(CustomViewHolder holder)
	{
		// Padding 3 here and 5 in the highlighted look shows the colored background as a thinner
		// border on an unselected image.
		holder.imageOptionsWithImages.setPadding(3,3,3,3);
		holder.imageOptionsWithImages.setBackgroundColor(context.getResources().getColor(R.color.versioncolor));
		holder.textViewOptions.setTextColor(context.getResources().getColor(R.color.versioncolor));
		holder.textViewOptions.setTypeface(holder.adihausDINRegular, Typeface.NORMAL);
	}

	@Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return multipleChoiceList.size();
    }

    /**
     * Compares the option with the answer already submitted for this question in the activity's
     * map. A missing entry gives false; a present value must parse as an int, for example "7"
     * matches option 7.
     */
    private boolean isValueRevisit(int optionID)
    {
    	boolean isValueSet		=		false;
    	String value 	= "";
    	if(surveyID == 0)
			value		=		 ((SurveyActivity) activity).submittedResponseMap.get(String.valueOf(questionID));
    	else
			value		=		 ((SurveyActivity) activity).submittedResponseMap.get(surveyID+"_"+questionID);

    	if(value != null)
    	{
	    	int val 	= 		Integer.parseInt(value);
	    	if(optionID == val)
	    		isValueSet		=	true;
    	}
    	return isValueSet;
    }
    
    /**
     * Compares the stored int for this question's key with the option, using the same key form as
     * the click handler.
     */
    private boolean isValueSet(int optionID)
    {
    	boolean isValueSet		=		false;
    	if(surveyID == 0)
    	{
	    	if(SurveyPreferences.getSurveysIntValue(context, String.valueOf(questionID)) == optionID)
	    		isValueSet		=	true;
    	}
    	else
    	{
	    	if(SurveyPreferences.getSurveysIntValue(context, surveyID+"_"+questionID) == optionID)
	    		isValueSet		=	true;
    	}
    	return isValueSet;
    }
    
}
