/*
 * Lays out the class's children as a RecyclerView list with one extra leading add tile, using a
 * single item layout for both kinds of cell. Binding switches which views of that layout are
 * visible and fills in a child's name and Glide-loaded photo. Clicks are forwarded to the listener
 * registered with setOnItemClick. The reported index is the adapter position at click time, not a
 * list index, so a child's list index is that value minus one.
 */
package com.fenmezo.nurinori.pdm2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;

import io.realm.RealmList;

/**
 * Children grid of the class: position 0 is the add tile, child i sits at position i + 1 with its
 * photo (readBirthday holds the photo path) and name (readMemo), plus edit and delete buttons.
 * Clicks report type 0 for the tile, 1 for edit and 2 for delete, with the adapter position.
 */
public class MyClassChildListAdapter extends RecyclerView.Adapter<MyClassChildListAdapter.ChildViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then still reports the add tile.
     */
    private RealmList children;
    private ItemClick itemClick;

    public interface ItemClick {
        void onItemClick(View view, int type, int index);
    }

    public MyClassChildListAdapter(Context context, RealmList children) {
        this.context = context;
        this.children = children;
    }

    public void setOnItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myclass_child, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        // Each branch sets the visibility of all five views, because a recycled holder keeps the
        // state of the cell it showed before.
        if (position == 0) {
            holder.addView.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            // Positions are shifted past the add tile: position 3 reads list index 2.
            MyClassChild child = (MyClassChild) children.get(position - 1);
            holder.addView.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.nameView.setText(child.readMemo());
            String photo = child.readBirthday();
            if (photo != null && photo.length() > 1) {
                Glide.with(context).load(photo).into(holder.photoView);
            } else {
                // Clears the image so a recycled holder does not keep the previous child's photo.
                holder.photoView.setImageDrawable(null);
            }
        }

        // The position is read when the click happens, so it reflects moves since binding, and it
        // is -1 once the item has been removed. Type 0 comes from the whole cell, child cells
        // included.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) itemClick.onItemClick(v, 0, holder.getAbsoluteAdapterPosition());
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) itemClick.onItemClick(v, 1, holder.getAbsoluteAdapterPosition());
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) itemClick.onItemClick(v, 2, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The add tile always adds one: three children give 4 items, and a null list gives 1.
        return (children == null ? 0 : children.size()) + 1;
    }

    /**
     * The five views are looked up once per holder and reused on every bind.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView addView;
        ImageView photoView;
        TextView nameView;
        ImageView editButton;
        ImageView deleteButton;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.child_add);
            photoView = itemView.findViewById(R.id.child_photo);
            nameView = itemView.findViewById(R.id.child_name);
            editButton = itemView.findViewById(R.id.child_edit);
            deleteButton = itemView.findViewById(R.id.child_delete);
        }
    }
}
