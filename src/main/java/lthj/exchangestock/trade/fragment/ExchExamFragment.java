/*
 * Shows exam questions in a RecyclerView built in code and tells an ExamCallback when questions
 * load and when the all-answered state changes. Questions come from the "questions" argument list,
 * whose choices resetAnswers clears, or from an ExamQuestionsRequest sent by onReload or by the
 * error item's retry click. Until a reply arrives, the list holds only a loading ErrorItem. A
 * non-empty reply replaces it with the questions; a failure turns it into an error row, or into a
 * message dialog when questions already exist. Each choice change rechecks the answers and
 * notifies only when the all-answered state flips.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.core.model.ExamQuestionsRequest;
import lthj.exchangestock.trade.core.RequestMode;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.listener.ResponseListener2;
import lthj.exchangestock.trade.entity.ErrorItem;
import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.entity.QuestionItemInfo;
import lthj.exchangestock.trade.binder.ErrorItemBinder;
import lthj.exchangestock.trade.binder.QuestionViewBinder;
import lthj.exchangestock.trade.utils.DialogUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ExchExamFragment extends WithTitleFragment implements ResponseListener2 {
    private static final String TAG=ExchExamFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    private MultiTypeAdapter adapter;
    /**
     * Backing list for the adapter, holding either the single errorItem or the questions; it is
     * refilled in place so the adapter keeps the same reference.
     */
    private Items items=new Items();
    private LinearLayoutManager layoutManager;

    private ErrorItem errorItem;
    private ArrayList<QuestionInfo> questions;

    /**
     * Last state sent through the callback; choiceListener compares against it so that only
     * changes are reported.
     */
    private boolean allAnswered=false;

    private ExamCallback callback;

    /**
     * Implemented by the owner, which receives the loaded list and every change of the
     * all-answered state.
     */
    interface ExamCallback{
        void onQuestionsLoaded(ArrayList<QuestionInfo> questions);
        void onAllAnsweredChanged(boolean allAnswered);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected View createContentView() {
        recyclerView=new RecyclerView(activity);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setBackgroundColor(Color.WHITE);

        return recyclerView;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        AppLogger.log(TAG,"onAttach: "+host);
        // When questions are already held, the refresh and the scroll back to the first row are
        // posted to the view's message queue.
        if(questions!=null){
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    layoutManager.scrollToPosition(0);
                }
            });
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        if(arguments!=null){
            questions=arguments.getParcelableArrayList("questions");

            // Clears every choice in the passed questions, so the exam starts unanswered.
            resetAnswers();
        }

        adapter=new MultiTypeAdapter(items);
        adapter.register(ErrorItem.class,new ErrorItemBinder());
        adapter.register(QuestionInfo.class,new QuestionViewBinder(choiceListener));

        errorItem=new ErrorItem();
        // The list starts with only this item in loading state; the argument questions are not
        // added to items here.
        errorItem.setLoading();
        errorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A retry click shows the loading state again before it resends the request.
                errorItem.setLoading();
                adapter.notifyDataSetChanged();

                requestQuestions();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        items.add(errorItem);

        layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onReload() {
        super.onReload();
        requestQuestions();
    }

    @Override
    public void onResponse(TradeResponse response) {
        if(response instanceof ExamQuestionsRequest){
            ExamQuestionsRequest examQuestionsRequest=(ExamQuestionsRequest)response;
            // questions is replaced only after the check, so an empty reply keeps any loaded
            // questions and onError shows the full-screen error only when none exist.
            ArrayList<QuestionInfo> loaded=examQuestionsRequest.questions;

            if(loaded==null || loaded.isEmpty()){
                onError("数据加载失败, 请点击重试",response);
                return;
            }
            questions=loaded;

            // The error item is dropped and each question becomes one row.
            items.clear();
            items.addAll(questions);
            adapter.notifyDataSetChanged();

            if(callback!=null){
                // The owner gets the same list instance that the adapter shows.
                callback.onQuestionsLoaded(questions);
            }
        }
    }

    @Override
    public void onError(String error, TradeResponse response) {
        if(response instanceof ExamQuestionsRequest){
            //如果已经存在答题了，不能替换整个界面
            if(questions==null || questions.isEmpty()){
                // Only when there are no questions does the list become a single error row whose
                // click retries.
                errorItem.setError(error,true);
                items.clear();
                items.add(errorItem);

                adapter.notifyDataSetChanged();
            }else{
                // With questions on screen the error appears as a dialog, so answers already
                // chosen stay in place.
                DialogUtils.showMessage(activity,error);
            }
        }
    }

    public void setCallback(ExamCallback callback) {
        this.callback = callback;
    }

    public void resetAnswers(){
        // With no questions there is nothing to clear, but allAnswered is still reset; this method
        // never notifies the callback.
        if(questions==null || questions.isEmpty()){
            allAnswered=false;
            return;
        }

        for (QuestionInfo questionInfo:questions){
            // Questions without an ItemRS list are skipped.
            if(questionInfo.ItemRS==null){
                continue;
            }
            for(QuestionItemInfo itemInfo:questionInfo.ItemRS){
                itemInfo.isChoosen=false;
            }
        }
        allAnswered=false;
    }

    private void requestQuestions(){
        ExamQuestionsRequest questionsRequest=new ExamQuestionsRequest();
        RequestManager.request(activity,questionsRequest,this, RequestMode.LoadMode.NEVER,true);
    }

    /**
     * Counts questions in order and stops at the first one with a null ItemRS or no chosen item;
     * the result is true only if the count reaches questions.size(). Example: with three questions
     * and no choice in the second, counting stops at 1 and the method returns false.
     */
    private boolean checkAllAnswered(){
        if(questions==null || questions.isEmpty()){
            return false;
        }

        int answeredNum=0;
        boolean answered;
        for(QuestionInfo questionInfo:questions){
            //数据就没加载完
            if(questionInfo.ItemRS==null){
                break;
            }

            answered=false;
            for(QuestionItemInfo itemInfo:questionInfo.ItemRS){
                if(itemInfo.isChoosen){
                    answered=true;
                    break;
                }
            }

            //这道题回答了
            if(answered){
                answeredNum+=1;

                //某道题没回答就不再检查了
            }else{
                break;
            }
        }
        return answeredNum==questions.size();
    }

    private QuestionViewBinder.ChoiceListener choiceListener = new QuestionViewBinder.ChoiceListener() {
        @Override
        public void onChoiceChanged(int groupPos, int childPos) {
            // groupPos and childPos are ignored; the whole list is rechecked on each change.
            if(questions==null){
                return;
            }

            boolean allDone=checkAllAnswered();
            //状态变化的时候才去通知
            if(allDone!=allAnswered){
                allAnswered=allDone;
                notifyCallback();
            }
        }
    };

    private void notifyCallback(){
        if(callback!=null) {
            callback.onAllAnsweredChanged(allAnswered);
        }
    }
}
