/*
 * Lists one kind of local media, chosen by an integer argument (0 pictures, 1 music, 2 videos, 3
 * documents), in a RecyclerView, and lets the user open, select, delete, share or move items into
 * a dot-named folder. getDataForRecycler loads the matching list from FileManager on an IO thread.
 * Back on the main thread it either builds the adapter through initRecycler or shows an empty or
 * error page through a LoadSir wrapper around the RecyclerView. The toolbar edit item turns on
 * edit mode, which flags every item with isEditState, clears its selection and slides in a bottom
 * bar. While edit mode is on, item taps toggle checkboxes instead of opening files. The bottom bar
 * and its popup act on the items whose isSelected is true, counted in selectNums, and both
 * deleting and moving finish by reloading the list.
 */
package com.eltavik.filemanager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.eltavik.filemanager.widget.NDialog;
import com.eltavik.filemanager.MainActivity;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.adapter.TypeOfDocOrMusicAdapter;
import com.eltavik.filemanager.adapter.TypeOfImgAdapter;
import com.eltavik.filemanager.adapter.TypeOfVideoAdapter;
import com.eltavik.filemanager.base.BaseBackFragment;
import com.eltavik.filemanager.base.OnTypeOfOnClickListener;
import com.eltavik.filemanager.bean.FileBean;
import com.eltavik.filemanager.bean.Image;
import com.eltavik.filemanager.bean.Music;
import com.eltavik.filemanager.bean.Video;
import com.eltavik.filemanager.callback.EmptyCallback;
import com.eltavik.filemanager.callback.ErrorCallback;
import com.eltavik.filemanager.callback.LoadingCallback;
import com.eltavik.filemanager.utils.FileManager;
import com.eltavik.filemanager.utils.FileUtil;
import com.eltavik.filemanager.utils.ToastUtil;
import com.eltavik.filemanager.widget.DividerGridItemDecoration;
import com.eltavik.filemanager.widget.SimpleDividerDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片、音乐、视频、文档的Fragment
 * TypeOfFragment.java
 */
public class TypeOfFragment extends BaseBackFragment implements OnTypeOfOnClickListener, Toolbar.OnMenuItemClickListener, View.OnClickListener {

    private static final String TAG = TypeOfFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the category and onCreate reads it back.
     */
    private static final String TYPE_OF_TAG = "type";
    /**
     * Name of the folder that encryptOnClick creates directly under the external storage root;
     * selected files are moved into it.
     */
    private static final String ENCRYPT_FILE_NAME = ".encrypt";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.type_file_selectAll)
    TextView fileSelectAll;
    @BindView(R.id.type_file_delete)
    TextView typeFileDelete;
    @BindView(R.id.type_of_recycler)
    RecyclerView typeOfRecycler;
    @BindView(R.id.file_recycler_ll)
    LinearLayout fileRecyclerLl;
    /**
     * Category code fixed in onCreate: 0 pictures, 1 music, 2 videos, 3 documents. Any other value
     * leaves the title null and loads no list, so the load reports no files and the empty page is
     * shown.
     */
    private int type;
    /**
     * Only the list matching type is ever assigned. It is filled on the IO thread and read on the
     * main thread. Each item's isEditState and isSelected flags carry the checkbox state that the
     * adapters draw.
     */
    private List<Image> imgs;
    private List<Music> musics;
    private List<FileBean> files;
    private List<Video> videos;

    private LoadService mLoadService;

    /**
     * Paths of imgs in the same order, so a tap at grid position pos opens the same picture at
     * index pos in the gallery.
     */
    private ArrayList<String> imgsPaths = new ArrayList<>();
    /**
     * Set by actionEdit and cleared by actionComplete. When set, item taps toggle selection
     * instead of opening the file, and initRecycler re-enters edit state after each reload.
     */
    private boolean isEditStates = false;//是否进入编辑状态
    /**
     * Kept equal to the number of items in the current list whose isSelected is true. Share,
     * delete and encrypt decide from it whether anything is selected.
     */
    private int selectNums = 0;//选择文件的数量

    /**
     * Built on the first press of the more button and reused after that, so its click listeners
     * are attached only once.
     */
    private PopupWindow mPopup;

    /**
     * Stores the category in the arguments Bundle rather than in a field. The arguments are kept
     * by the fragment framework across re-creation, and onCreate reads the value back from them.
     */
    public static TypeOfFragment newInstance(int type) {
        TypeOfFragment fragment = new TypeOfFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_OF_TAG, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time the fragment becomes visible again, for example on return from the
        // gallery or a player, so it restores the green status bar and shows the view from
        // MainActivity.getMainAdLl. The cast means the host activity must be a MainActivity, or a
        // ClassCastException follows.
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary_green));
        ((MainActivity)getActivity()).getMainAdLl().setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments type keeps its default of 0, so the fragment behaves as the pictures
        // page.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE_OF_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_type_of, container, false);
        // Binds the @BindView fields and the @OnClick handler to this view. None of them are
        // usable before this point, which is why all UI work waits for onViewCreated.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = null;
        // The title is picked from type. No other value matches here, so any other value gives a
        // null title.
        if (type == 0) {
            title = getString(R.string.pictures);
        } else if (type == 1) {
            title = getString(R.string.musics);
        } else if (type == 2) {
            title = getString(R.string.videos);
        } else if (type == 3) {
            title = getString(R.string.docs);
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary_green));
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary_green));
        initToolbarNav(toolbar, title);
        // The menu must be inflated before getDataForRecycler runs, because onNext looks up
        // type_action_edit in it to show or hide that item.
        toolbar.inflateMenu(R.menu.fragment_type_of_menu);
        toolbar.setOnMenuItemClickListener(this);
        getDataForRecycler();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        // This runs on every successful load, including reloads while edit mode is on. The fresh
        // items get checkboxes with nothing selected, and the delete button text is reset with a
        // count of 0. The divider is added on the first load only.
        if (isEditStates) {
            changeToEditStatus();
            String format = getResources().getString(R.string.type_delete);
            String result = String.format(format, 0);
            typeFileDelete.setText(result);
        }
        // One layout per category: pictures in a 3-column grid, music in a vertical list, videos
        // in a 2-column grid, documents in a vertical list. TypeOfDocOrMusicAdapter serves both
        // music and documents and gets the list that is not used as null.
        if (type == 0) {//图片
            TypeOfImgAdapter imgAdapter = new TypeOfImgAdapter(type, this, imgs);
            imgAdapter.setListener(this);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            if (typeOfRecycler.getItemDecorationCount() == 0)
                typeOfRecycler.addItemDecoration(new DividerGridItemDecoration(getContext()));
            typeOfRecycler.setLayoutManager(layoutManager);
            // A fresh adapter is attached on every load, so the selection flags on the newly
            // loaded items start again from their defaults.
            typeOfRecycler.setHasFixedSize(true);
            typeOfRecycler.setAdapter(imgAdapter);
        } else if (type == 1) {//音乐
            TypeOfDocOrMusicAdapter adapter = new TypeOfDocOrMusicAdapter(getContext(), 1, musics, null);
            adapter.setListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            if (typeOfRecycler.getItemDecorationCount() == 0)
                typeOfRecycler.addItemDecoration(new SimpleDividerDecoration(getContext()));
            typeOfRecycler.setLayoutManager(layoutManager);
            typeOfRecycler.setHasFixedSize(true);
            typeOfRecycler.setAdapter(adapter);
        } else if (type == 2) {//视频
            TypeOfVideoAdapter videoAdapter = new TypeOfVideoAdapter(type, this, videos);
            videoAdapter.setListener(this);

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            typeOfRecycler.setLayoutManager(layoutManager);
            if (typeOfRecycler.getItemDecorationCount() == 0)
                typeOfRecycler.addItemDecoration(new DividerGridItemDecoration(getContext()));
            typeOfRecycler.setHasFixedSize(true);
            typeOfRecycler.setAdapter(videoAdapter);
        } else if (type == 3) {//文档
            TypeOfDocOrMusicAdapter adapter = new TypeOfDocOrMusicAdapter(getContext(), 3, null, files);
            adapter.setListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            if (typeOfRecycler.getItemDecorationCount() == 0)
                typeOfRecycler.addItemDecoration(new SimpleDividerDecoration(getContext()));
            typeOfRecycler.setLayoutManager(layoutManager);
            typeOfRecycler.setHasFixedSize(true);
            typeOfRecycler.setAdapter(adapter);
        }
    }

    /**
     * Called from onViewCreated, from the LoadSir reload listener, after a media scan completes
     * and after a file is moved. Each call re-queries FileManager and replaces the list for the
     * current type.
     */
    private void getDataForRecycler() {
        // The work body runs on Schedulers.io because that subscribeOn is nearest the source.
        // doOnSubscribe runs on the main thread because of the later subscribeOn(mainThread), and
        // results come back on the main thread. The body emits one Boolean and never calls
        // onComplete. An exception thrown by FileManager is routed to onError.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                Log.d(TAG, "subscribe: ");
                boolean isHasFiles = false;
                if (type == 0) {
                    imgs = FileManager.getImages();
                    if (imgs.size() > 0){
                        isHasFiles = true;
                        // Cleared before refilling so that a reload replaces the paths rather than
                        // appending them after the old ones.
                        imgsPaths.clear();
                        for (int i = 0; i < imgs.size(); i++) {
                            imgsPaths.add(imgs.get(i).getPath());
                        }
                    } else {
                        isHasFiles = false;
                    }
                } else if (type == 1) {
                    musics = FileManager.getMusics();
                    if (musics.size() > 0){
                        isHasFiles = true;
                    } else {
                        isHasFiles = false;
                    }
                } else if (type == 2) {
                    videos = FileManager.getVideos();
                    if (videos.size() > 0){
                        isHasFiles = true;
                    } else {
                        isHasFiles = false;
                    }
                } else if (type == 3) {
                    files = FileManager.getFiles();
                    if (files.size() > 0){
                        isHasFiles = true;
                    } else {
                        isHasFiles = false;
                    }
                }
                e.onNext(isHasFiles);
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Log.d(TAG, "accept: ");
                        // The first load wraps typeOfRecycler in a LoadSir service whose retry
                        // reruns this method. Later loads reuse that service and only switch it to
                        // the loading page.
                        if (mLoadService == null){
                            mLoadService = LoadSir.getDefault().register(typeOfRecycler, new Callback.OnReloadListener() {
                                @Override
                                public void onReload(View v) {
                                    getDataForRecycler();
                                }
                            });
                        } else {
                            mLoadService.showCallback(LoadingCallback.class);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.d(TAG, "onSubscribe: ");
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                Log.d(TAG, "onNext: ");
                // With files present, the edit item is shown and the adapter is rebuilt before the
                // success page replaces the loading page. With none, the edit item is hidden, so
                // edit mode cannot start on an empty list.
                if (aBoolean){
                    toolbar.getMenu().findItem(R.id.type_action_edit).setVisible(true);
                    initRecycler();
                    mLoadService.showSuccess();
                } else {
                    toolbar.getMenu().findItem(R.id.type_action_edit).setVisible(false);
                    mLoadService.showCallback(EmptyCallback.class);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.d(TAG, "onError: ");
                e.printStackTrace();
                // The error page's retry reaches the onReload listener registered in
                // doOnSubscribe, which starts a new load.
                mLoadService.showCallback(ErrorCallback.class);
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete: ");
            }
        });
    }

    /**
     * 每个item的点击事件（不是菜单按钮）
     *
     * @param holder
     * @param type
     * @param pos
     */
    @Override
    public void onTypeOfOnClick(RecyclerView.ViewHolder holder, int type, int pos) {
        boolean isAll = false;
        // In edit mode a tap toggles the row's checkbox and copies its state onto the item at pos,
        // then recounts every selected item from scratch. For example, with 5 images where 4 are
        // selected, checking the fifth gives selectNums 5, which equals the size, so the label
        // switches to cancel select all.
        if (isEditStates) {
            if (type == 0) {
                // Pictures and videos each have their own checkbox id, while music and documents
                // share type_music_or_doc_ck because they use the same adapter.
                CheckBox checkBox = holder.itemView.findViewById(R.id.type_img_ck);
                checkBox.toggle();
                imgs.get(pos).isSelected = checkBox.isChecked();
                selectNums = 0;
                for (int i = 0; i < imgs.size(); i++) {
                    if (imgs.get(i).isSelected)
                        selectNums++;
                }
                if (selectNums == imgs.size())
                    isAll = true;
            } else if (type == 1) {
                CheckBox checkBox = holder.itemView.findViewById(R.id.type_music_or_doc_ck);
                checkBox.toggle();
                musics.get(pos).isSelected = checkBox.isChecked();
                selectNums = 0;
                for (int i = 0; i < musics.size(); i++) {
                    if (musics.get(i).isSelected)
                        selectNums++;
                }
                if (selectNums == musics.size())
                    isAll = true;
            } else if (type == 2) {
                CheckBox checkBox = holder.itemView.findViewById(R.id.type_video_ck);
                checkBox.toggle();
                videos.get(pos).isSelected = checkBox.isChecked();
                selectNums = 0;
                for (int i = 0; i < videos.size(); i++) {
                    if (videos.get(i).isSelected)
                        selectNums++;
                }
                if (selectNums == videos.size())
                    isAll = true;
            } else if (type == 3) {
                CheckBox checkBox = holder.itemView.findViewById(R.id.type_music_or_doc_ck);
                checkBox.toggle();
                files.get(pos).isSelected = checkBox.isChecked();
                selectNums = 0;
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).isSelected)
                        selectNums++;
                }
                if (selectNums == files.size())
                    isAll = true;
            }
            // The select-all label carries the select-all state. onButterKnifeClick reads this
            // label text to decide whether the next press selects everything or clears everything.
            if (isAll){
                fileSelectAll.setText(R.string.cancel_select_all);
            } else {
                fileSelectAll.setText(R.string.select_all);
            }
            // type_delete is a format string that takes the count, so the delete button shows how
            // many items are selected.
            String format = getResources().getString(R.string.type_delete);
            String result = String.format(format, selectNums);
            typeFileDelete.setText(result);
        } else {
            // Outside edit mode a tap opens the item instead of selecting it.
            checkFile(type, pos);
        }
    }

    private void checkFile(int type, int pos) {
        if (type == 0) {//图片
            // The gallery gets every image path together with the tapped position, so the user can
            // swipe through all pictures starting from the tapped one.
            start(PhotoGalleryFragment.newInstance(imgsPaths, pos));
        } else if (type == 1) {//音乐
            // The cast requires FileManager.getMusics to have returned an ArrayList at runtime;
            // otherwise a ClassCastException is thrown.
            start(MusicPlayFragment.newInstance((ArrayList<Music>)musics, pos));
        } else if (type == 2) {//视频
            // Only the tapped video's path is passed to the player, not the whole list.
            start(VideoPlayFragment.newInstance(videos.get(pos).getPath()), 1);
        } else if (type == 3) {//文档
            Uri uri = FileUtil.PathToUri(getContext(),files.get(pos).getPath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Log.d(TAG, files.get(pos).getPath());
            intent.setDataAndType(uri, "text/*");
            getActivity().startActivity(intent);
        }
    }

    /**
     * toolbar的菜单按钮监听
     *
     * @param item
     * @return
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Always returns true, so the toolbar treats every menu click as handled, even for ids not
        // listed here.
        switch (item.getItemId()) {
            case R.id.type_action_edit:
                actionEdit();
                break;
            case R.id.type_action_complete:
                actionComplete();
                break;
        }
        return true;
    }

    private void actionEdit() {
        //进入编辑模式
        isEditStates = true;
        // The edit and complete items swap visibility, so only one of them shows at a time.
        toolbar.getMenu().findItem(R.id.type_action_edit).setVisible(false);
        toolbar.getMenu().findItem(R.id.type_action_complete).setVisible(true);
        fileSelectAll.setText(getString(R.string.select_all));
        // The delete label starts without a count and first shows one after the first checkbox
        // toggle or select-all press.
        typeFileDelete.setText(getString(R.string.delete));
        // The item flags must change before notifyDataSetChanged, so that the rebind draws
        // checkboxes with nothing checked.
        changeToEditStatus();
        typeOfRecycler.getAdapter().notifyDataSetChanged();
        Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.popup_bottom_enter);
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fileRecyclerLl.setVisibility(View.VISIBLE);
                // The bar becomes visible only as the enter animation starts. Its content is
                // scrolled up by its measured height, and the exit handler below scrolls it back
                // down by the same amount, so the two cancel out.
                fileRecyclerLl.scrollBy(0, -fileRecyclerLl.getMeasuredHeight());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fileRecyclerLl.startAnimation(animationIn);
    }

    private void changeToEditStatus() {
        // Leaving every item unselected keeps selectNums at 0, matching the zero count shown on
        // the delete button.
        selectNums = 0;
        if (type == 0) {//图片
            for (int i = 0; i < imgs.size(); i++) {
                Image image = imgs.get(i);
                image.isEditState = true;
                image.isSelected = false;
            }
        } else if (type == 1) {//音乐
            for (int i = 0; i < musics.size(); i++) {
                Music music = musics.get(i);
                music.isEditState = true;
                music.isSelected = false;
            }
        } else if (type == 2) {//视频
            for (int i = 0; i < videos.size(); i++) {
                Video video = videos.get(i);
                video.isEditState = true;
                video.isSelected = false;
            }
        } else if (type == 3) {//文档
            for (int i = 0; i < files.size(); i++) {
                FileBean fileBean = files.get(i);
                fileBean.isEditState = true;
                fileBean.isSelected = false;
            }
        }
    }

    private void actionComplete() {
        //取消编辑模式
        isEditStates = false;
        toolbar.getMenu().findItem(R.id.type_action_complete).setVisible(false);
        toolbar.getMenu().findItem(R.id.type_action_edit).setVisible(true);
        if (type == 0) {//图片
            for (int i = 0; i < imgs.size(); i++) {
                Image image = imgs.get(i);
                image.isEditState = false;
            }
        } else if (type == 1) {//音乐
            for (int i = 0; i < musics.size(); i++) {
                Music music = musics.get(i);
                music.isEditState = false;
            }
        } else if (type == 2) {//视频
            for (int i = 0; i < videos.size(); i++) {
                Video video = videos.get(i);
                video.isEditState = false;
            }
        } else if (type == 3) {//文档
            for (int i = 0; i < files.size(); i++) {
                FileBean fileBean = files.get(i);
                fileBean.isEditState = false;
            }
        }
        // The rebind after clearing the flags makes the adapters stop drawing the checkboxes.
        typeOfRecycler.getAdapter().notifyDataSetChanged();

        Animation animateOut = AnimationUtils.loadAnimation(getContext(), R.anim.popup_bottom_exit);
        animateOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar is hidden only when the exit animation ends, so it stays visible while
                // it slides out.
                fileRecyclerLl.setVisibility(View.GONE);
                fileRecyclerLl.scrollBy(0, fileRecyclerLl.getMeasuredHeight());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fileRecyclerLl.startAnimation(animateOut);
    }

    /**
     * 底部控制布局的按钮监听
     *
     * @param v
     */
    @OnClick({R.id.type_file_selectAll, R.id.type_file_delete, R.id.type_file_more})
    public void onButterKnifeClick(View v) {
        switch (v.getId()) {
            case R.id.type_file_selectAll:
                boolean isAll = false;
                // The current label decides the action: if it reads select all, every item gets
                // selected and the label flips; otherwise every item gets cleared.
                if (fileSelectAll.getText().equals(getString(R.string.select_all))) {
                    fileSelectAll.setText(R.string.cancel_select_all);
                    isAll = true;
                } else {
                    fileSelectAll.setText(getString(R.string.select_all));
                    isAll = false;
                }
                // changeList sets every item's flag and selectNums. For example, with 12 videos,
                // selecting all makes selectNums 12 and the delete button shows 12.
                changeList(isAll);
                if (type == 0) {//图片
                    selectNums = isAll ? imgs.size() : 0;
                } else if (type == 1) {//音乐
                    selectNums = isAll ? musics.size() : 0;
                } else if (type == 2) {//视频
                    selectNums = isAll ? videos.size() : 0;
                } else if (type == 3) {//文档
                    selectNums = isAll ? files.size() : 0;
                }
                String format = getResources().getString(R.string.type_delete);
                String result = String.format(format, selectNums);
                typeFileDelete.setText(result);
                // The adapter is redrawn so that every visible checkbox matches the new flags.
                typeOfRecycler.getAdapter().notifyDataSetChanged();
                break;
            case R.id.type_file_delete:
                deleteOnClick();
                break;
            case R.id.type_file_more:
                showOrDismissPopup();
                break;
        }
    }

    private void showOrDismissPopup() {
        if (mPopup == null){
            View contentView = View.inflate(getContext(), R.layout.layout_type_file_more_op, null);
            // A measure spec of 0 means unspecified with size 0, so the content reports its
            // natural height, which the popup then uses as its own height.
            contentView.measure(0, 0);
            // The third argument makes the popup focusable, so it takes touch and key input while
            // it is shown.
            mPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight(), true);

            // Both popup buttons report to this fragment's onClick.
            contentView.findViewById(R.id.type_more_file_encrypted).setOnClickListener(this);
            contentView.findViewById(R.id.type_more_file_share).setOnClickListener(this);

            mPopup.setBackgroundDrawable(new ColorDrawable());//点击其他区域，能够消失
            // The popup is anchored just below the bottom edit bar.
            mPopup.showAsDropDown(fileRecyclerLl);
        } else {
            // Later presses of the more button toggle the same popup between shown and dismissed.
            if (mPopup.isShowing()){
                mPopup.dismiss();
            } else {
                mPopup.showAsDropDown(fileRecyclerLl);
            }
        }
    }

    /**
     * 分享
     */
    private void shareOnClick() {
        if (type == 0) {//分享图片
            if (selectNums > 0) {
                //发送多张照片
                ArrayList<Uri> uris = new ArrayList<>();
                for (int i = 0; i < imgs.size(); i++) {
                    Image image = imgs.get(i);
                    if (image.isSelected) {
                        Uri uri = Uri.parse("file://" + image.getPath());
                        uris.add(uri);
                    }
                }
                Intent imgIntent = new Intent();
                imgIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                imgIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                imgIntent.setType("image/*");
                getActivity().startActivity(imgIntent);
            } else {
                ToastUtil.showToast(getString(R.string.please_select_one));
            }
        } else if (type == 1) {//分享音乐
            if (selectNums > 0) {
                //分享多个文件
                ArrayList<Uri> uris = new ArrayList<>();
                for (int i = 0; i < musics.size(); i++) {
                    Music music = musics.get(i);
                    if (music.isSelected) {
                        Uri uri = Uri.parse("file://" + music.getPath());
                        uris.add(uri);
                    }
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                shareIntent.setType("*/*");
                getActivity().startActivity(shareIntent);
            } else {
                ToastUtil.showToast(getString(R.string.please_select_one));
            }
        } else if (type == 2) {//分享视频
            if (selectNums > 0) {
                ArrayList<Uri> uris = new ArrayList<>();
                for (int i = 0; i < videos.size(); i++) {
                    Video video = videos.get(i);
                    if (video.isSelected) {
                        Uri uri = Uri.parse("file://" + video.getPath());
                        uris.add(uri);
                    }
                }
                Intent videoIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                videoIntent.setType("*/*");
                videoIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                getActivity().startActivity(videoIntent);
            } else {
                ToastUtil.showToast(getString(R.string.please_select_one));
            }
        } else if (type == 3) {//分享文档
            if (selectNums > 0) {
                ArrayList<Uri> uris = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    FileBean file = files.get(i);
                    if (file.isSelected) {
                        Uri uri = Uri.parse("file://" + file.getPath());
                        uris.add(uri);
                    }
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                shareIntent.setType("*/*");
                getActivity().startActivity(shareIntent);
            } else {
                ToastUtil.showToast(getString(R.string.please_select_one));
            }
            initRecycler();
        }
    }

    /**
     * Sets the same selection on every item of the current list and sets selectNums to match. For
     * example, with 7 songs, true gives 7 and false gives 0.
     */
    private void changeList(boolean b) {
        if (type == 0) {//图片
            for (int i = 0; i < imgs.size(); i++) {
                imgs.get(i).isSelected = b;
            }
            if (b)
                selectNums = imgs.size();
            else
                selectNums = 0;
        } else if (type == 1) {//音乐
            for (int i = 0; i < musics.size(); i++) {
                musics.get(i).isSelected = b;
            }
            if (b)
                selectNums = musics.size();
            else
                selectNums = 0;
        } else if (type == 2) {//视频
            for (int i = 0; i < videos.size(); i++) {
                videos.get(i).isSelected = b;
            }
            if (b)
                selectNums = videos.size();
            else
                selectNums = 0;
        } else if (type == 3) {//文档
            for (int i = 0; i < files.size(); i++) {
                files.get(i).isSelected = b;
            }
            if (b)
                selectNums = files.size();
            else
                selectNums = 0;
        }
    }

    /**
     * 删除单个或者多个文件
     */
    private void deleteOnClick() {
        if (selectNums > 0) {
            String format = getResources().getString(R.string.confirm_delete_nums);
            // confirm_delete_nums is formatted with the count, so the dialog title states how many
            // files will be deleted.
            String result = String.format(format, selectNums);

            NDialog nDialog = new NDialog(getContext());
            nDialog.setTitle(result)
                    .setTitleColor(Color.parseColor("#000000"))
                    .setTitleSize(18)
                    .setTitleCenter(false)
                    .setMessageCenter(false)
                    .setNegativeTextColor(Color.parseColor("#000000"))
                    .setPositiveTextColor(Color.parseColor("#ff0000"))
                    .setButtonCenter(false)
                    .setButtonSize(14)
                    .setCancelable(true)
                    .setOnConfirmListener(new NDialog.OnConfirmListener() {
                        @Override
                        public void onClick(int which) {
                            // Only the button the dialog reports as 1 deletes anything; any other
                            // choice just closes the dialog.
                            if (which == 1){
                                // Success only when every selected file went; the scan runs
                                // either way, since some may have gone.
                                boolean flag = true;
                                if (type == 0) {//图片
                                    for (int i = 0; i < imgs.size(); i++) {
                                        Image img = imgs.get(i);
                                        if (img.isSelected) {
                                            // deleteFile is placed before && so it runs for every
                                            // selected file even after an earlier failure. With
                                            // two files where the first fails and the second
                                            // succeeds, flag ends false, but both deletes are
                                            // attempted.
                                            flag = FileUtil.deleteFile(new File(img.getPath())) && flag;
                                        }
                                    }
                                } else if (type == 1) {//音乐
                                    for (int i = 0; i < musics.size(); i++) {
                                        Music music = musics.get(i);
                                        if (music.isSelected) {
                                            flag = FileUtil.deleteFile(new File(music.getPath())) && flag;
                                        }
                                    }
                                } else if (type == 2) {//视频
                                    for (int i = 0; i < videos.size(); i++) {
                                        Video video = videos.get(i);
                                        if (video.isSelected) {
                                            flag = FileUtil.deleteFile(new File(video.getPath())) && flag;
                                        }
                                    }
                                } else if (type == 3) {//文档
                                    for (int i = 0; i < files.size(); i++) {
                                        FileBean file = files.get(i);
                                        if (file.isSelected) {
                                            flag = FileUtil.deleteFile(new File(file.getPath())) && flag;
                                        }
                                    }
                                }
                                // No list is reloaded here. The scan's completion callback calls
                                // getDataForRecycler, and until then the loading page stays up.
                                scanSdCard();
                                mLoadService.showCallback(LoadingCallback.class);
                                if (flag) {
                                    ToastUtil.showToast(getString(R.string.delete_success));
                                } else {
                                    ToastUtil.showToast(getString(R.string.delete_fail));
                                }
                            }
                        }
                    }).create(100, 2).show();
        } else {
            ToastUtil.showToast(getString(R.string.please_select_one));
        }
    }

    /**
     * 通知刷新文件
     */
    private void scanSdCard() {
        // Scans the whole external storage root so the media store forgets deleted files. The
        // listener fires once per path given, here once, and then reloads the list.
        String[] paths = {Environment.getExternalStorageDirectory().getAbsolutePath()};
        MediaScannerConnection.scanFile(getContext(), paths, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
                getDataForRecycler();
            }
        });
    }

    /**
     * 移动到保密区、分享，的两个按钮监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each popup button runs its action first and then dismisses the popup.
        switch (v.getId()) {
            case R.id.type_more_file_encrypted:
                encryptOnClick();
                mPopup.dismiss();
                break;
            case R.id.type_more_file_share:
                shareOnClick();
                mPopup.dismiss();
                break;
        }
    }

    /**
     * 移动到保密区
     */
    private void encryptOnClick() {
        // Moving requires exactly one selected item; zero and several each get their own message.
        if (selectNums == 0) {
            ToastUtil.showToast(getString(R.string.select_a_file_at_least));
        } else if (selectNums > 1){
            ToastUtil.showToast(getString(R.string.only_a_file_operate));
        } else {
            String selectOne = null;
            // The loop stops at the first selected item. Because selectNums is 1 here, that item
            // is the only one.
            if (type == 0) {//图片
                for (int i = 0; i < imgs.size(); i++) {
                    if (imgs.get(i).isSelected){
                        selectOne = imgs.get(i).getPath();
                        break;
                    }
                }
            } else if (type == 1) {//音乐
                for (int i = 0; i < musics.size(); i++) {
                    if (musics.get(i).isSelected){
                        selectOne = musics.get(i).getPath();
                        break;
                    }
                }
            } else if (type == 2) {//视频
                for (int i = 0; i < videos.size(); i++) {
                    if (videos.get(i).isSelected){
                        selectOne = videos.get(i).getPath();
                        break;
                    }
                }
            } else if (type == 3) {//文档
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).isSelected){
                        selectOne = files.get(i).getPath();
                        break;
                    }
                }
            }
            // Target folder ENCRYPT_FILE_NAME directly under the external storage root.
            File encryptDir = new File(Environment.getExternalStorageDirectory() + File.separator + ENCRYPT_FILE_NAME);
            if (!encryptDir.exists()) {
                encryptDir.mkdirs();
            }
            // exists is checked again after mkdirs, so a folder that could not be created ends in
            // an error message instead of a failed copy.
            if (!encryptDir.exists()) {
                ToastUtil.showToast(getString(R.string.create_file_fail));
            } else {
                // The file name is the last path segment. For example, /sdcard/DCIM/a.jpg gives
                // a.jpg, and newPath becomes that name inside the target folder.
                String[] name = selectOne.split(File.separator);
                String newPath = encryptDir.getAbsolutePath() + File.separator + name[name.length - 1];
                // The move is a copy followed by a delete. The original is deleted only after the
                // copy reports success, and the list is then reloaded so the file disappears from
                // view.
                boolean flag = FileUtil.copyFile(selectOne, newPath);
                if (flag) {
                    ToastUtil.showToast(getString(R.string.moved_into_private_space));
                    FileUtil.deleteGeneralFile(selectOne);
                    getDataForRecycler();
                } else {
                    ToastUtil.showToast(getString(R.string.op_fail));
                }
            }
        }
    }
}
