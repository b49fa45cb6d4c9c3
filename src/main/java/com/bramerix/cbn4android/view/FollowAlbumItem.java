/*
 * Renders one feed entry: a title, a location line, collect and share icons, and a media area that
 * holds either an image grid or a video player. setDataAndType reads the entry map and sets the
 * two texts. It then picks a column count, item count, cell width and cell height from the
 * ItemType and hands them in a map to fillContainerPicture, or hands the video string to
 * fillContainerVideo. Both fill methods first empty the container, so calling setDataAndType again
 * replaces the previous media. Taps on images or on the player are reported through the listener
 * set with setOnFollowAblumItemClickListener.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowAlbumItem extends LinearLayout {

    private TextView tvTitle;
    private FrameLayout dataFlContainer;
    private TextView tvWhere;
    private ImageView ivCollect;
    private ImageView ivShare;
    /**
     * Last type passed to setDataAndType; null until it is first called.
     */
    private ItemType itemType;
    private FollowAblumItemClickListener onFollowAblumItemClickListener;
    /**
     * Player built by the latest video fill; null until a video entry has been shown, and exposed
     * through getNiceVideoPlayer.
     */
    private NiceVideoPlayer niceVideoPlayer;

    public FollowAlbumItem(Context context) {
        this(context, null, 0);
    }

    public FollowAlbumItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowAlbumItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout with this view as parent, so the lookups below find children inside it;
     * the column sits on a translucent black background.
     */
    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#33000000"));

        View.inflate(getContext(), R.layout.layout_follow_album_item, this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        dataFlContainer = (FrameLayout) findViewById(R.id.dataFlContainer);
        tvWhere = (TextView) findViewById(R.id.tvWhere);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        ivShare = (ImageView) findViewById(R.id.ivShare);

    }

    public ItemType getItemType() {
        return itemType;
    }

    /**
     * Expects data to hold title and where as strings, imgs as a list of image URLs for the image
     * types, and video as a string for the video type. One column is used for a single picture,
     * two for two or four pictures, and three for three pictures or for imgFive, which shows every
     * entry of imgs. For a 1080px-wide window, imgThree gives cells 1080 / 3 = 360px wide with the
     * dp_119 height.
     */
    public void setDataAndType(ItemType itemType, Map<String, Object> data) {
        this.itemType = itemType;
        List<String> imgs = (List<String>) data.get("imgs");

        // Cell widths are fractions of this window width; integer division drops any remainder,
        // e.g. 1081 / 2 = 540.
        int screenWidth = DpPxUtil.getWindowsWidth(getContext());
        String title = (String) data.get("title");
        String where = (String) data.get("where");
        tvTitle.setText(title);
        tvWhere.setText(where);
        if (itemType == ItemType.imgOne) {//一张图片
            int itemWidth = screenWidth;
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_360);
            HashMap map = new HashMap();
            map.put("itemWidth", itemWidth);
            map.put("itemHeight", itemHeight);
            map.put("column", 1);
            map.put("itemCount", 1);
            map.put("imgs", imgs);
            fillContainerPicture(map);
        } else if (itemType == ItemType.imgTwo) {//2张图片
            int itemWidth = screenWidth / 2;
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_180);
            HashMap map = new HashMap();
            map.put("itemWidth", itemWidth);
            map.put("itemHeight", itemHeight);
            map.put("column", 2);
            map.put("itemCount", 2);
            map.put("imgs", imgs);
            fillContainerPicture(map);
        } else if (itemType == ItemType.imgThree) {//3张图片
            int itemWidth = screenWidth / 3;
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_119);
            HashMap map = new HashMap();
            map.put("itemWidth", itemWidth);
            map.put("itemHeight", itemHeight);
            map.put("column", 3);
            map.put("itemCount", 3);
            map.put("imgs", imgs);
            fillContainerPicture(map);
        } else if (itemType == ItemType.imgFour) {//4张图片，每行2张
            int itemWidth = screenWidth / 2;
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_180);
            HashMap map = new HashMap();
            map.put("itemWidth", itemWidth);
            map.put("itemHeight", itemHeight);
            map.put("column", 2);
            map.put("itemCount", 4);
            map.put("imgs", imgs);
            fillContainerPicture(map);
        } else if (itemType == ItemType.imgFive) {//全部图片，每行3张
            int itemWidth = screenWidth / 3;
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_119);
            HashMap map = new HashMap();
            map.put("itemWidth", itemWidth);
            map.put("itemHeight", itemHeight);
            map.put("column", 3);
            // Only imgFive sizes the grid from the list itself; the other image types show a fixed
            // count taken from the start of imgs.
            map.put("itemCount", imgs.size());
            map.put("imgs", imgs);
            fillContainerPicture(map);
        } else if (itemType == ItemType.video) {//一段视频
            String video = (String) data.get("video");
            fillContainerVideo(video);
        }
    }

    /**
     * Replaces the media area with a new player whose height is 9/16 of the screen width, e.g.
     * 1080 * 9 / 16 = 607px after integer division.
     */
    private void fillContainerVideo(final String video) {
        dataFlContainer.removeAllViews();
        niceVideoPlayer = new NiceVideoPlayer(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = MainApplication.getScreenWidth() * 9 / 16;
        niceVideoPlayer.setLayoutParams(layoutParams);
        niceVideoPlayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after this call still receives the
                // video string.
                if (onFollowAblumItemClickListener != null) {
                    onFollowAblumItemClickListener.video(video);
                }
            }
        });
        dataFlContainer.addView(niceVideoPlayer);
    }

    /**
     * Builds a grid RecyclerView from the map filled by setDataAndType: column sets the span
     * count, itemCount the number of cells, and cell i shows imgs entry i, so imgs needs at least
     * itemCount entries.
     */
    private void fillContainerPicture(Map map) {
        dataFlContainer.removeAllViews();
        final int itemWidth = (int) map.get("itemWidth");
        final int itemHeight = (int) map.get("itemHeight");
        int column = (int) map.get("column");
        final int itemCount = (int) map.get("itemCount");
        final List<String> imgs = (List<String>) map.get("imgs");
        // Each cell gets this margin on all four sides, so neighbouring images end up two margins
        // apart.
        final int spacing = getResources().getDimensionPixelSize(R.dimen.dp_0_5);

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), column));
        recyclerView.setAdapter(new RecyclerView.Adapter<TwoTypeHolder>() {


            @Override
            public TwoTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Width fills the grid span while the height is fixed per type; itemWidth is used
                // only to size the image request.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                layoutParams.topMargin = spacing;
                layoutParams.leftMargin = spacing;
                layoutParams.bottomMargin = spacing;
                layoutParams.rightMargin = spacing;
                imageView.setLayoutParams(layoutParams);
                return new TwoTypeHolder(imageView);
            }

            @Override
            public void onBindViewHolder(TwoTypeHolder holder, final int position) {
                ImageUtils.showImage(imgs.get(position),
                        ImageUtils.generateClipParam(itemWidth, itemHeight),
                        holder.imageView);
                // The listener is checked when a cell is bound, so picture taps are wired only if
                // it was set before binding; a tap passes the whole list and the tapped index.
                if (null != onFollowAblumItemClickListener) {
                    holder.imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onFollowAblumItemClickListener.picture(imgs, position);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                return itemCount;
            }
        });
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dataFlContainer.addView(recyclerView);
    }

    public ImageView getIvCollect() {
        return ivCollect;
    }

    public ImageView getIvShare() {
        return ivShare;
    }

    public enum ItemType {
        imgOne, imgTwo, imgThree, imgFour, imgFive, video
    }

    /**
     * The item view must itself be the ImageView, as built in onCreateViewHolder.
     */
    public class TwoTypeHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public TwoTypeHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
        }
    }

    public interface FollowAblumItemClickListener {
        void picture(List<String> imgs, int position);

        void video(String video);
    }

    public void setOnFollowAblumItemClickListener(FollowAblumItemClickListener onFollowAblumItemClickListener) {
        this.onFollowAblumItemClickListener = onFollowAblumItemClickListener;
    }

    public NiceVideoPlayer getNiceVideoPlayer() {
        return niceVideoPlayer;
    }
}
