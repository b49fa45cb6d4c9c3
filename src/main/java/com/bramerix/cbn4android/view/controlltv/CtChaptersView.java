/*
 * Shows a ten-column grid of chapters for casting control and tracks which one is current. setData
 * fetches the chapter list, refills the list shared with the adapter and marks loading complete;
 * until then next and pre return null. The current index is kept in curChapter: negatives clamp to
 * 0 and larger values wrap modulo the list size, so next wraps from the last chapter to the first
 * while pre stops at the first. Tapping the background calls the registered listener, while item
 * taps go to the adapter's ItemClick.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.CtChaptersAdapter;
import com.bramerix.cbn4android.bean.ChapterEntity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.interfaces.IShowHide;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏:
 * 选集   短视频，电视剧控制界面的选集展示 ui
 */
public class CtChaptersView extends FrameLayout implements IShowHide,IChapterView {
    private RecyclerView rvCtChapters;
    /**
     * Passed to the adapter and refilled in place rather than replaced, so the adapter sees every
     * update.
     */
    private List<ChapterEntity> chapterEntityList;
    private CtChaptersAdapter ctChaptersAdapter;

    private CtChaptersViewClickLister ctChaptersViewClickLister;

    public void setCtChaptersViewClickLister(CtChaptersViewClickLister ctChaptersViewClickLister) {
        this.ctChaptersViewClickLister = ctChaptersViewClickLister;
    }

    public CtChaptersView(Context context) {
        this(context, null, 0);
    }

    public CtChaptersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtChaptersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chapterEntityList = new ArrayList<>();
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.layout_ct_chapters, this);
        setBackgroundColor(Color.parseColor("#cc000000"));
        rvCtChapters = (RecyclerView) findViewById(R.id.rvCtChapters);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DpPxUtil.dip2px(getContext(), 10), DpPxUtil.dip2px(getContext(), 10), DpPxUtil.dip2px(getContext(), 6), DpPxUtil.dip2px(getContext(), 6));
        rvCtChapters.addItemDecoration(spaceItemDecoration);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 10);
        rvCtChapters.setLayoutManager(gridLayoutManager);
        ctChaptersAdapter = new CtChaptersAdapter(chapterEntityList);
        rvCtChapters.setAdapter(ctChaptersAdapter);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ctChaptersViewClickLister != null) ctChaptersViewClickLister.ctChaptersViewLister();
            }
        });
    }

    /**
     * Set on the first successful load and never reset, so a later failed request leaves the old
     * list usable.
     */
    private boolean isLoadDataComplete = false;

    @Override
    public void setData(String mediaFormIds) {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getProgramSectionList(mediaFormIds, AppSharePreferences.getCheckType())
                .compose(TransformUtils.<BaseData<List<ChapterEntity>>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ChapterEntity>>() {
                    @Override
                    public void onSuccess(BaseData<List<ChapterEntity>> data) {
                        // Replaces rather than appends, so a call with other ids does not mix
                        // chapter lists.
                        chapterEntityList.clear();
                        chapterEntityList.addAll(data.getData());
                        ctChaptersAdapter.notifyDataSetChanged();
                        isLoadDataComplete = true;
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    @Override
    public void show() {
        if (getVisibility() == GONE) {
            // Refreshes the items each time the view goes from GONE to visible.
            ctChaptersAdapter.notifyDataSetChanged();
            setVisibility(VISIBLE);
        }

    }

    @Override
    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    @Override
    public void setItemClick(CtChaptersAdapter.ItemClick itemClick) {
        // A null handler is ignored and the previous one stays on the adapter.
        if (null == itemClick) return;
        ctChaptersAdapter.setItemClick(itemClick);
    }

    private int curChapter;

    @Override
    public void setCurrentChapter(int curChapter) {
        this.curChapter = curChapter;
        // Clamps instead of wrapping backwards: pre from chapter 0 computes -1 and lands on 0
        // again.
        if (this.curChapter < 0) this.curChapter = 0;
        // With 5 chapters, index 5 becomes 0 and 7 becomes 2; with an empty list no modulo is
        // applied and the index passes through unchanged.
        if (chapterEntityList != null && chapterEntityList.size()>0) this.curChapter %= chapterEntityList.size();
        ctChaptersAdapter.setCurChapter(this.curChapter);
    }

    private void toNextChapter() {
        this.curChapter += 1;
        setCurrentChapter(this.curChapter);
    }

    private void toPreChapter() {
        this.curChapter -= 1;
        setCurrentChapter(this.curChapter);
    }

    @Override
    public ChapterEntity next() {
        ChapterEntity chapterEntity = null;
        // Without loaded data this returns null and curChapter is left unchanged.
        if (isLoadDataComplete && !chapterEntityList.isEmpty()) {
            toNextChapter();
            chapterEntity = chapterEntityList.get(this.curChapter);
        }
        return chapterEntity;
    }

    @Override
    public ChapterEntity pre() {
        ChapterEntity chapterEntity = null;
        if (isLoadDataComplete && !chapterEntityList.isEmpty()) {
            toPreChapter();
            chapterEntity = chapterEntityList.get(this.curChapter);
        }
        return chapterEntity;
    }

    @Override
    public boolean isAlreadyFirst() {
        if (curChapter == 0) return true;
        else return false;
    }

    @Override
    public boolean isAlreadyLast() {
        // With more than one chapter, index 0 is never last, while a single chapter at 0 is both
        // first and last. An empty list compares against -1, which curChapter never holds after
        // clamping, so the result is false.
        if (chapterEntityList.size() > 1 && curChapter == 0) {
            return false;
        }
        if (curChapter == chapterEntityList.size() - 1) {
            return true;
        }
        return false;
    }

    public interface CtChaptersViewClickLister {
        void ctChaptersViewLister();
    }
}
