/*
 * Guide panel that inflates its layout into itself and makes the guide image open an app's store
 * listing. It tries the store app's market scheme first and, when no activity handles that, the
 * web store page. The context field is filled in initView, before the click handler can ever use
 * it.
 */
package com.fenmezo.nurinori.pdm.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmezo.nurinori.pdm.R;

public class RemoteSupportGuideView extends LinearLayout {

    private Context context ;

    /**
     * The context parameter is not stored here; initView takes it from getContext.
     */
    public RemoteSupportGuideView( Context context ){
        super(context);

        initView();
    }

    private void setupGuideButton(){

        ImageView btnGuide = (ImageView)findViewById(R.id.guide_button);
        btnGuide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ahranta.android.arc.asp")));
                } catch (ActivityNotFoundException e) {
                    // 구글플레이 앱이 없으면 웹 주소로 연다
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ahranta.android.arc.asp")));
                }

            }
        });

    }

    private void initView() {

        context = getContext() ;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);


        View view = inflater.inflate(R.layout.remote_support_guide_view, RemoteSupportGuideView.this, false);

        addView(view);

        // Wired after addView because findViewById searches only this view's attached children.
        setupGuideButton();

    }


}
