/*
 * Shows scrap folders as rows with a name, an item count and a more button, and highlights the
 * folder whose type equals the selected folder id. Binding casts each list element to
 * MyScrap_Folder. Click listeners are attached once in the holder constructor and look the folder
 * up by the holder's current absolute position when clicked. The name and the count both open a
 * folder through onFolderClick, the more button calls onMoreClick, and each passes the folder's
 * getType() as its id. setFolders replaces the list without notifying the adapter, so the caller
 * must refresh it.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;
import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Folder;

import java.util.ArrayList;

public class MyScrapFolderListAdapter extends RecyclerView.Adapter<MyScrapFolderListAdapter.RecyclerViewHolder> {
    private Context context;
    /**
     * Raw list whose elements must be MyScrap_Folder; null is allowed and reads as empty in
     * getItemCount.
     */
    private ArrayList folders;
    private ScrapFolderItemListener listener;
    /**
     * Compared with each folder's getType() during binding, so the type acts as the folder id
     * throughout this adapter.
     */
    private int selectedFolderId;

    public MyScrapFolderListAdapter(Context context, ArrayList folders, int selectedFolderId, ScrapFolderItemListener listener) {
        this.context = context;
        this.listener = listener;
        // 선택된 folder 아이템의 id
        this.selectedFolderId = selectedFolderId;
        setFolders(folders);
    }

    public ArrayList getFolders() {
        return folders;
    }

    @Override
    public void onBindViewHolder(@NonNull MyScrapFolderListAdapter.RecyclerViewHolder holder, int position) {
        // Casts the element at this position; a different element type would throw
        // ClassCastException here.
        MyScrap_Folder folder = (MyScrap_Folder) getFolders().get(position);

        // 폴더 이름 표시
        holder.nameText.setText(folder.getMemo());

        // 폴더 아이템 개수 표시
        holder.countText.setText(String.format(context.getString(R.string.text_count), folder.scrapCount));

        // getCount() 가 1 인 폴더는 옵션 레이아웃과 더보기 버튼 미표시
        if (folder.getCount() == 1){
            // Folders whose getCount() is 1 hide the options and the more button with INVISIBLE,
            // which keeps their space. The else branch shows them again on reused holders. The
            // count text above comes from the scrapCount field, not from getCount.
            holder.optionsLayout.setVisibility(View.INVISIBLE) ;
            holder.moreButton.setVisibility(View.INVISIBLE) ;
        } else {
            holder.optionsLayout.setVisibility(View.VISIBLE) ;
            holder.moreButton.setVisibility(View.VISIBLE) ;
        }

        // 선택된 폴더 id 와 같으면 선택 상태로 표시
        if (folder.getType() == selectedFolderId) {
            // Both branches set the state because a recycled holder may still be selected from an
            // earlier row.
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }

    @NonNull
    @Override
    public MyScrapFolderListAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiitem_scrap_folder, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    public void setFolders(ArrayList folders) {
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if(folders == null){ return 0; }

        return folders.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;         //  폴더 이름 표시 텍스트뷰
        private TextView countText;   //  폴더 아이템 개수 표시 텍스트뷰
        private View optionsLayout;         //  옵션을 담고 있는 레이아웃
        private ImageButton moreButton;     //  폴더의 더 보기 버튼

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            this.nameText = itemView.findViewById(R.id.tv_name);
            this.countText = itemView.findViewById(R.id.tv_count);
            this.optionsLayout = itemView.findViewById(R.id.layout_options);
            this.moreButton = itemView.findViewById(R.id.btn_more);

            //  폴더의 더보기 버튼 클릭 리스너
            moreButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Ignores the click when no listener is set or the holder has no position, for
                    // example while its row is being removed. The folder is read again from the
                    // current list, so the id matches the row as it stands now.
                    if (listener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onMoreClick(((MyScrap_Folder) getFolders().get(getAbsoluteAdapterPosition())).getType());
                    }
                }
            });

            // 폴더 이름 클릭 리스너
            nameText.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The name and the count share this behavior, so either one opens the same
                    // folder.
                    if (listener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onFolderClick((((MyScrap_Folder) getFolders().get(getAbsoluteAdapterPosition())).getType()));
                    }
                }
            });

            //  폴더의 개수 텍스트뷰 클릭 리스너
            countText.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onFolderClick((((MyScrap_Folder) getFolders().get(getAbsoluteAdapterPosition())).getType()));
                    }
                }
            });
        }

    }

    // 스크랩 폴더 아이템 클릭 인터페이스
    public interface ScrapFolderItemListener {
        // 폴더 더보기 버튼 클릭
        void onMoreClick(int folderId);
        // 폴더 아이템 클릭
        void onFolderClick(int folderId);
    }
}
