/*
 * Binds rows of a suggestion cursor to a simple layout showing a title, a category label and a
 * code. It maps the raw stock_type to a label with the same rules as SearchHomeAdapter. The
 * CursorAdapter base moves the cursor to each row before bindView, so bindView reads the current
 * row directly.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;

public class SearchSuggestionAdapter extends CursorAdapter {

    public SearchSuggestionAdapter(Context context, Cursor c){
        // Flags 0 turn off auto-requery and content observing, so new data shows only when the
        // cursor is changed or swapped.
        super(context,c,0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.search_suggest_item,parent,false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // No holder is kept, so the three views are looked up on every bind.
        TextView textTitle = (TextView) view.findViewById(R.id.tv_suggest);
        TextView tv_category = (TextView) view.findViewById(R.id.tv_category);
        TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
        int columnIndex = cursor.getColumnIndex("suggest_text_1");
        int columnIndex2 = cursor.getColumnIndex("stock_type");
        int columnIndex3 = cursor.getColumnIndex("suggest_text_2");
        textTitle.setText(cursor.getString(columnIndex));
        tv_category.setText(convertStr(cursor.getString(columnIndex2)));
        tv_code.setText(cursor.getString(columnIndex3));
    }
    /**
     * The first matching token wins: "A" before "I", then the three board tokens; anything else
     * keeps "股票".
     */
    private String convertStr(String category){
        String result = "股票";
        if (category.contains("A")){
            result = "A股";
        }else if (category.contains("I")){
            result = "指数";
        }else if (category.contains("GNBK")){
            result = "概念";
        }else if (category.contains("DYBK")){
            result = "地区";
        }else if (category.contains("HYBK")){
            result = "行业";
        }
        return result;
    }
}
