/*
 * Shows attachment thumbnails for the keys of an ArrayMap, each key being a path string that is
 * either an http(s) URL or a local URI string. actionType decides whether each row shows a delete
 * button: "I" or "U", in any case, shows it, and any other value or null hides it. A tap on either
 * the thumbnail or the delete button calls onItemClick with the bound position; the call does not
 * say which view was tapped.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;

public class QnAattachFileAdapter extends RecyclerView.Adapter<QnAattachFileAdapter.RecyclerViewHolder> {

    //=================== for selectable item [s] ===========================
    private final String className = getClass().getSimpleName();
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private int previousPosition = -1; // 이전에 클릭된 포지션을 저장하기 위한 변수 선언
    private int selectedPosition = -1; // 사용자가 현재 선택한 아이템의 포지션 저장
    //=================== for selectable item [e] ===========================
    private Context context;
    /**
     * Only the keys are read, by index through keyAt, so row order follows the ArrayMap's index
     * order, which is sorted by hash and is not insertion order.
     */
    private ArrayMap map;
    private String actionType;
    private OnItemClick itemClickListener;

    /**
     * actionType is stored once and applied to every row on bind.
     */
    public QnAattachFileAdapter(Context context, ArrayMap map, String actionType, OnItemClick itemClickListener){
        this.context = context;
        setMap(map);
        this.itemClickListener = itemClickListener;
        this.actionType = actionType;

    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_board_attachfile, parent, false));
        return recyclerViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Each key must be a String, because it is cast here.
        holder.bind((String)map.keyAt(position), actionType, position);
    }

    public void setMap(ArrayMap map){
        this.map = map;
    }

    @Override
    public int getItemCount() {
        // One row per key.
        return map.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;
        ImageView deleteButton;

        private String path;
        private int position;
        private boolean selectedFlag = false;

        /**
         * Binds the thumbnail, then sets the listeners, then picks the delete button's visibility
         * from type.
         */
        public void bind(String str, String type, int position) {
            this.path = str;
            this.position = position;

            if(str.startsWith("http")){
                Glide.with(context).load(this.path).into(thumbnail);
            }else {
                Uri uri = Uri.parse(this.path);
                Glide.with(context).load(uri).apply(new RequestOptions().centerCrop().override(60, 60)).into(thumbnail);
            }

            // Both views share this holder as their listener, so a tap on either leads to the same
            // callback.
            thumbnail.setOnClickListener(this);
            deleteButton.setOnClickListener(this);

            // Checked before the comparisons below so they never run on null; the button is
            // hidden.
            if(type == null){
                deleteButton.setVisibility(View.GONE);
                return;
            }


            // Case-insensitive, so "i" and "u" also show the button.
            if(type.equalsIgnoreCase("I")||type.equalsIgnoreCase("U")){
                deleteButton.setVisibility(View.VISIBLE);
            }else{
                deleteButton.setVisibility(View.GONE);
            }

        }

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            deleteButton = (ImageView) itemView.findViewById(R.id.item_attach_file_delete);
            thumbnail = (ImageView) itemView.findViewById(R.id.item_attach_file_thumbnail);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the last bind, not from a live adapter lookup.
            Log.d(className, "onClick :" + position);

            itemClickListener.onItemClick(position);
        }

    }
}
