/*
 * Shows FAQ entries as an accordion in which at most one entry is expanded, revealing its HTML
 * answer in a BoardWebview. Expansion state lives in selectedItems keyed by adapter position.
 * previousPosition tracks the last tapped row and selectedPosition the open one. A tap toggles its
 * row, collapses the previously tapped one, reports the entry's pkid through OnItemClick when
 * opening, and resets expandedHeight to 0. The host then supplies the answer height through
 * setExpandedHeight, which rebinds the last tapped row.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.response.board.BoardContent;
import com.fenmezo.nurinori.pdm.ui.view.BoardWebview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FAQBoardListAdapter extends RecyclerView.Adapter<FAQBoardListAdapter.RecyclerViewHolder> {
    // 태그
    private final String tag = getClass().getSimpleName();
    // 액티비티
    private Context context;
    private OnItemClick listener;
    // 내용
    private ArrayList items;
    // 확장 View
    private int previousPosition = -1;
    /**
     * Positions currently expanded; onClick keeps at most one key in it.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Index of the open entry, or -1 when none is open.
     */
    private int selectedPosition = -1;
    /**
     * Pixel height given to the answer area when an entry with contents expands; it is 0 right
     * after each tap.
     */
    private int expandedHeight = 0;

    // -----------------------------------------------------------------------------------------------------
    // 리스트 어댑터 생성자
    // -----------------------------------------------------------------------------------------------------

    public FAQBoardListAdapter(Context context, ArrayList items, OnItemClick listener) {
        this.context = context;
        setItems(items);
        this.listener = listener;
    }

    // -----------------------------------------------------------------------------------------------------
    // Override
    // -----------------------------------------------------------------------------------------------------

    @Override
    public int getItemCount() {
        return items.size();
    }

    // -----------------------------------------------------------------------------------------------------
    // Public 메소드
    // -----------------------------------------------------------------------------------------------------

    public void setExpandedHeight(int height){
        // Heights under 200 are raised to 200, e.g. 150 becomes 200. Rebinding previousPosition,
        // the last tapped row, applies the new height to it.
        expandedHeight = height;
        if(height < 200){
            // 기본 값
            expandedHeight = 200;
        }
        notifyItemChanged(previousPosition);
    }

    public ArrayList getItems(){
        return items;
    }

    public BoardContent getSelectedContent(){
        // Reads items at selectedPosition, so an entry must be open when this is called.
        BoardContent content = (BoardContent)items.get(selectedPosition);
        return content;
    }

    public int getSelectedPosition(){
        // Falls back to 0 when nothing is open.
        if(selectedPosition != -1){
            return selectedPosition;
        }else{
            return 0;
        }
    }

    // -----------------------------------------------------------------------------------------------------
    // 리스트 어댑터
    // -----------------------------------------------------------------------------------------------------

    @Override
    public void onBindViewHolder(@NonNull FAQBoardListAdapter.RecyclerViewHolder viewHolder, int position) {
        // 아이템 바인딩
        BoardContent content = (BoardContent)items.get(position);
        viewHolder.bind(content, position);
    }

    @NonNull
    @Override
    public FAQBoardListAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_board_list_item, parent, false);
        return new RecyclerViewHolder(v);
    }

    // -----------------------------------------------------------------------------------------------------
    // 리스트 아이템 클래스
    // -----------------------------------------------------------------------------------------------------

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        // 컨테이너
        private RelativeLayout container;
        // FAQ 데이터
        private BoardContent content;
        // 아이템 텍스트 뷰
        private TextView nameView, titleView, dateView;
        // 확장 화살표 아이콘
        private ImageView arrowView;
        // 대답 레이아웃
        private FrameLayout answerLayout;
        private BoardWebview webView;
        // 아이템 포지션 (클릭 시 필요)
        private int position;
        // 선택 여부
        private  boolean expanded = false;

        // 생성자
        public RecyclerViewHolder(@NonNull View view) {
            super(view);
            container = view.findViewById(R.id.container);
            nameView = view.findViewById(R.id.name_view);
            titleView = view.findViewById(R.id.title_view);
            dateView = view.findViewById(R.id.date_view);
            arrowView = view.findViewById(R.id.arrow_image);
            answerLayout = view.findViewById(R.id.answer_layout);
            webView = view.findViewById(R.id.webview);
        }

        // 선택 여부
        private void setExpanded(boolean expand) {
            // Collapsing only hides the answer; the web view keeps its last page.
            if (expand == false) {
                answerLayout.setVisibility(View.GONE);
                arrowView.setSelected(false);
            } else {
                arrowView.setSelected(true);
                answerLayout.setVisibility(View.VISIBLE);
                // An entry with no contents gets a blank page and keeps the answer layout's
                // current height. With contents, the layout first takes expandedHeight, which may
                // still be 0 right after a tap until setExpandedHeight runs.
                if (content.getContents() == null) {
                    webView.loadUrl("about:blank");
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) answerLayout.getLayoutParams();
                    lp.height = expandedHeight;
                    answerLayout.setLayoutParams(lp);
                    // 본문
                    String contents = "<!DOCTYPE html>\n" +
                            "<html>\n<head>\n<style type=\"text/css\">" +
                            "BODY, HTML {background-color:#F6F6F6;}\n" +
                            "table {border:1px solid #888888;width:100%; border-spacing: 0px; border-collapse:collapse;}\n" +
                            "th, td {border:1px solid #888888; border-spacing: 0px; border-collapse:collapse;}\n" +
                            "img{ max-width:100%;\n object-fit:contain;}body{word-wrap: break-word;}" +
                            "</style>\n</head>\n<body>" + content.getContents() +
                            "</body></html>";
                    // The wrapped page sets a background, draws table borders, scales images to
                    // the view width and breaks long words. It is loaded with no base URL as UTF-8
                    // HTML.
                    webView.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);
                }
            }
        }
        // 바인드
        public void bind(BoardContent fAQItem, int position) {
            content = fAQItem;
            this.position = position;
            nameView.setText(String.format("[%s]", content.getName()));
            titleView.setText(content.getTitle());
            // 등록 날짜
            long unixSeconds = content.getRegdate();
            // regdate holds seconds, while SimpleDateFormat takes milliseconds, e.g. 1,000 s
            // becomes 1,000,000 ms. The date is formatted in the device's default time zone.
            long timestamp = unixSeconds * 1000L;
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd");
            String strDate = sdfNow.format(timestamp);
            dateView.setText(strDate);
            // 확장 처리
            setExpanded(selectedItems.get(position));
            // 클릭 이벤트 등록
            container.setOnClickListener(this);
        }

        // 클릭
        @Override
        public void onClick(View v) {
            // 기존 선택 삭제
            if (selectedItems.get(position)) {
                // 선택 해제
                selectedItems.delete(position);
                // Tapping the open row closes it without calling the listener.
                selectedPosition = -1;
            }else{
                // 이전 항목 취소
                selectedItems.delete(previousPosition);
                expanded = false;
                // 새 항목 추가
                selectedItems.put(position, true);
                // Opening a row first deletes the flag of the previously tapped position, so only
                // this row stays expanded. The listener receives the entry's pkid, not its
                // position.
                selectedPosition = position;
                if (listener != null) {
                    listener.onItemClick(content.getPkid());
                }
            }
            // 갱신
            if(previousPosition != -1){
                // Both the old and the new row rebind, so their arrows and answer visibility
                // follow selectedItems.
                notifyItemChanged(previousPosition);
            }
            notifyItemChanged(position);
            // 포지션 저장
            previousPosition = position;
            // 높이 재설정
            expandedHeight = 0;
        }
    }

    // -----------------------------------------------------------------------------------------------------
    // Get / Set
    // -----------------------------------------------------------------------------------------------------

    public void setItems(ArrayList items) {
        // Keeps the given list itself; getItems returns this same instance, and no change
        // notification is sent here.
        this.items = items;
    }
}
