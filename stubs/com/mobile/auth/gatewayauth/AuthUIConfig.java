/*
 * Keeps each builder setting in a map under its setter's name without the set prefix, with
 * two-argument settings stored as an Object array; create copies the map, so a built config no
 * longer changes with its builder, and get gives null for a setting that was never set.
 */
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the number-auth SDK's auth page settings (stubs/, not shipped in the SDK's jar).
 * The stand-in draws no auth page, so the settings are only kept, by name.
 */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return put("appPrivacyColor", new Object[]{a, b});
        }

        public Builder setPrivacyConectTexts(String[] a) {
            return put("privacyConectTexts", a);
        }

        public Builder setPrivacyOperatorIndex(int a) {
            return put("privacyOperatorIndex", a);
        }

        public Builder setPrivacyState(boolean a) {
            return put("privacyState", a);
        }

        public Builder setCheckboxHidden(boolean a) {
            return put("checkboxHidden", a);
        }

        public Builder setNavHidden(boolean a) {
            return put("navHidden", a);
        }

        public Builder setStatusBarHidden(boolean a) {
            return put("statusBarHidden", a);
        }

        public Builder setSwitchAccHidden(boolean a) {
            return put("switchAccHidden", a);
        }

        public Builder setNavReturnHidden(boolean a) {
            return put("navReturnHidden", a);
        }

        public Builder setDialogBottom(boolean a) {
            return put("dialogBottom", a);
        }

        public Builder setDialogOffsetY(int a) {
            return put("dialogOffsetY", a);
        }

        public Builder setDialogOffsetX(int a) {
            return put("dialogOffsetX", a);
        }

        public Builder setLogoHidden(boolean a) {
            return put("logoHidden", a);
        }

        public Builder setLogoOffsetY(int a) {
            return put("logoOffsetY", a);
        }

        public Builder setLogoWidth(int a) {
            return put("logoWidth", a);
        }

        public Builder setLogoHeight(int a) {
            return put("logoHeight", a);
        }

        public Builder setLogoImgPath(String a) {
            return put("logoImgPath", a);
        }

        public Builder setNumFieldOffsetY(int a) {
            return put("numFieldOffsetY", a);
        }

        public Builder setNumberSizeDp(int a) {
            return put("numberSizeDp", a);
        }

        public Builder setLogBtnWidth(int a) {
            return put("logBtnWidth", a);
        }

        public Builder setLogBtnMarginLeftAndRight(int a) {
            return put("logBtnMarginLeftAndRight", a);
        }

        public Builder setLogBtnHeight(int a) {
            return put("logBtnHeight", a);
        }

        public Builder setLogBtnTextSizeDp(int a) {
            return put("logBtnTextSizeDp", a);
        }

        public Builder setLogBtnLayoutGravity(int a) {
            return put("logBtnLayoutGravity", a);
        }

        public Builder setLogBtnOffsetY(int a) {
            return put("logBtnOffsetY", a);
        }

        public Builder setSloganOffsetY(int a) {
            return put("sloganOffsetY", a);
        }

        public Builder setSloganTextSizeDp(int a) {
            return put("sloganTextSizeDp", a);
        }

        public Builder setAuthPageActIn(String a, String b) {
            return put("authPageActIn", new Object[]{a, b});
        }

        public Builder setAuthPageActOut(String a, String b) {
            return put("authPageActOut", new Object[]{a, b});
        }

        public Builder setVendorPrivacyPrefix(String a) {
            return put("vendorPrivacyPrefix", a);
        }

        public Builder setVendorPrivacySuffix(String a) {
            return put("vendorPrivacySuffix", a);
        }

        public Builder setDialogWidth(int a) {
            return put("dialogWidth", a);
        }

        public Builder setDialogHeight(int a) {
            return put("dialogHeight", a);
        }

        public Builder setTapAuthPageMaskClosePage(boolean a) {
            return put("tapAuthPageMaskClosePage", a);
        }

        public Builder setScreenOrientation(int a) {
            return put("screenOrientation", a);
        }

        public Builder setWebHiddeProgress(boolean a) {
            return put("webHiddeProgress", a);
        }

        public Builder setPrivacyAlertIsNeedShow(boolean a) {
            return put("privacyAlertIsNeedShow", a);
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean a) {
            return put("privacyAlertIsNeedAutoLogin", a);
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean a) {
            return put("privacyAlertMaskIsNeedShow", a);
        }

        public Builder setPrivacyAlertAlignment(int a) {
            return put("privacyAlertAlignment", a);
        }

        public Builder setPrivacyAlertBackgroundColor(int a) {
            return put("privacyAlertBackgroundColor", a);
        }

        public Builder setPrivacyAlertOneColor(int a) {
            return put("privacyAlertOneColor", a);
        }

        public Builder setPrivacyAlertTwoColor(int a) {
            return put("privacyAlertTwoColor", a);
        }

        public Builder setPrivacyAlertThreeColor(int a) {
            return put("privacyAlertThreeColor", a);
        }

        public Builder setPrivacyAlertOperatorColor(int a) {
            return put("privacyAlertOperatorColor", a);
        }

        public Builder setPrivacyAlertWidth(int a) {
            return put("privacyAlertWidth", a);
        }

        public Builder setPrivacyAlertHeight(int a) {
            return put("privacyAlertHeight", a);
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] a) {
            return put("privacyAlertCornerRadiusArray", a);
        }

        public Builder setPrivacyAlertTitleTextSize(int a) {
            return put("privacyAlertTitleTextSize", a);
        }

        public Builder setPrivacyAlertTitleColor(int a) {
            return put("privacyAlertTitleColor", a);
        }

        public Builder setPrivacyAlertContentTextSize(int a) {
            return put("privacyAlertContentTextSize", a);
        }

        public Builder setPrivacyAlertContentColor(int a) {
            return put("privacyAlertContentColor", a);
        }

        public Builder setPrivacyAlertContentBaseColor(int a) {
            return put("privacyAlertContentBaseColor", a);
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int a) {
            return put("privacyAlertContentHorizontalMargin", a);
        }

        public Builder setPrivacyAlertContentAlignment(int a) {
            return put("privacyAlertContentAlignment", a);
        }

        public Builder setPrivacyAlertContentVerticalMargin(int a) {
            return put("privacyAlertContentVerticalMargin", a);
        }

        public Builder setPrivacyAlertBtnTextColor(int a) {
            return put("privacyAlertBtnTextColor", a);
        }

        public Builder setPrivacyAlertBtnTextColorPath(String a) {
            return put("privacyAlertBtnTextColorPath", a);
        }

        public Builder setPrivacyAlertEntryAnimation(String a) {
            return put("privacyAlertEntryAnimation", a);
        }

        public Builder setPrivacyAlertExitAnimation(String a) {
            return put("privacyAlertExitAnimation", a);
        }
    }
}
