/*
 * Implements a like toggle: it inflates a layout holding an icon and a count label, and keeps the
 * bound item's praise type, id, list position, status and count. A tap sends a praise request when
 * status is 0 and a delete-praise request when status is 1. On success the view redraws itself
 * only if it still shows the same item. In either case it reports the new status and count to an
 * optional delegate, so the owner's data stays in step. bindData has to run before taps can do
 * anything, because the default status of -1 matches neither request branch.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.NoDoubleClickUtils;

/**
 * 点赞
 */
public class ZanFrameLayout extends FrameLayout {
    /**
     * Kept so that updateUi can look up color resources.
     */
    private Context context;
    private LinearLayout zan_root;
    private ImageView dZanImag;
    private TextView dZanText;
    /**
     * These fields default to -1. Status 1 means liked and 0 means not liked, so -1 leaves taps
     * ignored and the layout's default look in place.
     */
    private int position = -1;
    private int status = -1;
    private int count = -1;
    private String id;
    private int praiseType = -1;

    public ZanFrameLayout(Context context) {
        this(context, null);
    }

    public ZanFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZanFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Lets the owner, such as a list adapter, record the outcome for a position. The view itself
     * may already have been rebound to another item by the time the response arrives.
     */
    public interface UpdatePraiseItemStatus {
        void updateItemStatus(int position, int status, int count);
    }

    private UpdatePraiseItemStatus updateItemStatusDelegate;

    private void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zan_view_layout, this);
        zan_root = (LinearLayout) findViewById(R.id.zan_root);
        dZanText = (TextView) findViewById(R.id.zan_text);
        dZanImag = (ImageView) findViewById(R.id.zan_img);

        zan_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user is sent to the register screen and no request is made.
                boolean isLogined = AppSharePreferences.isLogined();

                if (isLogined) {
                    // Taps that come too quickly one after another are dropped, so a single press
                    // cannot send two requests.
                    if (!NoDoubleClickUtils.isFastDoubleClick()) {
                        // Takes a snapshot at tap time because bindData may rebind this view
                        // before the response returns. The callbacks compare the snapshot with the
                        // current fields.
                        final int reqPosition = position;
                        final int reqCount = count;
                        final String reqId = id;
                        if (status == 0) {//点赞
                            RetrofitManager.getInstance().createReq(HttpService.class).praise(praiseType, id)
                                    .compose(TransformUtils.<BaseData>defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onSuccess(BaseData baseData) {
                                            // The new count comes from the snapshot rather than
                                            // the live field. For example, a tap at count 5 yields
                                            // 6 even if the view was rebound in the meantime.
                                            final int newCount = reqCount + 1;
                                            // Redraws only when the view still shows the tapped
                                            // item, so a recycled view's new item is not
                                            // overwritten.
                                            if (reqPosition == position && TextUtils.equals(reqId, id)) {
                                                status = 1;
                                                count = newCount;
                                                updateUi(status, count);
                                            }
                                            // Runs whether or not the view was rebound, using the
                                            // tapped position, so the original item's stored data
                                            // is updated.
                                            notifyItemChange(reqPosition, 1, newCount);
                                        }

                                        // On failure status and count stay unchanged and nothing
                                        // is retried.
                                        @Override
                                        public void onHttpError(Throwable e) {

                                        }
                                    });
                        } else if (status == 1) {//取消点赞
                            RetrofitManager.getInstance().createReq(HttpService.class).deletepraise(praiseType, id)
                                    .compose(TransformUtils.<BaseData>defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onSuccess(BaseData baseData) {
                                            // For example, a tap at count 6 yields 5.
                                            final int newCount = reqCount - 1;
                                            if (reqPosition == position && TextUtils.equals(reqId, id)) {
                                                count = newCount;
                                                status = 0;
                                                updateUi(status, count);
                                            }
                                            notifyItemChange(reqPosition, 0, newCount);
                                        }

                                        @Override
                                        public void onHttpError(Throwable e) {

                                        }
                                    });
                        }
                    }

                } else {
                    RegisterActivity.jumpRegisterActivity(context);
                }
            }
        });
    }

    /**
     * Call this each time the view is bound to an item. It stores that item's state and redraws
     * immediately.
     */
    public void bindData(int praiseType, String id, int position, int status, int count) {
        this.praiseType = praiseType;
        this.position = position;
        this.id = id;
        this.status = status;
        this.count = count;
        updateUi(status, count);
    }

    /**
     * Lets the caller attach a delegate only when none is set yet.
     */
    public boolean delegateIsNull() {
        return updateItemStatusDelegate == null;
    }

    /**
     * A count of 0 shows the label "点赞", counts above 99 show "99+", and any other count shows the
     * number. For example, 150 shows "99+" and 42 shows "42". A status other than 0 or 1 changes
     * nothing.
     */
    public void updateUi(int status, int count) {
        if (status == 1) {//已赞
            dZanImag.setImageResource(R.mipmap.zan_true);
            dZanText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
            if (count == 0) {
                dZanText.setText("点赞");
            } else {
                if (count > 99) {
                    dZanText.setText("99+");
                } else {
                    dZanText.setText(count + "");
                }
            }
        } else if (status == 0) {//未赞
            dZanImag.setImageResource(R.mipmap.zan_false);
            dZanText.setTextColor(context.getResources().getColor(R.color.color_404B6A));
            if (count == 0) {
                dZanText.setText("点赞");
            } else {
                if (count > 99) {
                    dZanText.setText("99+");
                } else {
                    dZanText.setText(count + "");
                }
            }

        }
    }

    public void setUpdateItemStatusDelegate(UpdatePraiseItemStatus updateItemStatusDelegate) {
        this.updateItemStatusDelegate = updateItemStatusDelegate;
    }

    /**
     * Does nothing when no delegate has been set.
     */
    private void notifyItemChange(int position, int status, int count) {
        if (updateItemStatusDelegate != null) {
            updateItemStatusDelegate.updateItemStatus(position, status, count);
        }
    }
}
