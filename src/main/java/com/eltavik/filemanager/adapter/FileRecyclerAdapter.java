/*
 * Lists the entries of one directory in a RecyclerView. Each FileBean holds a name relative to the
 * current root, plus edit and selection flags. Each row shows the name, the last-modified time, a
 * folder or file icon and, in edit state, a checkbox. The caller supplies the list, and
 * updateLists swaps both the root and the list, then redraws every row. Row taps are passed to the
 * registered listener with the entry's name and position. The flags are only read here, so
 * changing selection means editing the FileBean and rebinding.
 */
package com.eltavik.filemanager.adapter;

import android.content.Context;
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

import com.eltavik.filemanager.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileRecyclerAdapter extends RecyclerView.Adapter<FileRecyclerAdapter.FileViewHolder> {

    private static final String TAG = FileRecyclerAdapter.class.getSimpleName();
    /**
     * Short date and short time in the device's default locale, built once and reused for every
     * row.
     */
    private DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
            DateFormat.SHORT, Locale.getDefault());
    private String curRoot;
    private List<FileBean> beanList;
    private OnFileRecyclerClickListener mListener;
    private LayoutInflater mInflater;

    public FileRecyclerAdapter(String root, Context context, List<FileBean> data) {
        mInflater = LayoutInflater.from(context);
        beanList = new ArrayList<>();
        curRoot = root;
        beanList = data;
    }

    public void setFileRecyclerListener(OnFileRecyclerClickListener listener) {
        mListener = listener;
    }

    /**
     * Root and list are replaced together because setData resolves each bean's name against
     * curRoot. Changing only one would pair names with the wrong directory.
     */
    public void updateLists(String root, List<FileBean> beans) {
        curRoot = root;
        beanList = beans;
        notifyDataSetChanged();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.file_recycler_item, parent, false);
        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.setData(beanList.get(position));
    }

    @Override
    public int getItemCount() {
        return beanList != null ? beanList.size() : 0;
    }

    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.file_row_iv)
        ImageView iv_file;
        @BindView(R.id.file_recycler_file)
        TextView tv_file;
        @BindView(R.id.file_recycler_date)
        TextView tv_date;
        @BindView(R.id.file_recycler_rl)
        RelativeLayout rl;
        @BindView(R.id.file_recycler_ck)
        CheckBox checkBox;

        public FileViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rl.setOnClickListener(this);
        }

        public void setData(FileBean fileBean) {
            // For root "/sdcard" and file "a.txt", this gives "/sdcard/a.txt". If that file no
            // longer exists, lastModified returns 0 and isDirectory returns false, so the row
            // shows the epoch time and a file icon.
            File f = new File(curRoot + File.separator + fileBean.file);
            tv_file.setText(f.getName());
            long time = f.lastModified();
            tv_date.setText(df.format(time));
            if (f.isDirectory())
                iv_file.setImageResource(R.drawable.ic_folder01);
            else
                iv_file.setImageResource(R.drawable.ic_file01);
            //is in edit state?
            if (fileBean.isEditState) {
                checkBox.setVisibility(View.VISIBLE);
                // Both checked states are set explicitly because a recycled holder keeps the
                // previous row's checkbox state.
                if (fileBean.isSelected) {
                    checkBox.setChecked(true);
                } else
                    checkBox.setChecked(false);
            } else
                checkBox.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // A row tapped after the list changed and before its relayout has no position yet.
            if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The listener receives the bean's relative name, not the full path built in
                // setData.
                mListener.onFileClick(this, beanList.get(getAdapterPosition()).file, getAdapterPosition());
            }
        }
    }

    public interface OnFileRecyclerClickListener {
        void onFileClick(FileViewHolder view, String file, int position);
    }

    /**
     * Both flags start false. The adapter only reads them and never changes them.
     */
    public static class FileBean {
        public boolean isEditState = false;
        public boolean isSelected = false;
        public String file;

        public FileBean(String file) {
            this.file = file;
        }
    }
}
