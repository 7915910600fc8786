/*
 * Stand-in for the Udesk customer-service SDK's chat configuration.
 */
package cn.udesk.config;

import java.util.Map;

public class UdeskConfig {

    public Map<String, String> defaultUserInfo;
    public Map<String, String> definedUserTextField;

    public static class Builder {

        private final UdeskConfig config = new UdeskConfig();

        public Builder setDefualtUserInfo(Map<String, String> info) {
            config.defaultUserInfo = info;
            return this;
        }

        public Builder setUpdateDefualtUserInfo(Map<String, String> info) {
            config.defaultUserInfo = info;
            return this;
        }

        public Builder setDefinedUserTextField(Map<String, String> fields) {
            config.definedUserTextField = fields;
            return this;
        }

        public Builder setUpdatedefinedUserTextField(Map<String, String> fields) {
            config.definedUserTextField = fields;
            return this;
        }

        public UdeskConfig build() {
            return config;
        }
    }
}
