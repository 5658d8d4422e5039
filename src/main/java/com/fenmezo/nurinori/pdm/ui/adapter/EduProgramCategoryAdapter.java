/*
 * Shows education categories as rows with an icon and a title, and highlights selected ones with a
 * rounded background and coloured text picked by row position. Clicks on a row's container go to
 * an AdapterView.OnItemClickListener kept in a static field. Each constructor call overwrites that
 * field, so holders of every instance report to the listener of the most recently created adapter.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.model.ui.EducationProgramCategory;

import java.util.List;

public class EduProgramCategoryAdapter extends RecyclerView.Adapter<EduProgramCategoryAdapter.ViewHolder> {

    private Context context;
    private List<EducationProgramCategory> categories;

    static AdapterView.OnItemClickListener itemClickListener;

    /**
     * Paired by index with textColors; both hold seven entries and are indexed by position modulo
     * length, so row 9 uses index 2.
     */
    int[] backgroundColors = {
            Color.parseColor("#FFE9ED"),
            Color.parseColor("#DAFFF2"),
            Color.parseColor("#F4EDFF"),
            Color.parseColor("#E0EEFF"),
            Color.parseColor("#F0FFE0"),
            Color.parseColor("#E4FBFF"),
            Color.parseColor("#FFF5E3")
    };

    int[] textColors = {
            Color.parseColor("#ED1C48"),
            Color.parseColor("#00D948"),
            Color.parseColor("#904AFF"),
            Color.parseColor("#2286FF"),
            Color.parseColor("#06BF00"),
            Color.parseColor("#00C0FF"),
            Color.parseColor("#FF7C0D")
    };

    public EduProgramCategoryAdapter(Context context, List<EducationProgramCategory> categories, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.categories = categories;
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EducationProgramCategory category = categories.get(position);

        holder.iconView.setImageResource(category.getIconResource());
        holder.titleView.setText(category.getTitle());

        // Reset to black before the selection check because holders are recycled; otherwise a row
        // that was selected earlier would keep its tinted text.
        holder.titleView.setTextColor(Color.BLACK);

        if (category.isSelected()) {
            // A new shape on each bind gives the selected row its tinted fill and a corner radius
            // taken from the cat_radius dimension.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(backgroundColors[position % backgroundColors.length]);
            shape.setCornerRadius(context.getResources().getDimension(R.dimen.cat_radius));
            holder.container.setBackground(shape);
            holder.titleView.setTextColor(textColors[position % textColors.length]);
        } else {
            // Clears any highlight background left from an earlier binding of this holder.
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_education_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView iconView;
        TextView titleView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.category_icon);
            titleView = itemView.findViewById(R.id.category_title);
            container = itemView.findViewById(R.id.category_container);
            container.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Passes no parent view and an id of 0; the position can be
                    // RecyclerView.NO_POSITION if the holder is no longer bound.
                    itemClickListener.onItemClick(null,v,getAbsoluteAdapterPosition(),0l);
                }
            });
        }
    }
}
