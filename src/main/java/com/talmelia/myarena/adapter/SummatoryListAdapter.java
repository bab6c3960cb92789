/*
 * Shows one row per option of a sum-type survey question, each with a number field. Entered values
 * are kept in optionData, keyed by option ID. Each edit is checked against two limits: a single
 * value may not exceed 100, and the sum over all options may not exceed 100. A rejected edit puts
 * back the text the field had before. After every edit the map is saved to SurveyPreferences under
 * the question ID, and the activity's next button is switched by whether any value is held.
 */
package com.talmelia.myarena.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.fragmentui.AdvancedSummatoryFragment;
import com.talmelia.myarena.model.OptionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.SurveyPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SummatoryListAdapter extends BaseAdapter{
	
	private ArrayList<OptionsModel> optionList;
	private LayoutInflater inflater;
	private AdvancedSummatoryFragment fragment;
	private Context context;
	private int questionID;
	private Activity activity;
	/**
	 * Option ID to entered value, stored as strings and parsed to int only when the total is
	 * summed.
	 */
	private Map<Integer, String> optionData = new HashMap<Integer, String>();
	/**
	 * Text of the edited field as it was just before the change, held so a rejected edit can be
	 * put back; one field serves the watchers of all rows.
	 */
	private String previousInput = "";
	
	
	public SummatoryListAdapter(Activity activity, AdvancedSummatoryFragment fragment, Context context, int questionID, ArrayList<OptionsModel> summatoryModulesList) {
		this.optionList = summatoryModulesList;
		this.fragment = fragment;
		this.questionID = questionID;
		this.context = context;
		this.activity = activity;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initilizeData();
    }
	
	
	/**
	 * Loads saved answers before any row is drawn, from preferences for a recent survey or else
	 * from the submitted response, then sets the next button to match.
	 */
	private void initilizeData(){
		if(((SurveyActivity)activity).isRecentSelected){
			 optionData = SurveyPreferences.getSurveysMapValue(context, String.valueOf(questionID));
		}
		else{
			// The submitted response has the form "id:value;id:value", so "3:40;7:60" becomes
			// {3="40", 7="60"}; an ID that is not a number makes parseInt throw.
			String option = ((SurveyActivity)activity).submittedResponseMap.get(String.valueOf(questionID));
			if(option != null){
				String[] items = option.split(";");
				for(String str:items){
					String[] data = str.split(":");
					int key = Integer.parseInt(data[0]);
					optionData.put(key, data[1]);
				}
			}
		}
		
		if(optionData.size() > 0)
			((SurveyActivity)activity).setNextButtonText(true);
		else
			((SurveyActivity)activity).setNextButtonText(false);
	}
	@Override
	public int getCount() {
		return optionList.size();
	}

	@Override
	public Object getItem(int position) {
		return optionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OptionsModel option = optionList.get(position);
		   View view = inflater.inflate(R.layout.adapterview_summattory_list, null);	   

		   		final TextView textViewOptions = (TextView)view.findViewById(R.id.textViewForSummattoryModule);
				final EditText editTextSummatory = (EditText)view.findViewById(R.id.editTextTimeForSummatory);
		
				textViewOptions.setText(option.getOptionText());
				
				if(optionData.size() > 0){
					if(optionData.containsKey(option.getOptionID())){
						editTextSummatory.setText(optionData.get(option.getOptionID()));
				}
				
			}
				
				// Surveys that are not recent are read only; the text is forced to black so the
				// disabled field stays readable.
				if(!((SurveyActivity)activity).isRecentSelected){
					editTextSummatory.setEnabled(false);
					editTextSummatory.setTextColor(Color.BLACK);
				}
				
				// Global layout passes run whenever the window resizes, so the cursor follows the
				// soft keyboard opening and closing.
				editTextSummatory.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	 
					@Override
					public void onGlobalLayout() {
				         
						// Show the cursor only while the soft keyboard is open
						if(keyboardShown(editTextSummatory.getRootView())) {
							editTextSummatory.setCursorVisible(true);
						} else {
		                    editTextSummatory.setCursorVisible(false);
		                }
					 }
				});
				
				editTextSummatory.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
							previousInput = s.toString();
					}
					@Override
					public void afterTextChanged(Editable s) {
						String inputText = s.toString();
						int key = option.getOptionID();
						// Clearing a field drops that option from the map, so it no longer counts
						// toward the total or toward the next button state.
						if("".equals(inputText)){
							if(optionData.containsKey(key))
								optionData.remove(key);
						}
						else{
							// A single value above 100 is rejected at once, for example typing
							// "150" restores the previous text and shows the limit message.
							if(Integer.parseInt(inputText) > 100){
								fragment.showLimitMessage();
								optionData.put(key, previousInput);
								editTextSummatory.setText(previousInput);
								editTextSummatory.setSelection(editTextSummatory.getText().length());
							}
							else{
								// The value is stored first so that isLimitExceeded sees it, then
								// replaced with the old text if the sum is too high.
								optionData.put(key, inputText);
								// For example, with another option at 70, entering 40 gives 110,
								// so the field goes back to its previous text.
								if(isLimitExceeded()){
									optionData.put(key,previousInput);
									editTextSummatory.setText(previousInput);
									editTextSummatory.setSelection(editTextSummatory.getText().length());
									fragment.showLimitMessage();
								}else{
									previousInput = inputText;
								}
							}
							
						}
						SurveyPreferences.setSurveysMapValue(context, String.valueOf(questionID), optionData);
				    	
				    	if(optionData.size() > 0)
				    		((SurveyActivity)activity).setNextButtonText(true);
				    	else
				    		((SurveyActivity)activity).setNextButtonText(false);
					}
				});
				
		return view;
	}

	
	/**
	 * Sums the stored values of the options in this list only, so map keys with no matching option
	 * are ignored; true only when the sum is strictly above 100.
	 */
	private boolean isLimitExceeded(){
		int total = 0;
		int length = optionList.size();
		for(int i =0;i<length;i++){
			int optionID = optionList.get(i).getOptionID();
			if(optionData.containsKey(optionID))
				total+=Integer.parseInt(optionData.get(optionID));
		}
		return (total > 100)?true:false;
		
	}
	
	/**
	 * Treats the keyboard as open when the visible frame ends more than 100 dp above the root
	 * view's bottom, for example 200 px at density 2.0.
	 */
	private boolean keyboardShown(View rootView) {

	    final int softKeyboardHeight = 100;
	    Rect r = new Rect();
	    rootView.getWindowVisibleDisplayFrame(r);
	    DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
	    int heightDiff = rootView.getBottom() - r.bottom;
	    return heightDiff > softKeyboardHeight * dm.density;
	}
}
