/*
 * Searches the tree under FileUtil.ROOT for the typed name through FileUtil.searchFile and lists
 * the paths it returns. onViewCreated finds the views and wires the search button to search().
 * search() runs the file walk on an IO thread and hands the list back on the main thread. A
 * LoadSir LoadService wrapped around the list switches between loading, empty, error and result
 * views; the first search creates it, later searches reuse it, and its reload tap runs search()
 * again.
 */
package com.eltavik.filemanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.base.BaseBackFragment;
import com.eltavik.filemanager.callback.EmptyCallback;
import com.eltavik.filemanager.callback.ErrorCallback;
import com.eltavik.filemanager.callback.LoadingCallback;
import com.eltavik.filemanager.utils.FileUtil;
import com.eltavik.filemanager.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 搜索界面：searches external storage by part of a name and lists the paths found.
 */
public class SearchFragment extends BaseBackFragment {

    private EditText searchEt;
    private ListView searchList;
    /**
     * Null until the first search registers the list with LoadSir. The result and error consumers
     * use it without a null check; that holds because doOnSubscribe runs at subscription, before
     * the search can emit anything.
     */
    private LoadService mLoadService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        initToolbarNav(toolbar, getString(R.string.search));
        searchEt = view.findViewById(R.id.search_et);
        searchList = view.findViewById(R.id.search_list);
        view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        // Only the exact empty string is refused; text made of spaces still goes to the search.
        final String name = searchEt.getText().toString();
        if ("".equals(name)) {
            ToastUtil.showToast(getString(R.string.input_cannt_be_empty));
            return;
        }
        // The source emits a single list, the whole result of one searchFile call, so the list
        // shows nothing partial while the walk runs.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                e.onNext(FileUtil.searchFile(name, new File(FileUtil.ROOT)));
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Sits below subscribeOn, so it runs on the thread that calls subscribe (here
                    // the main thread). That lets it touch the list's views before the IO work
                    // starts.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The list is registered with LoadSir on the first search; a reload tap
                        // searches again.
                        if (mLoadService == null) {
                            mLoadService = LoadSir.getDefault().register(searchList, new Callback.OnReloadListener() {
                                @Override
                                public void onReload(View v) {
                                    search();
                                }
                            });
                        } else {
                            // Later searches keep the same service and only switch it back to the
                            // loading view.
                            mLoadService.showCallback(LoadingCallback.class);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> paths) throws Exception {
                        // An empty result shows the empty view and leaves the previous adapter in
                        // place beneath it.
                        if (paths.isEmpty()) {
                            mLoadService.showCallback(EmptyCallback.class);
                        } else {
                            // A fresh adapter is built for each search from the returned paths.
                            searchList.setAdapter(new ArrayAdapter<>(getContext(),
                                    android.R.layout.simple_list_item_1, paths));
                            mLoadService.showSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Any exception thrown by searchFile ends up here and shows the error
                        // view. Its reload tap reruns search() with whatever text the field holds
                        // at that moment.
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                });
    }
}
