/*
 * Shows a breadcrumb bar. Each item in the LinkedList is a path, displayed by its last segment,
 * and tapping an item reports its position to the listener. updateData swaps in a new list and
 * redraws all items. The list is held by reference, so later changes the caller makes show only
 * after the next rebind or update.
 */
package com.eltavik.filemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltavik.filemanager.App;
import com.eltavik.filemanager.R;

import java.io.File;
import java.util.LinkedList;

public class NavBarRVAdapter extends RecyclerView.Adapter<NavBarRVAdapter.NavBarViewHolder> {

    private LinkedList<String> linkedList;
    private OnNavbarClickListener mListener;
    private LayoutInflater mInflater;

    public void setNavBarListener(OnNavbarClickListener listener) {
        mListener = listener;
    }

    public NavBarRVAdapter(LinkedList<String> l, Context c) {
        linkedList = l;
        mInflater = LayoutInflater.from(c);
    }

    public void updateData(LinkedList<String> pathList) {
        linkedList = pathList;
        notifyDataSetChanged();
    }

    @Override
    public NavBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.nav_bar_recycler_item, parent, false);
        return new NavBarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NavBarViewHolder holder, int position) {
        // LinkedList.get walks the nodes from the nearer end, so each bind costs time proportional
        // to the distance from that end.
        holder.setData(linkedList.get(position));
    }

    @Override
    public int getItemCount() {
        return linkedList != null ? linkedList.size() : 0;
    }

    public class NavBarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.nav_bar_tv)
        TextView tv_nav_bar;

        public NavBarViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            tv_nav_bar.setOnClickListener(this);
        }

        public void setData(String path) {
            // The label is the last path segment. "/storage/emulated/0" gives "0", shown as the
            // external storage string, and ".encrypt" is shown as the private file string. Any
            // other segment is shown as is.
            String[] curPath = path.split(File.separator);
            String curDir = curPath[curPath.length - 1];
            if ("0".equals(curDir))
                curDir = App.getInstance().getString(R.string.external_storage);
            if (".encrypt".equals(curDir))
                curDir = App.getInstance().getString(R.string.private_file);
            tv_nav_bar.setText(curDir);
        }

        @Override
        public void onClick(View v) {
            // Taps on an item whose position is not yet known after a data change are dropped.
            if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                mListener.onNavBarClick(getAdapterPosition());
        }
    }

    public interface OnNavbarClickListener {
        void onNavBarClick(int position);
    }
}
