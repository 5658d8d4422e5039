/*
 * Renders QnAContent answers as rows that show the title, the answer time and the answer body in a
 * BoardWebview. Each bind converts the answer date from seconds and formats it, then wraps the
 * item's contents in a small HTML page with fixed CSS and loads it into the web view. The list is
 * held by reference and every element is cast to QnAContent when bound.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.response.board.QnAContent;
import com.fenmezo.nurinori.pdm.ui.view.BoardWebview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class QnAAnswerListAdapter extends RecyclerView.Adapter<QnAAnswerListAdapter.RecyclerViewHolder> {

    //=================== for selectable item [s] ===========================
    private final String className = getClass().getSimpleName();
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private int previousPosition = -1; // 이전에 클릭된 포지션을 저장하기 위한 변수 선언
    private int selectedPosition = -1; // 사용자가 현재 선택한 아이템의 포지션 저장
    //=================== for selectable item [e] ===========================
    private Context context;
    /**
     * Raw list whose elements must all be QnAContent, since each bind casts to that type.
     */
    private ArrayList list;

    private OnItemClick itemClickListener;

    /**
     * The context and click listener are stored as given.
     */
    public QnAAnswerListAdapter(Context context, ArrayList list, OnItemClick itemClickListener){
        this.context = context;
        setList(list);
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qna_feed_board3, parent, false));
        return recyclerViewHolder;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // A non-QnAContent element would throw ClassCastException at this cast.
        holder.bind((QnAContent) list.get(position), position);
    }

    public void setList(ArrayList list){
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static inner holder.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private QnAContent content;
        private TextView titleView, dateView;
        private BoardWebview contentWebView;

        private int position;

        private boolean expanded = false;


        public RecyclerViewHolder(final View itemView){
            super(itemView);
            container = itemView.findViewById(R.id.qna_item_container);

            titleView = (TextView)itemView.findViewById(R.id.item_qna_board_title);
            dateView = (TextView)itemView.findViewById(R.id.item_qna_board_date);
            contentWebView = (BoardWebview)itemView.findViewById(R.id.item_qna_expand_qna_contents);

        }


        /**
         * Stores the item and position, then rebuilds every view from the item, so nothing from a
         * recycled row survives.
         */
        public void bind(QnAContent item, int position){

            this.content = item;
            this.position = position;

            titleView.setText(item.getTitle());

            // The answer date is in seconds; multiplying by 1000L forces long arithmetic, so a
            // value near 1,700,000,000 seconds becomes 1.7 trillion milliseconds instead of
            // overflowing int range.
            long timestamp = this.content.getAnswer_date()*1000L;
            // Formats in the device's default locale and time zone as a four-digit year, month and
            // day joined by dots, followed by 24-hour time.
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            String dateText = sfd.format(timestamp);
            dateView.setText(dateText);

            // Table rules: full width with collapsed 1px borders on the table and its cells.
            String styleTable = "";
            styleTable=
                    "table {border:1px solid #888888;width:100%; border-spacing: 0px; border-collapse:collapse;}\n" +
                            "th, td {border:1px solid #888888; border-spacing: 0px; border-collapse:collapse;}\n";

            // The item's contents go into the body unescaped. The CSS caps images at the view
            // width and wraps long words so that nothing scrolls sideways.
            String htmlBody = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "<style type=\"text/css\">" +
                            "BODY, HTML {background-color:#F6F6F6;}\n" +
                            styleTable +
                            "img{ max-width:100%;\n" +
                            " object-fit:contain;}" +
                            "body{word-wrap: break-word;}" +
                    "</style>\n" +
                    "</head>\n" +
                    "<body>"+
                    item.getContents()+
                    "</body>"+
                    "</html>" ;
            // With a null base URL the page loads as about:blank, so relative paths in the
            // contents do not resolve against any server.
            contentWebView.loadDataWithBaseURL(null,htmlBody, "text/html", "UTF-8", null);

        }
    }



}
