/*
 * Shows how external storage is split between images, music, videos, documents, free space and
 * everything else, as a pie chart plus text lines. refreshChart sums the byte sizes of
 * FileManager's lists on an IO thread and writes the four size fields. generateData then turns
 * them into percentages of total storage on the main thread and fills the chart and labels.
 * LoadSir wraps the chart to show loading, error or content, and a tap on its error view runs
 * refreshChart again. Tapping a category line opens TypeOfFragment with that category's type code.
 */
package com.eltavik.filemanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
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
import com.eltavik.filemanager.MainActivity;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.base.BaseMainFragment;
import com.eltavik.filemanager.bean.FileBean;
import com.eltavik.filemanager.bean.Image;
import com.eltavik.filemanager.bean.Music;
import com.eltavik.filemanager.bean.Video;
import com.eltavik.filemanager.callback.ErrorCallback;
import com.eltavik.filemanager.callback.LoadingCallback;
import com.eltavik.filemanager.utils.FileManager;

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
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

public class AnalyzeFragment extends BaseMainFragment {

    private static final String TAG = AnalyzeFragment.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.chart)
    PieChartView chart;
    @BindView(R.id.analyze_image)
    TextView analyzeImage;
    @BindView(R.id.analyze_music)
    TextView analyzeMusic;
    @BindView(R.id.analyze_video)
    TextView analyzeVideo;
    @BindView(R.id.analyze_doc)
    TextView analyzeDoc;
    @BindView(R.id.analyze_other)
    TextView analyzeOther;
    @BindView(R.id.analyze_available)
    TextView analyzeAvailable;
    private PieChartData data;
    private LoadService mLoadService;

    public static AnalyzeFragment newInstance() {
        return new AnalyzeFragment();
    }

    /**
     * These byte totals are written on the IO thread by getAllFileSize and read on the main thread
     * by generateData after onNext.
     */
    private long imageSize;
    private long musicSize;
    private long videoSize;
    private long docsSize;

    private String memorySize;
    private String availableMemory;

    private NumberFormat percentFormat;

    private List<Image> images;
    private List<Music> musics;
    private List<Video> videos;
    private List<FileBean> docs;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Every time this page becomes visible, it reapplies the primary status bar color, shows
        // the activity's ad layout and passes 0 to setCurPos.
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        ((MainActivity)getActivity()).getMainAdLl().setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).setCurPos(0);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analyze, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbarNav(toolbar, getString(R.string.app_name));
        // Percent format with exactly four decimals, so small categories still get a non-zero
        // slice; e.g. 0.00012 formats as "0.0120%". Its fixed locale keeps the text parseable.
        percentFormat = NumberFormat.getPercentInstance(Locale.US);
        percentFormat.setMinimumFractionDigits(4);
        // The total and free texts are read only here, so refreshChart reuses these strings and
        // only re-sums the categories.
        memorySize = getExternalMemorySize(getContext());
        availableMemory = getAvailableExternalMemorySize(getContext());
        refreshChart();
    }

    public void refreshChart() {
        // The first subscribeOn runs the summing on an IO thread. The later
        // subscribeOn(mainThread) only decides where doOnSubscribe runs, so the LoadSir setup
        // touches views on the main thread. observeOn delivers onNext and onError on the main
        // thread too, where generateData updates views.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                Log.d(TAG, "subscribe: " + Thread.currentThread().getName());
                // Observable.create passes any exception thrown here to onError, which shows the
                // error view.
                getAllFileSize();
                // A single value is emitted and onComplete is never signalled; the boolean itself
                // carries no meaning.
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The first run registers the chart with LoadSir, which wraps it in a
                        // state layout. Later runs only switch it back to the loading view, so
                        // repeated refreshes reuse one service.
                        if (mLoadService == null) {
                            mLoadService = LoadSir.getDefault().register(chart, new Callback.OnReloadListener() {
                                @Override
                                public void onReload(View v) {
                                    // A reload from a state view repeats the whole refresh and
                                    // sums the lists again.
                                    refreshChart();
                                }
                            });
                        } else {
                            mLoadService.showCallback(LoadingCallback.class);
                        }
                        Log.d(TAG, "accept: " + Thread.currentThread().getName());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Log.d(TAG, "onSubscribe: " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        Log.d(TAG, "onNext: " + Thread.currentThread().getName());
                        // The chart and labels are filled before the content view is shown;
                        // mLoadService is non-null here because doOnSubscribe ran first.
                        generateData();
                        mLoadService.showSuccess();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // ErrorCallback does not consume taps, so touching this view triggers the
                        // reload listener set up above.
                        mLoadService.showCallback(ErrorCallback.class);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getAllFileSize() {
        // Fresh lists are fetched on every refresh; this runs on the IO thread.
        images = FileManager.getImages();
        musics = FileManager.getMusics();
        videos = FileManager.getVideos();
        docs = FileManager.getFiles();

        // Start from zero so a repeated refresh does not add to the previous totals
        imageSize = 0;
        musicSize = 0;
        videoSize = 0;
        docsSize = 0;

        // Sums are kept as long bytes. For example, three images of 2,000,000 bytes give imageSize
        // 6,000,000, and an empty list leaves the total at zero.
        if (images.size() > 0) {
            for (Image image : images) {
                imageSize += image.getSize();
            }
        }

        if (musics.size() > 0) {
            for (Music music : musics) {
                musicSize += music.getSize();
            }
        }

        if (videos.size() > 0) {
            for (Video video : videos) {
                videoSize += video.getSize();
            }
        }

        if (docs.size() > 0) {
            for (FileBean f : docs) {
                docsSize += f.getSize();
            }
        }
    }

    @OnClick({R.id.analyze_image, R.id.analyze_music, R.id.analyze_video, R.id.analyze_doc})
    public void onClick(View v) {
        // Type codes are 0 for images, 1 for music, 2 for videos and 3 for documents, passed to
        // TypeOfFragment.newInstance. The other and available lines are not in the list, so they
        // ignore taps.
        int id = v.getId();
        if (id == R.id.analyze_image) {
            startTypeOfFragment(0);
        } else if (id == R.id.analyze_music) {
            startTypeOfFragment(1);
        } else if (id == R.id.analyze_video) {
            startTypeOfFragment(2);
        } else if (id == R.id.analyze_doc) {
            startTypeOfFragment(3);
        }
    }

    private void startTypeOfFragment(int type) {
        start(TypeOfFragment.newInstance(type));
    }


    private void generateData() {
        // Total and free space in GB of 1024³ bytes, the unit getPercent uses for the categories.
        StatFs st = new StatFs(Environment.getExternalStorageDirectory().getPath());
        float memory = st.getTotalBytes() / (1024 * 1024 * 1024f);
        float availableM = st.getAvailableBytes() / (1024 * 1024 * 1024f);
        // There are six slices, in this order: images, music, videos, documents, free space,
        // other.
        List<SliceValue> values = new ArrayList<>(6);
        // Each category slice value is its share of total storage in percent, rounded to four
        // decimals by getPercent.
        SliceValue img = new SliceValue(getPercent(imageSize, memory), ChartUtils.nextColor());
        values.add(img);
        SliceValue music = new SliceValue(getPercent(musicSize, memory), ChartUtils.nextColor());
        values.add(music);
        SliceValue video = new SliceValue(getPercent(videoSize, memory), ChartUtils.nextColor());
        values.add(video);
        SliceValue doc = new SliceValue(getPercent(docsSize, memory), ChartUtils.nextColor());
        values.add(doc);

        // Free space as a percentage: for example, 32 GB free of 128 GB gives 0.25, formatted as
        // "25.0000%".
        String s = percentFormat.format(availableM / memory).replace(",", "");
        Log.d(TAG, "generateData: s " + s);
        Log.d(TAG, "generateData: ssss " + s.indexOf("%"));
        // Keeps the text before the percent sign and parses it, giving 25.0 in that example.
        float pre = Float.parseFloat(s.substring(0, s.indexOf("%")));
        SliceValue available = new SliceValue(pre, ChartUtils.nextColor());
        values.add(available);

        // Other is the remainder, so the six slices add up to 100. For example, free 25, images 5,
        // music 1, videos 10 and documents 2 leave 57.
        SliceValue other = new SliceValue(100 - available.getValue() - img.getValue() - music.getValue() - video.getValue() - doc.getValue(), ChartUtils.nextColor());
        values.add(other);

        data = new PieChartData(values);
        data.setHasLabels(false);
        data.setHasLabelsOutside(false);
        data.setHasLabelsOnlyForSelected(false);
        // The center hole carries two lines: the storage label and the total size text read in
        // onViewCreated.
        data.setHasCenterCircle(true);
        data.setCenterText1(getString(R.string.external_storage));
        // The dimension in pixels is converted to sp with the scaled density before being passed
        // as the font size.
        data.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) getResources().getDimension(R.dimen.pie_chart_text1_size)));
        data.setCenterText2(memorySize);
        data.setCenterText2FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) getResources().getDimension(R.dimen.pie_chart_text2_size)));

        // Slice selection is off, and the pie fills the whole view.
        chart.setValueSelectionEnabled(false);
        chart.setCircleFillRatio(1.0f);
        chart.setPieChartData(data);
        // Category lines show the byte totals formatted by FileManager.getPrintSize.
        analyzeImage.setText(getString(R.string.picture_size) + FileManager.getPrintSize(imageSize));
        analyzeMusic.setText(getString(R.string.music_size) + FileManager.getPrintSize(musicSize));
        analyzeVideo.setText(getString(R.string.video_size) + FileManager.getPrintSize(videoSize));
        analyzeDoc.setText(getString(R.string.doc_size) + FileManager.getPrintSize(docsSize));
        DecimalFormat df = new DecimalFormat("0.0");
        analyzeAvailable.setText(getString(R.string.available_size) + availableMemory);
        // Other space in GB is rebuilt from its percentage: 57 × 128 / 100 = 72.96, shown as
        // "73.0GB".
        analyzeOther.setText(getString(R.string.other_size) + df.format(other.getValue() * memory / 100) + "GB");
    }

    /**
     * Share of the total storage (given in GB) taken by {@code size} bytes, as a percentage.
     */
    private float getPercent(long size, float memory) {
        // Bytes are turned into GB of 1024³ bytes and divided by the total GB. Formatting to text
        // and parsing back keeps four decimals; for example, 1 GB of 64 GB gives 0.015625, then
        // "1.5625%", then 1.5625.
        double percent = size / (1024 * 1024 * 1024.0) / memory;
        String ss = percentFormat.format(percent);
        return Float.parseFloat(ss.substring(0, ss.indexOf("%")));
    }

    /**
     * Free space as display text: available blocks times block size, both long so large volumes do
     * not overflow, formatted by Formatter.formatFileSize.
     */
    public static String getAvailableExternalMemorySize(Context context) {

        File externalFilesDir = Environment.getExternalStorageDirectory();
        StatFs st = new StatFs(externalFilesDir.getPath());

        long availableBlocks = st.getAvailableBlocksLong();
        long blockSize = st.getBlockSizeLong();
        return Formatter.formatFileSize(context, availableBlocks * blockSize);

    }

    /**
     * Total size as display text: block count times block size, formatted the same way.
     */
    public static String getExternalMemorySize(Context context) {

        File externalFilesDir = Environment.getExternalStorageDirectory();
        StatFs st = new StatFs(externalFilesDir.getPath());
        long blockSize = st.getBlockSizeLong();
        long blockCount = st.getBlockCountLong();

        return Formatter.formatFileSize(context, blockSize * blockCount);
    }
}
