/*
 * Builds one pager page per child when the ViewPager asks for it: the item layout is inflated, the
 * child's name and photo are bound, and the page is added to the container. The page view is
 * returned as its own key, so isViewFromObject can match pages by identity, and destroyItem
 * removes the same view. The list is raw, so each element is cast to MyClassChild when its page is
 * built.
 */
package com.fenmezo.nurinori.pdm2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;

import io.realm.RealmList;

/**
 * One page per child in the attendance dialog: the child's photo (readBirthday holds the photo
 * path) and name (readMemo). Page positions match the list indices.
 */
public class AttendancePagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * getCount reads its size on each call, so the page count follows changes to this list.
     */
    private RealmList children;

    public AttendancePagerAdapter(Context context, RealmList children) {
        this.context = context;
        this.children = children;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_attendance_child, container, false);
        MyClassChild child = (MyClassChild) children.get(position);
        ImageView photoView = page.findViewById(R.id.attendance_child_photo);
        TextView nameView = page.findViewById(R.id.attendance_child_name);
        nameView.setText(child.readMemo());
        String photo = child.readBirthday();
        // A photo value of length 0 or 1 skips loading, and the image keeps whatever the layout
        // shows by default.
        if (photo != null && photo.length() > 1) {
            Glide.with(context).load(photo).into(photoView);
        }

        // The pager leaves adding the page to the adapter, so without this the page would not
        // appear.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((View) object);
    }
}
