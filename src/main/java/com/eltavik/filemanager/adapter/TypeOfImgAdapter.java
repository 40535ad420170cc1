/*
 * Feeds a list of Image beans into a RecyclerView. Each row loads its image file with Glide and
 * shows a checkbox only while the bean is in edit state, checked by its selected flag. A tap on
 * the picture goes to the optional listener together with this adapter's type and the row's
 * current position.
 */
package com.eltavik.filemanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.base.OnTypeOfOnClickListener;
import com.eltavik.filemanager.bean.Image;
import com.eltavik.filemanager.fragment.TypeOfFragment;
import com.eltavik.filemanager.widget.SquareImageView;

import java.io.File;
import java.util.List;

public class TypeOfImgAdapter extends RecyclerView.Adapter<TypeOfImgAdapter.ImgViewHolder> {

    /**
     * Handed back unchanged on every click, so one listener can tell adapters apart.
     */
    private int type;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so the caller's later changes show after a notify call.
     */
    private List<Image> imgs;
    private OnTypeOfOnClickListener listener;
    private TypeOfFragment mFragment;
    public void setListener(OnTypeOfOnClickListener listener) {
        this.listener = listener;
    }
    public TypeOfImgAdapter(int type, TypeOfFragment fragment, List<Image> list) {
        this.type = type;
        this.mFragment=fragment;
        // The fragment must already have a context when the adapter is built.
        mInflater = LayoutInflater.from(fragment.getContext());
        this.imgs = list;
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_image_item,parent,false);
        return new ImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, int position) {
        holder.setData(imgs.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return imgs != null ? imgs.size() : 0;
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.type_of_recycler_img)
        SquareImageView img;
        @BindView(R.id.type_img_ck)
        CheckBox checkBox;
        public ImgViewHolder(View itemView) {
            super(itemView);
            // Fills img and checkBox, so it must run before the listener is set on img.
            ButterKnife.bind(this, itemView);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays right after items move;
                    // NO_POSITION means the row is being removed or is not yet laid out, and the
                    // tap is ignored.
                    if (listener!=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        listener.onTypeOfOnClick(ImgViewHolder.this,type,getAdapterPosition());
                    }
                }
            });
        }

        public void setData(Image image) {
            File file = new File(image.getPath());
            Glide.with(mFragment)
                    .load(file)
                    .error(R.drawable.img_error_bg)
                    .into(img);
            if (image.isEditState){
                checkBox.setVisibility(View.VISIBLE);
                if (image.isSelected){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
            }else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }
}
