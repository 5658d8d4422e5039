/*
 * Stand-in for PRDownloader's PRDownloaderConfig (com.mindorks.android:prdownloader, not served here).
 * Written from the app's calls (pdm2.MyApplication), which use the shrunk member names only:
 * f() = newBuilder(), Builder.c = setDatabaseEnabled, d = setReadTimeout, b = setConnectTimeout,
 * a() = build().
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

    /** newBuilder() */
    public static Builder f() {
        return new Builder();
    }

    public static class Builder {
        boolean databaseEnabled = false;
        int readTimeout = 20000;
        int connectTimeout = 20000;

        /** setDatabaseEnabled: keeps partial files so that a later request for the same file resumes. */
        public Builder c(boolean enabled) {
            this.databaseEnabled = enabled;
            return this;
        }

        /** setReadTimeout, in milliseconds. */
        public Builder d(int millis) {
            this.readTimeout = millis;
            return this;
        }

        /** setConnectTimeout, in milliseconds. */
        public Builder b(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        /** build() */
        public PRDownloaderConfig a() {
            return new PRDownloaderConfig(this);
        }
    }
}
