/*
 * Browses device storage as a folder list with a breadcrumb bar, and acts on the files it shows.
 * navBarList is a path stack whose last entry is always the folder on screen. Opening a folder
 * pushes a path, tapping a crumb trims the stack, and each change is followed by
 * refreshNavBarRecycler and refreshFileRecycler, which reload the breadcrumb and the listing. The
 * edit menu switches into edit mode. In edit mode taps toggle selection, selectNums counts the
 * selected beans, and the delete button and the popup's single-file actions work on that
 * selection. A scroll listener slides the floating button out of view and back in.
 */
package com.eltavik.filemanager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.eltavik.filemanager.widget.NDialog;
import com.eltavik.filemanager.MainActivity;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.adapter.FileRecyclerAdapter;
import com.eltavik.filemanager.adapter.NavBarRVAdapter;
import com.eltavik.filemanager.base.BaseMainFragment;
import com.eltavik.filemanager.bean.Music;
import com.eltavik.filemanager.callback.EmptyCallback;
import com.eltavik.filemanager.callback.ErrorCallback;
import com.eltavik.filemanager.callback.LoadingCallback;
import com.eltavik.filemanager.utils.FileUtil;
import com.eltavik.filemanager.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description:本地文件存储界面
 */
public class ExternalStorageFragment extends BaseMainFragment implements
        FileRecyclerAdapter.OnFileRecyclerClickListener,
        NavBarRVAdapter.OnNavbarClickListener,
        Toolbar.OnMenuItemClickListener, View.OnClickListener {

    /**
     * Log tag shared by every debug line in this class.
     */
    private static final String TAG = ExternalStorageFragment.class.getSimpleName();

    /**
     * Shared easing curve for the floating button's hide and show animations.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Name of the private folder under the storage root. It begins with a dot, and the listing
     * skips every dot-prefixed name, so the folder never shows up in the file list.
     */
    private static final String ENCRYPT_FILE_NAME = ".encrypt";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.nav_bar_recycler)
    RecyclerView navBarRecycler;

    @BindView(R.id.file_recycler)
    RecyclerView fileRecycler;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.file_recycler_ll)
    LinearLayout fileRecyclerLl;

    @BindView(R.id.file_selectAll)
    TextView fileSelectAll;

    /**
     * Path stack for the breadcrumb. The first entry is FileUtil.ROOT and each later entry is its
     * parent plus a separator and a folder name. getLast() is the folder being listed.
     */
    private LinkedList<String> navBarList;
    private NavBarRVAdapter navBarAdapter;

    /**
     * Beans for the current listing. The list is replaced on each successful load, and its indexes
     * match adapter positions.
     */
    private List<FileRecyclerAdapter.FileBean> beans;
    private FileRecyclerAdapter fileAdapter;

    /**
     * LoadSir wrapper around fileRecycler that switches between loading, empty, error and content
     * views. It is created lazily on the first load.
     */
    private LoadService mLoadService;

    /**
     * Popup of extra actions for the selection. It is built on first use and reused after that.
     */
    private PopupWindow mPopup;

    /**
     * 如果是编辑状态
     */
    private boolean isEditStates = false;
    /**
     * Fab 是否正在执行隐藏动画
     */
    private boolean mIsAnimatingOut = false;
    /**
     * 选择的文件个数
     */
    private int selectNums = 0;

    /**
     * Runs each time this page becomes visible. It sets the primary status bar colour, hides the
     * layout returned by the activity's getMainAdLl, and reports position 1 to the activity.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        ((MainActivity)getActivity()).getMainAdLl().setVisibility(View.GONE);
        ((MainActivity)getActivity()).setCurPos(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_external_storage, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The two lists are created, and the root path is pushed, before the first refresh. This keeps
     * navBarList.getLast() valid when the background load first reads it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the toolbar navigation with the page title, then adds the search, edit and
        // complete menu items.
        initToolbarNav(toolbar, getString(R.string.external_storage));

        toolbar.inflateMenu(R.menu.fragment_storage_menu);
        toolbar.setOnMenuItemClickListener(this);

        navBarList = new LinkedList<>();
        beans = new ArrayList<>();

        navBarList.add(FileUtil.ROOT);
        refreshNavBarRecycler();
        refreshFileRecycler();
    }

    /**
     * 顶部菜单（search 以及 edit）
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Returns true for every item, so the toolbar treats every click as handled, even for ids
        // with no case here.
        switch (item.getItemId()) {
            /**
             * 搜索
             */
            case R.id.action_search:
                // Opens search with request code 1.
                start(new SearchFragment(), 1);
                break;

            /**
             * 编辑
             */
            case R.id.action_edit:

                // Entering edit mode hides the floating button and shows only the complete item.
                // Setting the button to GONE also makes the scroll listener ignore it.
                isEditStates = true;
                fab.setVisibility(View.GONE);
                toolbar.getMenu().findItem(R.id.action_search).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_edit).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_complete).setVisible(true);

                // Clears any earlier selection, so a new edit session starts at zero selected. The
                // select-all label is reset too, because the select-all toggle decides its
                // direction by comparing against that label.
                for (int i = 0; i < beans.size(); i++) {
                    FileRecyclerAdapter.FileBean bean = beans.get(i);
                    bean.isEditState = true;
                    bean.isSelected = false;
                }
                selectNums = 0;
                fileAdapter.notifyDataSetChanged();
                fileSelectAll.setText(getString(R.string.select_all));

                // 弹出编辑功能界面
                Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.popup_bottom_enter);
                // Slides the bottom action bar in. It becomes visible when the animation starts.
                animationIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        fileRecyclerLl.setVisibility(View.VISIBLE);
                        // Scrolls the bar's content by minus its measured height. The exit
                        // animation scrolls by plus the same height, so one full enter-and-exit
                        // cycle brings the offset back to where it began.
                        fileRecyclerLl.scrollBy(0, -fileRecyclerLl.getMeasuredHeight());
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The animation starts after the listener is attached, so onAnimationStart fires
                // and the bar becomes visible.
                fileRecyclerLl.startAnimation(animationIn);
                break;

            /**
             * 完成
             */
            case R.id.action_complete:
                // Leaving edit mode is shared with the back key through actionComplete.
                actionComplete();
                break;
        }
        return true;
    }

    /**
     * 完成编辑后的动作，恢复主界面初始状态
     */
    private void actionComplete() {
        // Reverses the edit-mode setup: it clears the flag, shows the floating button and the
        // search and edit items, and drops edit state from every bean. isSelected is left as it
        // is, and the next edit session clears it.
        isEditStates = false;
        fab.setVisibility(View.VISIBLE);
        toolbar.getMenu().findItem(R.id.action_complete).setVisible(false);
        toolbar.getMenu().findItem(R.id.action_search).setVisible(true);
        toolbar.getMenu().findItem(R.id.action_edit).setVisible(true);
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).isEditState = false;
        }
        fileAdapter.notifyDataSetChanged();

        // The bar stays visible while the exit animation plays. It is hidden, and its scroll
        // offset undone, only when the animation ends.
        Animation animateOut = AnimationUtils.loadAnimation(getContext(), R.anim.popup_bottom_exit);
        animateOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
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
     * 返回键，如果正在编辑状态下，取消前界面状态
     */
    @Override
    public boolean onBackPressedSupport() {
        // In edit mode, back ends edit mode and consumes the event. Otherwise it returns false so
        // normal back handling goes on.
        if (isEditStates) {
            actionComplete();
            return true;
        }
        return false;
    }

    /**
     * The first call creates the adapter and a horizontal layout. Later calls push the current
     * stack to the adapter and scroll to the last crumb, so the deepest folder stays in view.
     */
    public void refreshNavBarRecycler() {
        if (navBarAdapter == null) {
            navBarAdapter = new NavBarRVAdapter(navBarList, getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            navBarRecycler.setLayoutManager(layoutManager);
            navBarAdapter.setNavBarListener(this);
            navBarRecycler.setAdapter(navBarAdapter);
        } else {
            navBarAdapter.updateData(navBarList);
            navBarRecycler.scrollToPosition(navBarList.size() - 1);
        }
    }

    /**
     * 更新文件列表
     */
    public void refreshFileRecycler() {
        //利用RxJava从异步线程加载数据形成文件列表，再通知主线程RecyclerView更新数据
        Observable
                .create(new ObservableOnSubscribe<List<FileRecyclerAdapter.FileBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<FileRecyclerAdapter.FileBean>> e) throws Exception {
                        // Runs on an io thread and reads the top of the stack only when it
                        // executes, so the folder listed is the one current at that moment.
                        String[] ss = FileUtil.listFiles(navBarList.getLast());
                        // A new list is built here and becomes beans on the main thread, so the
                        // shown list never changes under the adapter. Every fresh bean starts
                        // unselected, and in edit mode it gets the edit flag so checkboxes stay
                        // visible after navigating or refreshing.
                        List<FileRecyclerAdapter.FileBean> list = new ArrayList<>();
                        // Hides names that start with a dot. ".nomedia" is skipped, because
                        // indexOf is 0. "a.txt" is kept, because indexOf is 1. "readme" is kept,
                        // because indexOf is -1.
                        for (int i = 0; i < ss.length; i++) {
                            if (ss[i].indexOf(".") != 0) {
                                FileRecyclerAdapter.FileBean bean = new FileRecyclerAdapter.FileBean(ss[i]);

                                if (isEditStates) {
                                    bean.isEditState = true;
                                    bean.isSelected = false;
                                }
                                list.add(bean);
                            }
                        }
                        // All new beans start unselected, so the count is reset to match.
                        if (isEditStates) {
                            selectNums = 0;
                        }

                        // Only onNext is emitted here, never onComplete. An exception thrown in
                        // this block goes to onError.
                        e.onNext(list);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Placed after subscribeOn, so it runs on the thread that subscribes, before
                    // the io work is scheduled. It registers the load view on the first call, and
                    // on later calls it shows the loading view.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadService == null){
                            // Registering wraps fileRecycler. A reload from the error or empty
                            // view calls this method again.
                            mLoadService = LoadSir.getDefault().register(fileRecycler, new Callback.OnReloadListener() {
                                @Override
                                public void onReload(View v) {
                                    refreshFileRecycler();
                                }
                            });
                        } else {
                            mLoadService.showCallback(LoadingCallback.class);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FileRecyclerAdapter.FileBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe: ");
                    }

                    @Override
                    public void onNext(List<FileRecyclerAdapter.FileBean> fileBeans) {
                        // beans is replaced before the empty check, so selection code always sees
                        // the newest listing, even when that listing is empty.
                        beans = fileBeans;

                        // An empty folder shows the empty view and leaves the adapter as it is.
                        if (fileBeans.size() == 0) {
                            mLoadService.showCallback(EmptyCallback.class);
                        } else {
                            // The first non-empty load creates the adapter, layout manager,
                            // divider, item animator and scroll listener. Each of these is added
                            // only once. Later loads go through updateLists with the folder path.
                            if (fileAdapter == null) {
                                fileAdapter = new FileRecyclerAdapter(navBarList.getLast(), getContext(), fileBeans);
                                fileAdapter.setFileRecyclerListener(ExternalStorageFragment.this);

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                fileRecycler.setLayoutManager(layoutManager);
                                fileRecycler.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
                                fileRecycler.setItemAnimator(new DefaultItemAnimator());

                                fileRecycler.setAdapter(fileAdapter);
                                fileRecycler.addOnScrollListener(mScrollListener);
                            } else {
                                fileAdapter.updateLists(navBarList.getLast(), fileBeans);
                            }
                            mLoadService.showSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load shows the error view, whose reload listener retries the
                        // load.
                        mLoadService.showCallback(ErrorCallback.class);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: ");
                    }
                });
    }

    /**
     * 非编辑状态下，进入文件夹遍历或者打开文件
     * 编辑状态下，选择文件
     *
     * @param select 点击项
     */
    @Override
    public void onFileClick(FileRecyclerAdapter.FileViewHolder holder, String select, int pos) {

        // Outside edit mode, a tap builds the full path from the current folder and the tapped
        // name. An existing regular file is opened. Anything else is treated as a folder and
        // pushed onto the stack.
        if (!isEditStates) {
            File file = new File(navBarList.getLast() + File.separator + select);
            Log.d(TAG, "onFileClick: " + file.getPath());
            if (file.exists() && file.isFile()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(file.getAbsolutePath()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                /**
                 * 跳转支持的文件格式
                 */
                if (file.getPath().endsWith(".jpg") || file.getPath().toLowerCase().endsWith(".jpg") ||
                        file.getPath().endsWith(".jpeg") || file.getPath().toLowerCase().endsWith(".jpeg") ||
                        file.getPath().endsWith(".png") || file.getPath().toLowerCase().endsWith(".png")
                        ) {

                    // Each extension test also runs on the lowercased path, so "IMG_1.JPG" still
                    // opens in the photo viewer.
                    start(PhotoFragment.newInstance(file.getAbsolutePath()));

                } else if (file.getPath().endsWith(".mp3") || file.getPath().toLowerCase().endsWith(".mp3")) {

                    // Music playback takes a list. The single tapped file is wrapped in a one-item
                    // list and started at index 0.
                    ArrayList<Music> musics = new ArrayList<>(1);
                    musics.add(new Music(select, file.getAbsolutePath(),"",0, 0L));
                    start(MusicPlayFragment.newInstance(musics, 0));

                } else if (file.getPath().endsWith(".mp4") || file.getPath().toLowerCase().endsWith(".mp4")) {

                    start(VideoPlayFragment.newInstance(file.getAbsolutePath()), 1);

                } else if (file.getPath().endsWith(".txt") || file.getPath().toLowerCase().endsWith(".txt")) {
                    intent.setDataAndType(FileUtil.PathToUri(getContext(), file.getAbsolutePath()), "text/*");
                    getActivity().startActivity(intent);
                } else {
                    intent.setDataAndType(FileUtil.PathToUri(getContext(), file.getAbsolutePath()), "*/*");
                    getActivity().startActivity(intent);
                }
            } else {
                // 不是文件则添加到Nav
                navBarList.add(navBarList.getLast() + File.separator + select);
                // update navbar_rv_item
                refreshNavBarRecycler();
                // update recycler_file_list_item
                refreshFileRecycler();
            }
        } else {
            //update
            CheckBox checkBox = holder.itemView.findViewById(R.id.file_recycler_ck);
            // In edit mode, the tap toggles the row's checkbox, and the checked state is copied
            // into the bean at the same position.
            checkBox.toggle();
            beans.get(pos).isSelected = checkBox.isChecked();

            //重新计算选择的数目
            selectNums = 0;
            // The count is rebuilt by scanning every bean, not by adding or subtracting. This
            // keeps it exact however many times one row is toggled.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).isSelected) {
                    selectNums++;
                }
            }
        }
    }

    /**
     * Tapping a crumb drops every deeper entry. For example, with [root, root/a, root/a/b] and pos
     * 0, two removeLast calls leave [root]. Tapping the last crumb returns early, because nothing
     * would change.
     */
    @Override
    public void onNavBarClick(int pos) {
        // 如果是最后一个就return
        if (pos == navBarList.size() - 1) {
            return;
        }
        while (navBarList.size() > pos + 1) {
            navBarList.removeLast();
        }
        refreshNavBarRecycler();
        refreshFileRecycler();
    }

    @OnClick({R.id.fab, R.id.file_selectAll, R.id.file_delete, R.id.file_more})
    public void onClickButterKnife(View v) {
        // The floating button scrolls the list back to the top. The other three buttons belong to
        // the edit-mode bar.
        switch (v.getId()) {
            case R.id.fab://悬浮按钮，点击返回顶部
                fileRecycler.smoothScrollToPosition(0);
                break;

            case R.id.file_selectAll://全选
                // The label drives the toggle. While it reads select_all, a click selects every
                // bean and sets the count to the list size. Otherwise it clears them all and sets
                // the count to zero.
                if (fileSelectAll.getText().equals(getString(R.string.select_all))) {
                    fileSelectAll.setText(R.string.cancel_select_all);
                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).isSelected = true;
                    }
                    selectNums = beans.size();
                } else {
                    fileSelectAll.setText(getString(R.string.select_all));

                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).isSelected = false;
                    }
                    selectNums = 0;
                }
                // The adapter is redrawn after every bean is changed, so each checkbox shows the
                // new state.
                fileAdapter.notifyDataSetChanged();
                break;

            case R.id.file_delete://删除操作
                deleteOnClick();
                break;

            case R.id.file_more:
                showOrDismissPopup();
                break;
        }
    }

    /**
     * The first call builds the popup, shows it, and dims the window. Later calls toggle it: they
     * dismiss it if it is showing, or show it again and re-dim if not.
     */
    private void showOrDismissPopup() {
        if (mPopup == null) {
            View contentView = View.inflate(getContext(), R.layout.layout_file_more_operate, null);
            // Measuring with 0 specs gives the content its natural height, and that height is used
            // as the popup height. The width fills the parent.
            contentView.measure(0,0);
            mPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight(), true);

            //为各个项目添加点击事件
            contentView.findViewById(R.id.file_encrypted).setOnClickListener(this);
            contentView.findViewById(R.id.file_share).setOnClickListener(this);
            contentView.findViewById(R.id.file_rename).setOnClickListener(this);
            contentView.findViewById(R.id.file_zip).setOnClickListener(this);
            contentView.findViewById(R.id.file_unzip).setOnClickListener(this);
            contentView.findViewById(R.id.file_copy).setOnClickListener(this);

            mPopup.setAnimationStyle(R.style.PopupWindow_anim_style);
            mPopup.setBackgroundDrawable(new ColorDrawable());
            // Whatever way the popup closes, this listener restores full alpha and clears the dim
            // flag.
            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(lp);
                }
            });
            mPopup.showAsDropDown(fileRecyclerLl);

            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // Dims the activity behind the popup to 0.3 alpha while it is open.
            lp.alpha = 0.3f;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(lp);
        } else {
            if (mPopup.isShowing()) {
                mPopup.dismiss();
            } else {
                mPopup.showAsDropDown(fileRecyclerLl);

                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.3f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Handles the popup's items. Each one runs its action and then dismisses the popup, and the
     * dismiss listener undoes the dim.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_encrypted:
                encryptOnClick();
                mPopup.dismiss();
                break;

            case R.id.file_share:
                shareOnClick();
                mPopup.dismiss();
                break;

            case R.id.file_rename:
                renameOnClick();
                mPopup.dismiss();
                break;

            case R.id.file_copy:
                copyOnClick();
                mPopup.dismiss();
                break;

            case R.id.file_zip:
                zipOnClick();
                mPopup.dismiss();
                break;

            case R.id.file_unzip:
                unzipOnClick();
                mPopup.dismiss();
                break;
        }
    }

    // 分享文件
    private void shareOnClick() {
        // Like the other single-file actions, sharing needs exactly one selected entry. A count of
        // zero or more than one only shows a toast.
        if (selectNums == 0) {
            ToastUtil.showToast(getString(R.string.select_a_file_at_least));
        } else if (selectNums > 1) {
            ToastUtil.showToast(getString(R.string.only_a_file_operate));
        } else {
            // 获取选择的文件名
            String selectOne = null;
            // 获取该选项
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).isSelected) {
                    selectOne = beans.get(i).file;
                    break;
                }
            }

            // 获取该文件路径
            String oldPath = navBarList.getLast() + File.separator + selectOne;

            // Sends the file as an EXTRA_STREAM URI from FileUtil.PathToUri, with a wildcard MIME
            // type, so any app that accepts a share can receive it.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileUtil.PathToUri(getContext(), oldPath));
            startActivity(intent);
        }
    }

    // 移入私密空间
    private void encryptOnClick() {
        if (selectNums == 0) {
            ToastUtil.showToast(getString(R.string.select_a_file_at_least));
        } else if (selectNums > 1) {
            ToastUtil.showToast(getString(R.string.only_a_file_operate));
        } else {
            // 获取选择的文件名
            String selectOne = null;
            // 获取该选项
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).isSelected) {
                    selectOne = beans.get(i).file;
                    break;
                }
            }

            // 创建私密目录
            File encryptDir = new File(Environment.getExternalStorageDirectory() + File.separator + ENCRYPT_FILE_NAME);
            // The folder is created when it is missing and then checked again. The create-fail
            // toast appears only if it still does not exist.
            if (!encryptDir.exists()) {
                encryptDir.mkdirs();
            }

            if (encryptDir.exists()) {

                String oldPath = navBarList.getLast() + File.separator + selectOne;
                String newPath = encryptDir.getAbsolutePath() + File.separator + selectOne;
                // Works as a move: the copy comes first, and the source is deleted and the list
                // reloaded only if the copy reports success. On failure the source stays where it
                // is.
                boolean flag = FileUtil.copyFile(oldPath, newPath);

                if (flag) {
                    ToastUtil.showToast(getString(R.string.moved_into_private_space));
                    // 删除该文件
                    FileUtil.deleteGeneralFile(oldPath);
                    refreshFileRecycler();
                } else {
                    ToastUtil.showToast(getString(R.string.op_fail));
                }
            } else {
                ToastUtil.showToast(getString(R.string.create_file_fail));
            }
        }
    }

    // 解压
    private void unzipOnClick() {
        if (selectNums == 0) {
            ToastUtil.showToast(getString(R.string.select_a_file_at_least));
        } else if (selectNums > 1) {
            ToastUtil.showToast(getString(R.string.only_a_file_operate));
        } else {
            // 获取选择的文件名
            String selectOne = null;
            // 获取该选项
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).isSelected) {
                    selectOne = beans.get(i).file;
                    break;
                }
            }

            // CopyToFragment is given mode 1 here, 2 for zip and 0 for copy, together with the
            // selected entry's full path. It is opened with request code 1.
            start(CopyToFragment.newInstance(1, navBarList.getLast() + File.separator + selectOne), 1);
        }
    }

    // 压缩
    private void zipOnClick() {
        if (selectNums == 0) {
            ToastUtil.showToast(getString(R.string.select_a_file_at_least));
        } else if (selectNums > 1) {
            ToastUtil.showToast(getString(R.string.only_a_file_operate));
        } else {
            // 获取选择的文件名
            String selectOne = null;
            // 获取该选项
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).isSelected) {
                    selectOne = beans.get(i).file;
                    break;
                }
            }

            start(CopyToFragment.newInstance(2, navBarList.getLast() + File.separator + selectOne), 1);
        }
    }

    // 复制到
    private void copyOnClick() {
        if (selectNums == 0) {
            ToastUtil.showToast(getString(R.string.select_a_file_at_least));
        } else if (selectNums > 1) {
            ToastUtil.showToast(getString(R.string.only_a_file_operate));
        } else {
            // 获取选择的文件名
            String selectOne = null;
            // 获取该选项
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).isSelected) {
                    selectOne = beans.get(i).file;
                    break;
                }
            }

            start(CopyToFragment.newInstance(0, navBarList.getLast() + File.separator + selectOne), 1);
        }
    }

    private void renameOnClick() {
        if (selectNums == 0) {
            ToastUtil.showToast(getString(R.string.select_a_file_at_least));
        } else if (selectNums > 1) {
            ToastUtil.showToast(getString(R.string.only_a_file_operate));
        } else {
            // 获取选择的文件名
            String selectOne = null;
            // 获取该选项
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).isSelected) {
                    selectOne = beans.get(i).file;
                    break;
                }
            }
            Log.d(TAG, "renameOnClick: selectOne " + selectOne);
            File file = new File(navBarList.getLast() + File.separator + selectOne);
            Log.d(TAG, "renameOnClick: file "+file.getAbsolutePath());
            if (file.exists()) {
                String oldName;
                // For a file, the stem before the first dot is offered for editing. "a.b.txt" gives
                // "a". A folder, a name with no dot, or one with a dot only at index 0, is offered
                // whole.
                if (file.isFile() && selectOne.indexOf(".") > 0) {
                    oldName = selectOne.substring(0, selectOne.indexOf("."));
                }else {
                    oldName = selectOne;
                }

                // Final copies so the dialog's listener can use the selected name and the offered
                // stem.
                String finalSelectOne = selectOne;
                String finalOldName = oldName;
                new NDialog(getContext())
                        .setTitle(getString(R.string.please_input))
                        .setInputText(oldName)
                        .setInputTextColor(Color.parseColor("#333333"))
                        .setInputTextSize(14)
                        .setInputType(InputType.TYPE_CLASS_TEXT)
                        .setInputLineColor(Color.parseColor("#5c5550"))
                        .setPositiveButtonText(getString(R.string.confirm))
                        .setNegativeButtonText(getString(R.string.cancel))
                        .setOnInputListener(new NDialog.OnInputListener() {
                            @Override
                            public void onClick(String inputText, int which) {

                                // Only the which == 1 branch acts. An empty input shows a toast.
                                // An input equal to the offered text also shows a toast: for
                                // "a.txt", typing "a" reports it as equal. Any other input is
                                // passed to FileUtil.renameFile with the folder, the full old name
                                // and the input.
                                if (which == 1) {
                                    if ("".equals(inputText)) {
                                        Toast.makeText(_mActivity,
                                                R.string.input_cannt_be_empty,
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    } else if (inputText.equals(finalOldName)){
                                        ToastUtil.showToast(getString(R.string.is_equal));
                                    } else {
                                        if (FileUtil.renameFile(navBarList.getLast(), finalSelectOne, inputText)) {
                                            ToastUtil.showToast(getString(R.string.rename_success));
                                            // A successful rename reloads the listing, so the new
                                            // name appears.
                                            refreshFileRecycler();
                                        } else {
                                            ToastUtil.showToast(getString(R.string.rename_fail));
                                        }
                                    }
                                }
                            }
                        }).create(200, 2).show();
            } else {
                // The toast appends the absolute path that was checked.
                ToastUtil.showToast(getString(R.string.file_is_not_exist) + file.getAbsolutePath());
            }
        }
    }

    private void deleteOnClick() {
        // Delete works on any number of selected entries, but at least one must be selected. The
        // count fills the title format, so three selected entries put 3 into confirm_delete_nums.
        if (selectNums > 0) {
            String format = getResources().getString(R.string.confirm_delete_nums);
            String result = String.format(format, selectNums);

            NDialog dialog = new NDialog(getContext());
            dialog.setTitle(result)
                    .setTitleColor(Color.parseColor("#000000"))
                    .setTitleSize(18)
                    .setTitleCenter(false)
                    .setMessageCenter(false)
                    .setMessage(getString(R.string.if_has_folder_delete_all))
                    .setNegativeTextColor(Color.parseColor("#000000"))//设置取消按钮颜色
                    .setPositiveTextColor(Color.parseColor("#ff0000"))//设置确定按钮颜色
                    .setButtonCenter(false)
                    .setButtonSize(14)
                    .setCancelable(true)
                    .setOnConfirmListener(new NDialog.OnConfirmListener() {
                        @Override
                        public void onClick(int which) {
                            if (which == 1) {
                                // Success only when every selected entry went; the list is
                                // reloaded either way, since some may have gone.
                                boolean flag = true;
                                for (int i = 0; i < beans.size(); i++) {
                                    FileRecyclerAdapter.FileBean bean = beans.get(i);
                                    if (bean.isSelected) {
                                        // The delete call comes first in the && expression. If
                                        // flag came first, one failure would short-circuit and
                                        // skip every later delete.
                                        flag = FileUtil.deleteGeneralFile(navBarList.getLast() + File.separator + bean.file) && flag;
                                    }
                                }
                                refreshFileRecycler();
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
     * Hides the floating button while the list scrolls forward (dy > 0) and brings it back when it
     * scrolls backward (dy < 0).
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // GONE is what edit mode sets, so the button is left alone during editing. The hide
            // animation ends in INVISIBLE instead, so it can still be brought back.
            if (fab == null || fab.getVisibility() == View.GONE) {
                return;
            }

            // mIsAnimatingOut stops a hide from restarting on every scroll event while one is
            // already running.
            if (dy > 0 && !mIsAnimatingOut && fab.getVisibility() == View.VISIBLE) {
                animateOut(fab);
            } else if (dy < 0 && fab.getVisibility() != View.VISIBLE){
                animateIn(fab);
            }
        }
    };

    /**
     * Moves the button down by its height plus its bottom margin, which takes it fully out of its
     * resting place. For a 56 px button with a 16 px margin, that is 72 px.
     */
    private void animateOut(final View button) {
        ViewCompat.animate(button)
                .translationY(button.getHeight() + getMarginBottom(button))
                .setInterpolator(INTERPOLATOR)
                .withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        // The flag is cleared on both cancel and end, so a cancelled hide does not
                        // block the next one.
                        mIsAnimatingOut = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        mIsAnimatingOut = false;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        mIsAnimatingOut = false;
                        // INVISIBLE, not GONE, so the scroll listener can still show it again.
                        view.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }

    /**
     * The button is made visible first so the slide back to offset 0 can be seen. Clearing the
     * listener keeps the hide listener from running when this animation ends and setting the
     * button invisible again.
     */
    private void animateIn(View button) {
        button.setVisibility(View.VISIBLE);
        ViewCompat.animate(button)
                .translationY(0)
                .setInterpolator(INTERPOLATOR)
                .withLayer()
                .setListener(null)
                .start();
    }

    /**
     * Returns the bottom margin when the layout params carry margins, and 0 otherwise.
     */
    private int getMarginBottom(View v) {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }
}
