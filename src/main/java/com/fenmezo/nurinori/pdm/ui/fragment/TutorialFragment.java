/*
 * Shows a swipeable tutorial of images from a resource array, with a title and page counter,
 * previous and next buttons, an optional "do not show again" checkbox and a close button.
 * onCreateView stores the activity as the context and then calls initViews, which wires the
 * controls and installs the pager adapter. Every page change, whether from a swipe or a button,
 * goes through onPageSelected into updatePageState. Closing saves the preference if the box is
 * checked, then goes back through the activity. onDestroyView recycles both typed arrays that
 * initViews obtained.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;

public class TutorialFragment extends Fragment {
    /**
     * Used as the log tag; it resolves to the runtime class's simple name.
     */
    private String tag = getClass().getSimpleName();

    private TutorialPagerAdapter pagerAdapter;
    private Context hostContext;
    /**
     * Indexed by pager position in updatePageState, so it needs at least as many titles as there
     * are tutorial images.
     */
    private TypedArray titleArray;

    /**
     * Each page is a full-size ImageView whose background is the drawable at the same index of
     * tutorial_images, so the page count is the array length.
     */
    public class TutorialPagerAdapter extends PagerAdapter {
        private Context context;
        private TypedArray images;

        public TutorialPagerAdapter(Context context) {
            this.context = context;
            // Held for the adapter's lifetime; the fragment recycles it in onDestroyView by
            // reaching into this field directly.
            images = this.context.getResources().obtainTypedArray(R.array.tutorial_images);
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = null;
            if (context != null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setBackground(images.getDrawable(position));
            }

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned, so removing it undoes that
            // add.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key is the view itself, so an identity check is enough.
            return view == ((View) object);
        }
    }

    ViewPager pager;
    TextView pageIndicator;
    ImageButton prevButton;
    ImageButton nextButton;
    CheckBox doNotAgainCheck;
    ImageButton closeButton;

    private void initViews(View rootView) {
        pager = rootView.findViewById(R.id.tutorial_pager);
        pageIndicator = rootView.findViewById(R.id.tutorial_page_indicator);
        prevButton = rootView.findViewById(R.id.tutorial_pre_button);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrevious();
            }
        });
        nextButton = rootView.findViewById(R.id.tutorial_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        doNotAgainCheck = rootView.findViewById(R.id.tutorial_do_not_again_check);
        doNotAgainCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDoNotAgainToast();
            }
        });
        closeButton = rootView.findViewById(R.id.tutorial_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTutorial();
            }
        });

        // Relies on hostContext, which onCreateView assigns before calling this method.
        titleArray = hostContext.getResources().obtainTypedArray(R.array.tutorial_titles);

        // The checkbox appears only when the IS_CHECKBOX argument is true; GONE also frees its
        // layout space.
        boolean isCheckbox = getArguments().getBoolean("IS_CHECKBOX", false);
        if (isCheckbox)
            doNotAgainCheck.setVisibility(View.VISIBLE);
        else
            doNotAgainCheck.setVisibility(View.GONE);

        pagerAdapter = new TutorialPagerAdapter(hostContext);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePageState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Sets the buttons and indicator for the first page explicitly, because the listener above
        // reacts only to later selections.
        updatePageState(0);
    }

    private void updatePageState(int position) {
        Log.d(tag, "onPageSelect : " + String.valueOf(position) + "/" + String.valueOf(pagerAdapter.getCount()));

        // With 4 images, position 0 disables previous and position 3 disables next, so the buttons
        // cannot step past either end.
        if (position > 0)
            prevButton.setEnabled(true);
        else
            prevButton.setEnabled(false);

        if (position < pagerAdapter.getCount() - 1)
            nextButton.setEnabled(true);
        else
            nextButton.setEnabled(false);

        // For position 1 of 4 pages this shows the second title followed by "(2/4)".
        pageIndicator.setText(titleArray.getText(position) + " (" + String.valueOf(position + 1) + "/" + String.valueOf(pagerAdapter.getCount()) + ")");
    }

    /**
     * Runs on every checkbox click but shows the custom check-image toast only when the click left
     * the box checked.
     */
    public void showDoNotAgainToast() {
        if (doNotAgainCheck.isChecked()) {
            FrameLayout frameLayout = new FrameLayout(hostContext);

            ImageView checkImage = new ImageView(hostContext);
            checkImage.setImageResource(R.drawable.toast_check);
            frameLayout.addView(checkImage);
            checkImage.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.fix_345);
            checkImage.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.dp_18);
            checkImage.requestLayout();

            Toast toast = new Toast(hostContext);
            // Anchors the toast at the bottom-right, offset by two dimension resources.
            toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, getResources().getDimensionPixelOffset(R.dimen.dp_20), getResources().getDimensionPixelOffset(R.dimen.fix_135));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(frameLayout);
            toast.show();
        }
    }

    /**
     * The preference is only ever set to true here; closing with the box unchecked leaves any
     * earlier value in place.
     */
    public void finishTutorial() {
        if (doNotAgainCheck.isChecked()) {
            PreferenceUtils.putBoolean(hostContext, "TUTORIAL_DO_NOT_AGAIN", true);
        }
        getActivity().onBackPressed();
    }

    public void goNext() {
        // ViewPager clamps the target to the valid range, and the buttons are disabled at the ends
        // anyway.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    public void goPrevious() {
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come before initViews, which uses hostContext for resources and the adapter.
        hostContext = getActivity();

        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);

        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The titles array is nulled after recycling so a second call skips it; the adapter's
        // images array is recycled but the adapter is kept.
        if (titleArray != null) {
            titleArray.recycle();
            titleArray = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.images.recycle();
        }
        super.onDestroyView();
    }
}
