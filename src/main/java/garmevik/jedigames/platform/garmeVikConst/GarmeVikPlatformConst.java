package garmevik.jedigames.platform.garmeVikConst;

/**
 * The SDK server's address and its endpoints. Each URL_ endpoint is a path that
 * GarmeVikHttpRequest posts to SERVER, so pointing SERVER elsewhere moves every request.
 */
public class GarmeVikPlatformConst {
    public static String SERVER = "http://www.sdk-site.example/";

    public static final String URL_TOKEN_LOGIN = "api/login/token";
    public static final String URL_THIRD_LOGIN = "api/login/third";
    public static final String URL_PHONE_CODE = "api/sms/code";
    public static final String URL_PHONE_LOGIN = "api/login/phone";
    public static final String URL_Aliyun_LOGIN = "api/login/unvs";
    public static final String URL_ID_CARD = "api/user/idcard";
    public static final String URL_BIND_PHONE = "api/user/bind_phone";
    public static final String URL_UNBIND_PHONE = "api/user/unbind_phone";
    public static final String URL_DELETE_ACCOUNT = "api/user/delete";
    public static final String URL_FOUND_PASSWORD = "api/user/found_password";
    public static final String URL_PAY = "api/pay/order";
    public static final String URL_REPORT = "api/report/action";

    /** Pages shown in a WebView; GarmeVikActivityAgreement sets URL_AGREEMENT for its game. */
    public static String URL_AGREEMENT = "http://www.sdk-site.example/protocol.html";
    public static String URL_POLICY = "http://www.sdk-site.example/privacy.html";
}
