/*
 * Shows notices as an accordion list where at most one row is open, and the open row renders the
 * notice's HTML contents in an embedded web view. Open rows are kept by position in
 * expandedPositions. lastPosition holds the last clicked row and selectedPosition holds the open
 * row. A click toggles its row, collapses the previously clicked one, sends the notice id to the
 * listener when opening, and rebinds both rows. The open content area takes its height from
 * contentHeight, which setContentHeight sets and every click resets to 0.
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

public class NoticeBoardListAdapter extends RecyclerView.Adapter<NoticeBoardListAdapter.RecyclerViewHolder>{

    private final String tag = getClass().getSimpleName();
    private Context context;
    private ArrayList notices;
    private OnItemClick listener;
    /**
     * Open rows by position; a missing key reads as false, which means collapsed.
     */
    private SparseBooleanArray expandedPositions = new SparseBooleanArray();
    /**
     * Position of the last clicked row, or -1 before any click. It is collapsed and rebound when
     * another row opens.
     */
    private int lastPosition = -1;
    /**
     * Position of the open row, or -1 when none is open.
     */
    private int selectedPosition = -1;
    /**
     * Height given to the open row's content area; setContentHeight sets it and each click resets
     * it to 0.
     */
    private int contentHeight = 0;

    public NoticeBoardListAdapter(Context context, ArrayList notices, OnItemClick listener) {
        this.context = context;
        setNotices(notices);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeBoardListAdapter.RecyclerViewHolder holder, int position) {
        holder.bind((BoardContent) notices.get(position), position);
    }

    @NonNull
    @Override
    public NoticeBoardListAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiitem_notice_board, parent, false);
        return new NoticeBoardListAdapter.RecyclerViewHolder(itemView);
    }

    public void setNotices(ArrayList notices) {
        this.notices = notices;
    }

    @Override
    public int getItemCount() {
        // Calls size on the list directly, so notices must be non-null.
        return notices.size();
    }

    public void setContentHeight(int height){
        // Raises values below 200 to 200 and rebinds only the last clicked row so its content area
        // picks up the new height. For example, 150 becomes 200 and 480 stays 480.
        contentHeight = height;
        if(contentHeight<200)
            contentHeight=200;

        notifyItemChanged(lastPosition);
    }

    public ArrayList getNotices() {
        return notices;
    }

    public BoardContent getSelectedNotice(){
        // Indexes with selectedPosition directly, so a row must be open when this is called.
        return ((BoardContent) notices.get(selectedPosition));
    }

    public int getSelectedPosition(){
        // Falls back to 0 when no row is open.
        return (selectedPosition!=-1)? selectedPosition : 0;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private BoardContent notice;
        /**
         * Position stored at bind time; onClick uses it rather than the holder's current adapter
         * position.
         */
        private int position;
        private boolean contentVisible = false;

        private RelativeLayout itemLayout;
        private TextView titleText;
        private TextView dateText;
        private ImageView arrowIcon;
        private FrameLayout contentLayout;
        private BoardWebview webView;


        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.layout_title);
            titleText = itemView.findViewById(R.id.tv_content);
            dateText = itemView.findViewById(R.id.tv_date);
            arrowIcon = itemView.findViewById(R.id.iv_upper);
            contentLayout = itemView.findViewById(R.id.layout_content);
            webView = itemView.findViewById(R.id.wv_content);
        }

        private void setExpanded(boolean expand) {
            // Collapsing hides the content and clears the arrow's selected state. Expanding shows
            // the content area. Null contents load about:blank and leave the height alone.
            // Otherwise the area is resized to contentHeight, and the contents are wrapped in a
            // small HTML page whose styles set the background, table borders, image width and word
            // wrapping.
            if(!expand){
                contentLayout.setVisibility(View.GONE);
                arrowIcon.setSelected(false);
            } else {
                arrowIcon.setSelected(true);

                contentLayout.setVisibility(View.VISIBLE);
                if(this.notice.getContents()==null){
                    webView.loadUrl("about:blank");
                } else {
                    // The cast requires the content area's parent to be a LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.height = contentHeight;
                    contentLayout.setLayoutParams(params);

                    String summary = "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<head>\n" +
                            "<style type=\"text/css\">BODY, HTML {background-color:#F6F6F6;}\n" +
                            "table {border:1px solid #888888;width:100%; border-spacing: 0px; border-collapse:collapse;}\n" +
                            "th, td {border:1px solid #888888; border-spacing: 0px; border-collapse:collapse;}\n" +
                            "img{ max-width:100%;\n" +
                            " object-fit:contain;}" +
                            "body{word-wrap: break-word;}" +
                            "</style>\n" +
                            "</head>\n" +
                            "<body>"
                            + notice.getContents() +
                            "</body></html>";
                    webView.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
                }
            }

        }

        public void bind(BoardContent notice, int i) {
            this.notice = notice;
            this.position = i;

            this.titleText.setText(this.notice.getTitle());

            // Regdate is read as seconds and multiplied by 1000L to get milliseconds in long
            // arithmetic; for example, 5 becomes 5000. SimpleDateFormat then formats it in the
            // device's default time zone.
            long regDate = this.notice.getRegdate()*1000L;
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            String strRegDate = format.format(regDate);

            this.dateText.setText(strRegDate);

            // Reapplies the stored open or closed state for this position, since holders are
            // reused across positions.
            this.setExpanded(expandedPositions.get(position));
            this.itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicking the open row closes it and clears the selection. Clicking a closed row
            // removes the last clicked row from the open set, opens this one, records it as
            // selected and passes the notice's pkid to the listener. Example: with row 2 open,
            // clicking row 5 closes 2, opens 5 and rebinds both rows.
            if(expandedPositions.get(position)){
                expandedPositions.delete(position);
                selectedPosition = -1;
            } else {
                expandedPositions.delete(NoticeBoardListAdapter.this.lastPosition);
                contentVisible = false;
                expandedPositions.put(position, true);
                selectedPosition = position;

                if(listener!=null) { listener.onItemClick(notice.getPkid()); }
            }

            if(NoticeBoardListAdapter.this.lastPosition != -1) {
                // Rebinds the previously clicked row so its view collapses.
                notifyItemChanged(NoticeBoardListAdapter.this.lastPosition);
            }
            notifyItemChanged(position);
            NoticeBoardListAdapter.this.lastPosition = position;
            // The rebinds run after this handler returns, so the newly opened row is first laid
            // out with height 0 until setContentHeight supplies a value of at least 200.
            NoticeBoardListAdapter.this.contentHeight = 0;
        }
    }
}
