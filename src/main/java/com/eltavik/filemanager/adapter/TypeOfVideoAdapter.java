/*
 * Feeds a list of Video beans into a RecyclerView. Each row shows a Glide thumbnail loaded from a
 * URI built from the file path, the video's name, a play icon once the thumbnail is ready, and a
 * checkbox only while the bean is in edit state. A tap anywhere on the row's layout goes to the
 * optional listener with this adapter's type and the row's current position.
 */
package com.eltavik.filemanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.base.OnTypeOfOnClickListener;
import com.eltavik.filemanager.bean.Video;
import com.eltavik.filemanager.fragment.TypeOfFragment;
import com.eltavik.filemanager.utils.FileUtil;

import java.util.List;

public class TypeOfVideoAdapter extends RecyclerView.Adapter<TypeOfVideoAdapter.VideoViewHolder> {
    /**
     * Returned unchanged with each click, so one listener can serve several adapters.
     */
    private int type;
    private LayoutInflater mInflater;
    /**
     * This is the same list object the caller passed; a null list gives zero rows.
     */
    private List<Video> videos;
    private OnTypeOfOnClickListener listener;
    private TypeOfFragment mFragment;
    public void setListener(OnTypeOfOnClickListener listener) {
        this.listener = listener;
    }

    public TypeOfVideoAdapter(int type, TypeOfFragment fragment, List<Video> list) {
        this.type = type;
        // Needs the fragment's context at construction time.
        this.mInflater = LayoutInflater.from(fragment.getContext());
        this.videos = list;
        this.mFragment=fragment;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_video_item,parent,false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // setData sets every view of the row, so a recycled holder keeps nothing visible from its
        // previous item.
        holder.setData(videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type_of_video_thumbnail)
        ImageView img;
        @BindView(R.id.type_of_video_path)
        TextView tv_path;
        @BindView(R.id.type_of_video_play)
        ImageView img_play;
        @BindView(R.id.type_video_ck)
        CheckBox checkBox;
        @BindView(R.id.type_of_video_rl)
        RelativeLayout rl;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // Binds the five fields; rl is still null before this call.
            ButterKnife.bind(this,itemView);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after inserts or
                    // removals; NO_POSITION during a pending removal or layout is ignored.
                    if (listener!=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        listener.onTypeOfOnClick(VideoViewHolder.this,type,getAdapterPosition());
                    }
                }
            });
        }

        public void setData(Video video) {
            // The thumbnail goes through a target on the image view, so a new load cancels the
            // row's previous one, clears the old image and shows the error drawable on failure. The
            // play icon is shown only after a drawable has loaded.
            img_play.setVisibility(View.GONE);
            GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(img) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    img.setImageDrawable(resource);
                    img_play.setVisibility(View.VISIBLE);
                }
            };
            // Glide.with(mFragment) ties the request to the fragment's lifecycle, so it pauses and
            // stops with it.
            Glide.with(mFragment)
                    .load(FileUtil.PathToUri(mFragment.getContext(),video.getPath()))
                    .error(R.drawable.video_error_bg)
                    .into(target);

            // The label shows the video's name, not its path.
            tv_path.setText(video.getName());
            // The checked state is set only in edit mode; hidden checkboxes keep whatever state
            // they had.
            if (video.isEditState){
                checkBox.setVisibility(View.VISIBLE);
                if (video.isSelected){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
            }else{
                checkBox.setVisibility(View.GONE);
            }
        }
    }
}
