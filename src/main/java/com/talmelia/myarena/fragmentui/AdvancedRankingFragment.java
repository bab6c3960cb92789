/*
 * Shows a ranking question whose options the user reorders by dragging them onto a panel that
 * wraps the list. When the host's isRecentSelected flag is set, the starting order comes from a
 * '~'-separated string saved under the question ID, or from the question's own list when nothing
 * is saved. Otherwise the order is rebuilt from the submitted response and no drag can start. A
 * long click starts a drag that carries the item, its row view and its list as local state, and
 * the panel's drop handler moves that item to the end and saves the ranking. setMetaData must run
 * before the view is created.
 */
package com.talmelia.myarena.fragmentui;

import android.app.Fragment;
import android.content.ClipData;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.adapter.RankingOptionListAdapter;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;
import com.talmelia.myarena.model.DragDropItemModel;
import com.talmelia.myarena.model.OptionsModel;
import com.talmelia.myarena.model.SurveyQuestionsModel;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.SurveyPreferences;
import com.talmelia.myarena.utils.views.LinearLayoutAbsListView;

import java.util.ArrayList;
import java.util.List;

public class AdvancedRankingFragment extends Fragment implements View.OnClickListener{

    private TextView textViewRankingQuestion;
    private ListView dragNDropListForRanking;
    private LinearLayoutAbsListView dragNDropListForRankingPanel;
    private SurveyQuestionsModel question;

    /**
     * Attached to the list only when isRecentSelected is set. The item, its row view and the
     * adapter's list travel as the drag's local state, so the ClipData is left empty, and the drop
     * handler reads them back through DragEvent.getLocalState. Returning true consumes the long
     * click.
     */
    AdapterView.OnItemLongClickListener myOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            OptionsModel selectedItem = (OptionsModel) parent.getItemAtPosition(position);
            RankingOptionListAdapter associatedAdapter = (RankingOptionListAdapter) parent.getAdapter();
            List<OptionsModel> associatedList = associatedAdapter.getList();
            DragDropItemModel passObj = new DragDropItemModel(view,selectedItem,associatedList);
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new EventDragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    };

    /**
     * Returns true for every event, including ACTION_DRAG_STARTED, which Android requires for the
     * panel to keep receiving the later ACTION_DROP. Every action other than a drop is ignored.
     */
    View.OnDragListener myOnDragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch(event.getAction()){
                case DragEvent.ACTION_DROP:
                    DragDropItemModel passObj = (DragDropItemModel) event.getLocalState();
                    View view = passObj.getView();
                    OptionsModel passedItem = passObj.getItem();
                    List<OptionsModel> srcList = passObj.getDataList();
                    // The source adapter is found through the dragged row's current parent list,
                    // and the destination adapter through the list attached to the panel by
                    // setAbsListView. In this fragment both are the same list, so a drop moves the
                    // item to the end: dragging A in [A, B, C] gives [B, C, A].
                    AbsListView oldParent = (AbsListView) view.getParent();
                    RankingOptionListAdapter srcAdapter = (RankingOptionListAdapter) oldParent.getAdapter();
                    LinearLayoutAbsListView newParent = (LinearLayoutAbsListView) v;
                    RankingOptionListAdapter destAdapter = (RankingOptionListAdapter) newParent.getAbsListView().getAdapter();
                    List<OptionsModel> destList = destAdapter.getList();

                    // Move the dropped item to the end of the destination list
                    if(removeItemToList(srcList,passedItem)){
                        addItemToList(destList, passedItem);
                    }
                    // Both adapters are refreshed and saveRanking is called even when the item was
                    // not found in the source list and nothing moved.
                    srcAdapter.notifyDataSetChanged();
                    destAdapter.notifyDataSetChanged();
                    destAdapter.saveRanking();
                    // Scrolls to the last row, where a moved item now sits.
                    newParent.getAbsListView().smoothScrollToPosition(destAdapter.getCount()-1);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    public AdvancedRankingFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView =inflater.inflate(R.layout.fragment_for_ranking_layout, container, false);
        initializeView(rootView);
        return rootView;
    }

    /**
     * Casts the host to both NavigationDrawerActivity and SurveyActivity, so it must be both. The
     * exit icon replaces the drawer icon, and the drawer is locked closed while this question
     * shows.
     */
    private void initializeView(View rootView) {
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setImageResource(R.drawable.exit_app);
        ((NavigationDrawerActivity)getActivity()).drawerLoadIcon.setOnClickListener(this);
        ((NavigationDrawerActivity)getActivity()).drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        textViewRankingQuestion = (TextView) rootView.findViewById(R.id.textViewRankingQuestion);
        dragNDropListForRanking = (ListView) rootView.findViewById(R.id.dragNDropListForRanking);
        dragNDropListForRankingPanel=(LinearLayoutAbsListView)rootView.findViewById(R.id.dragNDropListForRankingPanel);


        setQuestionText();

        dragNDropListForRankingPanel.setOnDragListener(myOnDragListener);
        // The panel must know its list before any drop, because the drop handler reaches the
        // destination adapter through it.
        dragNDropListForRankingPanel.setAbsListView(dragNDropListForRanking);

        List<OptionsModel> newlistOfOptions = getSavedOptionList();

        RankingOptionListAdapter myRankingOptionListAdapter = new RankingOptionListAdapter(getActivity(), getActivity(), newlistOfOptions, question.getQuestionID());
        dragNDropListForRanking.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dragNDropListForRanking.setAdapter(myRankingOptionListAdapter);
        dragNDropListForRanking.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);


        // Without this listener no drag can start, so a submitted ranking stays fixed.
        if(((SurveyActivity)getActivity()).isRecentSelected){
            dragNDropListForRanking.setOnItemLongClickListener(myOnItemLongClickListener);
        }
        textViewRankingQuestion.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private List<OptionsModel> getSavedOptionList() {
        List<OptionsModel> newlistOfOptions;
        if(((SurveyActivity)getActivity()).isRecentSelected) {
            // Each '~'-separated piece is decoded by OptionsModel.getOptionFromString, and the
            // list keeps the saved order.
            String  savedOptionsInOrder=SurveyPreferences.getSurveysStringValue(getActivity(), String.valueOf(question.getQuestionID()));
            if (savedOptionsInOrder != null) {
                newlistOfOptions = new ArrayList<OptionsModel>();
                String[] orders = savedOptionsInOrder.split("~");

                for (int i = 0; i < orders.length; i++) {
                    OptionsModel optionsModel = new OptionsModel();
                    optionsModel.getOptionFromString(orders[i]);
                    newlistOfOptions.add(optionsModel);
                }
            } else {
                newlistOfOptions = question.getOptionModelList();
            }
        }else{
            dragNDropListForRankingPanel.setEnabled(false);
            ArrayList<OptionsModel> originalList= question.getOptionModelList();
            // The submitted response is looked up by question ID. A null entry leaves the returned
            // list empty.
            String option=((SurveyActivity)getActivity()).submittedResponseMap.get(String.valueOf(question.getQuestionID()));
            newlistOfOptions=new ArrayList<>();
            if(option!=null) {
                // Submitted response format: "id:value;id:value;..."
                String[] items=option.split(";");
                int itemsLength=items.length;
                for(int i=0;i<itemsLength;i++){
                    String item=items[i];
                    // Only the ID before the first ':' is used, so "3:1;1:2" yields option 3 and
                    // then option 1. IDs with no matching option are skipped, and a non-numeric ID
                    // throws NumberFormatException.
                    int id=Integer.parseInt(item.split(":")[0]);
                    for(int j=0;j<originalList.size();j++){
                        OptionsModel model=originalList.get(j);
                        if(id==model.getOptionID()){
                            newlistOfOptions.add(model);
                            break;
                        }
                    }
                }
            }
        }
        return newlistOfOptions;
    }

    private boolean removeItemToList(List<OptionsModel> l, OptionsModel it){
        return l.remove(it);
    }

    private boolean addItemToList(List<OptionsModel> l, OptionsModel it){
        return l.add(it);
    }

    /**
     * Must be called before the view is created, because initializeView and getSavedOptionList
     * read the question.
     */
    public void setMetaData(SurveyQuestionsModel question) {
        this.question=question;
    }

    /**
     * Registered on the drawer icon in initializeView. Any click runs the survey's exit task.
     */
    @Override
    public void onClick(View v) {
        ((SurveyActivity) getActivity()).exitButtonTask();
    }

    /**
     * Tablets get 3 to 9 lines and phones at most 7. The text size is applied in raw pixels from
     * the dimension resource.
     */
    private void setQuestionText() {
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        textViewRankingQuestion.setText(question.getQuestionText());
            textViewRankingQuestion.setTextColor(getResources().getColor(R.color.black));
            if (isTablet) {
                textViewRankingQuestion.setMaxLines(9);
                textViewRankingQuestion.setMinLines(3);
            } else {
                textViewRankingQuestion.setMaxLines(7);
            }
            textViewRankingQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30));

    }

}
