/*
 * Lists FAQ types as one button per BoardContent entry, labelled with the entry's name. Each
 * holder remembers the position it was last bound to and, on a tap, passes that position, not the
 * entry, to the OnItemClick listener.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.response.board.BoardContent;

import java.util.ArrayList;

public class FAQTypeListAdapter extends RecyclerView.Adapter<FAQTypeListAdapter.RecyclerViewHolder> {
    // 태그
    private final String tag = getClass().getSimpleName();
    // 액티비티
    private Context context;
    /**
     * May be null, in which case taps do nothing.
     */
    private OnItemClick listener;
    // 내용
    private ArrayList items;

    // -----------------------------------------------------------------------------------------------------
    // 리스트 어댑터 생성자
    // -----------------------------------------------------------------------------------------------------

    public FAQTypeListAdapter(Context context, ArrayList items, OnItemClick listener) {
        this.context = context;
        setItems(items);
        this.listener = listener;
    }

    // -----------------------------------------------------------------------------------------------------
    // 리스트 어댑터
    // -----------------------------------------------------------------------------------------------------

    @Override
    public void onBindViewHolder(@NonNull FAQTypeListAdapter.RecyclerViewHolder viewHolder, int position) {
        // 아이템 바인딩
        BoardContent content = (BoardContent) items.get(position);
        viewHolder.bind(content, position);
    }

    @NonNull
    @Override
    public FAQTypeListAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_type_list_item, parent, false);
        return new RecyclerViewHolder(v);
    }

    // -----------------------------------------------------------------------------------------------------
    // Override
    // -----------------------------------------------------------------------------------------------------

    @Override
    public int getItemCount() {
        // The list given at construction or through setItems must be non-null, since its size is
        // read directly here.
        return items.size();
    }

    // -----------------------------------------------------------------------------------------------------
    // 리스트 아이템 클래스
    // -----------------------------------------------------------------------------------------------------

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // FAQ 데이터
        private BoardContent content;
        // 아이템 버튼
        private Button button;
        // 아이템 포지션 (클릭 시 필요)
        private int position;

        private boolean selected = false;

        // 생성자
        public RecyclerViewHolder(@NonNull View view) {
            super(view);
            button = view.findViewById(R.id.button);
        }

        // 바인드
        public void bind(BoardContent fAQType,  int position) {
            content = fAQType;
            // Reused holders overwrite this on every bind, so a tap reports the row the button
            // currently shows.
            this.position = position;
            button.setText(content.getName());
            button.setOnClickListener(this);
        }

        // 클릭
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Reports the adapter position as an index into items, not the entry or its pkid.
                listener.onItemClick(position);
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------
    // Get / Set
    // -----------------------------------------------------------------------------------------------------

    public void setItems(ArrayList items) {
        // Keeps the given list reference; no change notification is sent here.
        this.items = items;
    }
}
