package lthj.exchangestock.trade.fragment;

/**
 * The pages DetailActivity opens, each with its fragment class; an intent names a page by its
 * ordinal.
 */
public enum PageType {
    EXAM_SUPPLEMENT(ExchExamSupplementFragment.class),
    USER_REGISTER(ClientRegisterFragment.class);

    private final Class<? extends WithTitleFragment> clz;

    PageType(Class<? extends WithTitleFragment> clz) {
        this.clz = clz;
    }

    public Class<? extends WithTitleFragment> getClz() {
        return clz;
    }

    /**
     * The page of the ordinal, or null when there is none.
     */
    public static PageType getPageByValue(int value) {
        PageType[] pages = values();
        return value >= 0 && value < pages.length ? pages[value] : null;
    }
}
