/*
 * Lists all comments on one item page by page and lets a logged-in user post a top-level comment
 * or a reply from a bottom dialog. The item id, author name and comment count arrive as intent
 * extras, and getData fetches 20 comments per page for that id. Tapping the bottom bar opens the
 * dialog for a top-level comment, and tapping an adapter row opens it as a reply. initShowDialog
 * records the mode and target in createContentType and replayContentId, which createComment then
 * sends. A successful post reloads from page 0, raises the count in the title and posts a NewsMode
 * with status 3 on EventBus, while a received status 2 event lowers the count.
 */
package com.bramerix.cbn4android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.DiscussAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.CommentDto;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.NoDoubleClickUtils;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 具体新闻的全部评论页面
 */

public class AllContentActivity extends BaseContentActivity<CommentDto> implements View.OnClickListener{
    private TitleView allContentTop;
    /**
     * Shown in the title as "全部N条评论". It goes up by one after each successful post and down by one
     * on a status 2 event, never below 0.
     */
    private int contentNumber;
    private String contentUser;
    private RelativeLayout VBottomRe;
    private LinearLayout VBottomImg;
    private String pid;
    /**
     * Set only by initShowDialog and sent unchanged as the comment type; it stays 0 until a dialog
     * has been opened.
     */
    private int createContentType = 0;//1为正常，2为回复；
    /**
     * Id of the comment being replied to. It is reset to empty for a top-level comment so an
     * earlier reply target is not reused.
     */
    private String replayContentId = "";
    private Dialog disDialog;
    private DiscussAdapter discussAdapter;
    private LinearLayout send_discuss;
    private EditText edit_content;
    @Override
    protected void findViews() {
        allContentTop= (TitleView) findViewById(R.id.allContentTop);
        // Reads contentNumber, so getIntents must have run first or the title shows 0.
        allContentTop.setTitleText("全部"+contentNumber+"条评论");
        VBottomRe= (RelativeLayout) findViewById(R.id.VBottomRe);
        VBottomImg= (LinearLayout) findViewById(R.id.VBottomImg);
        VBottomRe.setOnClickListener(this);
        // The dialog must exist before any click reaches initShowDialog, which shows it and writes
        // into edit_content.
        initDiscussDialog();
        // discussAdapter is assigned only in newAdapter, so the adapter must be created before
        // findViews runs.
        discussAdapter.setOnContentClickLister(new DiscussAdapter.OnContentClickLister() {
            @Override
            public void onContentClick(View view,int position) {
                // The type check guards the casts, so rows that are not CommentDto ignore the tap.
                // A reply dialog gets the commenter's name and the comment id as its target.
                if (dataList.get(position) instanceof CommentDto)
                    initShowDialog(((CommentDto)dataList.get(position)).getUserName(),2,((CommentDto)dataList.get(position)).getCommentId());
            }
        });
    }

    /**
     * 设置评论的弹出框
     */
    private void initDiscussDialog(){
        disDialog=new Dialog(this, R.style.DialogStyleBottom);
        Window window = disDialog.getWindow();
        window.setContentView(R.layout.comment_dialog);
        initDialog(window);
        // Bottom gravity plus a width equal to the display width turns the dialog into a
        // full-width sheet along the lower edge of the screen.
        disDialog.getWindow().setGravity(Gravity.BOTTOM);
        Display display=getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp=disDialog.getWindow().getAttributes();
        lp.width=display.getWidth();
        disDialog.getWindow().setAttributes(lp);
    }

    private void initDialog(Window window){
        send_discuss = (LinearLayout) window.findViewById(R.id.send_discuss);
        send_discuss.setOnClickListener(this);
        edit_content= (EditText) window.findViewById(R.id.edit_content);
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit first disables and greys the send button. afterTextChanged re-enables
                // it only when text remains, so emptying the field leaves it disabled.
                send_discuss.setEnabled(false);
                send_discuss.setBackgroundColor(getResources().getColor(R.color.color_999999));
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text keeps the disabled state set in beforeTextChanged. Text made only of
                // spaces enables the button, but onClick trims it and sends nothing.
                if (!edit_content.getText().toString().equals("") && !edit_content.getText().toString().equals("") ) {
                    send_discuss.setEnabled(true);
                    send_discuss.setBackgroundColor(getResources().getColor(R.color.color_4A90E2));
                }
            }
        });
    }

    @Override
    protected void getIntents() {
        if (getIntent()==null)
            return;
        pid=getIntent().getStringExtra("pId");
        contentUser=getIntent().getStringExtra("contentUser");
        contentNumber=getIntent().getIntExtra("contentNumber",0);
        // The item id is also stored in the inherited objectId.
        objectId=pid;
    }

    @Override
    protected void getContentHeadData() {
        getData(cPage);
    }

    @Override
    protected void getData(int p) {
        // Page p is requested for this item with a fixed page size of 20.
        RetrofitManager.getInstance().createReq(HttpService.class).getContentDetailList(pid,p,20).compose(TransformUtils.defaultSchedulers()).subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        discussAdapter=new DiscussAdapter(dataList,this,1);
        return discussAdapter;
    }

    @Override
    protected void initEmptyView() {
        emptyView=new EmptyView(this);
        emptyView.setPicture(R.mipmap.ic_emt_comment);
        emptyView.setFirstTxt(R.string.emt_comment_first_txt);
        emptyView.setSecondTxt(R.string.emt_comment_second_txt);
    }

    public static void jumpAllContentActivity(Context context,String pId,String contentUser,int contentNumber){
        Intent mainIntent=new Intent(context,AllContentActivity.class);
        mainIntent.putExtra("pId",pId);
        mainIntent.putExtra("contentUser",contentUser);
        mainIntent.putExtra("contentNumber",contentNumber);
        context.startActivity(mainIntent);
    }
    @Override
    protected int setContentViewId() {
        return R.layout.activity_all_content;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.VBottomRe:
                if (AppSharePreferences.isLogined()){
                    if (pid!=null)
                        initShowDialog(contentUser,1,"");
                }else {
                    // A user who is not logged in goes to registration instead of getting the
                    // dialog.
                    RegisterActivity.jumpRegisterActivity(this);
                }
                break;
            case R.id.send_discuss:
                if (AppSharePreferences.isLogined()){
                    // Sends only when the user is logged in, the item id is known, the trimmed
                    // text is non-empty and the tap is not a rapid repeat; the trimmed text is
                    // what gets posted.
                    if (pid!=null && !TextUtils.isEmpty(edit_content.getText().toString().trim())&&!NoDoubleClickUtils.isFastDoubleClick())
                        createComment(edit_content.getText().toString().trim());
                }else {
                    RegisterActivity.jumpRegisterActivity(this);
                }
                break;
        }
    }

    private void createComment(String sendContent){
        RetrofitManager.getInstance().createReq(HttpService.class).createComent(pid,replayContentId,createContentType,sendContent).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onHttpError(Throwable e) {

            }

            @Override
            public void onSuccess(BaseData data) {
                // Status 0 is success. With contentNumber 5, the list is cleared, the page is
                // reset to 0 and reloaded, the dialog is dismissed, the title shows "全部6条评论" and
                // contentNumber becomes 6. Status 1120 only shows the server message, and any
                // other code does nothing.
                if (data.getStatusCode()==0){
                    dataList.clear();
                    cPage=0;
                    getData(cPage);
                    disDialog.dismiss();
                    allContentTop.setTitleText("全部"+(contentNumber+1)+"条评论");
                    contentNumber+=1;
                    NewsMode mode=new NewsMode();
                    mode.setStatus(3);
                    EventBus.getDefault().post(mode);
                    // Clearing the text runs the TextWatcher, which disables and greys the send
                    // button again.
                    edit_content.setText("");
                }else if (data.getStatusCode()==1120)
                    TipToast.shortTip(data.getMessage());
            }
        });

    }

    private void initShowDialog(String showUser,int type,String scontentId){
        // Shows the dialog first, then sets its hint and mode. Type 1 targets the item author with
        // an "@" hint and no reply id, and type 2 is a reply with a "回复：" hint; any other type
        // keeps the previous mode.
        disDialog.show();
        if (type==1){
            edit_content.setHint("@"+showUser);
            createContentType=1;
            replayContentId="";
        }else if (type==2){
            edit_content.setHint("回复："+showUser);
            createContentType=2;
            replayContentId=scontentId;
        }
        // Attached anew on every show, replacing the earlier listener. The first back-key press
        // cancels the dialog, and returning false leaves the key event unconsumed.
        disDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if(i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount()==0){
                    disDialog.cancel();
                }
                return false;
            }
        });
    }

    @Override
    protected String getPageNumberName() {
        return "32";
    }

    @Override
    protected String getPageName() {
        return "所有评论";
    }

    /**
     * Handles NewsMode events on the main thread, and only status 2 matters here. For example, a
     * count of 6 becomes 5 and the title updates, while at 0 nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NewsMode data) {
        if (data.getStatus()==2){
            if (contentNumber!=0){
                allContentTop.setTitleText("全部"+(contentNumber-1)+"条评论");
                contentNumber-=1;
            }
        }
    }
}
