/*
 * Lists either music tracks or documents in one row layout, chosen by the type given at
 * construction. Type 1 takes the Music list and type 3 takes the FileBean list; the other list is
 * ignored. Each row shows a name, the last-modified time as yyyy/MM/dd HH:mm:ss, an icon, and a
 * checkbox that mirrors the item's edit and selected flags. Taps go to the OnTypeOfOnClickListener
 * with the holder, the type and the position. Any other type value gives an empty list, and no
 * taps are reported.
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
import com.eltavik.filemanager.base.OnTypeOfOnClickListener;
import com.eltavik.filemanager.bean.FileBean;
import com.eltavik.filemanager.bean.Music;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TypeOfDocOrMusicAdapter extends RecyclerView.Adapter<TypeOfDocOrMusicAdapter.ViewHolder> {
    /**
     * Shared by every row's getTime. It uses a 24-hour clock and the device's default time zone.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private OnTypeOfOnClickListener listener;
    private List<FileBean> files;
    private List<Music> musics;
    private LayoutInflater mInflater;
    // 1: music, 3: document
    private int type;

    public TypeOfDocOrMusicAdapter(Context c, int type, List<Music> musics, List<FileBean> files) {
        mInflater = LayoutInflater.from(c);
        this.type = type;
        // The list for the other type stays null, which getItemCount treats as zero items.
        if (type == 1) {
            this.musics = musics;
        } else if (type == 3)
            this.files = files;
    }

    public void setListener(OnTypeOfOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_doc_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (type == 1) {
            holder.setDataMusic(musics.get(position));
        } else if (type == 3) {
            holder.setDataDoc(files.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the list that matches type, so onBindViewHolder never indexes the other,
        // null list.
        if (type == 1) {
            return musics == null ? 0 : musics.size();
        } else if (type == 3) {
            return files == null ? 0 : files.size();
        } else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type_of_doc_rl)
        RelativeLayout rl;
        @BindView(R.id.type_of_doc_img)
        ImageView img;
        @BindView(R.id.type_of_doc_name)
        TextView tv_name;
        @BindView(R.id.type_of_doc_time)
        TextView tv_time;
        @BindView(R.id.type_music_or_doc_ck)
        CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position check drops taps made between a data change and the next
                    // layout. Type is fixed at construction, so every holder reports the same type
                    // value.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        if (type == 1) {
                            listener.onTypeOfOnClick(ViewHolder.this, type, getAdapterPosition());
                        } else if (type == 3) {
                            listener.onTypeOfOnClick(ViewHolder.this, type, getAdapterPosition());
                        }
                    }
                }
            });
        }

        public void setDataMusic(Music music) {
            tv_name.setText(music.getName());
            File f = new File(music.getPath());
            // The time comes from the file at the track's path, not from the Music object. A
            // missing file gives 0, so the row shows the epoch.
            tv_time.setText(getTime(f.lastModified()));
            img.setImageResource(R.drawable.ic_audio);
            //is in edit state?
            if (music.isEditState) {
                checkBox.setVisibility(View.VISIBLE);
                // Both branches set the state because a recycled holder keeps the previous row's
                // check.
                if (music.isSelected) {
                    checkBox.setChecked(true);
                } else
                    checkBox.setChecked(false);
            } else
                checkBox.setVisibility(View.GONE);
        }

        public void setDataDoc(FileBean fileBean) {
            String path = fileBean.getPath();
            // Tests run in order txt, pdf, ppt, then others, each in any case, e.g. "notes.TXT".
            if (path.endsWith(".txt") || path.toLowerCase().endsWith(".txt")) {
                img.setImageResource(R.drawable.txt);
            } else if (path.endsWith(".pdf") || path.toLowerCase().endsWith(".pdf")) {
                img.setImageResource(R.drawable.pdf);
            } else if (path.endsWith(".ppt") || path.endsWith(".pptx")
                    || path.toLowerCase().endsWith(".ppt") || path.toLowerCase().endsWith(".pptx")) {
                img.setImageResource(R.drawable.ppt);
            } else {
                img.setImageResource(R.drawable.others);
            }
            // The name is the text after the last separator, so "/sdcard/doc/notes.txt" gives
            // "notes.txt". A path with no separator is shown whole, because lastIndexOf returns -1
            // and the substring starts at 0.
            tv_name.setText(path.substring(path.lastIndexOf(File.separator) + 1, path.length()));
            File f = new File(fileBean.getPath());
            tv_time.setText(getTime(f.lastModified()));
            //is in edit state?
            if (fileBean.isEditState) {
                checkBox.setVisibility(View.VISIBLE);
                if (fileBean.isSelected) {
                    checkBox.setChecked(true);
                } else
                    checkBox.setChecked(false);
            } else
                checkBox.setVisibility(View.GONE);
        }

        /**
         * Formats milliseconds since the epoch with the shared sf formatter.
         */
        public String getTime(long time) {
            return sf.format(new Date(time));
        }
    }
}
