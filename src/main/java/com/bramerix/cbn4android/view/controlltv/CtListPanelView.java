/*
 * A panel with a title and a RecyclerView list, backed by one list that both the adapter and
 * CtListPanelDataSource hold. The data source appends to that list and then calls back, and the
 * callback notifies the adapter about the inserted range. setPanelDataType stores the query
 * parameters and sends the first request. The adapter's load-more then calls loadData again with
 * the stored parameters and an empty removeId. Item clicks record the position and are passed on
 * to an external listener.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.CtListPanelAdapter;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.interfaces.IShowHide;

import java.util.ArrayList;
import java.util.List;

public class CtListPanelView extends LinearLayout implements IShowHide {
    private RecyclerView rvListPanel;
    private List<Object> contentDtoList;
    private CtListPanelAdapter ctListPanelAdapter;
    /**
     * The last clicked position, -1 until an item is clicked.
     */
    private int currentPos = -1;
    private TextView tvListTitle;
    private int panelDataType;
    private String keywords;//关键字
    private String categoryId;
    private boolean isFloatingWin;
    private CtListPanelAdapter.ItemClick externalNeedItemClick;
    private CtListPanelDataSource ctListPanelDataSource;

    public CtListPanelView(Context context) {
        this(context, null, 0);
    }

    public CtListPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CtListPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Created before the adapter and the data source so both hold this same instance; giving
        // either one another list would stop new items from reaching the adapter.
        contentDtoList = new ArrayList<>();
        inflate(getContext(), R.layout.layout_ct_list_panel, this);
        setBackgroundColor(Color.parseColor("#CC000000"));
        tvListTitle = findViewById(R.id.tvListTitle);
        tvListTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rvListPanel = findViewById(R.id.rvListPanel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvListPanel.setLayoutManager(new LinearLayoutManager(getContext()));

        ctListPanelAdapter = new CtListPanelAdapter(contentDtoList);
        rvListPanel.setAdapter(ctListPanelAdapter);

        this.ctListPanelDataSource = new CtListPanelDataSource(contentDtoList);
        this.ctListPanelDataSource.setDataLoadSuccess(new CtListPanelDataSource.DataLoadSuccess() {
            @Override
            public void dataLoadSuccess(int start, int len) {
                // Announces the inserted range, then rebinds every row from 0 to the end.
                ctListPanelAdapter.notifyItemRangeInserted(start, len);
                ctListPanelAdapter.notifyItemRangeChanged(0, contentDtoList.size());
            }
        });
        ctListPanelAdapter.setItemClick(new CtListPanelAdapter.ItemClick() {
            @Override
            public void itemClick(int pos, ContentDto contentDto) {
                currentPos = pos;
                if (externalNeedItemClick!=null) {
                    externalNeedItemClick.itemClick(pos,contentDto);
                }
            }
        });

        ctListPanelAdapter.setLoadMoreListener(new CtListPanelAdapter.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Reuses the type, keywords and category stored by setPanelDataType. The data
                // source ignores the call while a request is pending or after a short page.
                loadData("");
            }
        });
    }

    public void setExternalNeedItemClick(CtListPanelAdapter.ItemClick externalNeedItemClick) {
        this.externalNeedItemClick = externalNeedItemClick;
    }

    /**
     * Only a GONE view is made visible; an INVISIBLE view stays as it is.
     */
    @Override
    public void show() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * Stores the parameters that every later load-more uses. currentContentId goes only to this
     * first request, as removeId.
     */
    public void setPanelDataType(String listTitle, int panelDataType, String keywords
            , String categoryId,String currentContentId,boolean isFloatingWin) {
        this.panelDataType = panelDataType;
        this.keywords = keywords;
        this.categoryId = categoryId;
        this.isFloatingWin=isFloatingWin;
        tvListTitle.setText(listTitle);
        loadData(currentContentId);
    }

    private void loadData(String removeId) {
        ctListPanelDataSource.loadData(panelDataType, keywords, categoryId, removeId,isFloatingWin);
    }

    /**
     * Forwarded to the data source; it has to be set before the first page returns for an empty
     * first page to be reported.
     */
    public void setNoData(NoData noData) {
        ctListPanelDataSource.setNoData(noData);
    }
}
