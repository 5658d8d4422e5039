/*
 * Feeds a RecyclerView in one of two modes chosen at construction: viewType 0 shows one card per
 * education program in a two-column, column-first order, and viewType 1 shows the contents of the
 * program at index selectedCategory, narrowed by filterText and searchKeyword. Each setter that
 * changes the category, filter or keyword rebuilds the items list through rebuildFilteredItems
 * before notifying the view, and getItemCount reads that list in mode 1. Thumbnails come from
 * ContentsDBManager file paths and are loaded with Glide. In mode 1 the first card bound for a
 * category is measured once and its height is forced on every later card of that category. Taps go
 * to OnItemClickListener with a menu id that depends on the category and the filter.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;
import com.fenmezo.nurinori.pdm.model.contents.Constants;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.ui.EducationProgram;

import java.util.ArrayList;
import java.util.List;

public class EduProgramMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Card height measured for the category held in lastMode; -1 in either field means nothing is
     * measured yet, so the next mode-1 bind measures again.
     */
    private int lastHeight = -1;
    private int lastMode = -1;

    /**
     * Tap callbacks: program cards report their EducationProgram, and content cards report the
     * object plus a menu id from 0 to 3 chosen in RecyclerHolderBottom.bindActions.
     */
    public interface OnItemClickListener {
        void onProgramClick(EducationProgram program);
        void onContentClick(ContentsObject contentsObject, int menuId);
    }

    private final Context context;
    /**
     * Raw program list; in mode 1 selectedCategory is used as an index into it.
     */
    private List programs;
    /**
     * Filtered contents shown in mode 1; it stays empty in mode 0.
     */
    private List items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Display mode, fixed at construction: 0 for programs, 1 for contents. It picks the layout,
     * the item count and the bind path.
     */
    private int viewType;
    /**
     * Index of the program whose contents are listed; the same value also picks the filter rule
     * and the icon set.
     */
    private int selectedCategory;
    private String filterText;
    private String searchKeyword;
    private ContentsDBManager contentsDbManager;

    public EduProgramMainAdapter(Context context, int selectedMode, int viewType, String filterText, List programs, OnItemClickListener itemClickListener) {
        this.context = context;
        this.programs = programs;
        this.itemClickListener = itemClickListener;
        this.viewType = viewType;
        this.selectedCategory = selectedMode;
        this.filterText = filterText;
        this.searchKeyword = "";
        contentsDbManager = ContentsDBManager.getInstance();
        // Builds items once so that getItemCount is already correct before the first bind.
        rebuildFilteredItems();
    }

    public void refresh() {
        rebuildFilteredItems();
        notifyDataSetChanged();
    }

    /**
     * A different list has its elements copied into the current programs list, and the reference
     * is kept; passing the same list only notifies. items is not rebuilt here, while refresh does
     * rebuild it.
     */
    public void setPrograms(List _programs) {
        if (programs != _programs) {
            this.programs.clear();
            this.programs.addAll(_programs);
        }
        notifyDataSetChanged();
    }
    /**
     * Switching category clears the search keyword but keeps filterText. It also drops the cached
     * card height, so the next bind measures a card of the new category.
     */
    public void selectCategory(int category){
        selectedCategory = category;
        searchKeyword = "";
        // 레이아웃 높이 캐시 초기화
        lastHeight = -1;
        lastMode = -1;
        rebuildFilteredItems();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Mode 0 counts programs, mode 1 counts the filtered items, and any other mode reports 5
        // rows.
        switch (viewType){
            case 0:
                return programs.size();
            case 1:
                return items.size();
            default:
                return 5;
        }
    }

    /**
     * An empty keyword means no keyword filtering in rebuildFilteredItems.
     */
    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
        rebuildFilteredItems();
        notifyDataSetChanged();
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
        rebuildFilteredItems();
        notifyDataSetChanged();
    }

    /**
     * Case-sensitive substring test that treats a null source as no match.
     */
    private boolean containsText(String source, String filter) {
        return source != null && source.contains(filter);
    }

    private int mapPosition(int row, int itemCount, int spanCount) {
        // Adapter 레벨에서 row-major 위치를 column-major 인덱스로 변환
        // 5개 항목, 2 span 예: [A,B,C,D,E] → 위치 순서 [A,D,B,E,C], 즉 col0=[A,B,C], col1=[D,E]
        int rows = (itemCount + spanCount - 1) / spanCount;
        // rows is the column height rounded up. With 5 items and 2 spans it is 3, so position 3
        // gives col 1 and rowInCol 1, and mapped is 1*3+1 = 4 (E). A result past the end falls
        // back to the unmapped position.
        int col = row % spanCount;
        int rowInCol = row / spanCount;
        int mapped = col * rows + rowInCol;
        return (mapped < itemCount) ? mapped : row;
    }

    /**
     * In every caller, setStatusIcons or setBookmarkIcon runs right after this and overwrites
     * likeButton's image with the current on/off state. What lasts from this call is the hidden
     * detail menu and the visible like button.
     */
    private void setBottomIcon(RecyclerHolderBottom holder, int iconRes) {
        holder.likeButton.setImageResource(iconRes);
        holder.detailLayout.setVisibility(View.INVISIBLE);
        holder.likeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Bookmarked items show the check icon only when showMark is true, and unbookmarked items show
     * the disabled check. The bookmark button and the like button both get the bookmark on/off
     * image.
     */
    private void setStatusIcons(RecyclerHolderBottom holder, ContentsObject contentsObject, boolean showMark) {
        if (contentsObject.isBookmarked()) {
            if (showMark) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.main_check);
            } else {
                holder.statusIcon.setVisibility(View.INVISIBLE);
            }
            holder.bookmarkButton.setImageResource(R.drawable.bookmark_on);
            holder.likeButton.setImageResource(R.drawable.bookmark_on);
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.main_check_disabled);
            holder.bookmarkButton.setImageResource(R.drawable.bookmark_off);
            holder.likeButton.setImageResource(R.drawable.bookmark_off);
        }
    }

    private void setDefaultStatusIcons(RecyclerHolderBottom holder, ContentsObject contentsObject) {
        setStatusIcons(holder, contentsObject, true);
    }

    /**
     * Sharing variant: hides the status icon and puts share on/off images on both the share button
     * and the like button.
     */
    private void setBookmarkIcon(RecyclerHolderBottom holder, ContentsObject contentsObject) {
        holder.statusIcon.setVisibility(View.INVISIBLE);
        if (contentsObject.isShared()) {
            holder.shareButton.setImageResource(R.drawable.share_on);
            holder.likeButton.setImageResource(R.drawable.share_on);
        } else {
            holder.shareButton.setImageResource(R.drawable.share_off);
            holder.likeButton.setImageResource(R.drawable.share_off);
        }
    }

    /**
     * Only mode 1 fills items, and only when selectedCategory is a valid program index; otherwise
     * items stays empty and the list shows no rows.
     */
    private void rebuildFilteredItems() {
        items.clear();
        if (viewType != 1 || selectedCategory >= programs.size()) {
            return;
        }

        List contents = ((EducationProgram) programs.get(selectedCategory)).getContents();
        // With no filterText, the search keyword alone decides. An empty keyword takes every
        // content; otherwise only objects whose keywords contain the keyword are taken, and
        // objects with null keywords are dropped.
        if (filterText == null || filterText.isEmpty()) {
            if (searchKeyword.isEmpty()) {
                items.addAll(contents);
                return;
            }
            for (ContentsObject contentsObject : (List<ContentsObject>) contents) {
                if (contentsObject.getKeywords() != null && contentsObject.getKeywords().contains(searchKeyword)) {
                    items.add(contentsObject);
                }
            }
            return;
        }

        // Category 1 compares the category number as decimal text, e.g. number 12 matches
        // filterText "12". The search keyword is not applied in this branch.
        if (selectedCategory == 1) {
            for (ContentsObject contentsObject : (List<ContentsObject>) contents) {
                if (Integer.toString(contentsObject.getCategoryNumber()).equalsIgnoreCase(filterText)) {
                    items.add(contentsObject);
                }
            }
            return;
        }

        // Category 6 needs an exact, case-insensitive match on the first category; the search
        // keyword is not applied here either.
        if (selectedCategory == 6) {
            for (ContentsObject contentsObject : (List<ContentsObject>) contents) {
                if (contentsObject.getFirstCategory().equalsIgnoreCase(filterText)) {
                    items.add(contentsObject);
                }
            }
            return;
        }

        // Other categories accept a case-sensitive substring match in any of the three category
        // fields and then apply the keyword. Objects with null keywords pass whatever the keyword
        // is.
        for (ContentsObject contentsObject : (List<ContentsObject>) contents) {
            boolean matches = containsText(contentsObject.getFirstCategory(), filterText)
                    || containsText(contentsObject.getSecondCategory(), filterText)
                    || containsText(contentsObject.getThirdCategory(), filterText);
            if (!matches) {
                continue;
            }
            if (contentsObject.getKeywords() == null || searchKeyword.isEmpty()) {
                items.add(contentsObject);
            } else if (contentsObject.getKeywords().contains(searchKeyword)) {
                items.add(contentsObject);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int i) {
        // Holders of either class pass this test. The branch is chosen by viewType, not by holder
        // class, so the casts below rely on the holder matching the mode.
        if (recyclerViewHolder instanceof RecyclerHolder || recyclerViewHolder instanceof RecyclerHolderBottom ) {
            ArrayList images = new ArrayList();
            switch (viewType) {
                case 1: {
                    // A position past the filtered list binds nothing.
                    if (i >= items.size()) return;
                    ContentsObject contentsObject = (ContentsObject)items.get(i);
                    RecyclerHolderBottom recyclerHolderBottom = (RecyclerHolderBottom) recyclerViewHolder;
                    // 제목 설정
                    recyclerHolderBottom.titleView.setText(contentsObject.getTitle());

                    // 측정 전 카드와 레이아웃 크기를 wrap_content 로 초기화
                    ViewGroup.LayoutParams rbCardParams = recyclerHolderBottom.itemCard.getLayoutParams();
                    // Recycled cards still carry the fixed height from their last bind. Resetting
                    // the card, footer and content to wrap_content, and removing the content
                    // weight, lets a fresh measurement report real content height.
                    rbCardParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    recyclerHolderBottom.itemCard.setLayoutParams(rbCardParams);

                    ViewGroup.LayoutParams rbFooterParams = recyclerHolderBottom.footerLayout.getLayoutParams();
                    rbFooterParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    recyclerHolderBottom.footerLayout.setLayoutParams(rbFooterParams);

                    LinearLayout.LayoutParams rbContentLp = (LinearLayout.LayoutParams) recyclerHolderBottom.contentLayout.getLayoutParams();
                    rbContentLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    rbContentLp.weight = 0f;
                    recyclerHolderBottom.contentLayout.setLayoutParams(rbContentLp);

                    // The category picks layout and icons. 0 and 2 show bookmark state with a
                    // mark, and 1 is compact with no title or like button. 3, 5 and 6 show share
                    // state, and 4 picks bookmark or share state by whether filterText equals
                    // Constants.CODE_001. Any other value leaves the icons as the recycled holder
                    // had them.
                    switch (selectedCategory) {
                        case 0:
                            setExpandedLayout(recyclerHolderBottom);
                            setBottomIcon(recyclerHolderBottom, R.drawable.bookmark_off);
                            setDefaultStatusIcons(recyclerHolderBottom, contentsObject);
                            break;
                        case 1:
                            setCompactLayout(recyclerHolderBottom);
                            setStatusIcons(recyclerHolderBottom, contentsObject, false);
                            break;
                        case 2:
                            setExpandedLayout(recyclerHolderBottom);
                            setBottomIcon(recyclerHolderBottom, R.drawable.share_off);
                            setDefaultStatusIcons(recyclerHolderBottom, contentsObject);
                            break;
                        case 3:
                        case 5:
                        case 6:
                            setExpandedLayout(recyclerHolderBottom);
                            setBottomIcon(recyclerHolderBottom, R.drawable.share_off);
                            setBookmarkIcon(recyclerHolderBottom, contentsObject);
                            break;
                        case 4:
                            setExpandedLayout(recyclerHolderBottom);
                            if (filterText.equalsIgnoreCase(Constants.CODE_001)) {
                                setBottomIcon(recyclerHolderBottom, R.drawable.bookmark_off);
                                setDefaultStatusIcons(recyclerHolderBottom, contentsObject);
                            } else {
                                setBottomIcon(recyclerHolderBottom, R.drawable.share_off);
                                setBookmarkIcon(recyclerHolderBottom, contentsObject);
                            }
                            break;
                    }

                    // An activity item with no file of its own (activityId > 0, fileId <= 0) takes
                    // all its activity file paths. Every other item takes the first path of
                    // fileId, skipping null, empty and the literal text "null".
                    if (contentsObject.getActivityId() > 0 ? contentsObject.getFileId() <= 0 : false) {
                        images = contentsDbManager.getActivityFilePaths(contentsObject.getActivityId());
                    } else {
                        String thumbnailPath = contentsDbManager.getFirstFilePath(contentsObject.getFileId());
                        if (thumbnailPath != null && !thumbnailPath.isEmpty() && !thumbnailPath.equalsIgnoreCase("null")) {
                            images.add(thumbnailPath);
                        }
                    }

                    // Only the first path is checked and displayed.
                    boolean hasThumbnail = !images.isEmpty() && !((String)images.get(0)).isEmpty();

                    // 카테고리마다 처음 바인딩된 카드의 높이를 한 번 측정해 모든 카드에 같은 높이로 고정
                    if (lastHeight < 0 || lastMode != selectedCategory) {
                        // divider 를 VISIBLE 로 두고 고정 너비(EXACTLY)로 카드 전체를 측정
                        recyclerHolderBottom.divider.setVisibility(View.VISIBLE);
                        // The width is fixed at recycler_item_width with EXACTLY so text wraps as
                        // it does on screen. UNSPECIFIED height lets the card report its full
                        // content height. The cached value survives filter and keyword changes;
                        // only selectCategory resets it.
                        int measureW = (int) context.getResources().getDimension(R.dimen.recycler_item_width);
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(measureW, View.MeasureSpec.EXACTLY);
                        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        recyclerHolderBottom.itemCard.measure(widthSpec, unspecified);
                        lastHeight = recyclerHolderBottom.itemCard.getMeasuredHeight();
                        // Remembering the category lets a category change alone trigger a new
                        // measurement even when lastHeight is set.
                        lastMode = selectedCategory;
                    }
                    // 고정 높이 적용 후 footerLayout 은 match_parent, contentLayout 은 weight=1 로 남은 공간을 채움
                    ViewGroup.LayoutParams fixedCardParams = recyclerHolderBottom.itemCard.getLayoutParams();
                    // Every card of the category takes the measured height, so cards line up
                    // whatever their title length or thumbnail.
                    fixedCardParams.height = lastHeight;
                    recyclerHolderBottom.itemCard.setLayoutParams(fixedCardParams);

                    ViewGroup.LayoutParams wrapContentParams = recyclerHolderBottom.footerLayout.getLayoutParams();
                    wrapContentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    recyclerHolderBottom.footerLayout.setLayoutParams(wrapContentParams);

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerHolderBottom.contentLayout.getLayoutParams();
                    lp.height = 0;
                    lp.weight = 1.0f;
                    recyclerHolderBottom.contentLayout.setLayoutParams(lp);

                    LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) recyclerHolderBottom.titleView.getLayoutParams();
                    // With a thumbnail, the title sits directly under the divider with no top
                    // margin.
                    if (hasThumbnail) {
                        recyclerHolderBottom.divider.setVisibility(View.VISIBLE);
                        titleLp.topMargin = 0;
                        recyclerHolderBottom.titleView.setLayoutParams(titleLp);
                        try {
                            Glide.with(context)
                                 .asBitmap()
                                 .load((String) images.get(0)).into(recyclerHolderBottom.thumbnail);
                        } catch (Exception e) {
                            Log.d("Exception", e.getMessage());
                        }
                    } else {
                        // Clearing cancels any pending Glide load into this view, and the null
                        // drawable removes the image a recycled holder last showed. The title then
                        // takes standard_side_margin on top in place of the divider.
                        Glide.with(context).clear(recyclerHolderBottom.thumbnail);
                        recyclerHolderBottom.thumbnail.setImageDrawable(null);
                        recyclerHolderBottom.divider.setVisibility(View.GONE);
                        titleLp.topMargin = (int) context.getResources().getDimension(R.dimen.standard_side_margin);
                        recyclerHolderBottom.titleView.setLayoutParams(titleLp);
                    }

                    // 공통 버튼
                    recyclerHolderBottom.bindActions(contentsObject, itemClickListener, selectedCategory, filterText);
                    break;
                }
                case 0: {
                    // 열 우선 인덱스로 변환 (범위를 벗어나면 원래 위치 사용)
                    i = mapPosition(i, programs.size(), 2);
                    // From here on, i is the column-first index into programs. The thumbnail comes
                    // from the program's first content object by the same activity/file rule as
                    // mode 1. A non-null contents list must hold at least one object, and a null
                    // list leaves the card with no image.
                    if (((EducationProgram)programs.get(i)).getContents() != null) {
                        if (((ContentsObject)((EducationProgram)programs.get(i)).getContents().get(0)).getActivityId() <= 0 ? false : ((ContentsObject)((EducationProgram)programs.get(i)).getContents().get(0)).getFileId() <= 0) {
                            images = contentsDbManager.getActivityFilePaths(((ContentsObject)((EducationProgram)programs.get(i)).getContents().get(0)).getActivityId());
                        } else {
                            String thumbnailPath = contentsDbManager.getFirstFilePath(((ContentsObject)((EducationProgram)programs.get(i)).getContents().get(0)).getFileId());
                            if (thumbnailPath != null
                                    && !thumbnailPath.isEmpty()
                                    && !thumbnailPath.equalsIgnoreCase("null")) {
                                images.add(thumbnailPath);
                            }
                        }
                    }
                    // Title, subtitle and click handler all use the remapped index, so each card's
                    // text matches its image.
                    EducationProgram educationProgram = (EducationProgram)programs.get(i);
                    RecyclerHolder recyclerHolder = (RecyclerHolder)recyclerViewHolder;
                    recyclerHolder.titleView.setText(educationProgram.getTitle());
                    recyclerHolder.subtitleView.setText(educationProgram.getSubtitle());

                    // An empty first path counts as no image.
                    if (!images.isEmpty() && !images.get(0).equals("")) {
                        try {
                            String imageUrl = (String) images.get(0);
                            Glide.with(context)
                                    .asBitmap()
                                    .load(imageUrl).into(((RecyclerHolder) recyclerViewHolder).thumbnail);
                        } catch (Exception e) {
                            Log.d("Exception", e.getMessage());
                        }
                    } else {
                        Glide.with(context).clear(recyclerHolder.thumbnail);
                        recyclerHolder.thumbnail.setImageDrawable(null);
                    }
                    // The click handler captures this program, so each rebind replaces the
                    // previous one.
                    recyclerHolder.bind(educationProgram, itemClickListener);
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The layout follows the adapter's viewType field, not the type argument; any mode other
        // than 0 or 1 throws.
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.recycler_layout_item, viewGroup, false);
                return new RecyclerHolder(v);
            case 1:
                v = inflater.inflate(R.layout.recycler_layout_item_bottom, viewGroup, false);
                return new RecyclerHolderBottom(v);
            default:
                throw new IllegalArgumentException("Unknown ViewType");
        }
    }

    /**
     * Program card holder; the inflated root view is itself the CardView.
     */
    static class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        TextView subtitleView;
        CardView card;

        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            titleView = itemView.findViewById(R.id.program_title_view);
            subtitleView = itemView.findViewById(R.id.subtitle_view);
            card = (CardView) itemView;
        }

        public void bind(EducationProgram program, OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProgramClick(program);
                }
            });
        }
    }

    /**
     * Content card holder. Its root CardView, held as itemCard, is the view measured for the
     * shared height and then given the fixed height.
     */
    static class RecyclerHolderBottom extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        // 기본
        TextView titleView;
        LinearLayout detailLayout;
        ImageButton likeButton;
        // 공유(2), 즐겨찾기(3) 버튼
        ImageButton shareButton, bookmarkButton;
        ImageView statusIcon;
        // 사이즈 조절용
        CardView thumbnailCard, itemCard;
        View divider;
        LinearLayout contentLayout;
        LinearLayout footerLayout;

        public RecyclerHolderBottom(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            // 기본
            titleView = itemView.findViewById(R.id.subtitle_view);
            detailLayout = itemView.findViewById(R.id.detail_menu);
            likeButton = itemView.findViewById(R.id.like_button);
            // 공유(2), 즐겨찾기(3) 버튼
            shareButton = itemView.findViewById(R.id.share_button);
            bookmarkButton = itemView.findViewById(R.id.bookmark_button);
            statusIcon = itemView.findViewById(R.id.status_icon);
            // 사이즈 조절용
            itemCard = (CardView) itemView;
            thumbnailCard = itemView.findViewById(R.id.thumbnail_card);
            divider = itemView.findViewById(R.id.divider);
            contentLayout = itemView.findViewById(R.id.content_layout);
            footerLayout = itemView.findViewById(R.id.footer_layout);
        }

        /**
         * Installs four handlers, capturing category and filterText at bind time. The like button
         * and the card tap share one test, which is true for categories 0 to 2 and for 4 when
         * filterText equals Constants.CODE_001. Like sends menu 3 when it is true and 2 otherwise;
         * a card tap sends 1 or 0. For category 3, like sends 2 and a tap sends 0. Share always
         * sends 2 and bookmark always sends 3.
         */
        public void bindActions(ContentsObject contents, OnItemClickListener clickListener, int category, String filterText) {
            likeButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
            if (category > 2 ? (category == 4 && filterText.equalsIgnoreCase(Constants.CODE_001) ? true : false) : true) {
                clickListener.onContentClick(contents, 3);
            } else {
                clickListener.onContentClick(contents, 2);
            }

                }
            });
            shareButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
            clickListener.onContentClick(contents, 2);

                }
            });
            bookmarkButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
            clickListener.onContentClick(contents, 3);

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            if (category > 2 ? (category == 4 && filterText.equalsIgnoreCase(Constants.CODE_001) ? true : false) : true) {
                clickListener.onContentClick(contents, 1);
            } else {
                clickListener.onContentClick(contents, 0);
            }
                }
            });
        }
    }

    /**
     * Full thumbnail area of vod_thumb_height with the title shown. It doesn't restore likeButton
     * or the detail menu that setCompactLayout hides; setBottomIcon does that in every expanded
     * case.
     */
    private void setExpandedLayout(RecyclerHolderBottom recyclerHolderBottom) {
        ViewGroup.LayoutParams thumbnailCardParams = recyclerHolderBottom.thumbnailCard.getLayoutParams();
        ViewGroup.LayoutParams thumbnailParams = recyclerHolderBottom.thumbnail.getLayoutParams();
        thumbnailCardParams.height = (int) context.getResources().getDimension(R.dimen.vod_thumb_height);
        thumbnailParams.height = (int) context.getResources().getDimension(R.dimen.vod_thumb_height);
        recyclerHolderBottom.thumbnailCard.setLayoutParams(thumbnailCardParams);
        recyclerHolderBottom.thumbnail.setLayoutParams(thumbnailParams);
        recyclerHolderBottom.titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Compact layout for category 1: a shorter thumbnail of recycler_offline_height, with the
     * title, like button and detail menu all GONE.
     */
    private void setCompactLayout(RecyclerHolderBottom recyclerHolderBottom) {
        ViewGroup.LayoutParams thumbnailCardParams = recyclerHolderBottom.thumbnailCard.getLayoutParams();
        ViewGroup.LayoutParams thumbnailParams = recyclerHolderBottom.thumbnail.getLayoutParams();
        thumbnailCardParams.height = (int) context.getResources().getDimension(R.dimen.recycler_offline_height);
        thumbnailParams.height = (int) context.getResources().getDimension(R.dimen.recycler_offline_height);
        recyclerHolderBottom.thumbnailCard.setLayoutParams(thumbnailCardParams);
        recyclerHolderBottom.thumbnail.setLayoutParams(thumbnailParams);
        recyclerHolderBottom.titleView.setVisibility(View.GONE);
        recyclerHolderBottom.likeButton.setVisibility(View.GONE);
        recyclerHolderBottom.detailLayout.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 0, position 1 gets type 1 and every later position gets type 2.
        // onCreateViewHolder ignores this value, but RecyclerView keeps separate recycle pools per
        // type, so holders are reused only within these groups.
        switch(position){
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return 2;
        }
    }
}
