/*
 * Shows chat messages in three layouts chosen by each message's msgType. getItemViewType maps
 * msgType 0, 1 and 2 to TYPE_ONE, TYPE_TWO and TYPE_THREE, and any other value falls back to
 * TYPE_ONE. onCreateViewHolder inflates the matching layout. onBindViewHolder picks the binding by
 * holder class. Type one shows text only. Types two and three also show a round avatar, with a
 * right or left bubble background.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.ChatMsgDto;

import java.util.List;

public class ChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_THREE = 2;

    private List<ChatMsgDto> chatMsgDtoList;
    private Context context;


    public ChatRoomAdapter(List<ChatMsgDto> chatMsgDtoList, Context context) {
        this.chatMsgDtoList = chatMsgDtoList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ONE) {
            return new ChatTypeOneHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_one, parent, false));
        } else if (viewType == TYPE_TWO) {
            return new ChatTypeTwoHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_two, parent, false));
        } else if (viewType == TYPE_THREE) {
            return new ChatTypeThreeHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_three, parent, false));
        }

        // getItemViewType returns only the three constants, so this null is reached only if that
        // mapping gains a new value without a layout here.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binding is chosen by the holder's class rather than by reading msgType again, so it
        // always matches the layout that onCreateViewHolder inflated.
        if (holder instanceof ChatTypeOneHolder) {
            ((ChatTypeOneHolder) holder).chat_one_text.setText(chatMsgDtoList.get(position).getMsg());

        } else if (holder instanceof ChatTypeTwoHolder) {
            ((ChatTypeTwoHolder) holder).chat_item_two_text.setText(chatMsgDtoList.get(position).getMsg());
            ((ChatTypeTwoHolder) holder).chat_item_two_text.setBackgroundResource(R.drawable.right);
            // The avatar loads from userIcon as a circle, and R.mipmap.my_head is passed as the
            // fallback image.
            ImageUtils.showCircleImage(chatMsgDtoList.get(position).getUserIcon(), ImageUtils.getUserHeadImage(), ((ChatTypeTwoHolder) holder).chat_item_two_head,R.mipmap.my_head);

        } else if (holder instanceof ChatTypeThreeHolder) {
            ((ChatTypeThreeHolder) holder).chat_item_three_text.setText(chatMsgDtoList.get(position).getMsg());
            ((ChatTypeThreeHolder) holder).chat_item_three_text.setBackgroundResource(R.drawable.chat_left);
            ImageUtils.showCircleImage(chatMsgDtoList.get(position).getUserIcon(), ImageUtils.getUserHeadImage(), ((ChatTypeThreeHolder) holder).chat_item_three_head,R.mipmap.my_head);

        }
    }

    @Override
    public int getItemCount() {
        return chatMsgDtoList == null ? 0 : chatMsgDtoList.size();
    }

    @Override
    public int getItemViewType(int position) {
            // This is reached only when the list is non-null, because getItemCount returns 0 for a
            // null list.
            if (chatMsgDtoList.get(position).getMsgType() == 0) {
                return TYPE_ONE;
            } else if (chatMsgDtoList.get(position).getMsgType() == 1) {
                return TYPE_TWO;
            } else if (chatMsgDtoList.get(position).getMsgType() == 2) {
                return TYPE_THREE;

            }
        // An unknown msgType, such as 5, is shown as a text-only TYPE_ONE row.
        return TYPE_ONE;
    }

    class ChatTypeOneHolder extends RecyclerView.ViewHolder {
        TextView chat_one_text;

        public ChatTypeOneHolder(View itemView) {
            super(itemView);
            chat_one_text = (TextView) itemView.findViewById(R.id.chat_one_text);

        }
    }

    class ChatTypeTwoHolder extends RecyclerView.ViewHolder {

        ImageView chat_item_two_head;
        TextView chat_item_two_text;

        public ChatTypeTwoHolder(View itemView) {
            super(itemView);
            chat_item_two_head = (ImageView) itemView.findViewById(R.id.chat_item_two_head);
            chat_item_two_text = (TextView) itemView.findViewById(R.id.chat_item_two_text);
        }
    }

    class ChatTypeThreeHolder extends RecyclerView.ViewHolder {

        ImageView chat_item_three_head;
        TextView chat_item_three_text;

        public ChatTypeThreeHolder(View itemView) {
            super(itemView);
            chat_item_three_head = (ImageView) itemView.findViewById(R.id.chat_item_three_head);
            chat_item_three_text = (TextView) itemView.findViewById(R.id.chat_item_three_text);
        }
    }
}
