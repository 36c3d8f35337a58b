/*
 * Keeps SDK-wide state in static fields that any class can read or overwrite, so there is one
 * shared copy per process and no instance is ever needed. The fields hold device identifiers, the
 * current and previous login, feature switches and display flags. Most start as null, false or 0,
 * and a few carry non-empty defaults. Nothing here synchronises access, so each thread sees
 * whatever value was last written.
 */
package garmevik.jedigames.platform.model;

/**
 * sdk相关参数
 *
 *
 */
public class GarmeVikSDKBean {
    public static String accesstoken;// s的返回值token
    public static String userUID;//改玩家的ID
    public static String aaid;
    public static String imei;//设备id
    public static String serial;//序列号
    public static String productId;//具体哪款游戏
    public static String gameID;//也是具体哪款游戏
    public static String productKey;//key
    public static String signMd5;//签名串
    public static String packageId;
    public static String o_package_id;
    public static String packageName;
    public static String sdk_version = "2.8.0";
    public static String sAppSecret;
    public static String sChannel;//渠道
    /**
     * This is the only final field here; every other value can be reassigned at runtime.
     */
    public static final String account_type = "1";
    public static boolean isLogined = false;//是否登录过
    /**
     * Neither array has an initialiser, so both stay null until some caller assigns them.
     */
    public static String[] announcements;//公告信息
    public static String[] titles;
    public static boolean hasShowAnnouncement = false;

    /**
     * These switches are ints rather than booleans, and all of them start at 0 until reassigned.
     */
    public static int isShowCenter = 0;//是否显示个人中心
    public static int isForceIdcard = 0;//是否强制实名
    public static int showBeforeLogin = 0;//显示实名弹窗在登录之前
    public static int showCheckIdcard = 0;//是否显示 是否成年人 判断框
    public static int isShowBindPhone = 0;
    public static int isShowIDcard = 0;
    public static String ip;
    public static String oaid;
    public static String vaid;
    public static String uuid;
    public static String openUID;//获取存放openid
    public static String realVerifyTips;
    public static String mac;
    public static String device_num;
    public static String net_work;
    public static String device_factory;
    public static String device_os;
    public static String device_system;
    public static String device_screen;
    // 快速游戏需要，默认为1
    public static int device_type = 1;

    /**
     * 以下参数，主要用户保存上次登录的账户信息
     */
    public static String sPromoter;
    public static boolean isInitSuccess = false;//判断是否初始化成功
    /**
     * Starts true and is never reset inside this class; only outside code can change it.
     */
    public static boolean isFirstLogin = true;//是否首次登录，用用户未登录不记录上次登录信息
    public static boolean isFirstOpen = true;

    public static String sGamePlayId;
    /**
     * 保存上一次登录信息
     */
    public static String sLastLoginAccount;
    public static String sLastLoginPwd;
    public static String sLastToken;

    /**
     * 保存当前登录信息
     */
    public static String currentToken;
    public static String currentUserId;
    public static String currentAccont;
    public static String currentPassword;

    public static String thirdChannelID;//用于判断当前是否为第三方渠道
    public static boolean douyinLogin;//判断是否为抖音登录
    public static String douyinId;//获取存放openid
    public static String wechatId;//获取存放openid
    public static boolean isCanUsePhoneLogin = false;
    /*
     * Tapdb 数据上报使用参数
     * */
    public static boolean siNeedSaveData = false;//判断是否需要保存Tapdb所需数据，游客登陆无需保存该数据

    /**
     * 判断是否需要立即显示悬浮球
     * 当外部调用了注册接口之时，该变量由0变成1
     */
    public static String immediatlyShowCenter = "0";

    /**
     * 判断是否是视频版账号，如果是该值为1，不是则为0，发给过视频账号之时弹框显示字体变化（防沉迷提示）
     */
    public static String isActivation = "0";
    /*
     *判断是否加载页面图片，如果为ture则加载，否则不加载
     * */
    public static boolean isWebLaodImg = false;

    /*
     *手机登录需要储存的账号、token、等信息
     * */

    public static boolean isDialogShow = false;
    public static String sLastPhoneNumber;
    public static String phoneLoginToken;
    public static String phoneLoginId;
    public static String currentPhoneNumber;
    public static boolean isPhoneLoginSuccess = false;
    /**
     * Unlike the other account strings, these start empty rather than null, so string methods can
     * be called on them before any assignment.
     */
    public static String changeAccount = "";
    public static String changePassword = "";
    /**
     * 当前公告相关操作页面，用于解决一些异常
     */
    public static String sCurrentPage;
    /*
    *判断是否是注册或者游客登录，true为游客登录或者注册登录，均是注册lite账号，需要激活官方账号
    * */
    public static boolean isRegistOrGuest=false;


    /*
     *解决无界游戏 双开悬浮问题
     * */
    public static boolean isHideFloatThisTime = false;// for float center (非无界sdk游戏 特殊使用)
    /**
     * The two float-centre flags start out opposite: isUnvsOn is true and isHideFloatThisTime is
     * false.
     */
    public static boolean isUnvsOn = true;// for float center  (非无界sdk游戏 特殊使用)
    /*
     *渠道标识
     * */
    public static String tt_channel;//for douyin channel

    /*
     * Android ID
     * */
    public static String androidID;
    /*
     * 游戏标识
     * */
    public static String appKey;
    /*
     *抖音 跳转客服 QQ 参数
     * */
    public static String kefuQQ = "客服QQ:100000000";// douYin

    public static String currentIDCardName;
    public static String currentIDCardNumber;
    /**
     * Each constant carries a mutable boolean, and both start false. Because enum constants are
     * singletons, a setValue call is seen by every reader of that constant for the rest of the
     * process.
     */
    public static enum ThirdLoginType {
        wechat(false),
        douyin(false),
        ;
        private boolean value = false;

        ThirdLoginType(boolean value) {
            this.value = value;
        }
        public boolean getValue(){
            return this.value;
        }
        /**
         * Takes a boxed Boolean that is unboxed on assignment, so passing null throws
         * NullPointerException.
         */
        public void setValue(Boolean value){
            this.value = value;
        }
        @Override
        public String toString() {
            return this.name() + ": " + this.value;
        }

    }
}
