/*
 * Stand-in for PRDownloader's PRDownloaderConfig (com.mindorks.android:prdownloader, not served here).
 * Written from the app's calls (pdm2.MyApplication).
 */
package com.downloader;

public class PRDownloaderConfig {
    final boolean databaseEnabled;
    final int readTimeout;
    final int connectTimeout;

    private PRDownloaderConfig(Builder builder) {
        this.databaseEnabled = builder.databaseEnabled;
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        boolean databaseEnabled = false;
        int readTimeout = 20000;
        int connectTimeout = 20000;

        /** Keeps partial files so that a later request for the same file resumes. */
        public Builder setDatabaseEnabled(boolean enabled) {
            this.databaseEnabled = enabled;
            return this;
        }

        /** In milliseconds. */
        public Builder setReadTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        /** In milliseconds. */
        public Builder setConnectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
