// Stand-in for the Baidu Mobads feed SDK (com.baidu.mobad.feeds.RequestParameters): the size of the wanted images.
package com.baidu.mobad.feeds;

public class RequestParameters {
    final int width;
    final int height;

    private RequestParameters(Builder builder) {
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private int width;
        private int height;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder downloadAppConfirmPolicy(int policy) {
            // the items offer no app download to confirm
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
