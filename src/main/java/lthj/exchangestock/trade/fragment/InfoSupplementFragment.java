/*
 * Shows thirteen profile rows in a RecyclerView, filled from a 13-element "info" string array in
 * the fragment arguments, and tells a listener when the rows switch between all-filled and not.
 * initViews builds the rows through buildSupplementInfos and gives them to a MultiTypeAdapter. Its
 * SupplementInfoViewBinder receives the shared textWatcher, so every edit reruns
 * notifyIfCompleteChanged, which compares the current fill state with lastComplete. Option rows
 * keep a code in optionValue, and getValue turns that code into a label the first time it is read.
 * SupplementInfo implements Parcelable so rows can be written to and rebuilt from a Parcel.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.trade.binder.SupplementInfoViewBinder;
import lthj.exchangestock.trade.binder.ViewItemBinder;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 信息补录界面
 */
public class InfoSupplementFragment extends WithTitleFragment {
    @Override
    protected String getTitle() {
        return null;
    }
    private static final String TAG = InfoSupplementFragment.class.getSimpleName();
    /**
     * Each option entry is {label, code}. Index 0 is the text put into value, and index 1 is the
     * code that optionValue is matched against. Matching is exact string equality, so an
     * occupation code must be "01", not "1".
     */
    private static final String[][] educationOptions = new String[][]{{"博士", "1"}, {"硕士", "2"}, {"学士", "3"}, {"大专", "4"}, {"中专", "5"}, {"高中", "6"}, {"初中及其以下", "7"}, {"其他", "8"}};
    private static final String[][] occupationOptions = new String[][]{{"文教科卫专业人员", "01"}, {"党政(在职，离退休)机关干部", "02"}, {"企事业单位干部", "03"}, {"行政企事业单位工人", "04"}, {"农民", "05"}, {"个体", "06"}, {"无业", "07"}, {"军人", "08"}, {"学生", "09"}, {"证券从业人员", "10"}, {"离退休", "11"}, {"商业、地产等服务业从业人员", "12"}, {"其他金融机构从业人员(除证券外)", "13"}, {"自由职业者", "14"}, {" 国家机关、党群组织、企业、事业单位负责人", "15"}, {"科学研究人员", "16"}, {"信息技术、工程技术、农业技术、卫生专业技术人员", "17"}, {"经济、金融业务人员", "18"}, {"法律专业人员", "19"}, {"教学人员，体育工作、新闻出版工作人员", "20"}, {"安全保卫和消防人员", "21"}, {"邮政和电信业务人员", "22"}, {"交通运输、购销、仓储人员", "23"}, {"餐饮、旅游服务人员", "24"}, {"医疗卫生辅助服务、社会服务和居民生活服务人员", "25"}, {"农、林、牧、渔、水利业生产人员", "26"}, {"勘探、矿物开采、金属冶炼、轧制人员", "27"}, {"机械制造加工、机械设备修理人员", "28"}, {"电子元器件、机电产品及电力设备制造、装配、调试及维修人员", "29"}, {"化工产品、橡胶及塑料制品生产人员", "30"}, {"印染、纺织、缝纫人员，皮革制品加工制作人员", "31"}, {"粮油、食品饮料、饲料生产加工人员", "32"}, {"烟草及其制品加工人员、药品生产人员", "33"}, {"木制品、纸制品、建筑材料、玻璃、陶瓷制品生产加工人员", "34"}, {"广播影视作品、工艺美术品、文化体育用品制作人员，文物保护作业人员", "35"}, {"文化工作、健身娱乐、珠宝业、博彩业、拍卖典当、艺术品收藏人员", "36"}, {"废品收购工作人员", "37"}, {"电子商务工作人员", "38"}, {"离岸公司、国际组织工作人员", "39"}, {"个体工商户、私营企业主", "40"}, {"工程施工人员", "41"}, {"环境监测与废物处理人员", "42"}, {"检验、计量人员", "43"}, {"专业投资者", "44"}, {"其他", "99"}};
    private static final String[][] positionOptions = new String[][]{{"普通员工", "0"}, {"部门经理", "1"}, {"总经理", "2"}, {"企业负责人", "3"}, {"一般干部", "4"}, {"科级", "5"}, {"县处级", "6"}, {"厅局级及以上", "7"}, {"其他", "8"}};
    private static final String[][] incomeOptions = new String[][]{{"人民币5万以下", "0"}, {"人民币5万-10万", "1"}, {"人民币10万-20万", "2"}, {"人民币20万以上", "3"}};
    private static final String[][] creditRecordOptions = new String[][]{{"中国人民银行征信中心", "0"}, {"最高人民法院失信被执行名单", "1"}, {"工商行政管理机构", "2"}, {"税务管理机构", "3"}, {"监管机构自律组织", "4"}, {"投资者在证券经理机构从事投资活动", "5"}, {"恶意维权等不当行为", "6"}, {"其他", "7"}, {"无", "8"}};
    private static final String[][] channelOptions = new String[][]{{"不愿意被打扰", "0"}, {"家庭电话", "1"}, {"单位电话", "2"}, {"手机号码", "3"}, {"传真号码", "4"}, {"EMAIL", "5"}, {"信件", "6"}, {"短信", "a"}, {"电话", "b"}, {"电子邮箱", "c"}, {"财富QQ", "d"}, {"邮寄", "e"}};
    /**
     * Starts false, so the listener is called only once every row becomes filled, not while the
     * list is still incomplete.
     */
    private boolean lastComplete = false;
    private RecyclerView recyclerView;
    private OnFillStateListener listener;
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected View createContentView() {
        // initViews sets the layout manager and adapter on this field, so it relies on this view
        // already existing when initViews runs.
        recyclerView = new RecyclerView(activity);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setBackgroundColor(Color.WHITE);
        return recyclerView;
    }

    private ArrayList<SupplementInfo> supplementInfos;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLogger.log(TAG, "onAttach: " + supplementInfos);
        // On first attach the rows are not built yet and nothing happens. On a later attach
        // lastComplete is reset, so a list that is already complete reports true again, to
        // whatever listener is set at that moment.
        if(supplementInfos != null) {
            lastComplete = false;
            notifyIfCompleteChanged();
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        String[] serverInfo = null;
        if(arguments != null) {
            serverInfo = arguments.getStringArray("info");
        }
        supplementInfos = buildSupplementInfos(serverInfo);
        MultiTypeAdapter adapter = new MultiTypeAdapter(supplementInfos);
        adapter.register(View.class, new ViewItemBinder());
        // The same textWatcher instance goes to every row's binder, so an edit in any row triggers
        // the completeness check.
        adapter.register(SupplementInfo.class, new SupplementInfoViewBinder(textWatcher));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null stops all
     * notifications.
     */
    public void setOnFillStateListener(OnFillStateListener listener) {
        this.listener = listener;
    }

    private ArrayList<SupplementInfo> buildSupplementInfos(String[] infos) {
        // A null array, or one of any length other than 13, is replaced by 13 nulls, so every row
        // starts empty instead of indexing out of range. For example, a 12-element array is
        // discarded entirely.
        if(infos == null || 13 != infos.length) {
            infos = new String[13];
        }
        ArrayList<SupplementInfo> list = new ArrayList<SupplementInfo>();
        // Row order is fixed: infos[i] feeds the i-th row, and the listener receives the rows in
        // this same order.
        SupplementInfo info = new SupplementInfo("姓名");
        info.maxLength = 20;
        info.value = infos[0];
        info.originalValue = info.value;
        list.add(info);

        info = new SupplementInfo("手机号码");
        // inputType 1 is set only on the phone and postal code rows. Option rows use 2, and
        // free-text rows keep the default 0; the binder decides what each value means.
        info.inputType = 1;
        info.maxLength = 11;
        info.value = infos[1];
        info.originalValue = info.value;
        list.add(info);

        info = new SupplementInfo("居住地址");
        info.maxLength = 100;
        info.value = infos[2];
        info.originalValue = info.value;
        list.add(info);

        info = new SupplementInfo("邮政编码");
        info.inputType = 1;
        info.maxLength = 6;
        info.value = infos[3];
        info.originalValue = info.value;
        list.add(info);

        info = new SupplementInfo("学历");
        info.inputType = 2;
        info.showDialog = true;
        info.options = Arrays.asList(educationOptions);
        // For option rows the incoming string is a code, so value stays null until getValue
        // resolves it. originalValue therefore holds a code here, but holds text on the free-text
        // rows.
        info.optionValue = infos[4];
        info.originalValue = info.optionValue;
        list.add(info);

        info = new SupplementInfo("职业");
        info.inputType = 2;
        info.showDialog = true;
        info.options = Arrays.asList(occupationOptions);
        info.optionValue = infos[5];
        info.originalValue = info.optionValue;
        list.add(info);

        info = new SupplementInfo("职务");
        info.inputType = 2;
        info.showDialog = true;
        info.options = Arrays.asList(positionOptions);
        info.optionValue = infos[6];
        info.originalValue = info.optionValue;
        list.add(info);

        info = new SupplementInfo("工作单位");
        info.maxLength = 100;
        info.value = infos[7];
        info.originalValue = info.value;
        list.add(info);

        info = new SupplementInfo("年收入");
        info.inputType = 2;
        info.showDialog = true;
        info.options = Arrays.asList(incomeOptions);
        info.optionValue = infos[8];
        info.originalValue = info.optionValue;
        list.add(info);

        info = new SupplementInfo("账户实际控制人");
        info.maxLength = 20;
        info.value = infos[9];
        info.originalValue = info.value;
        list.add(info);

        info = new SupplementInfo("账户实际受益人");
        info.maxLength = 20;
        info.value = infos[10];
        info.originalValue = info.value;
        list.add(info);

        info = new SupplementInfo("诚信记录");
        info.inputType = 2;
        info.showDialog = true;
        info.options = Arrays.asList(creditRecordOptions);
        info.optionValue = infos[11];
        info.originalValue = info.optionValue;
        list.add(info);

        info = new SupplementInfo("信息接收渠道");
        info.inputType = 2;
        info.showDialog = true;
        info.options = Arrays.asList(channelOptions);
        info.optionValue = infos[12];
        info.originalValue = info.optionValue;
        list.add(info);
        return list;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit in any row; notifyIfCompleteChanged decides whether the
            // listener hears about it.
            notifyIfCompleteChanged();
        }
    };

    /**
     * Reads each row through getValue(), so an option row with a matching code counts as filled.
     * The listener fires only on a change of state, never twice
     * in a row with the same flag, and receives the live list.
     */
    private void notifyIfCompleteChanged() {
        if(supplementInfos != null) {
            boolean complete = true;
            // The scan stops at the first row whose getValue is null or empty. Because getValue
            // has side effects, this loop can also fill in value and selectedIndex on option rows.
            for(SupplementInfo supplementInfo : supplementInfos) {
                if(TextUtils.isEmpty(supplementInfo.getValue())) {
                    complete = false;
                    break;
                }
            }
            // Example: while a field is still blank, each edit computes false, which equals
            // lastComplete, so no call is made. Filling the last blank row computes true and makes
            // exactly one call; clearing any row later makes one call with false.
            if(lastComplete != complete) {
                lastComplete = complete;
                if(listener != null) {
                    listener.onFillStateChanged(supplementInfos, complete);
                }
            }
        }
    }

    /**
     * State of one form row. Free-text rows use value directly, while option rows derive value and
     * selectedIndex from options and optionValue.
     */
    public static class SupplementInfo implements Parcelable {
        public String title; //标题
        public String value; //输入框的值
        public int inputType = 0; //输入类型
        public List<String[]> options; //选项
        public Integer selectedIndex; //被选中的选项
        public String optionValue; //选项的值
        public int maxLength = 200; //最大长度
        public boolean showDialog = false; //是否显示对话框
        /**
         * Free-text rows store text here and option rows store the code, matching what
         * buildSupplementInfos seeded.
         */
        public String originalValue; //最后一次查询资料输入的值

        public SupplementInfo() {
        }

        SupplementInfo(String title) {
            this.title = title;
        }

        Integer findSelectedIndex() {
            // Returns null when options are missing or empty, when optionValue is empty, or when
            // no entry's code equals it. Entries shorter than two elements are skipped, and with
            // duplicate codes the first match wins.
            if(options != null && !options.isEmpty() && !TextUtils.isEmpty(optionValue)) {
                for(int i = 0; i < options.size(); i++) {
                    String[] arr = options.get(i);
                    if(arr.length >= 2 && optionValue.equals(arr[1])) {
                        return i;
                    }
                }
            }
            return null;
        }

        public String getValue() {
            // Resolution happens only while value is null. After that the label is cached and
            // later changes to optionValue are not reflected. Example: an education row with
            // optionValue "3" matches index 2, so selectedIndex becomes 2 and value becomes that
            // entry's label.
            if(value == null) {
                Integer index = findSelectedIndex();
                if(index != null) {
                    selectedIndex = index;
                    value = options.get(index)[0];
                }
            }
            return value;
        }

        public void selectOption(int index) {
            // An out-of-range index or missing options is ignored silently. Otherwise all three
            // fields are set together, so the label, index and code stay consistent.
            if(options != null && index >= 0 && index < options.size()) {
                selectedIndex = index;
                value = options.get(index)[0];
                optionValue = options.get(index)[1];
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor field by
            // field; reordering either side shifts every later field.
            dest.writeString(this.title);
            dest.writeString(this.value);
            dest.writeInt(this.inputType);
            dest.writeList(this.options);
            // writeValue is used for the Integer so that a null selectedIndex survives; readValue
            // below restores it as null.
            dest.writeValue(this.selectedIndex);
            dest.writeString(this.optionValue);
            dest.writeInt(this.maxLength);
            dest.writeByte(showDialog ? (byte) 1 : (byte) 0);
            dest.writeString(this.originalValue);
        }

        protected SupplementInfo(Parcel in) {
            this.title = in.readString();
            this.value = in.readString();
            this.inputType = in.readInt();
            // options is rebuilt as a new list and filled from the parcel.
            this.options = new ArrayList<String[]>();
            in.readList(this.options, String[].class.getClassLoader());
            this.selectedIndex = (Integer) in.readValue(Integer.class.getClassLoader());
            this.optionValue = in.readString();
            this.maxLength = in.readInt();
            // showDialog travels as a single byte, 1 for true and 0 for false.
            this.showDialog = in.readByte() != 0;
            this.originalValue = in.readString();
        }

        public static final Creator<SupplementInfo> CREATOR = new Creator<SupplementInfo>() {
            @Override
            public SupplementInfo createFromParcel(Parcel source) {
                return new SupplementInfo(source);
            }

            @Override
            public SupplementInfo[] newArray(int size) {
                return new SupplementInfo[size];
            }
        };
    }
    public interface OnFillStateListener {
        void onFillStateChanged(ArrayList<SupplementInfo> supplementInfos, boolean complete);
    }
}
