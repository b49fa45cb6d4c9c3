package com.bramerix.cbn4android.view.redRain;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Random;

/**
 * One falling red packet of the RedPacketView: its scaled picture, where it is, how fast it falls
 * and turns, whether it can be caught and whether this fall carries a real prize.
 */
public class RedPacket {

    private static final Random RANDOM = new Random();
    /**
     * One catchable packet in this many carries a real prize on a fall.
     */
    private static final int REAL_ONE_IN = 5;

    public float x;
    public float y;
    /**
     * Pixels per second downwards.
     */
    public float speed;
    public float rotation;
    /**
     * Degrees per second.
     */
    public float rotationSpeed;
    public int width;
    public int height;
    public Bitmap bitmap;
    public boolean isClick;
    public boolean isRealRed;

    private final Bitmap originalBitmap;

    /**
     * @param speed     base fall speed; each packet falls at 10 to 15 times it, in pixels per
     *                  second
     * @param maxSize   largest scale of the picture
     * @param minSize   smallest scale of the picture
     * @param viewWidth the rain's width, across which the packets start
     * @param isClick   whether the packet can be caught
     */
    public RedPacket(Context context, Bitmap originalBitmap, int speed, float maxSize, float minSize,
                     int viewWidth, boolean isClick) {
        this.originalBitmap = originalBitmap;
        float scale = minSize + RANDOM.nextFloat() * (maxSize - minSize);
        width = Math.max(1, (int) (originalBitmap.getWidth() * scale));
        height = Math.max(1, (int) (originalBitmap.getHeight() * scale));
        bitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true);
        this.speed = speed * 10 * (1 + RANDOM.nextFloat() / 2);
        x = RANDOM.nextFloat() * Math.max(0, viewWidth - width);
        y = -height - RANDOM.nextFloat() * height * 4;
        rotation = RANDOM.nextFloat() * 60 - 30;
        rotationSpeed = RANDOM.nextFloat() * 60 - 30;
        this.isClick = isClick;
        isRealRed = isRealRedPacket();
    }

    /**
     * Whether the point lies on the packet.
     */
    public boolean isContains(float x, float y) {
        return x >= this.x && x <= this.x + width && y >= this.y && y <= this.y + height;
    }

    /**
     * Draws whether this fall of the packet carries a prize: only catchable packets can.
     */
    public boolean isRealRedPacket() {
        return isClick && RANDOM.nextInt(REAL_ONE_IN) == 0;
    }

    /**
     * Frees the scaled picture.
     */
    public void recycle() {
        if (bitmap != null && bitmap != originalBitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Frees the picture it was scaled from, which packets may share.
     */
    public void recycleOriginal() {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
    }
}
