/*
 * Shows a list of PlayerList entries in a RecyclerView, one inflated row per entry, with rank,
 * name, kills and amount won. The list is held by reference, so its size and order at bind time
 * decide what appears. onCreateViewHolder builds a ViewHolderLive that caches the row's views, and
 * onBindViewHolder fills those views and stripes alternate rows.
 */
package com.ixrotor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotor.MyUtil;
import com.ixrotor.R;
import com.ixrotor.model.PlayerList;

import java.util.List;

public class WinnerPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PlayerList> mList;
    private Activity mActivity;
    MyUtil myUtil;
    int perKillPrize;
    int winPrize;
    int teamType;

    public WinnerPlayerAdapter(Activity mActivity, List<PlayerList> mList, int perKillPrize, int teamType, int winPrize) {
        this.mList = mList;
        this.mActivity = mActivity;
        this.perKillPrize=perKillPrize;
        this.teamType=teamType;
        this.winPrize=winPrize;
        myUtil = new MyUtil(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_player_list, parent, false);
        return new ViewHolderLive(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PlayerList item = mList.get(position);
        // The cast holds because onCreateViewHolder only ever returns ViewHolderLive.
        ViewHolderLive holderLive = (ViewHolderLive) holder;

        // Rank comes from the list position, not from the item's rank field: position 0 shows "1."
        // and position 4 shows "5.".
        holderLive.txtRank.setText((position + 1) + ".");
        holderLive.txtPlayerName.setText(item.getPubgName());
        // String concatenation turns a null kill count into the text "null" rather than throwing.
        holderLive.txtKills.setText(item.getKills()+"");
        holderLive.txtAmount.setText("\u20B9" + item.getAmountWon());
        // Even positions get the colour and odd ones get no background. Clearing the background is
        // needed because a recycled row keeps the colour from an earlier binding.
        if (position % 2 != 1) {
            holderLive.rootLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.colorTextWhite));
        } else {
            holderLive.rootLayout.setBackground(null);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public PlayerList getItem(int position) {
        return mList.get(position);
    }

    public class ViewHolderLive extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        public TextView txtRank;
        public TextView txtPlayerName;
        public TextView txtKills;
        public TextView txtAmount;

        public ViewHolderLive(View view) {
            super(view);
            rootLayout=view.findViewById(R.id.rootLayout);
            txtRank=view.findViewById(R.id.txtRank);
            txtPlayerName = view.findViewById(R.id.txtPlayerName);
            txtKills = view.findViewById(R.id.txtKills);
            txtAmount=view.findViewById(R.id.txtAmount);
        }
    }
}
