/*
 * Parses a login response JSON object into a user profile in the constructor, then only exposes
 * the values through getters. Keys read with getString are required: account, user_id, token,
 * is_idcard, show_idcard and show_bindphone. The rest use opt calls and fall back to defaults.
 */
package garmevik.jedigames.platform.model;

import garmevik.jedigames.platform.GarmeVikPlatformLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikUserInfo {
    private String mUserAccount;
    private String mUserId;
    private String mUserToken;
    private String mUserPhone;
    private String mUserNickName;
    private String mHeadurl;//头像Url
    private String mSign;//签名
    private String mTime;
    private String mIsIdcard;
    private String mPhoneNumber;
    private String mIDCardNumber;
    private String mIDCardName;
    private String noticeUrl;
    private String showIdcard;
    private String showBindphone;
    private String floatUrl;
    private int floatShowNow = 0;
    private int isReg = 0;
    public String getmPhoneNumber(){
        return mPhoneNumber;
    }
    public String getmIDCardNumber(){
        return mIDCardNumber;
    }
    public String getmIDCardName(){
        return mIDCardName;
    }

    public GarmeVikUserInfo(JSONObject json){
        // A missing required key throws and skips every later assignment. For example, if
        // is_idcard is absent, the fields from account through time are set but mPhoneNumber
        // onward stay null or 0, and the error is only logged.
        try {
            mUserAccount = json.getString("account");
            mUserId = json.getString("user_id");
            mUserToken = json.getString("token");
            // optString with no fallback yields an empty string when the key is missing. The phone
            // key is read twice, so mUserPhone and mPhoneNumber hold the same value once both
            // reads have run.
            mUserPhone = json.optString("phone");
            mUserNickName = json.optString("nickname");
            mHeadurl = json.optString("headurl");
            mSign = json.optString("sign");
            mTime = json.optString("time");
            mIsIdcard = json.getString("is_idcard");
            mPhoneNumber = json.optString("phone");
            // The ID card fields fall back to the string "0" when absent, not to an empty string.
            mIDCardNumber = json.optString("idcard_num","0");
            mIDCardName = json.optString("idcard_name","0");
            noticeUrl = json.optString("notice_url","");
            showIdcard=json.getString("show_idcard");
            showBindphone=json.getString("show_bindphone");
            floatUrl=json.optString("float_url");
            // optInt returns 0 for a missing or non-numeric key, the same value the field
            // initialisers give.
            floatShowNow=json.optInt("float_show_now");
            isReg=json.optInt("is_reg");

        } catch (JSONException e) {
            GarmeVikPlatformLogger.doLogger("map_error=" + e.toString());
        }
    }


    public String getFloatUrl() {
        return floatUrl;
    }

    public String getShowBindphone() {
       return showBindphone;
    }

    public String getShowIdcard() {
        return showIdcard;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getUserAccount() {
        return mUserAccount;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getHeadurl() {
        return mHeadurl;
    }

    public String getSign() {
        return mSign;
    }

    public String getTime() {
        return mTime;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public String getIsIdcard() {
        return mIsIdcard;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    public int getFloatShowNow() {
        return floatShowNow;
    }

    public int getIsReg() {
        return isReg;
    }
}
