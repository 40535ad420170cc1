/*
 * Shows the hidden ".encrypt" folder under external storage as a browsable list with a breadcrumb
 * bar, and lets the user open, delete or decrypt its entries. navBarList is a stack of absolute
 * folder paths whose last entry is the folder on screen; the breadcrumb bar and every file path
 * read it, clicks on folders push onto it and breadcrumb clicks pop it. refreshFileRecycler lists
 * that folder on an io thread and hands fresh beans to the adapter on the main thread, while
 * LoadSir shows loading, empty or error views over contentRl. An edit mode, entered from the
 * toolbar, turns rows into check boxes, keeps selectNums in step with the selected beans and
 * slides in a bar whose buttons select all, delete or decrypt.
 */
package com.eltavik.filemanager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.eltavik.filemanager.widget.NDialog;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.adapter.FileRecyclerAdapter;
import com.eltavik.filemanager.adapter.NavBarRVAdapter;
import com.eltavik.filemanager.base.BaseBackFragment;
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
 * Listens for breadcrumb clicks, row clicks and toolbar menu clicks; each of these is registered
 * on this fragment itself, in onViewCreated, refreshNavBarRecycler and refreshFileRecycler.
 */
public class EncryptFragment extends BaseBackFragment implements
        NavBarRVAdapter.OnNavbarClickListener,
        FileRecyclerAdapter.OnFileRecyclerClickListener,
        Toolbar.OnMenuItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.encrypt_nav_recycler)
    RecyclerView encryptNavRecycler;
    @BindView(R.id.encrypt_file_recycler)
    RecyclerView encryptFileRecycler;
    /**
     * Bottom bar with select-all, delete and decrypt; it becomes visible as the slide-in animation
     * starts and is set GONE when the slide-out ends.
     */
    @BindView(R.id.encrypt_operate_ll)
    LinearLayout fileRecyclerLl;
    @BindView(R.id.encrypt_file_selectAll)
    TextView fileSelectAll;
    @BindView(R.id.content_rl)
    RelativeLayout contentRl;

    private static final String TAG = EncryptFragment.class.getSimpleName();
    private static final String ENCRYPT_FILE_NAME = ".encrypt";

    private NavBarRVAdapter navBarAdapter;
    /**
     * Stack of absolute folder paths; the first entry is the private root, and getLast() is the
     * folder whose contents are listed and joined to every clicked name.
     */
    private LinkedList<String> navBarList;

    private FileRecyclerAdapter fileAdapter;
    /**
     * Rows of the folder listed most recently; the select and edit code change their flags and
     * then call notifyDataSetChanged.
     */
    private List<FileRecyclerAdapter.FileBean> beans;

    private File encryptPath;

    /**
     * Also read on the io thread by the listing, so beans loaded while editing come up already in
     * edit state.
     */
    private boolean isEditStates = false;
    /**
     * Count of beans with isSelected set; delete and decrypt check it before acting.
     */
    private int selectNums = 0;

    /**
     * Created on the first refresh rather than in onViewCreated; onNext and onError rely on
     * doOnSubscribe having set it before they run.
     */
    private LoadService mLoadService;
    // The running folder listing, dropped when the view goes.
    private Disposable mDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this a listing still running when the view is torn down could reach onNext and
        // touch the toolbar and recycler after the view is gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_encrypt, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reapplied each time the fragment becomes visible, not only when it is first created.
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbarNav(toolbar, getString(R.string.private_file));
        // The menu must exist before the first refresh, because onNext looks up
        // encrypt_action_edit in it.
        toolbar.inflateMenu(R.menu.fragment_encrypt_menu);
        toolbar.setOnMenuItemClickListener(this);
        // Both lists are created before the two refresh calls below, which read navBarList and
        // replace beans.
        navBarList = new LinkedList<>();
        beans = new ArrayList<>();

        //存放加密数据的文件夹作为导航根目录
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + ENCRYPT_FILE_NAME);
        // The root is the one entry onNavBarClick can never remove, since it trims the stack to
        // pos + 1 entries.
        navBarList.add(f.getAbsolutePath());
        refreshNavBarRecycler();
        refreshFileRecycler();
    }

    @OnClick({R.id.encrypt_file_selectAll, R.id.encrypt_file_delete, R.id.encrypt_file_decrypt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.encrypt_file_selectAll:
                // The label text decides the direction: while it reads select_all, a press selects
                // every row and switches the label, and the next press clears them again.
                if (fileSelectAll.getText().equals(getString(R.string.select_all))) {
                    fileSelectAll.setText(R.string.cancel_select_all);
                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).isSelected = true;
                    }
                    // Every row counts as selected, so with 5 rows selectNums becomes 5 and delete
                    // would ask about 5 entries.
                    selectNums = beans.size();
                } else {
                    fileSelectAll.setText(getString(R.string.select_all));
                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).isSelected = false;
                    }
                    selectNums = 0;
                }
                fileAdapter.notifyDataSetChanged();
                break;
            case R.id.encrypt_file_delete:
                deleteOnClick();
                break;
            case R.id.encrypt_file_decrypt:
                decryptOnClick();
                break;
        }
    }

    /**
     * 解密所选文件
     */
    private void decryptOnClick() {
        // Needs exactly one selected entry; none or more than one only shows a toast.
        if (selectNums == 0) {
            ToastUtil.showToast(getString(R.string.select_a_file_at_least));
            return;
        } else if (selectNums <= 1) {
            // This branch is reached only when the count is 1, so the loop finds one selected bean
            // and stops at it.
            String selectOne = null;
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).isSelected) {
                    selectOne = beans.get(i).file;
                    break;
                }
            }
            // The chosen name is joined with the current folder into a full path and handed to
            // CopyToFragment together with the value 3.
            start(CopyToFragment.newInstance(3, navBarList.getLast() + File.separator + selectOne), 1);
        } else {
            ToastUtil.showToast(getString(R.string.only_a_file_operate));
            return;
        }
    }

    private void deleteOnClick() {
        // The dialog title is confirm_delete_nums formatted with selectNums, so it states how many
        // entries are about to go.
        if (selectNums > 0) {
            String format = getResources().getString(R.string.confirm_delete_nums);
            String result = String.format(format, selectNums);
            new NDialog(getContext()).setTitle(result).setTitleColor(Color.parseColor("#000000"))
                    .setTitleSize(18).setTitleCenter(false)
                    .setMessageCenter(false)
                    .setMessage(getString(R.string.if_has_folder_delete_all))
                    .setNegativeTextColor(Color.parseColor("#000000"))
                    .setPositiveTextColor(Color.parseColor("#ff0000"))
                    .setButtonCenter(false).setButtonSize(14).setCancelable(true)
                    .setOnConfirmListener(new NDialog.OnConfirmListener() {
                        @Override
                        public void onClick(int which) {
                            // Only a which of 1 deletes; any other value leaves the files as they
                            // are.
                            if (which == 1) {
                                // Success only when every selected entry went; the list is
                                // reloaded either way, since some may have gone.
                                boolean flag = true;
                                for (int i = 0; i < beans.size(); i++) {
                                    FileRecyclerAdapter.FileBean bean = beans.get(i);
                                    if (bean.isSelected) {
                                        // deleteGeneralFile runs before && flag, so one failure
                                        // does not stop the rest being tried: results true, false,
                                        // true leave flag false but still remove the first and
                                        // third entries.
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
            return;
        }
    }

    public void refreshNavBarRecycler() {
        // The first call builds a horizontal adapter over navBarList; later calls pass the changed
        // list and scroll to the last crumb so the current folder stays in view.
        if (navBarAdapter == null) {
            navBarAdapter = new NavBarRVAdapter(navBarList, getContext());
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            encryptNavRecycler.setLayoutManager(layoutManager);
            navBarAdapter.setNavBarListener(this);
            encryptNavRecycler.setAdapter(navBarAdapter);
        } else {
            navBarAdapter.updateData(navBarList);
            encryptNavRecycler.scrollToPosition(navBarList.size() - 1);
        }
    }

    /**
     * Builds a new list from the current directory on an io thread, then makes it beans and
     * updates the adapter, menu and load state on the main thread.
     */
    public void refreshFileRecycler() {
        Observable.create(new ObservableOnSubscribe<List<FileRecyclerAdapter.FileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileRecyclerAdapter.FileBean>> e) throws Exception {
                // A null result is treated as an empty folder, so it ends in the empty view rather
                // than the error view.
                String[] ss = FileUtil.listFiles(navBarList.getLast());
                List<FileRecyclerAdapter.FileBean> list = new ArrayList<>();
                if (ss != null) {
                    for (String s : ss) {
                        FileRecyclerAdapter.FileBean bean = new FileRecyclerAdapter.FileBean(s);
                        // While editing, fresh rows come up in edit state and unselected, matching
                        // the reset of selectNums below.
                        if (isEditStates) {
                            bean.isEditState = true;
                            bean.isSelected = false;
                        }
                        list.add(bean);
                    }
                }
                //避免在编辑模式下作出删除动作，然后selectNums没有清零
                if (isEditStates) {
                    selectNums = 0;
                }
                // Only onNext is emitted here; an exception thrown inside this block goes to
                // onError instead and shows the error view.
                e.onNext(list);
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe sits below subscribeOn, so it runs on the calling thread
                        // before the io work starts. The first call registers contentRl with
                        // LoadSir, and its reload action runs this method again; later calls
                        // switch to the loading view.
                        if (mLoadService == null) {
                            mLoadService = LoadSir.getDefault().register(contentRl, new Callback.OnReloadListener() {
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
                        // Only the newest subscription is kept; a refresh started while another
                        // runs replaces the handle, so onDestroyView disposes just the latest.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<FileRecyclerAdapter.FileBean> ss) {
                        // beans is replaced by the new list, so flags set on the old rows are
                        // lost; this is why selectNums is cleared in edit mode during the listing.
                        beans = ss;
                        if (ss.size() == 0) {
                            // An empty folder has nothing to edit, so the edit action is hidden.
                            toolbar.getMenu().findItem(R.id.encrypt_action_edit).setVisible(false);
                            mLoadService.showCallback(EmptyCallback.class);
                        } else {
                            // The recycler is set up once with layout manager, divider and
                            // animator; later refreshes only pass the folder path and list, so the
                            // divider is not added twice.
                            if (fileAdapter == null) {
                                fileAdapter = new FileRecyclerAdapter(navBarList.getLast(), getContext(), ss);
                                fileAdapter.setFileRecyclerListener(EncryptFragment.this);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                encryptFileRecycler.setLayoutManager(layoutManager);
                                encryptFileRecycler.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
                                encryptFileRecycler.setItemAnimator(new DefaultItemAnimator());
                                encryptFileRecycler.setAdapter(fileAdapter);
                            } else {
                                fileAdapter.updateLists(navBarList.getLast(), ss);
                            }
                            toolbar.getMenu().findItem(R.id.encrypt_action_edit).setVisible(true);
                            mLoadService.showSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The reload action registered in doOnSubscribe lets the user retry from
                        // the error view.
                        mLoadService.showCallback(ErrorCallback.class);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: ");
                    }
                });
    }

    @Override
    public void onNavBarClick(int pos) {
        // pos is an index into navBarList, and clicking the last crumb does nothing. Otherwise the
        // entries after pos are popped: with [root, root/a, root/a/b] and pos 0, two are removed,
        // root is left and both bars reload.
        if (pos == navBarList.size() - 1) {
            return;
        } else {
            while (navBarList.size() > pos + 1) {
                navBarList.removeLast();
            }
            refreshNavBarRecycler();
            refreshFileRecycler();
        }
    }

    @Override
    public void onFileClick(FileRecyclerAdapter.FileViewHolder holder, String select, int pos) {
        if (!isEditStates) {
            File file = new File(navBarList.getLast() + File.separator + select);
            Log.d(TAG, "onFileClick: " + file.getPath());
            // Only an existing regular file is opened; anything else, in practice a folder, is
            // entered by pushing its path.
            if (file.exists() && file.isFile()) {
                // Each type is tested both as written and lowercased, so PHOTO.JPG also counts as
                // an image.
                if (file.getPath().endsWith(".jpg") || file.getPath().toLowerCase().endsWith(".jpg")
                        || file.getPath().endsWith(".jpeg") || file.getPath().toLowerCase().endsWith(".jpeg") || file.getPath().endsWith(".png") || file.getPath().toLowerCase().endsWith(".png")) {
                    start(PhotoFragment.newInstance(file.getAbsolutePath()));
                } else if (file.getPath().endsWith(".mp3") || file.getPath().toLowerCase().endsWith(".mp3")) {
                    ArrayList<Music> arrayList = new ArrayList<>(1);
                    // The player takes a list, so the single track is wrapped in one and started
                    // at index 0.
                    arrayList.add(new Music(select, file.getAbsolutePath(), "", 0, 0L));
                    start(MusicPlayFragment.newInstance(arrayList, 0));
                } else if (file.getPath().endsWith(".mp4") || file.getPath().toLowerCase().endsWith(".mp4")) {
                    start(VideoPlayFragment.newInstance(file.getAbsolutePath()));
                } else if (file.getPath().endsWith(".txt") || file.getPath().toLowerCase().endsWith(".txt")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(file.getAbsolutePath()));
                    intent.setDataAndType(FileUtil.PathToUri(getContext(), file.getAbsolutePath()), "text/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(file.getAbsolutePath()));
                    // The wildcard type lets the system offer any app that can view the file.
                    intent.setDataAndType(FileUtil.PathToUri(getContext(), file.getAbsolutePath()), "*/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getActivity().startActivity(intent);
                }
            } else {
                // Entering a folder pushes its path, which makes it the current folder for both
                // bars and for every later path.
                navBarList.add(navBarList.getLast() + File.separator + select);
                refreshNavBarRecycler();
                refreshFileRecycler();
            }
        } else {
            // In edit mode a click toggles the row's check box instead of opening it, and the bean
            // takes its flag from the box after the toggle.
            CheckBox checkBox = holder.itemView.findViewById(R.id.file_recycler_ck);
            checkBox.toggle();
            //更新数据集中的选中项
            beans.get(pos).isSelected = checkBox.isChecked();
            //更新被选中项
            selectNums = 0;
            // The count is rebuilt over all rows rather than adjusted by one, so it cannot drift
            // from the flags.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).isSelected) {
                    selectNums++;
                }
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.encrypt_action_edit:
                // Entering edit mode swaps edit for complete, clears every selection flag and
                // resets the label, so the next select-all press selects everything.
                isEditStates = true;
                toolbar.getMenu().findItem(R.id.encrypt_action_edit).setVisible(false);
                toolbar.getMenu().findItem(R.id.encrypt_action_complete).setVisible(true);
                //提供适配器的数据集
                for (int i = 0; i < beans.size(); i++) {
                    FileRecyclerAdapter.FileBean bean = beans.get(i);
                    bean.isEditState = true;
                    bean.isSelected = false;
                }
                fileAdapter.notifyDataSetChanged();
                fileSelectAll.setText(getString(R.string.select_all));

                Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.popup_bottom_enter);
                animationIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        fileRecyclerLl.setVisibility(View.VISIBLE);
                        // The bar moves up by its own height as it appears; actionComplete moves
                        // it back by the same height when it hides, so the two calls cancel out
                        // over one edit session.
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
                break;
            case R.id.encrypt_action_complete:
                actionComplete();
                break;
        }
        // Returning true marks every menu click as handled, including ids not matched above.
        return true;
    }

    private void actionComplete() {
        // Leaving edit mode clears only the edit-state flags; selection flags on the rows are left
        // as they are.
        isEditStates = false;
        toolbar.getMenu().findItem(R.id.encrypt_action_complete).setVisible(false);
        toolbar.getMenu().findItem(R.id.encrypt_action_edit).setVisible(true);

        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).isEditState = false;
        }
        fileAdapter.notifyDataSetChanged();

        Animation animateOut = AnimationUtils.loadAnimation(getContext(), R.anim.popup_bottom_exit);
        animateOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animationOut) {

            }

            @Override
            public void onAnimationEnd(Animation animationOut) {
                // The bar is hidden only when the exit animation ends, so it stays visible while
                // it slides out.
                fileRecyclerLl.setVisibility(View.GONE);
                fileRecyclerLl.scrollBy(0, fileRecyclerLl.getMeasuredHeight());
            }

            @Override
            public void onAnimationRepeat(Animation animationOut) {

            }
        });
        fileRecyclerLl.startAnimation(animateOut);
    }
}
