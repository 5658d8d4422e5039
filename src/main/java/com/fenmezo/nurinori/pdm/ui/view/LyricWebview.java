/*
 * Wraps every HTML fragment passed to loadData or loadDataWithBaseURL in a full page with a fixed
 * stylesheet, then strips span tags before handing the page to WebView. The stylesheet gives a
 * white background, bordered full-width tables, images scaled to the width, 20px text and no text
 * selection. Both loaders share the same wrapping and stripping; only loadData also encodes '#'.
 */
package com.fenmezo.nurinori.pdm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class LyricWebview extends WebView {

    public LyricWebview(Context context, AttributeSet attr) {
        super(context, attr, -1);

    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {

        // The fragment is placed inside body. The regex that follows removes any closing span tag
        // and any opening span tag with at least one character after the word, e.g. <span
        // style="x">hi</span> becomes hi, while a bare <span> remains.
        String orgStr = "<!DOCTYPE html>\n<html>\n<head>\n<style type=\"text/css\">* {\n" +
                "   -webkit-user-select: none;\n" +
                "}\n" +
                "BODY, HTML {background-color:#FFFFFF;}\n" +
                "table {border:1px solid #888888;width:100%; border-spacing: 0px; border-collapse:collapse;}\n" +
                "th, td {border:1px solid #888888; border-spacing: 0px; border-collapse:collapse;}\n" +
                "img{ max-width:100%;\n object-fit:contain;}" +
                "body{  font-size:20px;word-wrap: break-word;}" +
                "</style>\n" + "</head>\n" + "<body>" + data + "</body></html>";

        // span 태그 제거
        orgStr = orgStr.replaceAll("(<(span([^>]+)|\\/span)>)", "");

        Log.d("LyricWebView:", "webview data:" + orgStr ) ;
        // loadData treats the text as a data URL, where '#' would start a fragment and cut off the
        // rest of the page, so it is percent-encoded unless the data is base64.
        if (!"base64".equalsIgnoreCase(encoding)) orgStr = orgStr.replace("#", "%23");
        super.loadData(orgStr, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data,
                                    String mimeType, String encoding, String failUrl) {

        String orgStr = "<!DOCTYPE html>\n<html>\n<head>\n<style type=\"text/css\">* {\n" +
                "   -webkit-user-select: none;\n" +
                "}\n" +
                "BODY, HTML {background-color:#FFFFFF;}\n" +
                "table {border:1px solid #888888;width:100%; border-spacing: 0px; border-collapse:collapse;}\n" +
                "th, td {border:1px solid #888888; border-spacing: 0px; border-collapse:collapse;}\n" +
                "img{ max-width:100%;\n object-fit:contain;}" +
                "body{  font-size:20px;word-wrap: break-word;}" +
                "</style>\n" + "</head>\n" + "<body>" + data + "</body></html>";

        // span 태그 제거
        orgStr = orgStr.replaceAll("(<(span([^>]+)|\\/span)>)", "");

        Log.d("LyricWebView:", "webview data:" + orgStr ) ;

        // No '#' encoding here, since loadDataWithBaseURL does not parse the content as a URL.
        super.loadDataWithBaseURL(baseUrl, orgStr, mimeType, encoding,  failUrl);

    }

}
