/*
 * Board screen that switches one ViewFlipper between notice, FAQ and Q&A views with three tab
 * buttons, and passes image picker results to the Q&A view. Arguments give the user id and age
 * that each board view is built with; the host sets a left container and a callback for the
 * top-right icon. The notice tab is selected by code at the end of setup, so its data loads as
 * soon as the view is created.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.ui.view.BoardFaQView;
import com.fenmezo.nurinori.pdm.ui.view.BoardNoticeView;
import com.fenmezo.nurinori.pdm.ui.view.BoardQnAView;
import com.fenmezo.nurinori.pdm2.ui.AddPhoto;

import java.util.ArrayList;

public class BoardFragment extends Fragment{

    private Context context;
    /**
     * Read from the "age" argument in initViews; getInt returns 0 when the key is missing.
     */
    int age;
    private String userId;
    private String logTag = getClass().getSimpleName();
    private BoardCallbackListener callbackListener;

    private ViewFlipper viewFlipper;
    private BoardNoticeView noticeView;
    private BoardFaQView faqView;
    private BoardQnAView qnaView;

    /**
     * Supplied by the host through setLeftContainer and handed to the Q&A view whenever its tab is
     * opened.
     */
    private FrameLayout leftContainer;


    /**
     * Lets the host react when the top-right icon is tapped, after this fragment has cleared the
     * left container.
     */
    public interface BoardCallbackListener{
        void onLeftClick();
    }

    /**
     * May be left unset; the click handler checks for null before calling it.
     */
    public void setCallbackListener(BoardCallbackListener callbackListener){

        this.callbackListener = callbackListener;
    }

    /**
     * Must be set before the top-right icon or the Q&A tab is tapped, because both use it without
     * a null check.
     */
    public void setLeftContainer(FrameLayout leftContainer){
        this.leftContainer = leftContainer;
    }

    private void initViews(View rootView){

        // Requires the fragment to be created with arguments; a missing bundle throws here.
        Bundle bundle = getArguments();
        userId = bundle.getString("userId");
        age = bundle.getInt("age");

        final Button btn_menu_notice = (Button) rootView.findViewById(R.id.btn_top_menu_notice);
        final Button btn_menu_faq = (Button) rootView.findViewById(R.id.btn_top_menu_faq);
        final Button btn_menu_qna = (Button) rootView.findViewById(R.id.btn_top_menu_qna);
        final TextView txt_top_right_icon = (TextView) rootView.findViewById(R.id.txt_top_right_icon);

        viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewFlipper);

        // Views are added in order notice, FAQ, Q&A, which gives the child indexes 0, 1 and 2 used
        // by the tab handlers.
        noticeView = new BoardNoticeView(context,  userId, age);
        viewFlipper.addView(noticeView);
        faqView= new BoardFaQView (context,  userId, age);
        viewFlipper.addView(faqView);
        // Only the Q&A view gets this fragment; the images it needs come back through
        // onActivityResult here and are passed in with addImages.
        qnaView = new BoardQnAView (context, this, userId, age);
        viewFlipper.addView(qnaView);

        txt_top_right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the left container without a layout pass before the callback runs, so the
                // host sees it empty.
                if(leftContainer.getChildCount() > 0){
                    leftContainer.removeAllViewsInLayout();
                }

                if(callbackListener != null) {
                    callbackListener.onLeftClick();
                }
            }
        });
        btn_menu_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(btn_menu_notice, true);
                setTabSelected(btn_menu_faq, false);
                setTabSelected(btn_menu_qna, false);
                // Each tab restyles all three buttons, shows its flipper child and reloads that
                // view's data on every tap, even when it is already selected.
                viewFlipper.setDisplayedChild(0);
                noticeView.loadInitialData();
            }
        });

        btn_menu_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(btn_menu_notice, false);
                setTabSelected(btn_menu_faq, true);
                setTabSelected(btn_menu_qna, false);
                viewFlipper.setDisplayedChild(1);
                faqView.loadInitialData();

            }
        });

        btn_menu_qna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(btn_menu_notice, false);
                setTabSelected(btn_menu_faq, false);
                setTabSelected(btn_menu_qna, true);
                viewFlipper.setDisplayedChild(2);
                // The container is handed over again on each Q&A tap, so a container set after
                // setup is still picked up.
                qnaView.setLeftContainner(leftContainer);
                qnaView.refreshList();
            }
        });

        // Simulates a tap after all listeners are set, so the notice tab is styled as selected and
        // its data loads at startup.
        btn_menu_notice.performClick();
    }

    /**
     * A selected tab sits flush at top margin 0 in bold; the others drop by 7 pixels and use
     * normal weight. The cast requires each button to sit in a LinearLayout.
     */
    private void setTabSelected(Button button, boolean selected){
        if(selected){
            LinearLayout.LayoutParams param =  (LinearLayout.LayoutParams)button.getLayoutParams();
            param.topMargin = 0;
            button.setLayoutParams(param);
            button.setTypeface(null, Typeface.BOLD);
            button.setSelected(true);
        }else{
            LinearLayout.LayoutParams param =  (LinearLayout.LayoutParams)button.getLayoutParams();
            param.topMargin = 7;
            button.setLayoutParams(param);
            button.setTypeface(null, Typeface.NORMAL);
            button.setSelected(false);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        Log.d(logTag,"onActivityResult:"+requestCode+":"+resultCode+":"+data);
        // Local request codes; they must match the codes used when the camera or picker was
        // started, or the result is ignored.
        int REQUEST_TAKE_PHOTO = 2; // 카메라로 사진 촬영
        int PICK_FROM_ALBUM = 3; // 앨범에서 이미지 1개 선택
        int PICK_IMAGE_MULTIPLE =  32; //이미지를 여러개 골랐을때 처리

        // Any non-OK result shows a cancel toast and returns, whatever the request was.
        if(resultCode != Activity.RESULT_OK){
            //Canceled
            Toast.makeText(context, "취소 되었습니다.", Toast.LENGTH_SHORT).show();
            return;
        }else{

            // A single album pick is only logged; its image is not added to the Q&A view.
            if(requestCode == PICK_FROM_ALBUM){

                if (data!=null){
                    Log.d(logTag,"PICK_FROM_ALBUM:" +data.getData());
                }

            }else if(requestCode == REQUEST_TAKE_PHOTO){
                // The camera result comes from the URI kept by AddPhoto, not from the returned
                // intent.
                Log.d(logTag,"PICK_FROM_CAMERA:" + AddPhoto.getImageUri());
                ArrayList<String> list = new ArrayList<>();
                list.add(AddPhoto.getImageUri().toString());
                qnaView.addImages(list);
            }else if(requestCode==PICK_IMAGE_MULTIPLE){
                Bundle extras = data.getExtras();
                Log.d(logTag,"PICK_IMAGE_MULTIPLE :" + data.getData() +"\n" +extras+ "\n"+ data.getClipData());
                ClipData clipData = data.getClipData();
                // Multiple selection arrives as ClipData; each item's URI is turned into a string,
                // so two picked images give a list of two strings.
                if (null != clipData) {
                    ArrayList<String> imagesEncodedList = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {

                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        imagesEncodedList.add(uri.toString());
                    }
                    Log.d(logTag, "Select Photo :" + imagesEncodedList);
                    qnaView.addImages(imagesEncodedList);

                } else if (data.getData() != null) {

                    // A single image from the multiple-selection picker arrives through getData
                    // instead of ClipData and is wrapped in a one-item list.
                    ArrayList<String> imagesEncodedList = new ArrayList<>();
                    imagesEncodedList.add(data.getData().toString());
                    qnaView.addImages(imagesEncodedList);

                }
            }


        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The context is the host activity, and the cast assumes the fragment is attached when the
        // view is created.
        context = getActivity();
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Views are built after the soft-input mode is set, so the keyboard pans the window rather
        // than resizing the layout.
        View rootView = inflater.inflate(R.layout.fragment_board,container,false);

        initViews(rootView);



        return rootView;
    }

    @Override

    public void onDestroyView() {
        // No view references are released here; the fields keep the old views until onCreateView
        // builds new ones.
        super.onDestroyView();
    }
}
