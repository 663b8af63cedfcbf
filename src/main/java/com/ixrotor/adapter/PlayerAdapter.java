/*
 * Displays a results table of PlayerList rows showing rank, name, kills and amount won.
 * onCreateViewHolder always builds a ViewHolderLive, and onBindViewHolder fills it, highlights the
 * current user's row and stripes the rows by position. Colours come from resources resolved in the
 * constructor, except black, which is looked up on each bind.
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
import com.ixrotor.PUBGApp;
import com.ixrotor.R;
import com.ixrotor.model.PlayerList;

import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    MyUtil myUtil;


    private List<PlayerList> mList;
    private Activity mActivity;
    int primaryColor,whiteColor;

    int perKillPrize,teamType,winPrize;


    public PlayerAdapter(Activity mActivity, List<PlayerList> mList, int perKillPrize, int teamType, int winPrize)
    {
        this.mList = mList;
        this.mActivity = mActivity;

        this.perKillPrize = perKillPrize;
        this.teamType = teamType;
        this.winPrize = winPrize;
        myUtil = new MyUtil(mActivity);

        primaryColor  = mActivity.getResources().getColor(R.color.colorPrimary);
        whiteColor  = mActivity.getResources().getColor(R.color.colorTextWhite);
    }

    public class ViewHolderLive extends RecyclerView.ViewHolder {

        public TextView txtRank,txtPlayerName,txtKills,txtAmount;
        LinearLayout rootLayout;

        public ViewHolderLive(View v) {
            super(v);
            rootLayout = (LinearLayout)v.findViewById(R.id.rootLayout);
            txtRank = (TextView) v.findViewById(R.id.txtRank);
            txtPlayerName = (TextView) v.findViewById(R.id.txtPlayerName);
            txtKills = (TextView) v.findViewById(R.id.txtKills);
            txtAmount = (TextView) v.findViewById(R.id.txtAmount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_player_list, parent, false);
        // This adapter has only one view type, so every holder is a ViewHolderLive, and the cast
        // in onBindViewHolder relies on that.
        RecyclerView.ViewHolder vh = new ViewHolderLive(v);

        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {



            final PlayerList playerList = mList.get(position);
            final ViewHolderLive holder = (ViewHolderLive) holder0;
            // The rank is position + 1, so the list order decides the rank numbers.
            holder.txtRank.setText("" + (position + 1) + ".");
            holder.txtPlayerName.setText(playerList.getPubgName());
            // Kills are joined to "" so that setText gets a string; an int would be read as a
            // resource ID.
            holder.txtKills.setText("" + playerList.getKills());
            holder.txtAmount.setText("₹" + playerList.getAmountWon());

            // Same match as elsewhere: attribute index 1 of the current user compared with the
            // row's name, and nothing is highlighted when either the user or that value is null.
            if(PUBGApp.getCurrUser() != null && PUBGApp.getCurrUser().getPersonAttributes().get(1).getValue ()!= null &&
                    PUBGApp.getCurrUser().getPersonAttributes().get(1).getValue ().equals(playerList.getPubgName())){

                holder.txtPlayerName.setTextColor(primaryColor);
                holder.txtKills.setTextColor(primaryColor);
                holder.txtAmount.setTextColor(primaryColor);
                holder.txtRank.setTextColor(primaryColor);
            } else {
                // Resets all four texts to black, so a recycled holder does not keep the
                // highlight.
                int blackColor = mActivity.getResources().getColor(R.color.colorTextBlack);
                holder.txtPlayerName.setTextColor(blackColor);
                holder.txtKills.setTextColor(blackColor);
                holder.txtAmount.setTextColor(blackColor);
                holder.txtRank.setTextColor(blackColor);
            }

            // Even positions (0, 2, 4) get a white background. Odd positions clear it so that the
            // parent shows through; for example, position 3 gives 3 % 2 = 1, so its background is
            // null.
            if (position % 2 != 1) {
                holder.rootLayout.setBackgroundColor(whiteColor);
            } else {
                holder.rootLayout.setBackground(null);
            }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public PlayerList getItem(int position) {
        return mList.get(position);
    }
}
