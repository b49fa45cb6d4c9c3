/*
 * Lets the user pick a poster frame for a live channel or a replay and passes it on to
 * LivePublishActivity. For live (playType 1), updateImg fetches a playlist with doGet on an IO
 * thread, keeps its absolute .ts lines and turns each into a frame URL. For replay (playType 2),
 * twelve frame URLs are computed from the time range. Either list backs a horizontal
 * ImgSelectAdapter, and the first frame is preselected into sImage and imgUrl; taps on the strip
 * replace both. Next forwards imgUrl with the mode's extras, and onDestroy disposes the pending
 * download.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ImgSelectAdapter;
import com.bramerix.cbn4android.app.MainApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectedActivity extends AppCompatActivity implements View.OnClickListener{
    private RecyclerView imgSelectRecycler;
    private ImageView sImage;
    private ImageView topBack;
    private TextView cNext;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 1 means live and 2 means replay; any other value, including the default 0 when the extra is
     * missing, loads no frames.
     */
    private int playType;
    private String liveUrl;
    private String chanlTitle;
    private String chanlName;
    private int liveProgramId;
    private String liveProgramName;
    private int chanlId;
    private ImgSelectAdapter imgSelectAdapter;
    private String programNames;
    private String programId;
    private String sourceId;
    private int startTime;
    private int endTime;
    /**
     * Candidate frame URLs in strip order; rebuilt on each load, and the selection callback
     * indexes into whichever list the field holds at tap time.
     */
    private List<String> imgList;
    /**
     * URL of the frame currently chosen as poster; it stays null until a list loads, which makes
     * Next show a tip instead of leaving.
     */
    private  String imgUrl;
    /**
     * Used for both the connect and the read timeout in doGet, so each phase can wait up to five
     * seconds.
     */
    private static final int TIMEOUT_IN_MILLIS = 5 * 1000;
    private String cutImg;
    /**
     * Only the live path assigns this; replay builds its list synchronously and has nothing to
     * cancel.
     */
    private Disposable disposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selected);
        // initViews must run first because getIntents writes into sImage and imgSelectRecycler.
        initViews();
        getIntents();
    }

    private void getIntents() {
        if (getIntent() == null) return;
        playType = getIntent().getIntExtra("playType",0);
        liveUrl = getIntent().getStringExtra("liveUrl");
        //直播
        if (playType ==1){
            chanlTitle = getIntent().getStringExtra("chanlTitle");
            chanlId = getIntent().getIntExtra("chanlId",0);
            liveProgramId = getIntent().getIntExtra("liveProgramId",0);
            liveProgramName = getIntent().getStringExtra("liveProgramName");
            chanlName = getIntent().getStringExtra("chanlName");
            cutImg = getIntent().getStringExtra("cutImg");
            if (!TextUtils.isEmpty(cutImg)){
                updateImg(cutImg);
            }else {
                updateImg(liveUrl);
            }
        }else if (playType ==2){//回看
            programNames = getIntent().getStringExtra("programNames");
            programId = getIntent().getStringExtra("programId");
            sourceId = getIntent().getStringExtra("sourceId");
            startTime = getIntent().getIntExtra("startTime",0);
            endTime = getIntent().getIntExtra("endTime",0);
            imgList = new ArrayList<>();
            // Spaces twelve offsets evenly with integer division: start 0 and end 120 give a step
            // of 10 and offsets 0, 10 … 110, so the last frame sits one step before endTime. If
            // the range is under 12, the step is 0 and all twelve frames use startTime.
            int atime = (endTime-startTime)/12;
            for (int i = 0; i < 12; i++) {
                // The base comes from ImageUtils.getUrl(liveUrl); only the offset in the vframe
                // query differs between the twelve URLs.
                String url = ImageUtils.getUrl(liveUrl)+"?vframe/png/offset/"+(startTime+atime*i);
                imgList.add(url);
            }
            if (imgList.size()>0){
                ImageUtils.showNomerImage(imgList.get(0),sImage,R.mipmap.no_capture,0);
                imgSelectAdapter = new ImgSelectAdapter(imgList,this,0);
                imgSelectRecycler.setAdapter(imgSelectAdapter);
                imgUrl = imgList.get(0);
                // The listener updates the preview, imgUrl and the adapter's highlighted position
                // together, so Next sends the frame shown on screen.
                imgSelectAdapter.setSelectPosLister(new ImgSelectAdapter.SelectPosLister() {
                    @Override
                    public void selPos(int position) {
                        ImageUtils.showNomerImage(imgList.get(position),sImage,R.mipmap.no_capture,0);
                        imgUrl =imgList.get(position);
                        imgSelectAdapter.setSelectPos(position);
                    }
                });
            }

        }
    }

    /**
     * Binds the views, routes Back and Next clicks to onClick, and sets the strip to scroll
     * horizontally.
     */
    private void initViews() {
        topBack = findViewById(R.id.topBack);
        topBack.setOnClickListener(this);
        sImage = findViewById(R.id.sImage);
        cNext = findViewById(R.id.cNext);
        cNext.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = sImage.getLayoutParams();
        // Fixes the preview to a 16:9 shape from the screen width: a 1080-pixel-wide screen gives
        // 1080*9/16 = 607 after integer division.
        layoutParams.height = MainApplication.getScreenWidth()*9/16;
        sImage.setLayoutParams(layoutParams);
        imgSelectRecycler = findViewById(R.id.imgSelectRecycler);
        linearLayoutManager = new LinearLayoutManager(ImageSelectedActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgSelectRecycler.setLayoutManager(linearLayoutManager);
    }

    /**
     * Loads live frames from the playlist at sPath. The emission and the parsing in map both run
     * on the IO thread, and onNext on the main thread swaps in a new list and adapter.
     */
    private void updateImg(String sPath){
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Emits once and never completes; doGet blocks on the network call, which is why
                // subscribeOn moves this to Schedulers.io().
                emitter.onNext(doGet(sPath));
            }
        });
        disposable = observable.map(new Function<String, List<String>>() {
            @Override
            public List<String> apply(String s) throws Exception {
                List<String> result = new ArrayList<>();
                ByteArrayInputStream inputStream = null;
                InputStreamReader reader = null;
                BufferedReader bufferedReader = null;
                try {
                    // The body is re-encoded as UTF-8 only so it can be read back line by line
                    // through a BufferedReader.
                    inputStream = new ByteArrayInputStream(s.getBytes(Charset.forName("utf8")));
                    reader = new InputStreamReader(inputStream,Charset.forName("utf8"));
                    bufferedReader = new BufferedReader(reader);
                    String str ;
                    // m3u8 中的 ts 分片地址
                    while ((str = bufferedReader.readLine())!=null){
                        if (!TextUtils.isEmpty(str)){
                            if (!str.startsWith("#")){
                                // Keeps only non-blank, non-tag lines that are absolute http or
                                // https URLs ending in .ts. Relative segment paths are dropped, so
                                // a playlist with only relative entries yields an empty list and
                                // no frames.
                                if (str.startsWith("http")&&str.endsWith(".ts")){
                                    result.add(str);
                                }
                            }
                        }
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }finally {
                    if (bufferedReader!=null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (reader!=null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream!=null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<String>>() {
                    @Override
                    public void onNext(List<String> strings) {
                        imgList = new ArrayList<>();
                        for (int i = 0; i < strings.size(); i++) {
                            // Each segment URL gets the suffix for offset 1; a segment ending in
                            // a.ts becomes a.ts?vframe/png/offset/1.
                            imgList.add(strings.get(i)+"?vframe/png/offset/"+1);
                        }
                        // An empty result leaves the previous list, adapter and imgUrl in place
                        // and shows no error.
                        if (imgList.size()>0){
                            ImageUtils.showNomerImage(strings.get(0)+"?vframe/png/offset/"+1,sImage,R.mipmap.no_capture,0);
                            imgSelectAdapter = new ImgSelectAdapter(imgList,ImageSelectedActivity.this,0);
                            imgSelectRecycler.setAdapter(imgSelectAdapter);
                            imgUrl = imgList.get(0);
                            imgSelectAdapter.setSelectPosLister(new ImgSelectAdapter.SelectPosLister() {
                                @Override
                                public void selPos(int position) {
                                    // The stored entry already carries the offset-1 suffix, so
                                    // removing it and appending it again gives the same URL that
                                    // imgUrl receives below.
                                    ImageUtils.showNomerImage(imgList.get(position).replace("?vframe/png/offset/"+1,"")+"?vframe/png/offset/"+1,sImage,R.mipmap.no_capture,0);
                                    imgUrl =imgList.get(position);
                                    imgSelectAdapter.setSelectPos(position);
                                }
                            });
                        }
                    }

                    // doGet's null (a failed request or a status other than 200) ends here.
                    @Override
                    public void onError(Throwable e) {
                        TipToast.shortTip("加载图片失败请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 使用 HttpURLConnection 执行 Get 请求
     *
     * @param urlString 资源路径链接
     * @return 返回字符串
     */
    private String doGet(String urlString) {
        // Returns the response body as a string decoded with the platform default charset, or null
        // on any failure. A malformed URL, a timeout, an I/O error and a non-200 status all land
        // in the catch below.
        HttpURLConnection connection = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(urlString);
            /* 通过openConnection 连接*/
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(TIMEOUT_IN_MILLIS);
            connection.setConnectTimeout(TIMEOUT_IN_MILLIS);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");

            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                baos = new ByteArrayOutputStream();
                int len;
                // Reads in 128-byte chunks into memory; the whole playlist is held before it is
                // returned.
                byte[] buf = new byte[128];

                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                baos.flush();
                return baos.toString();
            } else {
                // Thrown only to reach the shared catch, which logs it and falls through to return
                // null.
                throw new RuntimeException(" responseCode is not 200 ... ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (null != baos) {
                    baos.close();
                }
            } catch (IOException e) {
            }
            // Runs on success too, after the body has been copied, so the returned string does not
            // depend on the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
    @Override
    protected void onDestroy() {
        // Stops a download still in flight, so its onNext does not touch the views of a destroyed
        // activity.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.topBack:
                finish();
                break;
            case R.id.cNext:
                // Nothing is forwarded until a frame has been selected; playType values other than
                // 1 and 2 make Next do nothing.
                if (!TextUtils.isEmpty(imgUrl)){
                    if (playType ==1){
                        LivePublishActivity.jumpLivePublishActivity(this,liveUrl,imgUrl,chanlTitle,chanlId,liveProgramId,liveProgramName,chanlName,1);
                    }else if (playType ==2){
                        LivePublishActivity.jumpDemanPublishActivity(this,liveUrl,imgUrl,programNames,programId,sourceId,startTime,endTime,2);

                    }
                }else {
                    TipToast.shortTip("未选择海报");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 直播跳
     */
    public static void jumpToImgSelectActivity(Context context, String liveUrl, String chanlTitle,int chanlId, int liveProgramId, String liveProgramName, String chanlName,int playType,String cutImg){
        // When cutImg is non-empty, it is the playlist URL fetched instead of liveUrl; playType
        // must be 1 for the live path to run.
        Intent intent = new Intent(context, ImageSelectedActivity.class);
        intent.putExtra("liveUrl", liveUrl);
        intent.putExtra("chanlTitle", chanlTitle);
        intent.putExtra("chanlId", chanlId);
        intent.putExtra("liveProgramId", liveProgramId);
        intent.putExtra("liveProgramName", liveProgramName);
        intent.putExtra("chanlName", chanlName);
        intent.putExtra("playType", playType);
        intent.putExtra("cutImg", cutImg);
        context.startActivity(intent);
    }

    /**
     * 点播
     */
    public static void jumpToDemmandImgSelectActivity(Context context,String liveUrl, String programId, String sourceId, int startTime, int endTime,int playType,String programNames){
        // Sets no cutImg or live channel extras; playType must be 2 for the twelve replay frames
        // to be built from startTime and endTime.
        Intent intent = new Intent(context, ImageSelectedActivity.class);
        intent.putExtra("liveUrl", liveUrl);
        intent.putExtra("programId", programId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("playType", playType);
        intent.putExtra("programNames", programNames);
        context.startActivity(intent);
    }
}
