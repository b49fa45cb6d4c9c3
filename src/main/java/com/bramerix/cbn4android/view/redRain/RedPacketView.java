/*
 * Animates a rain of falling, spinning red packets and turns taps on the catchable ones into
 * either a server draw or a simulated result. startRain fills the packet list and starts two
 * things: a ValueAnimator that works as an endless frame clock, moving each packet by the real
 * time elapsed, and a CountDownTimer that reports the end of the rain to the listener. onDraw
 * paints the list in order. onTouchEvent hit-tests it from the end, so the packet drawn on top
 * wins. setRedData, setDeployImage and the listener are read when rain starts and when taps
 * arrive, so they should be set before startRain.
 */
package com.bramerix.cbn4android.view.redRain;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.DialogUtils;

import java.util.ArrayList;

public class RedPacketView extends View{

    /**
     * setRedpacketCount only uses index 0, and a null or empty array makes it add no packets.
     */
    private int[] mImgIds = new int[]{
           R.drawable.red_rain_1
    };
    private Paint paint;
    private ArrayList<RedPacket> redpacketlist = new ArrayList<>();
    private ValueAnimator animator;
    /**
     * Wall-clock time of the last frame in milliseconds. startRain and restartRain reset it, so
     * the first frame after a pause does not move the packets by the whole paused time.
     */
    private long prevTime;
    private int count;
    private int speed;
    private float maxSize;
    private float minSize;
    private CountDownTimer countDownTimer;
    /**
     * Taken in onMeasure and passed to every new packet. It is still 0 if startRain runs before
     * the first measure.
     */
    private int mWidth;
    private AttentionBean bean;
    private int redPacketJoinType;
    /**
     * Used for every third packet (indexes 0, 3, 6 and so on). These are the ones built with the
     * click flag set.
     */
    private Bitmap deployImage;
    private OnRedPacketClickListener onRedPacketClickListener;
    private Context mContent;
    /**
     * Preset result handed to the simulated callbacks when no AttentionBean is set.
     */
    private RedResultBean redResultBean;


    /**
     * Count, speed and both sizes keep their default of zero here.
     */
    public RedPacketView(Context context) {
        super(context);
        init(context);
    }

    public RedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPacketStyle);
        // The defaults are 20 packets, speed 20 and size 0.5 to 1.2. The one-argument constructor
        // leaves count at 0, so startRain adds no packets.
        count = typedArray.getInt(R.styleable.RedPacketStyle_red_packet_a_count,20);
        speed = typedArray.getInt(R.styleable.RedPacketStyle_red_packet_d_speed,20);
        minSize = typedArray.getFloat(R.styleable.RedPacketStyle_red_packet_c_min_size,0.5f);
        maxSize = typedArray.getFloat(R.styleable.RedPacketStyle_red_packet_b_max_size,1.2f);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        this.mContent = context;
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);//防抖动
        paint.setAntiAlias(true);
        // The animated 0 to 1 value is never read. The animator only supplies frame callbacks.
        animator = ValueAnimator.ofFloat(0f, 1f);
        setLayerType(View.LAYER_TYPE_HARDWARE,null);
        initAnimator();
    }

    /**
     * 下落动画
     */
    private void initAnimator() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                long time = System.currentTimeMillis();
                // Elapsed seconds, for example 16 ms gives 0.016. A packet whose speed is 300 per
                // second then moves 4.8 pixels.
                float offset = (time - prevTime) / 1000f;//秒偏移的位移
                prevTime = time;
                for (int i = 0; i < redpacketlist.size(); i++) {
                    RedPacket flower = redpacketlist.get(i);
                    flower.y += flower.speed * offset;//乘以位移量
                    // Once a packet has fallen past the bottom, it re-enters one packet height
                    // above the top, so it slides in rather than popping up. Its isRealRed value
                    // is chosen again.
                    if (flower.y > getHeight()) {
                        flower.y = 0 - flower.height;
                        flower.isRealRed = flower.isRealRedPacket();
                    }
                    flower.rotation += flower.rotationSpeed * offset;
                }
                invalidate();
            }
        });
        // A 100 ms linear animation that repeats forever just keeps update callbacks coming.
        // Motion depends on elapsed time, not on the animator's fraction.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100);
    }

    /**
     * 立即停止动画
     */
    public void stopRainNow(){
        // The decoded pictures are freed before clear recycles each packet and empties the list.
        // Cancelling the timer afterwards means no end-of-rain callback arrives.
        clearOriginal();
        clear();
        invalidate();
        animator.cancel();
        cancleTimers();
    }

    /**
     * 关闭定时器
     */
    private void cancleTimers() {
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 开启动画下落
     */
    public void startRain(final int time) {
        // Clearing first stops repeated calls from stacking packets on top of one another.
        clear();
        setRedpacketCount(count);
        prevTime = System.currentTimeMillis();
        animator.start();

        // A new timer is built only when none exists. If one is still running, it is restarted
        // with the duration it was built with, and the new time argument is not used.
        if (countDownTimer ==null){
            countDownTimer = new CountDownTimer(1000L*time,1000){

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (onRedPacketClickListener!=null){
                        // A duration of exactly 10 seconds selects the simulated path, which
                        // passes the preset result before the normal end callback.
                        if (time==10){
                            onRedPacketClickListener.simulateRedRainCancle(redResultBean);
                        }
                        onRedPacketClickListener.redRainCancle();
                        // The timer reference is dropped only when a listener is set.
                        cancleTimers();
                    }
                }
            };
        }
        if (countDownTimer !=null){
            countDownTimer.start();
        }
    }

    //设置红包个数
    public void setRedpacketCount(int count) {
        if (this.mImgIds == null || this.mImgIds.length == 0)
            return;
        for (int i = 0; i < count; i++) {
            // type cycles 0, 1, 2. With a count of 20, packets 0, 3 and so on up to 18 get the
            // deploy image, which makes 7 of them. The other 13 decode the drawable.
            final int type = i % 3;
            final Bitmap bitmap = type == 0 ? this.deployImage : BitmapFactory.decodeResource(getResources(),this.mImgIds[0]) ; // 根据i的值 ,找到对应的图片
            final RedPacket redpacket = new RedPacket(getContext(), bitmap, speed, maxSize, minSize, mWidth,type==0);
            redpacketlist.add(redpacket);
        }
    }

    //暂停红包下落
    public void pauseRain() {
        // Packets keep their positions, and the countdown timer keeps running while paused.
        animator.cancel();
    }

    //重新开始红包下落
    public void restartRain() {
        prevTime = System.currentTimeMillis();
        animator.start();
    }

    //清除红包
    private void clear() {
        for (RedPacket flower : redpacketlist) {
            flower.recycle();
        }
        redpacketlist.clear();
    }

    private void clearOriginal() {
        for (RedPacket flower : redpacketlist) {
            // The deploy image (the catchable packets) is the caller's, which Glide may hand out
            // again for the next rain; only the pictures decoded here are freed.
            if (!flower.isClick) {
                flower.recycleOriginal();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Packets later in the list are drawn on top. That is why isRedPacketClick scans
        // backwards.
        for (int i = 0; i < redpacketlist.size(); i++) {
            RedPacket flower = redpacketlist.get(i);

            // 旋转
            Matrix matrix = new Matrix();
            // The bitmap's centre is moved to the origin, rotated, then moved to x + w/2, y + h/2.
            // For example, a 100-wide packet at x 50 spins about x 100.
            matrix.setTranslate(-flower.width / 2, -flower.height / 2); // 围绕红包的中心进行位置调整
            matrix.postRotate(flower.rotation); // 旋转
            matrix.postTranslate(flower.width/ 2 + flower.x, flower.height / 2 + flower.y); // 加上红包在屏幕所处的坐标
            canvas.drawBitmap(flower.bitmap, matrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN acts. Returning true consumes every event, so the rest of each
                // gesture is still delivered here.
                RedPacket click = isRedPacketClick(event.getX(), event.getY());
                if (click != null) {
                    // A caught packet restarts above the top at once, as it does when it falls off
                    // the bottom.
                    click.y = 0 - click.height;
                    click.isRealRed = click.isRealRedPacket();
                    if (onRedPacketClickListener!=null){
                        if (bean!=null){
                            // Only resource type 6 triggers a server draw. A tap under any other
                            // type just respawns the packet.
                            if (bean.getResType() == 6) {
                                //点击处理
                                ColumnActivityBean columnBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
                                drawRedPacket(columnBean);
                                onRedPacketClickListener.onRedPacketClickListener(click);
                                // Cancelling the timer after a catch keeps the end-of-rain
                                // callback from firing.
                                cancleTimers();
                            }
                        }else {
                            // With no AttentionBean set, the tap is reported with the preset
                            // result and no request is made.
                            onRedPacketClickListener.simulateRedPacket(click,redResultBean);
                            cancleTimers();

                        }

                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    /**
     * 设置发布页的截图
     * @param deployImage
     */
    public void setDeployImage(Bitmap deployImage) {
        this.deployImage = deployImage;
    }

    private void drawRedPacket(final ColumnActivityBean columnBean) {
        // Without red packet info, no request is sent and no dialog is shown.
        if (columnBean.getRedpacketInfo() == null) {
            return;
        }
        HttpService loginApi = RetrofitManager.getInstance().createReq(HttpService.class);
        loginApi.drawRedPacket(columnBean.getRedpacketInfo().getActivityId(), redPacketJoinType, 0)
                .compose(TransformUtils.<BaseData<RedResultBean>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedResultBean>() {
                    @Override
                    public void onSuccess(final BaseData<RedResultBean> data) {
                        UMUtil.redPacketVisit(mContent,columnBean.getRedpacketInfo().getActivityId());
                        // Status 0 or 4500 gives result type 3 with the amount. 4501, 4503 and
                        // 4504 give type 1 with "0". Any other status, or a network error, gives
                        // type 2.
                        if (data.getStatusCode() == 0 || data.getStatusCode() ==4500) { //领取红包成功
                            result(data.getData().getAmount(), data.getData(), 3);
                        } else if (data.getStatusCode() ==4501 || data.getStatusCode() ==4503 || data.getStatusCode() ==4504) {
                            result("0", null, 1);
                        } else {
                            result("0", null, 2);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        result("0", null, 2);
                    }
                });
    }

    //打开领取结果弹窗
    private void result(String amount, RedResultBean data, int resultType) {
        // A dialog appears only for resource type 6 with a FragmentActivity context. Column type 5
        // shows the amount dialog and type 6 shows the gift dialog with the result data. Other
        // types show nothing.
        if (bean!=null){
            if (bean.getResType() == 6&&mContent instanceof FragmentActivity) {
                ColumnActivityBean columnBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
                if (columnBean.getType() == 5) {
                    DialogUtils.showRedResultDialog((FragmentActivity) mContent, columnBean, amount, redPacketJoinType, resultType, true);
                } else if (columnBean.getType() == 6) {
                    DialogUtils.showRedGiftResult((FragmentActivity) mContent, columnBean, data, redPacketJoinType, resultType, true);
                }
            }
        }
    }

    // 触摸的坐标中是否包含红包
    private RedPacket isRedPacketClick(float x, float y) {
        for (int i = redpacketlist.size() - 1; i >= 0; i--) {
            RedPacket flower = redpacketlist.get(i);
            // Only packets built with the click flag can be hit. The rest are background.
            if (flower.isClick) {
                if (flower.isContains(x, y)) {
                    return flower;
                }
            }
        }
        return null;
    }

    /**
     * A null bean switches taps to the simulated path. The join type is sent with the draw request
     * and passed to the dialogs.
     */
    public void setRedData(AttentionBean bean, int redPacketJoinType,RedResultBean data){
        this.bean = bean;
        this.redPacketJoinType = redPacketJoinType;
        this.redResultBean = data;
    }

    /**
     * The click callback fires on a server-path catch and simulateRedPacket fires on a simulated
     * catch. redRainCancle fires when the countdown ends, after simulateRedRainCancle when that
     * path applies.
     */
    public interface OnRedPacketClickListener{
        void onRedPacketClickListener(RedPacket redPacket);
        void redRainCancle();
        void simulateRedRainCancle(RedResultBean data);
        void simulateRedPacket(RedPacket redPacket,RedResultBean  data);
    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener onRedPacketClickListener) {
        this.onRedPacketClickListener = onRedPacketClickListener;
    }
}
