/*
 * Shows the user's petal score and a server list loaded into the inherited recycler. A button on
 * this screen opens the petal rules. The score comes only from the launching intent's "score"
 * extra, read in getIntents, and findViews writes it into the header text. The list request takes
 * no page argument.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ScroListAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.PetalDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

public class MyPetalActivity extends BaseContentActivity<PetalDto>  implements View.OnClickListener{
    /**
     * 我的花瓣
     */
    private TextView myPetal;
    /**
     * 花瓣规则
     */
    private LinearLayout petalScoreRul;

    /**
     * Defaults to 0 when the launching intent has no "score" extra.
     */
    private  int score;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_my_petal;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    /**
     * Overridden with no body, so nothing runs for this hook on this screen.
     */
    @Override
    protected void initEmptyView() {

    }

    @Override
    protected void findViews() {
        TitleView myPetalTop = (TitleView)findViewById(R.id.myPetalTop);
        myPetalTop.setTitleText("我的花瓣");
        RecyclerViewHeader header = (RecyclerViewHeader)findViewById(R.id.petalRecyclerHead);
        // Attaches the layout's header view to the inherited recycler_attention so it scrolls with
        // the score list.
        header.attachTo(recycler_attention);

        petalScoreRul = (LinearLayout)findViewById(R.id.petalScoreRul);
        myPetal = (TextView)findViewById(R.id.myPetal);
        // Displays whatever score holds at this moment, so getIntents must already have run, or
        // the screen shows 0.
        myPetal.setText(""+score);

        petalScoreRul.setOnClickListener(this);
    }

    @Override
    protected void getIntents() {
        if(getIntent()==null) return;
        score = getIntent().getIntExtra("score",0);
    }

    @Override
    protected void getContentHeadData() {
        getData(cPage);
    }

    @Override
    protected void getData(int page) {
        // The page argument is never used, so every call fetches the same full score list.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getScoreList()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        return new ScroListAdapter(dataList,this);
    }

    @Override
    public void onClick(View v) {
        // Only the rules row is handled; clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.petalScoreRul:
                //花瓣规则
                AboutUsActivity.jumpAboutAsActivity(this, 3);
                break;
        }
    }

    /**
     * The caller's score is shown as given.
     */
    public static void jumpMyPetalActivity(Context context,int score) {
        Intent intent = new Intent(context,MyPetalActivity.class);
        intent.putExtra("score",score);
        context.startActivity(intent);
    }
}
