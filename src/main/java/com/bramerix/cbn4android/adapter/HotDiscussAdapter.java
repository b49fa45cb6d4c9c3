/*
 * Binds a list whose elements are either TopicDetailDto or User objects into rows that share one
 * layout. The constructor's type flag picks a mode: 1 shows the fan count and hides the follow
 * button, and 2 does the opposite. onBindViewHolder fills the title, description, fan count and
 * picture according to each element's runtime class. In mode 2 it gives each holder's
 * AttentionTextView a delegate once, and a later status change reported through that delegate is
 * written back into the matching list element. Row taps go to the base class through
 * notifyOnItemClick.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.HomeActivity;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.UpdateItemStatus;
import com.bramerix.cbn4android.utils.UpdateItemStatusDelegate;
import com.bramerix.cbn4android.view.AttentionTextView;

import java.util.List;

public class HotDiscussAdapter<T> extends BaseRVAdapter2<HotDiscussAdapter.HotDiscussViewHolder> {

    /**
     * Holds elements that are read both at bind time and later by the follow delegates, which cast
     * the element at a reported index to TopicDetailDto or User. The element at that index must
     * therefore stay of the class it had when the delegate was attached.
     */
    private List<T> list;
    private Context context;
    /**
     * Any value other than 1 or 2 leaves both views with whatever visibility the recycled holder
     * last had.
     */
    private int type;

    public HotDiscussAdapter(Context context, List<T> arrayList, int type) {
        this.context = context;
        this.list = arrayList;
        this.type = type;
    }

    @Override
    public HotDiscussViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null root, so the layout_* attributes on the item's root
        // element are not applied here.
        View view = View.inflate(parent.getContext(), R.layout.recycle_item_hot_discusss, null);
        return new HotDiscussViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HotDiscussViewHolder holder, final int position) {
        final T o = list.get(position);
        // Visibility is checked and reset on every bind because a recycled holder keeps the state
        // from its previous row and mode.
        if (type == 1) {
            if (holder.tvHotDisFansCount.getVisibility() == View.GONE) {
                holder.tvHotDisFansCount.setVisibility(View.VISIBLE);
            }

            if (holder.tvFollow.getVisibility() == View.VISIBLE) {
                holder.tvFollow.setVisibility(View.GONE);
            }
        } else if (type == 2) {

            if (holder.tvHotDisFansCount.getVisibility() == View.VISIBLE) {
                holder.tvHotDisFansCount.setVisibility(View.GONE);
            }

            if (holder.tvFollow.getVisibility() == View.GONE) {
                holder.tvFollow.setVisibility(View.VISIBLE);
            }
        }

        if (o instanceof TopicDetailDto) {
            TopicDetailDto topicDetailDto = (TopicDetailDto) o;
            // A topic title "abc" is shown as "# abc", and the fan count is shown as the number
            // followed by "位粉丝".
            holder.tvHotDisTitle.setText("# " + topicDetailDto.getTitle());
            holder.tvHotDisDesc.setText(topicDetailDto.getIntroduction());
            holder.tvHotDisFansCount.setText(topicDetailDto.getFansTotal() + "位粉丝");

            holder.ivHotVip.setVisibility(View.GONE);
            ImageUtils.showRoundImage(topicDetailDto.getImg(), ImageUtils.getTopicDetailImage(), holder.ivHotDisPic, R.mipmap.topic_holder, 4);
            if (type == 2) {
                // The delegate is created only when the view has none, so a recycled holder keeps
                // its first one. Its callback uses the position passed in at call time, which
                // shadows the outer position, so the update lands on whatever row the view
                // reports.
                if (holder.tvFollow.delegateIsNull()) {
                    UpdateItemStatusDelegate delegate = new UpdateItemStatusDelegate();
                    delegate.setUpdateItemStatus(new UpdateItemStatus() {
                        @Override
                        public void updateItemStatus(int position, int status) {
                            ((TopicDetailDto) list.get(position)).setIsAttention(status);
                        }
                    });
                    holder.tvFollow.setUpdateItemStatusDelegate(delegate);
                }
                // Passes the current row position on each bind so that later status reports from
                // the view name the right element.
                holder.tvFollow.bindData(1, position, topicDetailDto.getIsAttention(), topicDetailDto.getTopicId());
            }

            // The divider is hidden under the last row only; with 5 elements, position 4 hides it
            // and positions 0 to 3 show it.
            if (position == list.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

        } else if (o instanceof User) {
            final User user = (User) o;
            holder.tvHotDisTitle.setText(user.getNickname());
            holder.tvHotDisDesc.setText(user.getSlogan());
            holder.tvHotDisFansCount.setText(user.getFansTotal() + "位粉丝");
            ImageUtils.showCircleImage(user.getUserIcon(), ImageUtils.getUserHeadImage(), holder.ivHotDisPic, R.mipmap.my_head);

            // Tapping the avatar opens the user's home screen with the user's id and type, 0 and
            // the row position. The listener is replaced on each bind, so it always refers to the
            // user bound most recently.
            holder.ivHotDisPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeActivity.jumpHisHomeActivity(context, user.getUserId(), user.getUserType(), 0, position);
                }
            });


            if (type == 2) {
                // Mirrors the topic branch, but the callback writes the follow flag into a User
                // element.
                if (holder.tvFollow.delegateIsNull()) {
                    UpdateItemStatusDelegate delegate = new UpdateItemStatusDelegate();
                    delegate.setUpdateItemStatus(new UpdateItemStatus() {
                        @Override
                        public void updateItemStatus(int position, int status) {
                            ((User) list.get(position)).setIsFollow(status);
                        }
                    });
                    holder.tvFollow.setUpdateItemStatusDelegate(delegate);
                }
                holder.tvFollow.bindData(user.getUserType(), 3, position, user.getIsFollow(), user.getUserId());
            }


            if (position == list.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }
        // The listener is set again on each bind so that the captured position matches the row now
        // shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyOnItemClick(view, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * ViewHolder 优化
     */
    final static class HotDiscussViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHotDisPic;
        private TextView tvHotDisTitle;
        private TextView tvHotDisFansCount;
        private TextView tvHotDisDesc;
        private View line;
        private AttentionTextView tvFollow;
        ImageView ivHotVip;

        /**
         * Looks up all child views once per inflated item, so binding only writes to cached
         * references.
         */
        public HotDiscussViewHolder(View view) {
            super(view);
            ivHotDisPic = (ImageView) view.findViewById(R.id.ivHotDisPic);
            tvHotDisTitle = (TextView) view.findViewById(R.id.tvHotDisTitle);
            tvHotDisFansCount = (TextView) view.findViewById(R.id.tvHotDisFansCount);
            tvHotDisDesc = (TextView) view.findViewById(R.id.tvHotDisDesc);
            line = view.findViewById(R.id.line);
            tvFollow = (AttentionTextView) view.findViewById(R.id.tvFollow);
            ivHotVip = (ImageView) view.findViewById(R.id.ivHotVip);
        }
    }
}
