/*
 * Binds a list of Tournament objects to cards in a RecyclerView, one row_tournament_list_history
 * card per item. onCreateViewHolder inflates a card and ViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the tournament at that position, choosing text
 * colours, a map picture and a remote image. Card taps go to the listener given to setListener,
 * together with the holder's current adapter position. getItemId returns the tournament's ID, and
 * getItem returns the same list element the row shows.
 */
package com.ixrotor.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotor.MyUtil;
import com.ixrotor.R;
import com.ixrotor.interfaces.CustomItemClickListener;
import com.ixrotor.model.Tournament;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyTournamentAdapter extends RecyclerView.Adapter<MyTournamentAdapter.ViewHolder> {

    MyUtil myUtil;

    /**
     * The caller's list is kept by reference, so changes the caller makes to it appear once the
     * adapter is notified.
     */
    private List<Tournament> mList;
    private Activity mActivity;
    /**
     * Must be set through setListener before any card is tapped, because the click handler calls
     * it without checking it.
     */
    CustomItemClickListener listener;

    public MyTournamentAdapter(Activity mActivity, List<Tournament> mList)
    {
        this.mList = mList;
        this.mActivity = mActivity;
        myUtil = new MyUtil(mActivity);
    }

    /**
     * Holds the card's child views so that each bind reuses them instead of searching the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardRoot;
        ImageView imgMapType,imgTournamentImage;

        public TextView txtPerKill,txtDate,txtEntryFees,txtChikenDinner,txtType,txtVersion,
                txtMap,txtMatchNo,txtWonAmount,txtMaxPlayer;


        public ViewHolder(View v) {
            super(v);
            cardRoot = (CardView)v.findViewById(R.id.cardRoot);
            txtPerKill = (TextView) v.findViewById(R.id.txtPerKill);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txtEntryFees = (TextView) v.findViewById(R.id.txtEntryFees);
            txtChikenDinner = (TextView) v.findViewById(R.id.txtChikenDinner);
            txtType = (TextView) v.findViewById(R.id.txtType);
            txtVersion = (TextView) v.findViewById(R.id.txtVersion);
            txtMap = (TextView) v.findViewById(R.id.txtMap);
            txtMatchNo = (TextView) v.findViewById(R.id.txtMatchNo);
            imgMapType = (ImageView) v.findViewById(R.id.imgMapType);
            txtWonAmount = (TextView) v.findViewById(R.id.txtWonAmount);
            imgTournamentImage = (ImageView) v.findViewById(R.id.imgTournamentImage);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_tournament_list_history, parent, false);
        return new ViewHolder(v);
    }

    public void setListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Tournament tournamentObj = mList.get(position);
        // The tournament time is turned into a string with +"" and formatted by myUtil before
        // "Played on " is prefixed.
        holder.txtDate.setText("Played on "+

                myUtil.getShortDateFromNETString(tournamentObj.getTournamentTime()+""));
        // Prize and fee values are joined to the ₹ sign as strings, so numbers are never passed to
        // setText(int), which would treat them as resource IDs.
        holder.txtPerKill.setText("₹"+tournamentObj.getPerKIll());
        holder.txtChikenDinner.setText("₹"+tournamentObj.getChikenDinnerPrize());
        holder.txtEntryFees.setText("₹"+tournamentObj.getEntryFee());
        holder.txtType.setText(tournamentObj.getTeamType());
        holder.txtVersion.setText(tournamentObj.getMode());
        holder.txtMap.setText(tournamentObj.getMap());
        holder.txtMatchNo.setText(tournamentObj.getDescription());

        // A winning amount of 0 shows "YOU WON ₹0" in light gray, and any other amount shows in
        // the primary colour. Both branches set the colour because a recycled card may still carry
        // the previous row's colour.
        if(tournamentObj.getWinningAmount() == 0){
            holder.txtWonAmount.setText("YOU WON ₹"+0);
            holder.txtWonAmount.setTextColor(mActivity.getResources().getColor(R.color.gray_light));
        }else{
            holder.txtWonAmount.setText("YOU WON ₹"+tournamentObj.getWinningAmount());
            holder.txtWonAmount.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        }

        // Map IDs 1 to 4 select the map picture. Any other ID clears it.
        if(tournamentObj.getMapID() == 1)
            holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_erangal_map));
        else if(tournamentObj.getMapID() == 2)
            holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_miramar_map));
        else if(tournamentObj.getMapID() == 3)
            holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_sanhok_map));
        else if(tournamentObj.getMapID() == 4)
            holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_vikendi_map));
        else
            holder.imgMapType.setImageDrawable(null);

        // A new click listener replaces the old one on each bind. It reads getAdapterPosition when
        // the tap happens rather than capturing position, so the index stays correct if items have
        // moved since binding.
        holder.cardRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,holder.getAdapterPosition());
            }
        });

        // The tournament image is loaded only when a non-empty URL is present; else it is cleared.
        if(tournamentObj.getImageURL() != null && !tournamentObj.getImageURL().isEmpty()){

            // Picasso loads the image asynchronously into the ImageView.
            Picasso.with(mActivity)
                    .load(tournamentObj.getImageURL())
                    .into(holder.imgTournamentImage);
        }else{
            // Cancels any pending Picasso load for this recycled ImageView, so that an earlier
            // row's image cannot arrive after the view has been cleared.
            Picasso.with(mActivity).cancelRequest(holder.imgTournamentImage);
            holder.imgTournamentImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the tournament's ID, not the position, as the row ID.
        return mList.get(position).getTournamentID();
    }

    public Tournament getItem(int position) {
        return mList.get(position);
    }
}
