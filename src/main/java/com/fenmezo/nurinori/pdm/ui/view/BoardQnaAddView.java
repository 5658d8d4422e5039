/*
 * Form panel for writing a new question (mode "I") or editing an existing one (any other mode),
 * with a horizontal strip of attached images. selectedImages maps each image key to -1 for a newly
 * picked local URI, or to the server image id for an image loaded by setData; removing a server
 * image records its id in deletedIds. submit checks the title, disables the button and registers
 * the post. On a 200 with a positive pkid, edit mode first sends the deletions, then uploadImages
 * sends the -1 entries, and onChange then tells the owner. updateTarget must run before submit
 * because it supplies the endpoint, and edit mode also needs setData first.
 */
package com.fenmezo.nurinori.pdm.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.ArrayMap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.APIEndpoint;
import com.fenmezo.nurinori.pdm.data.ApiManager;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.response.board.QnAFileInfo;
import com.fenmezo.nurinori.pdm.model.response.board.QnAResponse;
import com.fenmezo.nurinori.pdm.model.response.board.QnAViewResultData;
import com.fenmezo.nurinori.pdm.ui.adapter.QnAattachFileAdapter;
import com.fenmezo.nurinori.pdm.utils.FileUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;
import com.fenmezo.nurinori.pdm2.ui.AddPhoto;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoardQnaAddView extends LinearLayout {
    private Context context;
    private final String logTag = getClass().getSimpleName();
    private String qnaKey;
    private int boardId;
    private String paddedId;
    private Fragment fragment;
    private QnACallbackListener callback;
    private APIEndpoint apiEndpoint;
    RecyclerView attachList;
    EditText titleInput;
    EditText contentInput;
    Button submitButton;
    TextView countText;
    /**
     * Keys are URI strings or server paths. Values are -1 for images not yet uploaded, or the
     * server image id.
     */
    private ArrayMap selectedImages;
    private String mode;
    private QnAattachFileAdapter attachAdapter;
    private QnAViewResultData viewData;
    private int qnaPkid;
    /**
     * Server image ids removed in the form, which deleteImages sends during an edit.
     */
    private ArrayList deletedIds;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Inflation also builds the image map, the adapter and the deletion list; qnaKey and
     * apiEndpoint stay null until updateTarget runs.
     */
    public BoardQnaAddView(Context ctx, Fragment parent, String mode, QnACallbackListener change) {
        super(ctx);
        context = ctx;
        fragment = parent;
        this.mode = mode;
        callback = change;
        inflateLayout();

    }

    /**
     * Uploads only the entries marked -1. With no images, or no new ones, onChange fires at once.
     * The post already exists, so a failed upload or a code other than 200 still calls onChange.
     */
    private void uploadImages(int pkid) {
        Log.d(logTag, "checkImage :" + selectedImages.size());
        if (selectedImages.size() == 0) {
            callback.onChange();
            return;
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Only -1 entries are new. Each key is parsed as a URI, resolved to a file path and added
        // as a "qnaImage[]" part. For example, a map holding two server images and one new URI
        // yields one part.
        for (int i = 0; i < selectedImages.size(); i++) {
            int checkId = (int) selectedImages.get(selectedImages.keyAt(i));
            if (checkId == -1) {
                String uriData = (String) selectedImages.keyAt(i);
                String realPath = FileUtils.getRealPathFromUri(context, Uri.parse((String) selectedImages.keyAt(i)));
                Log.d(logTag, "image:" + uriData + "::" + realPath);
                MultipartBody.Part part = ApiManager.createFilePart("qnaImage[]", realPath);
                parts.add(part);
            }

        }

        // Every image is already on the server, so there is nothing to send.
        if (parts.size() == 0) {
            callback.onChange();
            return;
        }
        apiEndpoint.uploadQnaImage(pkid, "I", parts).enqueue(new Callback<QnAResponse>() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.d(logTag, "onResponse:" + response.body());
                QnAResponse result = (QnAResponse) response.body();
                if (result != null && result.getRESULT_CODE() == 200) {
                    callback.onChange();
                } else {
                    Log.e(logTag, "uploadQnaImage failed: " + response.code());
                    callback.onChange();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(logTag, "uploadQnaImage failed", t);
                callback.onChange();
            }
        });

    }

    /**
     * Sends the removed ids for qnaPkid. Responses and failures are not examined, and submitEdit
     * starts the upload without waiting for this call.
     */
    private void deleteImages(ArrayList deletedIds) {
        apiEndpoint.deleteQnaImage(qnaPkid,deletedIds).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Depends on selectedImages already existing, since the adapter is given the map and the count
     * label reads its size.
     */
    private void initAttachList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        attachList.setLayoutManager(mLayoutManager);
        attachList.setItemAnimator(new DefaultItemAnimator());


        attachAdapter = new QnAattachFileAdapter(context, selectedImages, mode, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                Log.d(logTag, "onClickItem :" + position);
                // Looks up the value by the map key at the tapped position, so the position must
                // index the map in the same order the adapter uses.
                int checkId = (int) selectedImages.get(selectedImages.keyAt(position));
                // images already on the server are remembered for deletion on commit
                if (checkId!=-1){
                    deletedIds.add(checkId);
                }
                // refreshAttachments then hands the shrunken map back to the adapter and updates
                // the count.
                selectedImages.removeAt(position);
                refreshAttachments();


            }

        });
        countText.setText(String.format(context.getString(R.string.str_format_imgcnt), selectedImages.size()));
        attachList.setAdapter(attachAdapter);
    }

    private void setupListeners() {
        final LinearLayout rootView = findViewById(R.id.addLayout);
        // Detects the soft keyboard by comparing the root view's height with the window's visible
        // frame. The listener is kept in keyboardListener so it can be removed on detach.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            private final int baseDp = 100;
            private final int thresholdDp = baseDp + 48;
            private final Rect visibleFrame = new Rect();
            private boolean isKeyboardShown = false;

            @Override
            public void onGlobalLayout() {

                // Update threshold at this point since we now have drawing values ( screen density, drawn heights, etc...)
                int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp, rootView.getResources().getDisplayMetrics());

                rootView.getWindowVisibleDisplayFrame(visibleFrame);

                // For example, on a 2.0-density screen the 148dp threshold is 296px; a 1600px root
                // with 1100px visible gives a difference of 500, so the keyboard counts as shown.
                final int heightDiff = rootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);

                final boolean isKeyboardShown = heightDiff >= threshold;

                // Only changes of state are handled; repeated layouts in the same state return
                // early.
                if (isKeyboardShown == this.isKeyboardShown) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                this.isKeyboardShown = isKeyboardShown;
                // When the keyboard goes away, the activity window's immersive flags are applied
                // again; the cast requires context to be an Activity.
                if (!isKeyboardShown)
                    UIUtils.setImmersiveFlags(((Activity) context).getWindow());
                Log.d(logTag, "onGlobalLayout isShown:" + isKeyboardShown);
            }
        });
        Button addButton = findViewById(R.id.btnAdd);
        // Opens the photo source chooser; the chosen images come back through the owner's
        // addImages.
        addButton.setOnClickListener(v -> AddPhoto.showPhotoSourceDialog(context, fragment, true));

        // Mode "I" starts with empty fields. Every other mode only relabels the button, and
        // setData fills the fields later.
        if (mode.equals("I")) {
            titleInput.setText("");
            contentInput.setText("");
            submitButton.setText("등록");
        } else {
            submitButton.setText("수정");
        }
        // Must be created before initAttachList, which hands this map to the adapter.
        selectedImages = new ArrayMap<String, Integer>();
        initAttachList();
        deletedIds = new ArrayList();
    }

    private void inflateLayout() {
        LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = infalInflater.inflate(R.layout.view_qna_add, this, false);
        attachList = view.findViewById(R.id.attachList);
        titleInput = view.findViewById(R.id.title);
        contentInput = view.findViewById(R.id.text);
        submitButton = view.findViewById(R.id.btnConfirm);
        countText = view.findViewById(R.id.txtCount);
        submitButton.setOnClickListener(v -> {
            submit();
        });

        addView(view);
        // Runs after addView because it looks up addLayout and btnAdd through this view rather
        // than through the inflated child.
        setupListeners();
    }

    /**
     * Registers the post under qnaKey with the form's mode. A 200 with a positive pkid moves on to
     * uploadImages, and a network failure re-enables the button.
     */
    private void submitNew() {
        apiEndpoint.registerQnaWithUser(qnaKey, mode, titleInput.getText().toString(), contentInput.getText().toString()).enqueue(new Callback<QnAResponse>() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.d(logTag, "onResponse :" + response.body());
                QnAResponse result = (QnAResponse) response.body();
                if (result != null && result.getRESULT_CODE() == 200 && result.getRESULT_DATA() != null) {
                    int pkid = result.getRESULT_DATA().getPkid();
                    if (pkid > 0) {
                        uploadImages(pkid);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                submitButton.setEnabled(true);
            }
        });
    }

    /**
     * Hands the map back to the adapter and rewrites the count label; for example, three entries
     * fill the format string with 3.
     */
    private void refreshAttachments() {
        attachAdapter.setMap( selectedImages);
        attachAdapter.notifyDataSetChanged();
        countText.setText(String.format(context.getString(R.string.str_format_imgcnt), selectedImages.size()));

    }

    /**
     * Updates the post whose pkid came from setData, so setData must have run first. On success,
     * any removals are sent first, and then new images are uploaded against the returned pkid.
     */
    private void submitEdit() {
        apiEndpoint.registerQna(viewData.getQnaView().getPkid(),mode,titleInput.getText().toString(),contentInput.getText().toString()).enqueue(new Callback<QnAResponse>() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.d(logTag, "onResponse :" + response.body());
                QnAResponse result = (QnAResponse) response.body();
                if (result != null && result.getRESULT_CODE() == 200 && result.getRESULT_DATA() != null) {
                    int pkid = result.getRESULT_DATA().getPkid();
                    if (pkid > 0) {
                        if (deletedIds.size()>0){
                            deleteImages(deletedIds);
                        }
                        uploadImages(pkid);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                submitButton.setEnabled(true);
            }
        });
    }

    /**
     * Each URI becomes a -1 entry. Putting a URI that is already present replaces its value
     * instead of adding a second entry.
     */
    public void addImages(ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            selectedImages.put(list.get(i), -1);
        }
        refreshAttachments();
    }
    /**
     * Supplies the endpoint that every request uses; it must be called before submit.
     */
    public void updateTarget(String qnaKey, int boardId) {
        this.qnaKey = qnaKey;
        this.boardId = boardId;
        this.paddedId = "000000" + boardId;
        this.apiEndpoint = ApiManager.getInstance().getEndPoint();
    }

    /**
     * Fills the fields from the loaded post and keeps its pkid for deleteImages. A null or empty
     * image list returns early; otherwise each server image is keyed by its server path with its
     * image id, which marks it as already uploaded.
     */
    public void setData(QnAViewResultData _data) {
        viewData = _data;
        qnaPkid = viewData.getQnaView().getPkid();
        titleInput.setText(_data.getQnaView().getTitle());
        contentInput.setText(_data.getQnaView().getContents());

        List<QnAFileInfo> imgList = _data.getImgList();
        int length = imgList != null ? imgList.size() : 0;
        if (length == 0) {
            return;
        }
        for (int i = 0; i < length; i++) {
            selectedImages.put(imgList.get(i).getServer_path(), imgList.get(i).getImg_pkid());
        }
        refreshAttachments();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The keyboard listener sits in the window's observer, so a closed panel takes it out.
        getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        super.onDetachedFromWindow();
    }

    /**
     * The owner implements this to close the form and reload its list after a save.
     */
    public interface QnACallbackListener {
        void onChange();
    }

    /**
     * An empty title shows a toast and sends nothing. Otherwise the button is disabled before the
     * request, so repeated taps cannot send a second request.
     */
    public void submit() {
        Log.d(logTag, "onClickCommit :" + mode);
        if (titleInput.getText().length() < 1) {
            Toast.makeText(context, R.string.err_qna_title, Toast.LENGTH_SHORT).show();
            return;
        }
        submitButton.setEnabled(false);
        if (mode.equals("I")) {
            submitNew();
        } else {
            submitEdit();
        }
    }
}
