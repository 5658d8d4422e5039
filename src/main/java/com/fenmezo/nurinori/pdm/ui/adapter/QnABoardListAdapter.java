/*
 * Lists BoardContent question posts with a title, a registration time, an answer-status label and
 * an attachment icon, and keeps at most one row highlighted. A click toggles the row in
 * selectedItems, updates selectedPosition, reports the position through onItemClick, and redraws
 * both the previously clicked row and the clicked row. previousPosition records the last clicked
 * row so the next click can unmark it, and clearSelection undoes the mark from outside.
 * getSelectedPosition and getSelectedItem expose the current choice to callers.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.response.board.BoardContent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class QnABoardListAdapter extends RecyclerView.Adapter<QnABoardListAdapter.RecyclerViewHolder> {

    //=================== for selectable item [s] ===========================
    private final String className = getClass().getSimpleName();
    /**
     * Maps positions to highlighted state. A click deletes the previous mark before adding a new
     * one, so the array holds at most one entry.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Starts at -1 and equals the last clicked position after each click, even when that click
     * deselected the row.
     */
    private int previousPosition = -1; // 이전에 클릭된 포지션을 저장하기 위한 변수 선언
    /**
     * Holds the clicked position while it is selected, and -1 after a deselecting click or
     * clearSelection.
     */
    private int selectedPosition = -1; // 사용자가 현재 선택한 아이템의 포지션 저장
    //=================== for selectable item [e] ===========================
    private Context context;
    private ArrayList list;
    private OnItemClick itemClickListener;

    public QnABoardListAdapter(Context context, ArrayList list, OnItemClick itemClickListener){
        this.context = context;
        setList(list);

        this.itemClickListener = itemClickListener;

    }
    public ArrayList getList(){
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Callers should check that getSelectedPosition is not -1 first, because ArrayList.get(-1)
     * throws.
     */
    public BoardContent getSelectedItem(){
        return (BoardContent)list.get(selectedPosition);
    }


    public int getSelectedPosition(){
        return selectedPosition;
    }


    /**
     * Does nothing until a click has happened; otherwise it removes the mark, resets both indices
     * and redraws the old row.
     */
    public void clearSelection(){

        if(previousPosition!=-1){
            selectedItems.delete(previousPosition);

            // Copied before the reset because notifyItemChanged still needs the old index.
            int orgPosition = previousPosition;
            previousPosition=-1;
            selectedPosition = -1;
            notifyItemChanged(orgPosition);
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qna_feed_board2, parent, false));
        return recyclerViewHolder;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Each element must be a BoardContent.
        holder.bind((BoardContent) list.get(position), position);
    }

    public void setList(ArrayList list){
        this.list = list;

    }

    /**
     * The holder is its own click listener and is registered on the container in bind.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        private LinearLayout container;
        private BoardContent content;
        private TextView titleView, dateView, answerView;

        /**
         * Position from the last bind; onClick uses this value, not a live adapter position.
         */
        private int position;
        private boolean selectedFlag = false;

        private ImageView attachIcon;

        public RecyclerViewHolder(final View itemView){
            super(itemView);
            container = itemView.findViewById(R.id.qna_item_container);
            titleView = itemView.findViewById(R.id.item_qna_board_title);
            dateView = itemView.findViewById(R.id.item_qna_board_date);
            attachIcon = itemView.findViewById(R.id.item_qna_board_attach);
            answerView = itemView.findViewById(R.id.item_qna_board_answer);


        }

        //for background
        private void setHighlighted(boolean mode){

            Log.d(className, "changeVisibility :"+ position + "::" + mode);
            // Every bind sets one of the two colors, so a recycled row never keeps a highlight it
            // should not have.
            if(!mode) {
                container.setBackgroundColor(Color.WHITE);
            }else{
                container.setBackgroundColor(Color.parseColor("#FEFBDB"));
            }
        }

        public void bind(BoardContent item, int position){
            this.content = item;
            this.position = position;

            titleView.setText(item.getTitle());

            // Seconds are multiplied by 1000L to get milliseconds in long arithmetic.
            long timestamp = this.content.getRegdate()*1000L;
            Log.d(className, "qna time :"+this.content.getRegdate()+">>"+timestamp);

            SimpleDateFormat sfd = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            String dateText = sfd.format(timestamp);
            dateView.setText(dateText);
            answerView.setText(this.content.getAnswer_yn());
            // The status text is shown as it is, and it also picks the color: the literal compared
            // here gets one color and any other value gets the other.
            if(this.content.getAnswer_yn().equals("완료")){
                answerView.setTextColor(0xFFE46F74);
            }else{
                answerView.setTextColor(0xFF6496C4);
            }


            // The icon is shown only for a positive file count; otherwise it is GONE, so it takes
            // no space.
            if(this.content.getFile_cnt()>0){
                attachIcon.setVisibility(View.VISIBLE);
            }else{
                attachIcon.setVisibility(View.GONE);
            }

            // SparseBooleanArray.get returns false for absent keys, so rows that are not marked
            // show white.
            setHighlighted(selectedItems.get(position));

            container.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            Log.d(className, "onClick :" + position);

            // Tapping the selected row unselects it. For example, with row 2 selected, tapping row
            // 2 removes the entry and sets selectedPosition to -1, while previousPosition stays 2.
            if(selectedItems.get(position)){
                selectedItems.delete(position);
                selectedPosition=-1;

            }else{
                // Otherwise the previous mark is dropped (deleting -1 or an absent key does
                // nothing) and this row is marked. For example, with row 2 selected, tapping row 5
                // deletes 2, puts 5 and sets selectedPosition to 5.
                selectedItems.delete(previousPosition);
                selectedFlag =false;
                selectedItems.put(position, true);
                selectedPosition=position;
            }

            // Called after the selection fields are updated, so the listener can read
            // getSelectedPosition.
            if(itemClickListener!=null){
                itemClickListener.onItemClick(position);
            }


            // The old row is redrawn to drop its highlight, then this row; when both are the same
            // row, it is redrawn twice.
            if (previousPosition != -1 ) {
                notifyItemChanged(previousPosition);
            }
            notifyItemChanged(position);

            // Kept so the next click knows which row to unmark.
            previousPosition = position;
        }
        //end for background

    }



}
