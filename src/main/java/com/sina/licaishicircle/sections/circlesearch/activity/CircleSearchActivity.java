/*
 * Runs the circle search screen: a search box, a local history of past queries stored in a SQLite
 * "records" table, hot search words fetched from the server, and a result list. Past queries and
 * hot words are each drawn as one text view of inline widget spans, and a touch handler maps a tap
 * to a span and submits its word through the search view. Each submit goes through
 * onQueryTextSubmit, which saves or logs the query, refreshes the history and requests results.
 * The isIn flag carries whether the next submit came from a hot word, and the shared db field is
 * reopened and closed by each database helper.
 */
package com.sina.licaishicircle.sections.circlesearch.activity;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.uilib.view.WidgetDrawableSpan;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.BaseActionBarActivity;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.model.MCircleHotModel;
import com.sina.licaishicircle.sections.circlesearch.adapter.HotSearchAdapter;
import com.sina.licaishicircle.sections.circlesearch.db.CircleSearchSQLiteOpenHelper;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 圈子搜索页
 */
@NBSInstrumented
public class CircleSearchActivity extends BaseActionBarActivity {

    private   LinearLayout RecycleHister;
    public NBSTraceUnit _nbs_trace;
    private   TextView mTextViewHistory ;
    private   LinearLayout localHisLin ;
    private   TextView mTextViewHotHistory ;
    private   SearchView searchView ;
    private  TextView mTextViewBack;
    private InputMethodManager manager;
    private  HotSearchAdapter mAdapter;
    private RecyclerView recyclerView ;
    private TextView mTextViewNothing ;
    private   SQLiteDatabase db ;

    /**
     * Opened with schema version 1; every database method below gets a fresh handle from it and
     * closes it again, so no connection stays open between calls.
     */
    private CircleSearchSQLiteOpenHelper helper = new CircleSearchSQLiteOpenHelper(CircleSearchActivity.this,1);
    /**
     * True for typed or history submissions and false only while a hot word tap is being
     * submitted; onQueryTextSubmit reads it and then resets it to true.
     */
    private boolean isIn = true ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initView, so the timed span covers
        // view setup and the start of both network requests.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_circle_activity_search);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void reloadData() {

    }

    private void initView() {
        getSupportActionBar().hide();

        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTextViewHistory = (TextView)findViewById(R.id.tv_local_history);
        mTextViewBack = (TextView)findViewById(R.id.circle_manager_tv);
        recyclerView = (RecyclerView)findViewById(R.id.rv_lcs_search_list);
        mTextViewHotHistory = (TextView)findViewById(R.id.tv_hot_history);
        mTextViewNothing = (TextView)findViewById(R.id.tv_lcs_search_nothing);
        localHisLin = (LinearLayout)findViewById(R.id.lin_local_history);
        RecycleHister = (LinearLayout)findViewById(R.id.lin_recycler_history);


        // Returning false leaves the touch to the view's normal handling; only ACTION_DOWN is
        // turned into a word tap.
        mTextViewHistory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    dealHotWordClick((int)event.getX(),(int)event.getY(),mTextViewHistory.getEditableText(),mTextViewHistory);
                }
                return false;
            }
        });



        mTextViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The name passed in is only checked for null; the call really tests whether "records" has
        // at least one row, so the history block shows only when past queries exist.
        if(tabbleIsExist("records")){
            localHisLin.setVisibility(View.VISIBLE);
            queryData();
        }


        // The progress bar covers only the hot word request; getHotSearch dismisses it on success
        // and on failure.
        showProgressBar();
        getHotSearch();
        initSearchView();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HotSearchAdapter(CircleSearchActivity.this);
        recyclerView.setAdapter(mAdapter);

    }

    private void searchCircle(String s) {
        // Called only with a non-empty query, after the loading dialog is shown; both callbacks
        // dismiss that dialog.
        CircleApis.searchHotCircle(s, CircleSearchActivity.class.getSimpleName(), this, new VolleyCallback<MCircleHotModel>() {
            @Override
            public void onSuccess(final MCircleHotModel data) {

                ProgressDialogUtil.dismiss(CircleSearchActivity.this);
                // The result container is shown on every success, including an empty answer, where
                // the "nothing found" text takes the list's place.
                RecycleHister.setVisibility(View.VISIBLE);
                if(null != mAdapter) {
                    if (null != data.getData() && data.getData().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        mTextViewNothing.setVisibility(View.GONE);

                        mAdapter.addData(data.getData());
                        // The listener is set again on each successful search and captures this
                        // response's data, so a click looks up the position in the latest result
                        // list.
                        mAdapter.setOnItemClickLitener(new HotSearchAdapter.OnSearchOnClick() {
                            @Override
                            public void onItemClick(View view, int position) {
                                HashMap<String, Object> params = new HashMap<String, Object>();
                                // The home page is opened with index 1 and the tapped circle's id
                                // under "data".
                                params.put("index", 1);
                                params.put("data", ((MCircleHotModel.DataBean) data.getData().get(position)).getId());
                                ModuleProtocolUtils.getCommonModuleProtocol(CircleSearchActivity.this).turnToLcsHomePageActivity(CircleSearchActivity.this, params);
                            }
                        });
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        mTextViewNothing.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ProgressDialogUtil.dismiss(CircleSearchActivity.this);
            }
        });
    }

    private void getHotSearch() {
        CircleApis.getSearchHotCircle(CircleSearchActivity.class.getSimpleName(), this, new VolleyCallback<MCircleHotModel>() {
            @Override
            public void onSuccess(MCircleHotModel data) {
                dismissProgressBar();
                // Each hot title becomes one inline widget span appended to the same text view, so
                // all hot words share a single TextView.
                for(MCircleHotModel.DataBean d : data.getData()){
                    mTextViewHotHistory.append(getSpannableString(d.getTitle()));
                }
                // The touch listener is attached only after the words arrive; before that, or
                // after a failed request, taps on this view do nothing.
                mTextViewHotHistory.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            dealHotWordClick((int)event.getX(),(int)event.getY(),mTextViewHotHistory.getEditableText(),mTextViewHotHistory);
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                dismissProgressBar();
                Toast.makeText(curr_activity,errMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static Intent newIntentInstance(Context context){

        Intent intent = new Intent(context,CircleSearchActivity.class);
        return intent;
    }



    private void initSearchView() {
        searchView = (SearchView)findViewById(R.id.search_view);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Uses this activity's searchable configuration, so the SearchView's default submit action
        // refers to this component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.lcs_circle_search_title));
        CircleUtils.setLcsSearchViewStyle(this,searchView);
        // Opens the search box expanded instead of as a collapsed icon.
        searchView.setIconified(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Typed and history queries are saved to local history and logged as a search; a
                // hot word query is only logged as a hot click and never stored.
                if(isIn) {
                    insertData(query);
                    ModuleProtocolUtils.getSensorEvent(getContext()).circle_search(query);
                }else{
                    ModuleProtocolUtils.getSensorEvent(getContext()).click_hot_circle(query);
                }
                isIn = true;
                // Refreshing after the insert shows the submitted word in the history straight
                // away.
                queryData();
                if(!TextUtils.isEmpty(query)) {
                    ProgressDialogUtil.showLoading(CircleSearchActivity.this);
                    searchCircle(query);
                }
                // Returning false lets the SearchView also perform its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box hides the result container; it shows again only after the next
                // successful search.
                if(TextUtils.isEmpty(newText)){
                    RecycleHister.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }


    /**
     * Clears the table and then re-reads it, so the history view is emptied and its block hidden.
     */
    public void DeleteCircleLocalHistory(View view){
        deleteData();
        queryData();
    }
    private void deleteData(){
        db = helper.getWritableDatabase();
        try{
            SQLiteDatabase db2 = db;
            if (!(db2 instanceof SQLiteDatabase)) {
                db2.execSQL("delete from records");
            } else {
                // A non-null handle takes the instrumented path, which runs the same SQL while
                // recording timing.
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db2, "delete from records");
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(db!=null){
                db.close();
            }
        }
    }

    /**
     * Keeps each word at most once: rows with the same name are deleted first, then a new row is
     * inserted, so a repeated query is re-added as a fresh row.
     */
    private void insertData(String word){
        db = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            SQLiteDatabase db2 = db;
            String[] strArr = new String[]{"name"};
            cursor = !(db2 instanceof SQLiteDatabase) ? db2.query("records",
                    strArr, null, null, null, null, null) : NBSSQLiteInstrumentation.query(
                    (SQLiteDatabase) db2, "records", strArr, null, null, null, null, null);
            // Scans every stored name and compares it exactly, case included, with the new word;
            // all matching rows are removed.
            if(cursor.moveToFirst()){
                do{
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    if(name.equals(word)){
                        SQLiteDatabase db3 = db;
                        String[] whereArgs = new String[]{word};
                        if (!(db3 instanceof SQLiteDatabase)) {
                            db3.delete("records", "name=?", whereArgs);
                        } else {
                            NBSSQLiteInstrumentation.delete((SQLiteDatabase) db3, "records", "name=?", whereArgs);
                        }
                    }
                }while(cursor.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }

        // The insert runs after the cursor is closed and outside the try block, on the same handle
        // the scan used.
        ContentValues values = new ContentValues();
        values.put("name",word);

        SQLiteDatabase db2 = db;
        if (!(db2 instanceof SQLiteDatabase)) {
            db2.insert("records", null, values);
        } else {
            NBSSQLiteInstrumentation.insert((SQLiteDatabase) db2, "records", null, values);
        }
        db.close();
    }

    //查询
    private void queryData(){
        // Cleared first because the method appends spans; without this each refresh would add the
        // whole history again.
        mTextViewHistory.setText("");
        ArrayList<String> spelllist = new ArrayList<String>();
        db = helper.getReadableDatabase();
        Cursor cursor = null;
        try{
            SQLiteDatabase db2 = db;
            String[] strArr = new String[]{"name"};
            // Sorted by id descending, so rows with higher ids are listed first.
            cursor = !(db2 instanceof SQLiteDatabase) ? db2.query("records",
                    strArr, null, null, null, null, "id desc") : NBSSQLiteInstrumentation.query(
                    (SQLiteDatabase) db2, "records", strArr, null, null, null, null, "id desc");
            if(cursor.moveToFirst()){
                do{
                    spelllist.add(cursor.getString(cursor.getColumnIndex("name")));
                }while(cursor.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            // The handle is closed before the spans are built, so nothing below touches the
            // database.
            if(db!=null){
                db.close();
            }
        }

        for(String s : spelllist){
            mTextViewHistory.append(getSpannableString(s));
        }
        // The history block is hidden when the table is empty, for example right after
        // DeleteCircleLocalHistory.
        if(spelllist.size() > 0){
            localHisLin.setVisibility(View.VISIBLE);
        }else{
            localHisLin.setVisibility(View.GONE);
        }
    }


    /**
     * Turns a word into one span covering its whole text: the item layout is inflated with the
     * word and wrapped in a WidgetDrawableSpan that draws it as a chip in place of the characters.
     */
    public  SpannableString getSpannableString(String text){

        SpannableString string = new SpannableString(text);
        int textLength = string.length();
        // The text string itself is also attached as a span over the same range, next to the
        // drawable span.
        string.setSpan(text,0,textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        LayoutInflater mLayoutInflatear = (LayoutInflater) LayoutInflater.from(CircleSearchActivity.this);
        TextView textview = (TextView)mLayoutInflatear.inflate(R.layout.lcs_circle_item_history1,null);
        textview.setText(string.toString());
        WidgetDrawableSpan drawableSpan = new WidgetDrawableSpan(this, textview,false);
        string.setSpan(drawableSpan,0,textLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return string;
    }


    /**
     * Maps a tap to the chip under it and submits that chip's word. Example: with chip widths 100
     * and 80 on the tapped line, the loop gives ranges 0 to 100 and 100 to 180, so x = 130 picks
     * the second chip; a tap exactly on a boundary such as x = 100 matches neither.
     */
    private void dealHotWordClick(int x,int y,Editable text,TextView textView){



        // An empty view has no layout lines to search.
        if(textView.length()==0) return;
        int X = x;
        int Y = y;
        // Moves the touch y from view coordinates into text layout coordinates by removing the top
        // padding and adding the scroll offset, so getLineForVertical finds the tapped line.
        Y -= textView.getExtendedPaddingTop();
        Y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(Y);
        // Only spans on the tapped line are considered, so the x walk below starts again at 0 for
        // each line.
        WidgetDrawableSpan[] spans = text.getSpans(layout.getLineStart(line),layout.getLineEnd(line),WidgetDrawableSpan.class);
        if(spans ==null)return;
        int mx = 0 ;
        for(int i = 0 ; i < spans.length ; i++){
            mx += spans[i].getDrawable().getIntrinsicWidth();
            if(X > mx-spans[i].getDrawable().getIntrinsicWidth() && X < mx){
                String s = spans[i].getString();

                if(textView == mTextViewHotHistory){
                    // Marks the next submit as a hot word tap, which keeps it out of local
                    // history.
                    isIn = false ;
                }
                // Passing true submits at once, which runs onQueryTextSubmit with this word.
                searchView.setQuery(s,true);
            }
        }
    }
    /**
     * Returns false for a null name, an empty records table or any failed query, and true once the
     * first row can be read.
     */
    public  boolean tabbleIsExist(String tableName){
        boolean result = false;
        if(tableName == null){
            return false;
        }
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();

            SQLiteDatabase db2 = helper.getReadableDatabase();
            String[] strArr = new String[]{"name"};
            cursor = !(db2 instanceof SQLiteDatabase) ? db2.query("records",
                    strArr, null, null, null, null, null) : NBSSQLiteInstrumentation.query(
                    (SQLiteDatabase) db2, "records", strArr, null, null, null, null, null);
            // moveToNext on a fresh cursor moves to the first row, so the result is true when at
            // least one row exists.
            result = cursor.moveToNext();
        } catch (Exception e) {
            // treat any query failure as "no records"
            result = false;
        } finally {
            if(db!=null)
                db.close();
            if(cursor!=null)
                cursor.close();
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() ==MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                // Any touch-down that reaches the activity hides the soft keyboard; flag 2 is
                // HIDE_NOT_ALWAYS, so a keyboard that was opened explicitly stays up.
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
            }

        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are only recorded for tracing; handling is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps the super call with begin and end tracing calls and
        // changes nothing else.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The app state monitor is told about start and stop before super runs, so the tracer can
        // follow whether the app is in the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
