/*
 * Sets up a WebView subclass for activity plan pages: it sets a drawable background, turns on
 * JavaScript, sizes fonts against screen density and turns off caching. Before each loadData or
 * loadDataWithBaseURL call the cache is cleared, and destroy first loads a blank page before the
 * WebView is torn down.
 */
package com.fenmezo.nurinori.pdm.ui.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmezo.nurinori.pdm.R;

public class ActivityPlanWebview extends WebView {
    private Context context;

    public ActivityPlanWebview(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        this.context = context;
        initWebView();
    }


    private void initWebView() {
        setBackgroundResource(R.drawable.circle_web_activity_plan_backgroud);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);// 자바스크립트 설정
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 자바스크립트가 window.open()을 사용할 수 있도록 설정
        // Dividing 24 by density gives smaller values on denser screens: density 2.0 gives 12,
        // density 3.0 gives 8, and 2.625 gives 9 because the int cast truncates 9.14.
        settings.setDefaultFontSize((int) (24.0F / context.getResources().getDisplayMetrics().density));
        settings.setDefaultFixedFontSize((int) (24.0F / context.getResources().getDisplayMetrics().density));
        settings.setMinimumFontSize((int) (24.0F / context.getResources().getDisplayMetrics().density));

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        settings.setSupportMultipleWindows(false);// window.open() 지원여부
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView popUpWeb = new WebView(context);// 새창을 띄우기 위한 webview 생성
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(popUpWeb);
                resultMsg.sendToTarget();
                return true;
            }
        });

        Log.d("ActivityPlanView", getScaleX() + ":" + getScaleY());
    }

    @Override
    public void destroy() {
        loadUrl("about:blank");
        super.destroy();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // The cache, disk files included, is cleared before each load. Together with
        // LOAD_NO_CACHE, this keeps earlier stored resources from being reused for new content.
        clearCache(true);
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        clearCache(true);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }


}
