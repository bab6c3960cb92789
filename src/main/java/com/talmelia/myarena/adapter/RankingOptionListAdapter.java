/*
 * Lists a question's options for ranking. Each row is numbered by its current place in the list
 * and gets a drag listener bound to its option and question. The thumb icon appears only when the
 * activity's isRecentSelected is true. saveRanking stores the current list order under the
 * question ID as one "~"-joined string.
 */
package com.talmelia.myarena.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.model.OptionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.SurveyPreferences;
import com.talmelia.myarena.utils.views.ItemOnDragListener;

import java.util.List;

public class RankingOptionListAdapter extends ItemBaseAdapter {

	public RankingOptionListAdapter(Activity activity, Context c,List<OptionsModel> l,int qID)
	{
		super(activity,c,l,qID);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
				
		if(convertView == null)
		{		
			convertView		=		inflater.inflate(R.layout.adapterview_ranking_option_list, null);
		}
		TextView textViewOptions	=	(TextView)convertView.findViewById(R.id.textViewRankingOptionText);
		LinearLayout rankingModuleLayout	= (LinearLayout)convertView.findViewById(R.id.rankingModuleLayout);
		ImageView imageViewThumb	=	(ImageView)convertView.findViewById(R.id.imageViewThumb);

		if(((SurveyActivity)activity).isRecentSelected)
			imageViewThumb.setVisibility(View.VISIBLE);
		else
			imageViewThumb.setVisibility(View.GONE);

		// Position 0 with text "Speed" reads "1.Speed", so the numbers follow the list order.
		textViewOptions.setText((position+1)+"."+list.get(position).getOptionText());

		// A new listener is attached on every bind, so a recycled row drags the option now at its
		// position.
		rankingModuleLayout.setOnDragListener(new ItemOnDragListener(context, list.get(position), questionID));

		return rankingModuleLayout;
	}
	
	// Stores the current order as options joined by "~"
	public void saveRanking()
	{
		String options	=	"";
		for(OptionsModel option: list)
		{
			options	+=	option.toString()+"~";
		}
		// Drops the trailing "~". The list must hold at least one option, because with none the
		// end index is -1 and substring throws.
		options		=	options.substring(0, options.length()-1);
		// The key is the question ID alone, with no survey ID in front of it.
		SurveyPreferences.setSurveysStringValue(context, String.valueOf(questionID), options);
	}
}
