/*
 * Binds a list of Goods to banner cards that show a title and a picture loaded by Glide from the
 * item's server path. Taps are reported through an optional listener held in a field. Each click
 * reads that field when the tap happens, so the listener can be set before or after rows are
 * bound.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.model.response.board.Goods;

import java.util.List;

public class GoodsBannerAdapter extends RecyclerView.Adapter<GoodsBannerAdapter.BannerViewHolder> {

    private List goods;
    private Context context;
    private String label;

    public GoodsBannerAdapter(Context context
            , List _goods
            , String _label
    ) {
        this.context = context;
        this.goods = _goods;
        this.label = _label;
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        ImageView image;
        TextView titleView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_container);
            image = itemView.findViewById(R.id.banner_image);
            titleView = itemView.findViewById(R.id.txt_date_title);
        }
    }

    @SuppressLint({"NotifyDataSetChanged", "ResourceType"})
    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {

        // Elements must be Goods. A null element returns early, so the recycled card keeps
        // whatever an earlier bind put in it.
        final Goods item = (Goods) goods.get(position);
        if (item == null) return;

        // A null title leaves the text the holder already had, because holders are not reset
        // before binding.
        if(item.getTitle() != null) {
            holder.titleView.setText(item.getTitle());
        }

        String serverPath = item.getServer_path();

        // A null or empty path skips the Glide request, so the image keeps its prior content.
        if (!TextUtils.isEmpty(serverPath)) {
            Glide.with(context)
                    .load(serverPath)
                    .apply(new RequestOptions().fitCenter())
                    .into(holder.image);
        }

        // The position is read when the tap happens, so it follows moves made after binding. The
        // item is the object captured by this bind.
        holder.container.setOnClickListener(view -> {
            if (itemClickListener != null) {
                // The listener can be replaced later, so it is checked on every tap rather than
                // once at bind time.
                itemClickListener.onBannerItemClick(holder.getAdapterPosition(), item);
            }
        });
    }


    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_banner, parent, false);
        return new BannerViewHolder(view);
    }

    /**
     * Null until setOnBannerItemClickListener is called, and taps are ignored while it is null.
     */
    private GoodsBannerAdapter.OnBannerItemClickListener itemClickListener;

    public void setOnBannerItemClickListener(GoodsBannerAdapter.OnBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnBannerItemClickListener {
        void onBannerItemClick(int position, Goods item);
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows instead of throwing.
        return goods == null? 0 : goods.size();
    }
}
