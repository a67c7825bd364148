package sina.com.cn.courseplugin.adapter;

import android.content.Context;

/**
 * The package's courses as a vertical list (the bought "VIP" row of Lcs_CourseAdapter); each row
 * shows a course's title and type icon as Lcs_GridAdapter's cell does. The planner id and the flag
 * are kept as given.
 */
public class Lcs_LineAdapter extends Lcs_GridAdapter {

    private final String pUid;
    private final boolean flag;

    public Lcs_LineAdapter(Context context, String pUid, boolean flag) {
        super(context);
        this.pUid = pUid;
        this.flag = flag;
    }
}
