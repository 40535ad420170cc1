/*
 * Pages through a list of picture paths, one ImageView per page filled by Glide, starting at the
 * given position. The paths and the start index travel in the arguments, and the adapter makes and
 * drops page views as the ViewPager asks.
 */
package com.eltavik.filemanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.base.BaseBackFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片浏览：the pictures one page each, swiped through, opened on the tapped one.
 */
public class PhotoGalleryFragment extends BaseBackFragment {

    private static final String ARG_PATHS = "PATHS";
    private static final String ARG_POS = "POS";

    /**
     * pos is an index into paths; for example, five paths and pos 2 open on the third picture.
     */
    public static PhotoGalleryFragment newInstance(ArrayList<String> paths, int pos) {
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PATHS, paths);
        args.putInt(ARG_POS, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ArrayList<String> paths = getArguments().getStringArrayList(ARG_PATHS);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        initToolbarNav(toolbar, getString(R.string.pictures));
        ViewPager pager = view.findViewById(R.id.gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null paths list would throw here; an empty one shows no pages.
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // its view by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are created only for the pages the ViewPager keeps around the current one
                // and are removed in destroyItem, so a long list does not hold every image at
                // once.
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(PhotoGalleryFragment.this)
                        .load(new File(paths.get(position)))
                        .error(R.drawable.img_error_bg)
                        .into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index has pages to refer to; ViewPager clamps an
        // out-of-range value into 0 to count minus one.
        pager.setCurrentItem(getArguments().getInt(ARG_POS));
    }
}
