/*
 * Search header that switches between a single-select text field and a multi-select SearchView
 * paired with a CheckListAdapter of checked items. init inflates the layout, attaches the adapter,
 * shows the starting mode and registers the listeners. Those listeners forward typing and removals
 * to the SingleTextChange or MultileTextChange callbacks when these are set. Callers move items in
 * and out of the adapter with changeCheckViews and choose the mode with updateViews.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.my.CheckListAdapter;
import com.bramerix.cbn4android.bean.group.ConnectCheckBean;

/**
 * 头部搜索视图，支持单选和多选两种模式
 */
public class HeadSearchView extends LinearLayout {

    private LinearLayout singleSelect;
    private EditText singleEdit;
    private LinearLayout multileSelect;
    private SearchView iconSearch;
    /**
     * Supplies only the mode shown by init; updateViews takes the mode as its own parameter.
     */
    private boolean isSingle = false;
    private Context mContext;
    private CheckListAdapter checkListAdapter;
    private SingleTextChange singleTextChange;
    private MultileTextChange multileTextChange;

    public HeadSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HeadSearchView(Context context) {
        this(context, null, 0);
    }

    public HeadSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The adapter is created before initLister because that method registers a listener on it.
     */
    private void init(Context context){
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.head_search_view,this);
        singleSelect = (LinearLayout) findViewById(R.id.singleSelect);
        multileSelect = (LinearLayout) findViewById(R.id.multileSelect);
        singleEdit = (EditText) findViewById(R.id.singleEdit);
        iconSearch = (SearchView) findViewById(R.id.iconSearch);
        checkListAdapter = new CheckListAdapter();
        iconSearch.setAdapter(checkListAdapter);
        updateViews(isSingle);
        initLister();
    }

    private void initLister() {
        //单选监听
        singleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Callbacks are optional; typing is dropped while none is set.
                if (singleTextChange != null)
                    singleTextChange.textChange(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //多选监听
        iconSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Forwards each change of the multi-select query; both handlers return false.
                if (multileTextChange != null)
                    multileTextChange.textChange(newText);
                return false;
            }
        });

        iconSearch.setOnActionListener(new SearchView.OnActionListener() {
            @Override
            public void onDelText(String delText) {
                // Only a delete action that reports empty text reaches the adapter's delete
                // handler.
                if (TextUtils.isEmpty(delText))
                    checkListAdapter.onActionDel();
            }
        });

        checkListAdapter.setOnCheckChangeListener(new CheckListAdapter.OnCheckChangeListener() {
            @Override
            public void onDelete(ConnectCheckBean connectCheckBean) {
                // Passes an item removed inside the adapter on to the multi-select callback, if
                // one is set.
                if (multileTextChange != null)
                    multileTextChange.mulitDeleteText(connectCheckBean);
            }
        });
    }

    /**
     * Leaving single mode clears the single-select field first, which also fires its text watcher
     * once registered; entering single mode keeps whatever the field held.
     */
    public void updateViews(boolean isSingle) {
        if (isSingle) {
            singleSelect.setVisibility(VISIBLE);
            multileSelect.setVisibility(GONE);
        } else {
            singleEdit.setText("");
            singleSelect.setVisibility(GONE);
            multileSelect.setVisibility(VISIBLE);
        }
    }

    /**
     * The bean's own check flag decides the direction: checked beans are added to the adapter,
     * unchecked ones removed.
     */
    public void changeCheckViews(ConnectCheckBean bean){
        if (bean.isCheck()){
            checkListAdapter.add(bean);
        }else {
            checkListAdapter.remove(bean);
        }
    }

    public void setSingleTextChange(SingleTextChange singleTextChange) {
        this.singleTextChange = singleTextChange;
    }

    public void setMultileTextChange(MultileTextChange multileTextChange) {
        this.multileTextChange = multileTextChange;
    }

    public interface SingleTextChange {
        void textChange(CharSequence s);
    }

    public interface MultileTextChange {
        void textChange(String s);

        void mulitDeleteText(ConnectCheckBean connectCheckBean);
    }
}
