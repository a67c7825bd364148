/*
 * Starts SearchResultDetailActivity with a fragment class name in TAB_RESULT and the key in
 * KEY_WORD. It expects that fragment in layout_home_search_result, with the key as both the action
 * bar title and the fragment's search_key argument.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.galvevio.caidao.licaishi_search_lib.R;

/** The "more" page of a search section holds the list named by its caller, searching the key that is also its title. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultDetailActivityTest {

    @Test
    public void holdsTheNamedListForTheKey() {
        // TAB_RESULT carries the canonical class name, so the activity is expected to create the
        // fragment from that string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultDetailActivity.class)
                .putExtra(SearchResultDetailActivity.TAB_RESULT, SearchLcsFragment.class.getCanonicalName())
                .putExtra(SearchResultDetailActivity.KEY_WORD, "白酒");
        SearchResultDetailActivity activity = Robolectric.buildActivity(SearchResultDetailActivity.class, intent).setup().get();
        // setup has already run the fragment transaction, so the fragment is found at once.
        SearchLcsFragment list = (SearchLcsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_home_search_result);
        assertEquals("白酒", activity.getSupportActionBar().getTitle().toString());
        assertEquals("白酒", list.getArguments().getString("search_key"));
    }
}
