/*
 * Shows phone contacts in a RecyclerView, each with a select icon and a name, and reports taps by
 * position. The icon mirrors each PhoneDto's select flag, and the adapter never changes that flag
 * itself. To change what is shown, the tap listener has to update the flag and have the row bound
 * again.
 */
package com.bramerix.cbn4android.adapter.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.PhoneDto;

import java.util.List;

public class AllPhoneMemberAdapter extends RecyclerView.Adapter<AllPhoneMemberAdapter.AllPhoneHolder>{

    private List<PhoneDto> phoneDtoList;
    private Context context;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    public AllPhoneMemberAdapter(List<PhoneDto> phoneDtoList, Context context) {
        this.phoneDtoList = phoneDtoList;
        this.context = context;
    }

    @NonNull
    @Override
    public AllPhoneHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_phonemember_layout, viewGroup, false);
        return new AllPhoneHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllPhoneHolder allPhoneHolder, final int i) {

        // The checked or unchecked icon is set from the item's flag on every bind. A recycled row
        // therefore never keeps the icon of the contact it showed before.
        if (phoneDtoList.get(i).isSelect()){
            allPhoneHolder.allSelect.setImageResource(R.mipmap.icon_select_h);
        }else {
            allPhoneHolder.allSelect.setImageResource(R.mipmap.icon_select_n);
        }

        // Falls back to the phone number when the contact has no name.
        if (!TextUtils.isEmpty(phoneDtoList.get(i).getName())){
            allPhoneHolder.allPhoneName.setText(phoneDtoList.get(i).getName());
        }else {
            allPhoneHolder.allPhoneName.setText(phoneDtoList.get(i).getTelPhone());
        }

        allPhoneHolder.allLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set. The position passed on is the one
                // captured when the row was bound.
                if (clickListener != null){
                    clickListener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return phoneDtoList == null ? 0 : phoneDtoList.size();
    }

    /**
     * Caches the three row views found when the item layout is inflated.
     */
    public class AllPhoneHolder extends RecyclerView.ViewHolder{

        LinearLayout allLinear;
        ImageView allSelect;
        TextView allPhoneName;

        public AllPhoneHolder(@NonNull View itemView) {
            super(itemView);
            allLinear = itemView.findViewById(R.id.allLinear);
            allSelect = itemView.findViewById(R.id.allSelect);
            allPhoneName = itemView.findViewById(R.id.allPhoneName);
        }
    }
}
