/*
 * Shows a ranked list of PlayerList entries, each row with a 1-based rank and the player's name.
 * Each row is highlighted in the primary colour when its name equals the value of the attribute at
 * index 1 of the current user from PUBGApp.getCurrUser, and every other row uses the black text
 * colour.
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

public class ParticipantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    MyUtil myUtil;
    private List<PlayerList> mList;
    private Activity mActivity;
    int primaryColor,whiteColor;

    public ParticipantAdapter(Activity mActivity, List<PlayerList> mList)
    {
        this.mList = mList;
        this.mActivity = mActivity;
        myUtil = new MyUtil(mActivity);
        // Colours are looked up once here so that binding the highlight needs no resource lookup.
        primaryColor  = mActivity.getResources().getColor(R.color.colorPrimary);
        whiteColor  = mActivity.getResources().getColor(R.color.colorTextWhite);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        public TextView txtRank,txtPlayerName,txtKills;

        public ViewHolder(View v) {
            super(v);
            rootLayout = (LinearLayout)v.findViewById(R.id.rootLayout);
            txtRank = (TextView) v.findViewById(R.id.txtRank);
            txtPlayerName = (TextView) v.findViewById(R.id.txtPlayerName);
            txtKills = (TextView) v.findViewById(R.id.txtKills);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = (View) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_participants_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder0, int position) {

        final PlayerList playerList = mList.get(position);
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        final ViewHolder holder = (ViewHolder) holder0;
        // The rank comes from the position, not from the data: position 0 shows "1." and position
        // 4 shows "5.", so the list must already be in rank order.
        holder.txtRank.setText("" + (position + 1) + ".");
        holder.txtPlayerName.setText(playerList.getPubgName());

        // The row is matched to the current user by comparing getPersonAttributes().get(1) with
        // the row's name. The null checks skip the highlight when getCurrUser returns null or that
        // attribute value is null.
        if(PUBGApp.getCurrUser() != null && PUBGApp.getCurrUser().getPersonAttributes().get(1).getValue ()!= null &&
                PUBGApp.getCurrUser().getPersonAttributes().get(1).getValue ().equals(playerList.getPubgName())){

            holder.txtPlayerName.setTextColor(primaryColor);
            holder.txtRank.setTextColor(primaryColor);
        } else {
            // The black colour is set again in this branch because a recycled row may still have
            // the highlight colour.
            holder.txtPlayerName.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlack));
            holder.txtRank.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlack));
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
