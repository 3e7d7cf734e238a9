// Plain stand-in for the Baidu ad SDK (not served here), written for this project: settings are accepted
// and kept nowhere, as no Baidu ad is ever loaded.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
