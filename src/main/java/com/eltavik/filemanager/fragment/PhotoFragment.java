/*
 * Shows a single picture whose path comes in the arguments: the toolbar is titled with the file
 * name, and Glide loads the file into the image view.
 */
package com.eltavik.filemanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.base.BaseBackFragment;

import java.io.File;

/**
 * 查看图片：shows one picture, loaded with Glide as the lists load theirs.
 */
public class PhotoFragment extends BaseBackFragment {

    private static final String ARG_PATH = "PATH";

    /**
     * The path goes in the arguments, which the framework keeps when it recreates the fragment.
     */
    public static PhotoFragment newInstance(String path) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null path makes new File throw NullPointerException, so newInstance must be given one;
        // for example, /sdcard/DCIM/a.jpg gives the title a.jpg.
        File file = new File(getArguments().getString(ARG_PATH));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        initToolbarNav(toolbar, file.getName());
        ImageView photoIv = view.findViewById(R.id.photo_iv);
        // Glide.with(this) ties the request to this fragment's lifecycle; if loading fails, the
        // error drawable is shown.
        Glide.with(this)
                .load(file)
                .error(R.drawable.img_error_bg)
                .into(photoIv);
    }
}
