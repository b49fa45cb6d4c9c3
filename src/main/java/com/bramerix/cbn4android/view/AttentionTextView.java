/*
 * Follow/unfollow button for a topic, movie or user. On click, a logged-out user is sent to
 * registration. A logged-in user with status 0 sends a follow request and one with status 1 sends
 * an unfollow request; type chooses between the topic/movie endpoint and the person endpoint. When
 * the response has statusCode 0, status flips, the delegate gets the list position and new status,
 * and the button is redrawn. Person clicks with clickType 1 also notify DetailFollowLister.
 * bindData has to run before clicks, because it supplies id, status and position.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.UpdateItemStatusDelegate;

/**
 * Describe: 关注
 */
public class AttentionTextView extends AppCompatTextView {
    /**
     * Target id sent to the server. For person type it is also compared with the logged-in user's
     * id.
     */
    private String id;
    /**
     * 0 means not followed and 1 means followed. The default -1 makes clicks by a logged-in user
     * and attentionStatus do nothing.
     */
    private int status = -1;
    /**
     * List position, passed back unchanged to the delegate so the owning list can update that row.
     */
    private int position;
    /**
     * Sent with person follow and unfollow requests. It is set only by the five- and six-argument
     * bindData, so otherwise it stays -1 or keeps its last value.
     */
    private int userType = -1;
    //1 话题类型  2 电影  3用户
    private int type;
    public static final int TYPE_ATTENTION_TOPIC = 1;
    public static final int TYPE_ATTENTION_MOVIE = 2;
    public static final int TYPE_ATTENTION_PERSON = 3;
    private UpdateItemStatusDelegate updateItemStatusDelegate;
    /**
     * Chooses the not-followed look: 0 gives the default background with white text, 1 the
     * alternate background with accent text. Any other value leaves the background as it was.
     */
    private int bg_attention_stytle;
    private DetailFollowLister detailFollowLister;
    //用于校验点击
    private int clickType=0;

    public AttentionTextView(Context context) {
        this(context, null);
    }

    public AttentionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attributes and style 0, so every instance goes through
     * init and reads the styled attributes.
     */
    public AttentionTextView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        // Type is -1 until the attribute or bindData sets it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.bramerix.cbn4android.R.styleable.AttentionTextView);
        //得到对象中属性的值
        type = typedArray.getInteger(R.styleable.AttentionTextView_attention_b_type, -1);
        bg_attention_stytle = typedArray.getInteger(R.styleable.AttentionTextView_attention_a_bg_style, 0);
        //释放资源
        typedArray.recycle();
        // A single listener decides from the current type, status and id at click time, so
        // rebinding a reused view changes what the next click does.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are only sent to registration and status never changes.
                if (AppSharePreferences.isLogined()) {
                    if (status == 0) {
                        //关注
                        if (type == TYPE_ATTENTION_TOPIC || type == TYPE_ATTENTION_MOVIE) {
                            // Topics and movies share one follow endpoint and are told apart by
                            // the type code sent with the id.
                            RetrofitManager.getInstance().createReq(HttpService.class).getAttention(type, id).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData data) {
                                    // Only statusCode 0 counts as success. Any other code shows a
                                    // toast and leaves status, delegate and look unchanged.
                                    if (data.getStatusCode() == 0) {
                                        status = 1;
                                        // status is assigned before the delegate call and redraw,
                                        // so both see the new value.
                                        notifyItemChangeStatus(position, status);
                                        attentionStatus(status);
                                    } else {
                                        TipToast.shortTip("关注失败");

                                    }
                                }

                                @Override
                                public void onHttpError(Throwable throwable) {

                                }
                            });
                        } else if (type == TYPE_ATTENTION_PERSON) {
                            // A user cannot follow their own id: the app shows a toast and sends
                            // no request.
                            if (id.equals(AppSharePreferences.getUserId())) {
                                TipToast.shortTip("自己无法关注自己");
                            } else {
                                RetrofitManager.getInstance().createReq(HttpService.class).follow(id, userType).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData data) {
                                        if (data.getStatusCode() == 0){
                                            status = 1;
                                            notifyItemChangeStatus(position,status);
                                            attentionStatus(status);
                                            // The detail listener fires only for person type with
                                            // clickType 1, and only if one has been set.
                                            if (clickType==1 && detailFollowLister!=null )
                                            detailFollowLister.detailFollowLister(status);
                                        }else {
                                            TipToast.shortTip("关注失败");

                                        }
                                    }

                                    @Override
                                    public void onHttpError(Throwable throwable) {

                                    }
                                });

                            }
                        }


                    } else if (status == 1) {
                        //取消关注
                        if (type == TYPE_ATTENTION_TOPIC || type == TYPE_ATTENTION_MOVIE) {
                            // Status becomes 0 only when statusCode is 0.
                            RetrofitManager.getInstance().createReq(HttpService.class).deleteAttention(type, id).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData data) {
                                    // The mirror of follow: success sets status 0, tells the
                                    // delegate and redraws in the not-followed look.
                                    if (data.getStatusCode() == 0) {
                                        status = 0;
                                        notifyItemChangeStatus(position,status);
                                        attentionStatus(status);
                                    } else {
                                        TipToast.shortTip("取消关注失败");
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable throwable) {

                                }
                            });
                        } else if (type == TYPE_ATTENTION_PERSON) {
                            // Person unfollow uses its own endpoint with userType, just as person
                            // follow does.
                            RetrofitManager.getInstance().createReq(HttpService.class).deletefollow(id, userType).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData data) {
                                    if (data.getStatusCode() == 0) {
                                        status = 0;
                                        notifyItemChangeStatus(position,status);
                                        attentionStatus(status);
                                        // The same clickType 1 check as on follow, so a detail
                                        // screen hears of unfollows too.
                                        if (clickType==1 && detailFollowLister!=null )
                                        detailFollowLister.detailFollowLister(status);
                                    } else {
                                        TipToast.shortTip("取消关注失败");
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable throwable) {

                                }
                            });

                        }


                    }
                }else {
                    // Uses the context captured at construction to open registration.
                    RegisterActivity.jumpRegisterActivity(context);
                }


            }
        });

    }



    /**
     * 绑定数据 设置状态
     *
     * @param type
     * @param position
     * @param status
     * @param id
     */
    public void bindData(int type, int position, int status, String id) {
        // Sets the fields and redraws right away. userType and clickType are not reset here, so a
        // reused view keeps earlier values for them.
        this.type = type;
        this.position = position;
        this.status = status;
        this.id = id;
        attentionStatus(status);

    }
    public void bindData(int userType,int type, int position, int status, String id) {
        // Runs the four-argument bind first and then stores userType. The six-argument form below
        // also stores clickType.
        bindData(type,position,status,id);
        this.userType = userType;

    }
    public void bindData(int userType,int type, int position, int status, String id, int clickType) {
        bindData(type,position,status,id);
        this.userType = userType;
        this.clickType = clickType;

    }

    public void setUpdateItemStatusDelegate(UpdateItemStatusDelegate updateItemStatusDelegate) {
        this.updateItemStatusDelegate = updateItemStatusDelegate;
    }

    public boolean delegateIsNull(){
        return this.updateItemStatusDelegate == null;
    }
    /**
     * status 1 shows the followed look. status 0 shows the look chosen by bg_attention_stytle. Any
     * other value leaves text and background untouched.
     */
    public void  attentionStatus(int status) {
        if (status == 1) {
            setBackgroundResource(R.drawable.login_rect_bg_enable_false);
            setText("已关注");
            setTextColor(getContext().getResources().getColor(R.color.color_12121D));
        } else if (status == 0) {

            setText("十  关注");
            if (bg_attention_stytle == 0) {
                setBackgroundResource(R.drawable.attention_false);
                setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
            } else if (bg_attention_stytle == 1) {
                setBackgroundResource(R.drawable.attention_false_1);
                setTextColor(getContext().getResources().getColor(R.color.color_cc1042));

            }
        }
    }

    /**
     * Does nothing when no delegate is set, so the button still works outside a list.
     */
    private void notifyItemChangeStatus(int position, int status) {
        if (this.updateItemStatusDelegate != null) {
            this.updateItemStatusDelegate.notifyUpdateItemStatus(position, status);
        }
    }
    /**
     * Called with the new status (1 after follow, 0 after unfollow) after a successful person
     * request made with clickType 1.
     */
    public interface DetailFollowLister{
        void detailFollowLister(int FollowStatus);

    }
    public void setDetailFollowLister(DetailFollowLister detailFollowLister){
        this.detailFollowLister = detailFollowLister;


    }


}
