/*
 * Binds a list of ContentsObject items to RecyclerView rows, each with a title, two state icons
 * and up to four sections (AR, MR, MR text, activity plan) that onBindViewHolder shows or hides
 * from the item's counts. Each section view and the row root get an OnViewTouchHoldListener with
 * two callbacks that report through OnMusicListClickListener. onHoldTriggered sends a MusicInfoDto
 * tagged with that section's play type to onMusicInfoAction, and onHoldTick tints the row and
 * calls onMusicClick. The more button reports the position to OnItemClick. Binding and the touch
 * callbacks both read the shared items list at event time, so it must hold only ContentsObject or
 * null entries.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MusicPlayType;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.OnMusicListClickListener;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.OnTouchHoldCallback;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.OnViewTouchHoldListener;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.TouchHoldConfig;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm2.model.MusicInfoDto;

import java.util.ArrayList;

public class ChildrenMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /* Variable Field */
    private final String tag = this.getClass().getSimpleName();
    // Adapter linked Field
    public Context context;
    /**
     * Raw list shared with the caller. Every non-null entry is cast to ContentsObject on bind and
     * in the touch callbacks, so any other element type fails there with a ClassCastException.
     */
    private ArrayList items;
    // Adapter util Field
    private final int typeItem = 1;
    /**
     * Together with typeItem above, these are the view-type codes from getItemViewType: 1 for a
     * present item, 0 for a null slot. onCreateViewHolder does not read them and inflates the same
     * row for both.
     */
    private final int typeEmpty = 0;
    // delegate Field
    private OnMusicListClickListener musicListener;
    /**
     * itemClickListener is null-checked before use. musicListener, on the line above, is called
     * without a check by the touch callbacks, so it must be non-null whenever a row can be
     * touched.
     */
    private OnItemClick itemClickListener;

    /* Constructor */
    public ChildrenMusicAdapter(
            Context context,
            ArrayList items,
            OnMusicListClickListener musicListener,
            OnItemClick itemClickListener
    ) {
        // The arguments are only stored, not copied or checked. items may be null here but must be
        // a list before the RecyclerView asks for the count, since getItemCount calls size() on it
        // directly.
        this.context = context;
        this.setItems(items);
        this.musicListener = musicListener;
        this.itemClickListener = itemClickListener;
    }

    /* Getter Setter */
    public ArrayList getItems() {
        // Returns the live list, not a copy. Changes made through it show on the next bind, but
        // the adapter is not notified of them.
        return items;
    }

    /**
     * Swaps the reference without notifying the RecyclerView. Callers must call
     * notifyDataSetChanged or a narrower notify afterwards so counts and rows are read again.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }




    /* Override Method */

    @Override
    public int getItemCount() {
        // Null slots count toward the size. A list of [item, null] gives 2 rows, and the second is
        // left unbound by onBindViewHolder.
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position comes from the RecyclerView and lies within getItemCount, so the lookup
        // stays in range as long as the list is not changed without a notify.
        if (items.get(position) != null) {
            return typeItem;
        } else {
            return typeEmpty;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Empty slots and foreign holders are left untouched. Every bound row has its root
            // background reset at the end, because a long hold tints it and recycled holders
            // would otherwise keep the tint.
            if (holder instanceof RecyclerViewHolder && getItems().get(position) != null) {
                // Each visibility and icon below is set in both branches, so nothing carries over
                // from the item a recycled holder showed before.
                ContentsObject item = (ContentsObject) getItems().get(position);

                // A null title clears the text instead of leaving the previous item's title in a
                // recycled row.
                if (item.getTitle() != null) {
                    ((RecyclerViewHolder) holder).titleText.setText(item.getTitle());
                } else {
                    ((RecyclerViewHolder) holder).titleText.setText("");
                }

                View arLayout = ((RecyclerViewHolder) holder).arLayout;
                // Only an exact zero hides a section; any other count, negative included, shows
                // it. For example, an AR count of 3 makes the AR section visible, while 0 makes it
                // GONE, and a GONE view receives no touch events, so its listener cannot fire.
                if (item.getArMusicCount() == 0) {
                    arLayout.setVisibility(View.GONE);
                } else {
                    arLayout.setVisibility(View.VISIBLE);
                }

                View mrLayout = ((RecyclerViewHolder) holder).mrLayout;
                // The MR section follows the same rule with getMrMusicCount().
                if (item.getMrMusicCount() == 0) {
                    mrLayout.setVisibility(View.GONE);
                } else {
                    mrLayout.setVisibility(View.VISIBLE);
                }

                View mrText = ((RecyclerViewHolder) holder).mrText;
                // Shown when either source has content. Count 0 with non-empty data shows it,
                // count 0 with null or empty data hides it, and count 2 shows it whatever the data
                // holds.
                if (item.getMrTextCount() == 0 && (item.getMrTextData() == null || item.getMrTextData().isEmpty())) {
                    mrText.setVisibility(View.GONE);
                } else {
                    mrText.setVisibility(View.VISIBLE);
                }

                View planText = ((RecyclerViewHolder) holder).planText;
                if (item.getActivityPlanCount() == 0) {
                    planText.setVisibility(View.GONE);
                } else {
                    planText.setVisibility(View.VISIBLE);
                }

                // isActive selects the on or off drawables for both side icons together. The same
                // flag also gates the tint and onMusicClick in the onHoldTick callbacks below.
                if (item.isActive()) {
                    ((RecyclerViewHolder) holder).leftIcon.setImageResource(R.drawable.music_icon_on_left);
                    ((RecyclerViewHolder) holder).rightIcon.setImageResource(R.drawable.music_icon_on_right);
                } else {
                    ((RecyclerViewHolder) holder).leftIcon.setImageResource(R.drawable.music_icon_off_left);
                    ((RecyclerViewHolder) holder).rightIcon.setImageResource(R.drawable.music_icon_off_right);
                }

                ((RecyclerViewHolder) holder).root.setBackgroundColor(context.getResources().getColor(R.color.item_row_background));

            }


    }

    /**
     * Inflates item_children_music with attachToRoot false, since the RecyclerView attaches the
     * view itself. viewType is not read, so null slots also get a full row holder.
     */
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        return new ChildrenMusicAdapter.RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_children_music, parent, false));
    }

    /* ViewHolder class */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public and assigned once in the constructor. The touch callbacks reach root through the
         * enclosing holder to tint it.
         */
        public LinearLayout root;

        public TextView titleText;

        /**
         * Each of these four section views gets its own touch listener below, and onBindViewHolder
         * sets its visibility on every bind.
         */
        public RelativeLayout arLayout;
        public RelativeLayout mrLayout;
        public TextView mrText;
        public TextView planText;

        /**
         * Has only a click listener; onBindViewHolder does not change its image.
         */
        public ImageButton moreButton;

        /**
         * Switched between the on and off drawables in onBindViewHolder according to isActive.
         */
        public ImageView leftIcon;
        public ImageView rightIcon;

        /**
         * Looks up the children once and installs listeners that resolve the item from the
         * holder's position when the event arrives. The same listeners therefore serve every item
         * this holder is later bound to.
         */
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            this.root = itemView.findViewById(R.id.root);
            this.titleText = itemView.findViewById(R.id.item_title_text);
            this.planText = itemView.findViewById(R.id.plan_text);
            this.mrText = itemView.findViewById(R.id.mr_text);

            this.mrLayout = itemView.findViewById(R.id.mr_layout);
            this.arLayout = itemView.findViewById(R.id.ar_layout);
            this.moreButton = itemView.findViewById(R.id.more_button);

            this.leftIcon = itemView.findViewById(R.id.left_icon);
            this.rightIcon = itemView.findViewById(R.id.right_icon);

            this.moreButton.setOnClickListener(
                    new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Returns -1 (RecyclerView.NO_POSITION) when the holder is not tied to
                            // a position, for example while it is being removed.
                            int position = getAbsoluteAdapterPosition();
                            // Drops -1 and any position past the end of a list that has shrunk
                            // since layout.
                            if (position < 0 || position >= getItems().size()) return;
                            // Nothing is reported when no OnItemClick was supplied.
                            if (itemClickListener != null) itemClickListener.onItemClick(position);
                        }
                    }
            );

            // A long hold may report onMusicClick after tinting the row. A short tap sends the
            // item with an AR play type through onMusicInfoAction instead.
            this.arLayout.setOnTouchListener(
                    new OnViewTouchHoldListener(
                            new OnTouchHoldCallback() {

                                @Override
                                public void onHoldTriggered() {
                                    // Read when the callback fires rather than captured on bind,
                                    // so the reported position follows later inserts or moves.
                                    int position = getAdapterPosition();
                                    if (position < 0 || position >= getItems().size()) return;
                                    ContentsObject clickObject = (ContentsObject) getItems().get(position);
                                    // Pairs the item with its position. The play type set next
                                    // tells the listener which section of the row the event came
                                    // from.
                                    MusicInfoDto musicInfoDto = new MusicInfoDto(clickObject, position);
                                    musicInfoDto.setPlayType(MusicPlayType.TYPE_PLAY_AR_MUSIC);
                                    musicListener.onMusicInfoAction(musicInfoDto);
                                }

                                @Override
                                public void onHoldTick(long elapsedTime) {
                                    // Returns when the holder has no position (-1).
                                    if (getAdapterPosition() < 0) return;

                                    // The item is looked up again on each call, so a change to the
                                    // list during a hold is seen on the next call.
                                    ContentsObject object = (ContentsObject) getItems().get(getAdapterPosition());
                                    // A null slot gives no tint and no report.
                                    if (object == null) return;
                                    // Items with activity plans, or inactive items, ignore hold
                                    // holds: no tint and no click. The tap path does not check
                                    // either condition.
                                    if (object.getActivityPlanCount() > 0) return;
                                    if (!object.isActive()) return;

                                    // Nothing in the holder clears this tint; it lasts until this
                                    // holder is bound again.
                                    root.setBackgroundColor(context.getResources().getColor(R.color.item_hold_tint));
                                    // elapsedTime is not read, so each call that passes the checks
                                    // above repeats the tint and sends another onMusicClick with
                                    // the current position.
                                    musicListener.onMusicClick(getAdapterPosition());

                                }

                                // Each listener in this holder leaves onPressed empty, so a press
                                // by itself changes nothing in the row.
                                @Override
                                public void onPressed() {

                                }
                            },
                            new TouchHoldConfig(
                                    2000,
                                    500,
                                    false
                            )
                    )
            );

            // The MR layout sends TYPE_PLAY_MR_MUSIC on a tap, the MR text (the lyrics) TYPE_LYRIC.
            this.mrLayout.setOnTouchListener(
                    new OnViewTouchHoldListener(
                            new OnTouchHoldCallback() {

                                // Same steps as the AR section's onHoldTriggered; only the play
                                // type differs.
                                @Override
                                public void onHoldTriggered() {
                                    int position = getAdapterPosition();
                                    if (position < 0 || position >= getItems().size()) return;
                                    ContentsObject clickObject = (ContentsObject) getItems().get(position);
                                    MusicInfoDto musicInfoDto = new MusicInfoDto(clickObject, position);
                                    musicInfoDto.setPlayType(MusicPlayType.TYPE_PLAY_MR_MUSIC);
                                    musicListener.onMusicInfoAction(musicInfoDto);
                                }

                                // Same checks and tint as the AR section. Holding any visible
                                // section of an active, plan-free item therefore sends
                                // onMusicClick with the row position, not a value tied to the
                                // section.
                                @Override
                                public void onHoldTick(long elapsedTime) {
                                    if (getAdapterPosition() < 0) return;

                                    ContentsObject object = (ContentsObject) getItems().get(getAdapterPosition());
                                    if (object == null) return;
                                    if (object.getActivityPlanCount() > 0) return;
                                    if (!object.isActive()) return;

                                    root.setBackgroundColor(context.getResources().getColor(R.color.item_hold_tint));
                                    musicListener.onMusicClick(getAdapterPosition());

                                }

                                @Override
                                public void onPressed() {

                                }
                            },
                            new TouchHoldConfig(
                                    2000,
                                    500,
                                    false
                            )
                    )
            );

            // Reachable only while onBindViewHolder shows the text, that is, when the MR text
            // count is non-zero or the MR text data is non-empty.
            this.mrText.setOnTouchListener(
                    new OnViewTouchHoldListener(
                            new OnTouchHoldCallback() {

                                @Override
                                public void onHoldTriggered() {
                                    int position = getAdapterPosition();
                                    if (position < 0 || position >= getItems().size()) return;
                                    ContentsObject clickObject = (ContentsObject) getItems().get(position);
                                    MusicInfoDto musicInfoDto = new MusicInfoDto(clickObject, position);
                                    musicInfoDto.setPlayType(MusicPlayType.TYPE_LYRIC);
                                    musicListener.onMusicInfoAction(musicInfoDto);
                                }

                                // Same gate as the other sections, so a hold on the text reports
                                // the same onMusicClick as a hold on the row body.
                                @Override
                                public void onHoldTick(long elapsedTime) {
                                    if (getAdapterPosition() < 0) return;

                                    ContentsObject object = (ContentsObject) getItems().get(getAdapterPosition());
                                    if (object == null) return;
                                    if (object.getActivityPlanCount() > 0) return;
                                    if (!object.isActive()) return;

                                    root.setBackgroundColor(context.getResources().getColor(R.color.item_hold_tint));
                                    musicListener.onMusicClick(getAdapterPosition());

                                }

                                @Override
                                public void onPressed() {

                                }
                            },
                            new TouchHoldConfig(
                                    2000,
                                    500,
                                    false
                            )
                    )
            );

            // planText is visible only when getActivityPlanCount() > 0. Its hold callback
            // therefore always returns early for bound items, and only the tap, with
            // TYPE_ACTIVITY_PLAN, has an effect.
            this.planText.setOnTouchListener(
                    new OnViewTouchHoldListener(
                            new OnTouchHoldCallback() {

                                @Override
                                public void onHoldTriggered() {
                                    int position = getAdapterPosition();
                                    if (position < 0 || position >= getItems().size()) return;
                                    ContentsObject clickObject = (ContentsObject) getItems().get(position);
                                    MusicInfoDto musicInfoDto = new MusicInfoDto(clickObject, position);
                                    // The bounds check and DTO steps match the other sections;
                                    // only this play type differs.
                                    musicInfoDto.setPlayType(MusicPlayType.TYPE_ACTIVITY_PLAN);
                                    musicListener.onMusicInfoAction(musicInfoDto);
                                }

                                @Override
                                public void onHoldTick(long elapsedTime) {
                                    if (getAdapterPosition() < 0) return;

                                    ContentsObject object = (ContentsObject) getItems().get(getAdapterPosition());
                                    if (object == null) return;
                                    if (object.getActivityPlanCount() > 0) return;
                                    if (!object.isActive()) return;

                                    root.setBackgroundColor(context.getResources().getColor(R.color.item_hold_tint));
                                    musicListener.onMusicClick(getAdapterPosition());

                                }

                                @Override
                                public void onPressed() {

                                }
                            },
                            new TouchHoldConfig(
                                    2000,
                                    500,
                                    false
                            )
                    )
            );

            // The root has an empty tap. Holding the row outside the sections can only trigger
            // the long-hold path.
            this.root.setOnTouchListener(
                    new OnViewTouchHoldListener(
                            new OnTouchHoldCallback() {

                                @Override
                                public void onHoldTriggered() {

                                }

                                // Gives the row body the same hold behaviour as the sections, so a
                                // hold on an active, plan-free item tints the row and sends
                                // onMusicClick.
                                @Override
                                public void onHoldTick(long elapsedTime) {
                                    if (getAdapterPosition() < 0) return;

                                    ContentsObject object = (ContentsObject) getItems().get(getAdapterPosition());
                                    if (object == null) return;
                                    if (object.getActivityPlanCount() > 0) return;
                                    if (!object.isActive()) return;

                                    root.setBackgroundColor(context.getResources().getColor(R.color.item_hold_tint));
                                    // Reads getAdapterPosition again instead of reusing the
                                    // checked value, so the position reported is the one current
                                    // at this call.
                                    musicListener.onMusicClick(getAdapterPosition());

                                }

                                @Override
                                public void onPressed() {

                                }
                            },
                            new TouchHoldConfig(
                                    2000,
                                    500,
                                    false
                            )
                    )
            );

        }

    }



}
