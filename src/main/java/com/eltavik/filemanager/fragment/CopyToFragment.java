/*
 * Lets the user browse folders, starting at FileUtil.ROOT, to choose a destination for one source
 * file. On confirm it copies, unzips, zips, or copies and then deletes that file, depending on the
 * tag argument. navBarList is the shared state: its last entry is the folder on screen, and both
 * the nav bar and folder clicks edit it before refreshing both lists. Folder listings run on an io
 * thread through RxJava and are delivered on the main thread, where LoadSir switches between
 * loading, empty, error and success views. The outcome goes to the host activity through
 * OnCopySuccessListener, with an empty string in place of the path when the operation fails, and
 * the fragment then pops itself.
 */
package com.eltavik.filemanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.adapter.FileRecyclerAdapter;
import com.eltavik.filemanager.adapter.NavBarRVAdapter;
import com.eltavik.filemanager.base.BaseBackFragment;
import com.eltavik.filemanager.callback.EmptyCallback;
import com.eltavik.filemanager.callback.ErrorCallback;
import com.eltavik.filemanager.callback.LoadingCallback;
import com.eltavik.filemanager.utils.FileUtil;
import com.eltavik.filemanager.utils.ZipUtil;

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

public class CopyToFragment extends BaseBackFragment implements FileRecyclerAdapter.OnFileRecyclerClickListener,
        NavBarRVAdapter.OnNavbarClickListener{

    private static final String TAG = CopyToFragment.class.getSimpleName();

    @BindView(R.id.nav_bar_recycler)
    RecyclerView navBarRecycler;
    @BindView(R.id.file_recycler)
    RecyclerView fileRecycler;
    @BindView(R.id.copy_to_confirm)
    TextView copyToConfirm;
    @BindView(R.id.copy_to_cancel)
    TextView copyToCancel;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Each entry is a full path: the first is FileUtil.ROOT and each later one is the previous
     * entry plus a separator and a folder name, so the last entry is both the listed folder and
     * the confirm destination.
     */
    private LinkedList<String> navBarList;
    private NavBarRVAdapter navBarAdapter;
    private FileRecyclerAdapter fileAdapter;

    //load SIR
    private LoadService mLoadService;
    // The running folder listing, dropped when the view goes.
    private Disposable mDisposable;

    private String initFile;
    private int tag;// 0 : copy file to ; 1 : unzip file ; 2 : zip file ; 3 : decrypt file

    /**
     * Set in onAttach and cleared in onDetach; onClick calls it without a null check, so it relies
     * on the fragment being attached.
     */
    private OnCopySuccessListener mCopySuccessListener;

    public interface OnCopySuccessListener{
        void onCopySuccess(int tag, String path);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnCopySuccessListener) {
            mCopySuccessListener = (OnCopySuccessListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCopySuccessListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each refresh overwrites mDisposable, so only the most recent listing is disposed here.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCopySuccessListener = null;
    }

    /**
     * tag and filePath travel in the arguments bundle and are read back in onCreateView, so they
     * survive the framework re-creating the fragment.
     */
    public static CopyToFragment newInstance(int tag, String filePath) {
        CopyToFragment fragment = new CopyToFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putString("file", filePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_copy_to, container, false);
        unbinder = ButterKnife.bind(this, view);

        // tag and initFile must be read here, before onViewCreated uses tag for the toolbar title.
        tag = getArguments().getInt("tag");
        initFile = getArguments().getString("file");

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A tag outside 0 to 3 leaves the toolbar without a title or navigation setup.
        if (tag == 0) {
            initToolbarNav(toolbar, getString(R.string.copy_to));
        }else if (tag == 1){
            initToolbarNav(toolbar, getString(R.string.unzip_to));
        }else if (tag == 2){
            initToolbarNav(toolbar, getString(R.string.zip_to));
        }else if (tag == 3){
            initToolbarNav(toolbar, getString(R.string.decrypt_to));
        }


        navBarList = new LinkedList<>();

        // The root always stays first, so a nav bar click at position 0 returns to it.
        navBarList.add(FileUtil.ROOT);
        refreshNavBarRecycler();
        refreshFileRecycler();
    }

    /**
     * The first call builds a horizontal adapter and listener; later calls hand the list over
     * again and scroll to the last crumb so the current folder stays visible.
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

    public void refreshFileRecycler() {

        Observable
                .create(new ObservableOnSubscribe<List<FileRecyclerAdapter.FileBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<FileRecyclerAdapter.FileBean>> e) throws Exception {
                        // navBarList.getLast() is read on the io thread at subscribe time, so it
                        // lists whatever folder is current then.
                        String[] ss = FileUtil.listFiles(navBarList.getLast());
                        // A new list is filled on the io thread and emitted, so the list the adapter
                        // shows never changes under it.
                        List<FileRecyclerAdapter.FileBean> list = new ArrayList<>();
                        for (int i = 0; i < ss.length; i++) {
                            // indexOf(".") != 0 drops only names that start with a dot, e.g.
                            // ".nomedia" is hidden while "a.txt" (index 1) and "docs" (index -1)
                            // are shown.
                            if (ss[i].indexOf(".") != 0) {
                                FileRecyclerAdapter.FileBean bean = new FileRecyclerAdapter.FileBean(ss[i]);
                                list.add(bean);
                            }
                        }
                        // The source emits once and never calls onComplete, so the onComplete log
                        // below is not reached from here.
                        e.onNext(list);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The first listing registers fileRecycler with LoadSir, and its reload
                        // listener reruns this method; later listings just switch to the loading
                        // view.
                        if (mLoadService == null) {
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
                        // Keeps the latest subscription so that onDestroyView can dispose it.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<FileRecyclerAdapter.FileBean> ss) {

                        // An empty folder shows EmptyCallback and leaves the adapter holding the
                        // previous folder's items underneath.
                        if (ss.size() == 0) {
                            mLoadService.showCallback(EmptyCallback.class);
                        } else {
                            // Layout manager, divider and animator are set up only on the first
                            // non-empty result, because calling addItemDecoration again would
                            // stack extra dividers.
                            if (fileAdapter == null) {
                                fileAdapter = new FileRecyclerAdapter(navBarList.getLast(), getContext(), ss);
                                fileAdapter.setFileRecyclerListener(CopyToFragment.this);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                fileRecycler.setLayoutManager(layoutManager);
                                fileRecycler.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
                                fileRecycler.setItemAnimator(new DefaultItemAnimator());
                                fileRecycler.setAdapter(fileAdapter);
                            } else {
                                // Later results replace the adapter's contents together with the
                                // folder path they were listed from.
                                fileAdapter.updateLists(navBarList.getLast(), ss);
                            }
                            mLoadService.showSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown in subscribe, including one from
                        // FileUtil.listFiles, ends here and shows the error view.
                        mLoadService.showCallback(ErrorCallback.class);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: ");
                    }
                });
    }

    @OnClick({R.id.copy_to_confirm, R.id.copy_to_cancel})
    public void onClick(View view) {

        if (view.getId() == R.id.copy_to_confirm) {

            // Takes the text after the last separator, e.g. "/sdcard/docs/a.tar.gz" gives
            // "a.tar.gz"; with no separator, lastIndexOf is -1 and the whole string is kept.
            String fileName = initFile.substring(initFile.lastIndexOf(File.separator) + 1,
                    initFile.length());
            Log.d(TAG, "onClick: fileName " + fileName);

            // By default the file keeps its name inside the current folder; tags 1 and 2 replace
            // this path below.
            String newFilePath = navBarList.getLast() + File.separator + fileName;
            Log.d(TAG, "onClick: nav " + navBarList.getLast());

            if (tag == 0) {

                boolean flag = FileUtil.copyFile(initFile, newFilePath);
                if (flag) {
                    mCopySuccessListener.onCopySuccess(0, newFilePath);
                } else {
                    mCopySuccessListener.onCopySuccess(0, "");
                }
            } else if (tag == 1) {
                try {
                    // The unzip target is a folder named after the text before the first dot, e.g.
                    // "a.tar.gz" unzips into "<current>/a"; names with no dot (-1) or a leading
                    // dot (0) keep their full name.
                    if (fileName.indexOf(".") > 0){
                        newFilePath = navBarList.getLast() + File.separator +
                                fileName.substring(0,fileName.indexOf("."));
                    }else {
                        newFilePath = navBarList.getLast() + File.separator + fileName;
                    }
                    Log.d(TAG, "onClick: newFileName " + newFilePath);
                    ZipUtil.UnZipFolder(initFile, newFilePath);
                    // The listener receives the target folder, while any exception from
                    // UnZipFolder is reported with an empty path.
                    mCopySuccessListener.onCopySuccess(1, newFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCopySuccessListener.onCopySuccess(1, "");
                }

            } else if (tag == 2) {

                // The archive name uses the same stem rule plus ".zip", e.g. "a.tar.gz" becomes
                // "a.zip" and "photos" becomes "photos.zip".
                if (fileName.indexOf(".") > 0){
                    newFilePath = navBarList.getLast() + File.separator +
                            fileName.substring(0,fileName.indexOf("."));
                }else {
                    newFilePath = navBarList.getLast() + File.separator + fileName;
                }

                newFilePath = newFilePath + ".zip";

                try {
                    ZipUtil.ZipFolder(initFile, newFilePath);
                    mCopySuccessListener.onCopySuccess(2, newFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCopySuccessListener.onCopySuccess(2, "");
                }

            }else if (tag == 3) {

                // Success is reported only when both the copy and the deletion of the source
                // succeed; if the deletion fails, the copy stays at newFilePath but an empty path
                // is reported.
                boolean flag = FileUtil.copyFile(initFile, newFilePath);
                if (flag) {
                    boolean status = FileUtil.deleteGeneralFile(initFile);
                    if (status) {
                        mCopySuccessListener.onCopySuccess(3, newFilePath);
                    }else {
                        mCopySuccessListener.onCopySuccess(3, "");
                    }
                }else {
                    mCopySuccessListener.onCopySuccess(3, "");
                }
            }

            // The fragment pops after every confirm whatever the outcome, because the result has
            // already been delivered to the listener.
            pop();
        } else if (view.getId() == R.id.copy_to_cancel) {

            pop();

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onNavBarClick(int pos) {
        // Tapping the last crumb does nothing; otherwise every later entry is dropped, e.g. [root,
        // root/a, root/a/b] with pos 0 becomes [root].
        if (pos != navBarList.size() - 1) {
            while (navBarList.size() > pos + 1) {
                navBarList.removeLast();
            }
            refreshNavBarRecycler();
            refreshFileRecycler();
        }
    }

    @Override
    public void onFileClick(FileRecyclerAdapter.FileViewHolder holder, String select, int pos) {
        // Anything that is not an existing regular file, directories included, is pushed as the
        // new current folder, so regular files are never entered and cannot become the
        // destination.
        File file = new File(navBarList.getLast() + File.separator + select);
        if (!file.exists() || !file.isFile()) {
            navBarList.add(navBarList.getLast() + File.separator + select);
            refreshNavBarRecycler();
            refreshFileRecycler();
        }
    }
}
