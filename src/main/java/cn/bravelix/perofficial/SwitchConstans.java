package cn.bravelix.perofficial;

/**
 * 模块开关是否可见的常量
 */

public class SwitchConstans {

    // 频道是否可见 true可见 false不可见
    public static String TYPE_Channel = "is_channel";
    // 组合（左右抓大佬组合）是否可见 true可见 false不可见
    public static String TYPE_Crops = "is_crops";
    // 股票（股票 组合）是否可见 true可见 false不可见
    public static String TYPE_Stock = "is_stock";
    // 投顾股（动态中的股票）是否可见 true可见 false不可见
    public static String TYPE_Shares = "is_shares";
    // 动态 是否可见 true可见 false不可见
    public static String TYPE_Dynamic = "is_dynamic";
    // 我的投顾邀请 是否可见 true可见 false不可见
    public static String TYPE_Circle_Invite = "is_circle_invite";
    // 我的投顾 是否可见 true 可见 false不可见
    public static String TYPE_Circle_List = "is_circle_list";
    // 签到/小竞彩款项 0没签到 1已签到
    public static int SIGN_STATUS = 0;
    // 比赛竞猜款项 0没竞猜 1已竞猜
    public static int PLAY_STATUS = 0;
    // 比赛竞猜 时间参数
    public static String PLAY_TIME = "";
    // 是否匹配到比赛 url
    public static boolean MATCH_URL =  false;
    // 投AI 进入股票首页 默认加载链接
    public static String HOME_URL = "";
    // 频道 交易榜 滚动至大佬  默认 team1 team2
    public static String TEAM_NAME = "team_name";
    // 频道 交易榜 滚动至大佬  默认 红色 蓝色
    public static String TEAM_TAG_COLOR = "team_tag_color";
    // 频道URL分享
    public static String ChannelUrlShare = "ChannelUrlShare";
    // 邀请请文URL分享
    public static String InviteUrlShare = "InviteUrlShare";
    //排行榜URL分享
    public static String PHBUrlShare = "PHBUrlShare";
    // 我的投顾URL分享
    public static String CircleUrlShare = "CircleUrlShare";
    // 投顾我的页tj的数量
    public static String TYPE_TJ_MY = "tj_my";
}
