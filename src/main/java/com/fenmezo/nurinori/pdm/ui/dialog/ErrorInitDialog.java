package com.fenmezo.nurinori.pdm.ui.dialog;

import android.content.Context;

/**
 * Tells that a download of the first content build failed, with the DownloadManager reason code.
 * One confirm button closes it.
 */
public class ErrorInitDialog extends OneButtonDialog {

    public ErrorInitDialog(Context context, int reason) {
        super(context, (requestCode, result) -> { }, String.format("콘텐츠를 내려받지 못했습니다. (오류 코드: %d)", reason));
    }
}
