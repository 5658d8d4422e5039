/*
 * Shows one Q&A post inside a LinearLayout. The constructor inflates one of two layouts by mode,
 * setUser supplies the API endpoint, and setContentId fetches the post asynchronously. When the
 * response arrives, showQnaView fills in the title and body, the completed answers (mode 1 only)
 * and a horizontal strip of attached images, each of which opens a full image dialog. The answer
 * and delete buttons report back through QnACallbackListener; the delete path first goes through a
 * confirm dialog and a delete request. setUser must be called before setContentId, because the
 * endpoint is only set there.
 */
package com.fenmezo.nurinori.pdm.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.APIEndpoint;
import com.fenmezo.nurinori.pdm.data.ApiManager;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.response.board.QnAContent;
import com.fenmezo.nurinori.pdm.model.response.board.QnAFileInfo;
import com.fenmezo.nurinori.pdm.model.response.board.QnAViewResponse;
import com.fenmezo.nurinori.pdm.model.response.board.QnAViewResultData;
import com.fenmezo.nurinori.pdm.ui.adapter.QnAAnswerListAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.QnAattachFileAdapter;
import com.fenmezo.nurinori.pdm.ui.dialog.ShowQnAImageDialog;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoardQnaContentsView extends LinearLayout {

    private final String logTag = getClass().getSimpleName();
    private Context context;
    TextView titleView;
    TextView contentsView;
    Button answerButton;
    Button deleteButton;
    LinearLayout imageLayout;
    RecyclerView imageRecycler;
    RecyclerView answerRecycler;
    /**
     * Maps each attachment's server path to its image id; the same instance is handed to the
     * attach adapter and refilled on each load.
     */
    private ArrayMap imageMap;
    /**
     * Server paths in load order, passed to the image dialog together with the tapped position.
     */
    private ArrayList<String> imageNames;
    private QnAattachFileAdapter attachAdapter;
    private Fragment fragment;
    private QnACallbackListener listener;
    private String userKey;
    private int serialNo;
    private String formattedSerial;
    /**
     * Stays null until setUser runs, so both network calls depend on setUser having been called
     * first.
     */
    private APIEndpoint apiEndpoint;
    private int contentId;
    /**
     * 1 selects the layout with an answer list; any other value uses the alternate layout and
     * never touches answerRecycler.
     */
    private int viewMode = 0;
    private Dialog deleteDialog;
    /**
     * Last loaded post, handed to onAnswer; it is null until the first successful load.
     */
    private QnAViewResultData qnaData;

    /**
     * Fields are assigned before initView because initView reads viewMode to pick the layout and
     * to decide whether an answer list exists.
     */
    public BoardQnaContentsView(Context context, Fragment fragment, int mode, QnACallbackListener listener){
        super(context);
        this.context = context;
        this.fragment = fragment;
        this.listener = listener;
        this.viewMode = mode;
        initView();
    }

    /**
     * Runs from the Retrofit callback, which on Android is delivered on the main thread, so it may
     * update views directly. If the post body is missing it returns right after storing data,
     * leaving answers and images untouched.
     */
    private void showQnaView(QnAViewResultData data) {

        this.qnaData = data ;

        QnAContent qnaView = data.getQnaView();
        if( qnaView == null ){
            return ;
        }else{
            titleView.setText( qnaView.getTitle() );
            contentsView.setText( qnaView.getContents() );

            // The answer button is hidden only when the post's status equals the marker string
            // exactly; any other value shows it.
            if( qnaView.getAnswer_yn().equals("완료")){
                answerButton.setVisibility(GONE);
            }else{
                answerButton.setVisibility(VISIBLE);
            }
        }

        // Only answers whose status matches the same marker, ignoring case, are kept; a null or
        // empty list yields an empty array.
        ArrayList<QnAContent> answerArray = new ArrayList<>();
        List<QnAContent> answerList = data.getAnswerList();
        if (answerList != null) {
            if( answerList.size() > 0 ){
                for( int i=0; i<answerList.size() ; i++ ){
                    if( answerList.get(i).getAnswer_yn().equalsIgnoreCase("완료")){
                        answerArray.add( answerList.get(i));
                    }
                }
            }
        }

        // answerRecycler is looked up only in mode 1, so the list is built only there; with no
        // completed answers it is hidden.
        if( viewMode == 1 ){
            if( answerArray.size() > 0 ){

                answerRecycler.setVisibility(VISIBLE);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                answerRecycler.setLayoutManager(layoutManager);
                answerRecycler.setItemAnimator(new DefaultItemAnimator());

                QnAAnswerListAdapter adapter = new QnAAnswerListAdapter(context, answerArray, null);
                answerRecycler.setAdapter(adapter);

            }else{
                answerRecycler.setVisibility(GONE);
            }
        }

        List<QnAFileInfo> imageList = data.getImgList();
        if( imageList != null && imageList.size() > 0 ){
            imageLayout.setVisibility(VISIBLE);

            // The map is cleared so a reload replaces the old images, then one entry per
            // attachment is added, keyed by server path.
            imageMap.clear();
            for( int i=0; i<imageList.size() ; i++){
                imageMap.put( imageList.get(i).getServer_path(), imageList.get(i).getImg_pkid());
                imageNames.add( imageList.get(i).getServer_path() );
            }

            refreshImages();

        }else{
            imageLayout.setVisibility(GONE);
        }

    }

    /**
     * Sends the delete request for contentId; the listener hears onDeleted only on an HTTP success
     * status, while error codes and transport failures are only logged.
     */
    private void deleteQna(){

        Call<ResponseBody> call = apiEndpoint.deleteQna(contentId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(logTag, "onResponse :"+response.body());
                if (response.isSuccessful()) {
                    listener.onDeleted();
                } else {
                    Log.e(logTag, "deleteQna failed :" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(logTag, "deleteQna onFailure", t);
            }
        });

    }

    /**
     * Called once during setup with the still empty map; later loads fill the same map and call
     * refreshImages instead of creating a new adapter.
     */
    private void setupAttachList() {

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setItemAnimator(new DefaultItemAnimator());

        attachAdapter = new QnAattachFileAdapter(context, imageMap, "", new OnItemClick(){

            @Override
            public void onItemClick(int position) {
                Log.d(logTag, "onClickItem :"+position +"\n"+imageNames );

                ShowQnAImageDialog thsDialog = new ShowQnAImageDialog(context, imageNames, position);
                thsDialog.setCanceledOnTouchOutside(true);
                thsDialog.show();
            }
        });
        imageRecycler.setAdapter(attachAdapter);
    }

    /**
     * Must run after addView in initView: findViewById searches this view's children, so the
     * answer list can only be found once the inflated layout is attached.
     */
    private void initData() {

        imageMap = new ArrayMap();
        imageNames = new ArrayList<String>();

        if( viewMode == 1 ){
            answerRecycler = (RecyclerView) findViewById(R.id.qa_list_view);
        }

        setupAttachList();

    }

    /**
     * Inflates without attaching and adds the view explicitly, then wires the two buttons before
     * initData builds the image list.
     */
    private void initView(){

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View view ;
        if( viewMode == 1 ){
            view = inflater.inflate(R.layout.board_qna_contents_view, BoardQnaContentsView.this, false);
        }else{
            view = inflater.inflate(R.layout.board_qna_contents2_view, BoardQnaContentsView.this, false);
        }

        titleView = (TextView) view.findViewById(R.id.qna_title);
        contentsView = (TextView) view.findViewById(R.id.qna_contents);
        answerButton = (Button) view.findViewById(R.id.answer_button);
        deleteButton = (Button) view.findViewById(R.id.delete_button);
        imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
        imageRecycler = (RecyclerView) view.findViewById(R.id.qa_image_list_view);

        answerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerClick();
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteDialog();

            }
        });

        addView(view);

        initData();
    }

    private void refreshImages() {
        attachAdapter.setMap(imageMap);
        attachAdapter.notifyDataSetChanged();
    }

    /**
     * The post is shown only when the body parses and its RESULT_CODE is 200 with non-null data;
     * that code is read from the body, separately from the HTTP status.
     */
    private void loadQnaContent() {

        Call<QnAViewResponse> call = apiEndpoint.getQnaView(contentId);
        call.enqueue(new Callback<QnAViewResponse>() {
            @Override
            public void onResponse(Call<QnAViewResponse> call, Response<QnAViewResponse> response) {
                Log.d(logTag, "onResponse :" + response.body());
                QnAViewResponse resp = response.body() ;
                if (resp != null && resp.getRESULT_CODE() == 200) {
                    if (resp.getRESULT_DATA() != null) {
                        QnAViewResultData infoResponse = resp.getRESULT_DATA();
                        showQnaView(infoResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<QnAViewResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Implemented by the host to receive the answer request with the loaded data, and the notice
     * that deletion succeeded.
     */
    public interface QnACallbackListener {
        public void onAnswer(QnAViewResultData data) ;
        public void onDeleted() ;
    }

    /**
     * Only the onCancel callback sends the delete request; both callbacks dismiss the dialog.
     */
    public void showDeleteDialog(){

        deleteDialog = DialogUtils.createConfirmDialog(context, context.getString(R.string.dialog_title_info), context.getString(R.string.dialog_delete_qna), new OnEventDialog() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
            }

            @Override
            public void onCancel() {

                deleteQna();

                deleteDialog.dismiss();
            }
        }, false);
        // The window is made non-focusable before show and focusable again right after, so it is
        // attached without taking focus and then accepts input.
        deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        deleteDialog.show();
        deleteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


    }

    /**
     * Passes qnaData as is, which is null if tapped before the first load finished.
     */
    public void onAnswerClick() {
        listener.onAnswer(qnaData);
    }

    /**
     * Also fetches the shared endpoint that setContentId needs, so this must be called first.
     */
    public void setUser(String key, int serial) {
        userKey = key ;
        serialNo = serial;
        formattedSerial = "000000" + serialNo ;

        apiEndpoint = ApiManager.getInstance().getEndPoint() ;
    }

    /**
     * Starts the asynchronous load immediately, so the view fills in later from the callback.
     */
    public void setContentId(int id) {
        contentId = id ;

        loadQnaContent() ;
    }
}
