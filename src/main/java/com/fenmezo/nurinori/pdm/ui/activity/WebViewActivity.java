/*
 * Builds a fullscreen WebView that loads a local player page from the cache directory with the
 * content key in its query string. It shows a progress bar while each page loads, steps back
 * through the WebView's history before leaving, and destroys the WebView when the activity ends.
 */
package com.fenmezo.nurinori.pdm.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.databinding.ActivityWebViewHtmlBinding;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.io.File;

/**
 * Plays HTML5 content. PlayContentUtils decrypts the content into the cache (html5, with the
 * content itself under assets/contents) and hands on the content key as the "url" extra; the
 * common HTML5 player page in the cache is opened with that key.
 */
public class WebViewActivity extends AppCompatActivity {

    private static final String TAG = "WebViewActivity";
    private ActivityWebViewHtmlBinding binding;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything else, since every view is reached through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view_html);
        UIUtils.enterFullscreen(getWindow());

        WebSettings settings = binding.webView.getSettings();
        // The player page runs scripts and uses DOM storage, and it is opened from a file URL, so
        // file access and file-to-file URL access are allowed for it to read the content under the
        // cache.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        // Lets the page start audio or video as soon as it loads, without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        binding.webView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links open inside this WebView instead of leaving the app; the
        // progress bar shows from each page start until that page finishes.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });

        String contentKey = getIntent().getStringExtra("url");
        String html5Dir = getCacheDir().getAbsolutePath() + File.separator + "html5";
        String pageUrl = "file://" + html5Dir + File.separator + "index.html?url=" + contentKey;
        Log.d(TAG, "load :" + pageUrl);
        binding.webView.loadUrl(pageUrl);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and the activity closes only when none is left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity itself is torn down.
        binding.webView.destroy();
        super.onDestroy();
    }
}
