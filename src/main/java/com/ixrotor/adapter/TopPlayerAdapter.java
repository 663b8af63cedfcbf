/*
 * Lists TopPlayer entries as a leaderboard of rank, name and winning amount. Styling depends only
 * on the position: the first row is bold in the primary colour, the second and third rows are
 * black, and the rest use the low-emphasis black. Rows are striped white on even positions.
 * Because holders are recycled, every bind resets the typefaces and sets the colours and
 * background again.
 */
package com.ixrotor.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotor.MyUtil;
import com.ixrotor.R;
import com.ixrotor.model.TopPlayer;

import java.util.List;

public class TopPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    MyUtil myUtil;


    private List<TopPlayer> mList;
    private Activity mActivity;

    public TopPlayerAdapter(Activity mActivity, List<TopPlayer> mList)
    {
        this.mList = mList;
        this.mActivity = mActivity;
        myUtil = new MyUtil(mActivity);
    }

    public class ViewHolderLive extends RecyclerView.ViewHolder {

        public TextView txtRank,txtPlayerName,txtAmount;
        LinearLayout rootLayout;

        public ViewHolderLive(View v) {
            super(v);
            rootLayout = (LinearLayout)v.findViewById(R.id.rootLayout);
            txtRank = (TextView) v.findViewById(R.id.txtRank);
            txtPlayerName = (TextView) v.findViewById(R.id.txtPlayerName);
            txtAmount = (TextView) v.findViewById(R.id.txtAmount);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_top_player_list, parent, false);
        // There is only one view type, so onBindViewHolder can always cast to ViewHolderLive.
        RecyclerView.ViewHolder vh = new ViewHolderLive(v);

        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {

            final TopPlayer playerList = mList.get(position);
            final ViewHolderLive holder = (ViewHolderLive) holder0;
            // Position 0 shows rank "1."; the list must already be ordered by winnings.
            holder.txtRank.setText("" + (position + 1) + ".");
            holder.txtPlayerName.setText(playerList.getPubgName());
            holder.txtAmount.setText("₹" + playerList.getWinningAmount());

            // Normal typefaces are restored first. Otherwise a holder that last showed position 0
            // would stay bold when reused for a lower row.
            holder.txtRank.setTypeface(Typeface.DEFAULT);
            holder.txtPlayerName.setTypeface(Typeface.DEFAULT);
            holder.txtAmount.setTypeface(Typeface.DEFAULT);
            // Only the first row gets the primary colour and bold text.
            if(position == 0){
                holder.txtPlayerName.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                holder.txtAmount.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                holder.txtRank.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                holder.txtRank.setTypeface(Typeface.DEFAULT_BOLD);
                holder.txtPlayerName.setTypeface(Typeface.DEFAULT_BOLD);
                holder.txtAmount.setTypeface(Typeface.DEFAULT_BOLD);
            }else if(position == 1 || position == 2){
                holder.txtPlayerName.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlack));
                holder.txtAmount.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlack));
                holder.txtRank.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlack));
            }else{
                holder.txtPlayerName.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlackLow));
                holder.txtAmount.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlackLow));
                holder.txtRank.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlackLow));
            }

            // Even positions get a white background and odd ones clear it. Both branches set the
            // background because rows are recycled.
            if (position % 2 != 1) {
                holder.rootLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.colorTextWhite));
            } else {
                holder.rootLayout.setBackground(null);
            }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public TopPlayer getItem(int position) {
        return mList.get(position);
    }
}
