package sina.com.cn.courseplugin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An expandable list that can be moved to a given group and child: scroll(group, child) shows that
 * child (or the group alone when child is negative); a negative group is ignored.
 */
public class SlideExpandableListView extends ExpandableListView {

    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scroll(int groupPosition, int childPosition) {
        if (getExpandableListAdapter() == null || groupPosition < 0
                || groupPosition >= getExpandableListAdapter().getGroupCount()) {
            return;
        }
        if (childPosition >= 0 && childPosition < getExpandableListAdapter().getChildrenCount(groupPosition)) {
            setSelectedChild(groupPosition, childPosition, true);
        } else {
            setSelectedGroup(groupPosition);
        }
    }
}
