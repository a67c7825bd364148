/* Stand-in for the mobi.cangol mobile framework (not served): the members the sources call. */
package mobi.cangol.mobile.actionbar;

import java.util.ArrayList;
import java.util.List;

/** The actions a screen puts in its action bar. */
public class ActionMenu {

    /** One action: id, title and icon resources, and when it shows (a MenuItem.SHOW_AS_ACTION_* value). */
    public static class ActionMenuItem {
        public final int id;
        public final int text;
        public final int drawable;
        public final int show;

        ActionMenuItem(int id, int text, int drawable, int show) {
            this.id = id;
            this.text = text;
            this.drawable = drawable;
            this.show = show;
        }
    }

    private final List<ActionMenuItem> mActions = new ArrayList<>();

    public ActionMenuItem addMenu(int id, int text, int drawable, int show) {
        ActionMenuItem item = new ActionMenuItem(id, text, drawable, show);
        mActions.add(item);
        return item;
    }

    public List<ActionMenuItem> getActions() {
        return mActions;
    }

    public void clear() {
        mActions.clear();
    }
}
