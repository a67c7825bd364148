/*
 * Bare BaseActionBarActivity: onCreate only calls the base and sets no layout, and reloadData does
 * nothing.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui;

import android.os.Bundle;

import cn.com.galvevio.caidao.licaishi_search_lib.common.BaseActionBarActivity;

/**
 *综合搜索
 */
public class SearchResultActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void reloadData() {

    }
}
