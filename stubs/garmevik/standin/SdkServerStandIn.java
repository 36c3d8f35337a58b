/*
 * Each request's form body is decoded and its path, without the leading slash, picks an endpoint,
 * and the reply is built while holding this object's lock, the same lock the test-side methods
 * take, so tests and HTTP calls see one consistent set of accounts, codes and orders. An unknown
 * path gets a 404 with an empty body. Every login path ends in loginReply, which replaces the
 * account's token, so once an account logs in again its earlier token finds no account and is
 * refused.
 */
package garmevik.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * STAND-IN for the SDK's own backend server (stubs/, not shipped in the SDK's jar).
 * A plain JDK HttpServer on 127.0.0.1 that keeps its accounts in memory and answers the SDK's
 * form posts (the parameters GarmeVikHttpParams builds, at the URL_ paths of GarmeVikPlatformConst)
 * with {"code": int, "msg": str, "data": {...}}, code 0 meaning success. Each login issues a new
 * token and unknown tokens are refused; SMS codes are made up per (phone, purpose), "sent" by
 * keeping them where a test reads them (lastCode), and refused when wrong. Orders stay unpaid
 * until a test pays them (markPaid).
 */
public class SdkServerStandIn {

    // SMS purposes: the "type" of URL_PHONE_CODE
    private static final String FIND_PASSWORD = "2";
    private static final String BIND_PHONE = "3";
    private static final String LOGIN = "4";
    private static final String UNBIND_PHONE = "5";

    private static class Account {
        String account;
        String userId;
        String password;
        String phone;
        String idCardName;
        String idCardNum;
        String token = "";
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** (phone + "#" + purpose) -> the code sent for it. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** (third-party type + "#" + auth code) -> account. */
    private final Map<String, String> thirdAccounts = new HashMap<>();
    /** game_trade_no -> paid. */
    private final Map<String, Boolean> orders = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 100001;
    private boolean askRealName;
    private boolean forceRealName;
    private String noticeUrl = "";

    private SdkServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static SdkServerStandIn start() {
        try {
            return new SdkServerStandIn();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:<port>/": what GarmeVikPlatformConst.SERVER is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an account; phone, idCardName and idCardNum may be "". Returns its user id. */
    public synchronized String addAccount(String account, String password, String phone, String idCardName, String idCardNum) {
        Account a = new Account();
        a.account = account;
        a.userId = String.valueOf(nextUserId++);
        a.password = password;
        a.phone = phone;
        a.idCardName = idCardName;
        a.idCardNum = idCardNum;
        accounts.put(account, a);
        return a.userId;
    }

    /** Logs the account in as an earlier session on this device did: a new token, returned. */
    public synchronized String login(String account) {
        Account a = accounts.get(account);
        a.token = newToken();
        return a.token;
    }

    public synchronized boolean exists(String account) {
        return accounts.containsKey(account);
    }

    /** The account's phone ("" when none), password, current token, or null without the account. */
    public synchronized String phone(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.phone;
    }

    public synchronized String password(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.password;
    }

    public synchronized String token(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.token;
    }

    /** The last SMS code sent to that phone, as the user reads it; null when none. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** From the next login on: ask accounts without real-name data for it, and whether it is forced. */
    public synchronized void askRealName(boolean ask, boolean force) {
        askRealName = ask;
        forceRealName = force;
    }

    /** From the next login on: the notice page that logins carry ("" for none). */
    public synchronized void noticeUrl(String url) {
        noticeUrl = url;
    }

    /** A test's own payment of an order: the only way an order becomes paid. */
    public synchronized void markPaid(String gameTradeNo) {
        orders.put(gameTradeNo, true);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try {
            Map<String, String> params = readForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath().substring(1);
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, params);
            }
            body = answer == null ? null : answer.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : buffer.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /** The answer to one request, or null for an unknown path. */
    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "api/login/token":
                return tokenLogin(p);
            case "api/login/third":
                return thirdLogin(p);
            case "api/sms/code":
                return smsCode(p);
            case "api/login/phone":
                return phoneLogin(p);
            case "api/login/unvs":
                return unvsLogin(p);
            case "api/user/idcard":
                return idCard(p);
            case "api/user/bind_phone":
                return bindPhone(p);
            case "api/user/unbind_phone":
                return unbindPhone(p);
            case "api/user/delete":
                return deleteAccount(p);
            case "api/user/found_password":
                return foundPassword(p);
            case "api/pay/order":
                return pay(p);
            case "api/report/action":
                return reply(0, "ok", new JSONObject());
            default:
                return null;
        }
    }

    // ---- endpoints ----

    private JSONObject tokenLogin(Map<String, String> p) throws JSONException {
        Account a = byToken(p.get("token"));
        if (a == null) {
            return reply(1, "登录已失效，请重新登录", null);
        }
        return loginReply(a, false);
    }

    private JSONObject thirdLogin(Map<String, String> p) throws JSONException {
        String type = p.get("type");
        String code = p.get("code");
        if (!"wechat".equals(type) && !"douyin".equals(type) || empty(code)) {
            return reply(1, "授权信息无效", null);
        }
        String key = type + "#" + code;
        Account a = accounts.get(thirdAccounts.get(key));
        boolean created = a == null;
        if (created) {
            String account = type + "_" + nextUserId;
            addAccount(account, "", "", "", "");
            thirdAccounts.put(key, account);
            a = accounts.get(account);
        }
        return loginReply(a, created);
    }

    private JSONObject smsCode(Map<String, String> p) throws JSONException {
        String type = p.get("type");
        String phone;
        if (FIND_PASSWORD.equals(type)) {
            Account a = accounts.get(p.get("account"));
            if (a == null) {
                return reply(1, "账号不存在", null);
            }
            if (empty(a.phone)) {
                return reply(1, "该账号未绑定手机号", null);
            }
            phone = a.phone;
        } else if (LOGIN.equals(type) || BIND_PHONE.equals(type)) {
            phone = p.get("phone");
            if (BIND_PHONE.equals(type) && byToken(p.get("token")) == null) {
                return reply(1, "登录已失效，请重新登录", null);
            }
        } else if (UNBIND_PHONE.equals(type)) {
            Account a = byToken(p.get("token"));
            if (a == null) {
                return reply(1, "登录已失效，请重新登录", null);
            }
            if (empty(a.phone)) {
                return reply(1, "该账号未绑定手机号", null);
            }
            phone = a.phone;
        } else {
            return reply(1, "验证码类型错误", null);
        }
        if (phone == null || !phone.matches("\\d{11}")) {
            return reply(1, "手机号格式错误", null);
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone + "#" + type, code);
        lastCodes.put(phone, code);
        return reply(0, "验证码已发送", new JSONObject());
    }

    private JSONObject phoneLogin(Map<String, String> p) throws JSONException {
        String phone = p.get("phone");
        if (!useCode(phone, LOGIN, p.get("code"))) {
            return reply(1, "验证码错误", null);
        }
        return phoneAccountLogin(phone);
    }

    private JSONObject unvsLogin(Map<String, String> p) throws JSONException {
        String token = p.get("unvs_token");
        String phone = null;
        if (token != null && token.startsWith("unvs:")) {
            try {
                phone = new String(Base64.getDecoder().decode(token.substring(5)), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                phone = null;
            }
        }
        if (phone == null || !phone.matches("\\d{11}")) {
            return reply(1, "一键登录校验失败", null);
        }
        return phoneAccountLogin(phone);
    }

    /** Logs in the account bound to the phone, creating one for a new phone. */
    private JSONObject phoneAccountLogin(String phone) throws JSONException {
        Account a = byPhone(phone);
        boolean created = a == null;
        if (created) {
            addAccount("m" + phone, "", phone, "", "");
            a = accounts.get("m" + phone);
        }
        return loginReply(a, created);
    }

    private JSONObject idCard(Map<String, String> p) throws JSONException {
        Account a = byToken(p.get("token"));
        if (a == null) {
            return reply(1, "登录已失效，请重新登录", null);
        }
        a.idCardName = p.get("idcard_name");
        a.idCardNum = p.get("idcard_num");
        return reply(0, "认证成功", new JSONObject());
    }

    private JSONObject bindPhone(Map<String, String> p) throws JSONException {
        Account a = byToken(p.get("token"));
        if (a == null) {
            return reply(1, "登录已失效，请重新登录", null);
        }
        String phone = p.get("phone");
        Account owner = byPhone(phone);
        if (owner != null && owner != a) {
            return reply(1, "该手机号已绑定其他账号", null);
        }
        if (!useCode(phone, BIND_PHONE, p.get("code"))) {
            return reply(1, "验证码错误", null);
        }
        a.phone = phone;
        return reply(0, "绑定成功", new JSONObject().put("phone", phone));
    }

    private JSONObject unbindPhone(Map<String, String> p) throws JSONException {
        Account a = byToken(p.get("token"));
        if (a == null) {
            return reply(1, "登录已失效，请重新登录", null);
        }
        if (empty(a.phone) || !a.phone.equals(p.get("phone"))) {
            return reply(1, "该手机号未绑定此账号", null);
        }
        if (!useCode(a.phone, UNBIND_PHONE, p.get("code"))) {
            return reply(1, "验证码错误", null);
        }
        a.phone = "";
        return reply(0, "解绑成功", new JSONObject());
    }

    private JSONObject deleteAccount(Map<String, String> p) throws JSONException {
        Account a = byToken(p.get("token"));
        if (a == null) {
            return reply(1, "登录已失效，请重新登录", null);
        }
        if (empty(a.idCardNum) || !a.idCardNum.equalsIgnoreCase(p.get("idcard_num"))) {
            return reply(1, "身份证号与账号实名信息不符", null);
        }
        accounts.remove(a.account);
        return reply(0, "账号已注销", new JSONObject());
    }

    private JSONObject foundPassword(Map<String, String> p) throws JSONException {
        Account a = accounts.get(p.get("account"));
        if (a == null) {
            return reply(1, "账号不存在", null);
        }
        String password = p.get("password");
        String key = a.phone + "#" + FIND_PASSWORD;
        if (empty(a.phone) || empty(p.get("code")) || !p.get("code").equals(codes.get(key))) {
            return reply(1, "验证码错误", null);
        }
        if (empty(password)) {
            return reply(0, "验证成功", new JSONObject());
        }
        codes.remove(key);
        a.password = password;
        return reply(0, "密码修改成功", new JSONObject());
    }

    private JSONObject pay(Map<String, String> p) throws JSONException {
        if (byToken(p.get("token")) == null) {
            return reply(1, "登录已失效，请重新登录", null);
        }
        String tradeNo = p.get("game_trade_no");
        if (empty(tradeNo)) {
            return reply(1, "订单号为空", null);
        }
        if (!orders.containsKey(tradeNo)) {
            orders.put(tradeNo, false);
        }
        JSONObject data = new JSONObject().put("game_trade_no", tradeNo).put("amount", p.get("amount"));
        if (orders.get(tradeNo)) {
            return reply(0, "支付成功", data);
        }
        return reply(2, "订单未支付", data);
    }

    // ---- helpers ----

    /** A new token for the account and the login answer that every login caller reads. */
    private JSONObject loginReply(Account a, boolean created) throws JSONException {
        a.token = newToken();
        boolean realNamed = !empty(a.idCardNum);
        boolean ask = askRealName && !realNamed;
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject data = new JSONObject()
                .put("account", a.account)
                .put("user_id", a.userId)
                .put("token", a.token)
                .put("phone", a.phone)
                .put("nickname", a.account)
                .put("headurl", "")
                .put("sign", md5(a.userId + a.token + time))
                .put("time", time)
                .put("is_idcard", realNamed ? "1" : "0")
                .put("idcard_num", a.idCardNum)
                .put("idcard_name", a.idCardName)
                .put("notice_url", noticeUrl)
                .put("show_idcard", ask ? 1 : 0)
                .put("is_force_idcard", ask && forceRealName ? 1 : 0)
                .put("show_check_idcard", 0)
                .put("show_idcard_tip_msg", ask ? "根据国家规定，游戏用户需进行实名认证" : "")
                .put("show_bindphone", 0)
                .put("float_url", "")
                .put("float_show_now", 0)
                .put("is_reg", created ? 1 : 0);
        return reply(0, "登录成功", data);
    }

    /** Checks the code sent to the phone for the purpose; a right one is used up. */
    private boolean useCode(String phone, String purpose, String code) {
        String key = phone + "#" + purpose;
        if (empty(code) || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private Account byToken(String token) {
        if (empty(token)) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    private Account byPhone(String phone) {
        if (empty(phone)) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? new JSONObject() : data);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
