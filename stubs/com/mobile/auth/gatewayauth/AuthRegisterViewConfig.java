package com.mobile.auth.gatewayauth;

/**
 * STAND-IN for the number-auth SDK (stubs/, not shipped in the SDK's jar): a view added to the
 * auth page.
 */
public class AuthRegisterViewConfig {
    android.view.View view;
    int rootViewId;
    CustomInterface customInterface;

    public static class Builder {
        private final AuthRegisterViewConfig config = new AuthRegisterViewConfig();

        public Builder setView(android.view.View view) {
            config.view = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            config.rootViewId = rootViewId;
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            config.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return config;
        }
    }
}
