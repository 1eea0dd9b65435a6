/*
 * Binds listen-activity reward items into a RecyclerView, one card per item, showing the gold
 * amount and a state chosen from the item's status. Status 0 shows the minutes still to listen, 1
 * highlights the card as claimable, and 2 marks it as claimed and hides the amount. Tapping a card
 * asks ListenTaskHelper to claim the reward, but only while the item is claimable. The list,
 * context and inflater are inherited from BaseListAdapter.
 */
package com.fm.kanya.listen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.R;
import com.fm.kanya.callback.ItemClickListener;
import com.fm.kanya.base.BaseListAdapter;
import com.pelsavo.novel.api.listen.ListenActivityTaskApi;
import com.pelsavo.novel.utils.listen.ListenTaskHelper;

import java.util.ArrayList;

public class ActivityRewardAdapter extends BaseListAdapter<ListenActivityTaskApi.Item, ActivityRewardAdapter.RewardViewHolder> {

    public ItemClickListener listener;

    public ActivityRewardAdapter(Context context, ArrayList<ListenActivityTaskApi.Item> list) {
        super(context, list);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RewardViewHolder createVH(ViewGroup parent, int viewType) {
        return new RewardViewHolder(inflater.inflate(R.layout.listen_activity_reward_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        ListenActivityTaskApi.Item item = list.get(position);
        // The price text and background are reset on every bind because holders are recycled.
        // Status 2 then blanks the price, and status 1 overrides the background.
        holder.priceView.setText("+" + item.gold);
        holder.background.setCardBackgroundColor(context.getResources().getColor(R.color.f0f2f5));
        // Status values other than 0, 1 and 2 leave the state text, its color and the icon as the
        // recycled holder last showed them.
        if (item.status == 0) {//未到时间
            // item.time is shown as minutes; for example, a time of 5 gives 听5分钟.
            holder.stateView.setText("听" + item.time + "分钟");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.c989fa6));
            holder.iconView.setImageResource(R.mipmap.ic_gold_default);
        } else if (item.status == 1) {//能领取
            holder.stateView.setText("点击领取");
            holder.background.setCardBackgroundColor(context.getResources().getColor(R.color.fff1eb));
            holder.stateView.setTextColor(context.getResources().getColor(R.color.c_f44551));
            holder.iconView.setImageResource(R.mipmap.ic_gold_selector);

        } else if (item.status == 2) {//已领取
            holder.stateView.setText("已领取");
            holder.priceView.setText("");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.c989fa6));
            holder.iconView.setImageResource(R.mipmap.ic_gold_have_get);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read from the captured item when the tap happens, not at bind time, so
                // the check follows any later change to that field even before a rebind.
                if (item.status == 1) {
                    ListenTaskHelper.getInstance().obtainActivityTaskReward(context, item.taskId, item.id, 1);
                }
            }
        });

    }

    public class RewardViewHolder extends RecyclerView.ViewHolder {

        public TextView priceView;
        public CardView background;
        public ImageView iconView;
        public TextView stateView;


        /**
         * Looks up the four views once per holder, so each bind only sets their content.
         */
        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.tv_price_listen_activity_reward_item);
            stateView = itemView.findViewById(R.id.tv_state_activity_reward_item);
            iconView = itemView.findViewById(R.id.iv_listen_activity_reward_item);
            background = itemView.findViewById(R.id.view_bg_listen_activity_reward_item);
        }
    }

}
