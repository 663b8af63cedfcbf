/*
 * Binds a list of Tournament records into a RecyclerView and picks one of three row layouts for
 * each item from the tournament's status value. getItemViewType passes that status to
 * onCreateViewHolder, which inflates the live layout for 2, the completed layout for 3 and the
 * upcoming layout for anything else. onBindViewHolder then casts to the matching holder and fills
 * it. Each branch formats prices and times, picks a map drawable, loads the banner image with
 * Picasso and sends clicks to the shared CustomItemClickListener. The live branch also keeps a
 * CountDownTimer on each holder that counts down to the start time.
 */
package com.ixrotor.adapter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotor.MyUtil;
import com.ixrotor.R;
import com.ixrotor.interfaces.CustomItemClickListener;
import com.ixrotor.model.Tournament;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TournamentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so the caller's edits show up here, though
     * RecyclerView still needs a notify call to redraw.
     */
    private List<Tournament> mList;
    /**
     * Receives clicks from upcoming and completed cards and from the live join button. The
     * handlers call it without a null check, so setListener must run before any such click.
     */
    CustomItemClickListener listener;
    private Activity mActivity;
    /**
     * Created once for each adapter from the activity. It turns the tournament time text into the
     * short date label and, for live rows, into a millisecond timestamp that is compared with
     * System.currentTimeMillis().
     */
    MyUtil myUtil;
    /**
     * These values must match what Tournament.getTournamentStatus returns, because getItemViewType
     * hands that status straight to RecyclerView as the view type.
     */
    private static final int LAYOUT_UPCOMING = 1;
    private static final int LAYOUT_LIVE = 2;
    private static final int LAYOUT_COMPLETED = 3;

    public TournamentAdapter(Activity activity, List<Tournament> aList) {
        mList = aList;
        mActivity = activity;
        myUtil = new MyUtil(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == LAYOUT_LIVE) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_tournament_list_live, parent, false);
            holder = new ViewHolderLive(v);
        } else if (viewType == LAYOUT_COMPLETED) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_tournament_list_completed, parent, false);
            holder = new ViewHolderCompleted(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_tournament_list_upcoming, parent, false);
            holder = new ViewHolderUpComing(v);
        }
        return holder;
    }

    /**
     * Replaces the listener for all rows, including rows already bound, because the click handlers
     * read this field when clicked rather than capturing it at bind time.
     */
    public void setListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the live row's views plus the countdown timer for the match currently bound to it. The
     * timer is kept on the holder so that a later bind can cancel it.
     */
    public class ViewHolderLive extends RecyclerView.ViewHolder {

        CardView cardRoot;
        public TextView txtMaxPlayer;
        public TextView txtPerKill;
        public TextView txtDate;
        public TextView txtEntryFees;
        public TextView txtChikenDinner;
        public TextView txtRoomID;
        public TextView txtPassword;
        LinearLayout idPasswordLayout;
        public TextView txtType;
        public TextView txtVersion;
        public TextView txtMap;
        public TextView txtMatchNo;
        ImageView imgMapType;
        public TextView txtJoinMatch;
        public TextView txtRemainingTime;
        ImageView imgTournamentImage;
        /**
         * Null until the first live bind that has time left. After that it keeps the last started
         * timer, which may already have finished.
         */
        CountDownTimer timer;

        public ViewHolderLive(View v) {
            super(v);
            cardRoot = (CardView) v.findViewById(R.id.cardRoot);
            txtMaxPlayer = (TextView) v.findViewById(R.id.txtMaxPlayer);
            txtPerKill = (TextView) v.findViewById(R.id.txtPerKill);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txtEntryFees = (TextView) v.findViewById(R.id.txtEntryFees);
            txtChikenDinner = (TextView) v.findViewById(R.id.txtChikenDinner);
            txtRoomID = (TextView) v.findViewById(R.id.txtRoomID);
            txtPassword = (TextView) v.findViewById(R.id.txtPassword);
            idPasswordLayout = (LinearLayout) v.findViewById(R.id.idPasswordLayout);
            txtType = (TextView) v.findViewById(R.id.txtType);
            txtVersion = (TextView) v.findViewById(R.id.txtVersion);
            txtMap = (TextView) v.findViewById(R.id.txtMap);
            txtMatchNo = (TextView) v.findViewById(R.id.txtMatchNo);
            imgMapType = (ImageView) v.findViewById(R.id.imgMapType);
            txtJoinMatch = (TextView) v.findViewById(R.id.txtJoinMatch);
            txtRemainingTime = (TextView) v.findViewById(R.id.txtRemainingTime);
            imgTournamentImage = (ImageView) v.findViewById(R.id.imgTournamentImage);
        }
    }

    /**
     * Has the same fields as the live holder, minus the room credentials, the countdown and the
     * remaining-time text.
     */
    public class ViewHolderCompleted extends RecyclerView.ViewHolder {

        CardView cardRoot;
        public TextView txtMaxPlayer;
        public TextView txtPerKill;
        public TextView txtDate;
        public TextView txtEntryFees;
        public TextView txtChikenDinner;

        public TextView txtType;
        public TextView txtVersion;
        public TextView txtMap;
        public TextView txtMatchNo;
        ImageView imgMapType;
        public TextView txtJoinMatch;
        ImageView imgTournamentImage;

        public ViewHolderCompleted(View v) {
            super(v);
            cardRoot = (CardView) v.findViewById(R.id.cardRoot);
            txtMaxPlayer = (TextView) v.findViewById(R.id.txtMaxPlayer);
            txtPerKill = (TextView) v.findViewById(R.id.txtPerKill);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txtEntryFees = (TextView) v.findViewById(R.id.txtEntryFees);
            txtChikenDinner = (TextView) v.findViewById(R.id.txtChikenDinner);
            txtType = (TextView) v.findViewById(R.id.txtType);
            txtVersion = (TextView) v.findViewById(R.id.txtVersion);
            txtMap = (TextView) v.findViewById(R.id.txtMap);
            txtMatchNo = (TextView) v.findViewById(R.id.txtMatchNo);
            imgMapType = (ImageView) v.findViewById(R.id.imgMapType);
            txtJoinMatch = (TextView) v.findViewById(R.id.txtJoinMatch);
            imgTournamentImage = (ImageView) v.findViewById(R.id.imgTournamentImage);
        }
    }

    /**
     * Adds the spots-left label, the joined/total text and a progress bar for the fill level of an
     * upcoming match.
     */
    public class ViewHolderUpComing extends RecyclerView.ViewHolder {

        CardView cardRoot;
        public TextView txtMaxPlayer;
        public TextView txtPerKill;
        public TextView txtDate;
        public TextView txtEntryFees;
        public TextView txtChikenDinner;

        public TextView txtType;
        public TextView txtVersion;
        public TextView txtMap;
        public TextView txtMatchNo;
        ImageView imgMapType;
        public TextView txtJoinMatch;
        ImageView imgTournamentImage;
        public TextView txtRemainingPlayer;
        public TextView txtPlayer;
        ProgressBar pb;

        public ViewHolderUpComing(View v) {
            super(v);
            cardRoot = (CardView) v.findViewById(R.id.cardRoot);
            txtPerKill = (TextView) v.findViewById(R.id.txtPerKill);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txtEntryFees = (TextView) v.findViewById(R.id.txtEntryFees);
            txtChikenDinner = (TextView) v.findViewById(R.id.txtChikenDinner);
            txtType = (TextView) v.findViewById(R.id.txtType);
            txtVersion = (TextView) v.findViewById(R.id.txtVersion);
            txtMap = (TextView) v.findViewById(R.id.txtMap);
            txtMatchNo = (TextView) v.findViewById(R.id.txtMatchNo);
            imgMapType = (ImageView) v.findViewById(R.id.imgMapType);
            txtJoinMatch = (TextView) v.findViewById(R.id.txtJoinMatch);
            imgTournamentImage = (ImageView) v.findViewById(R.id.imgTournamentImage);
            txtRemainingPlayer = (TextView) v.findViewById(R.id.txtRemainingPlayer);
            txtPlayer = (TextView) v.findViewById(R.id.txtPlayer);
            pb = (ProgressBar) v.findViewById(R.id.pb);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        final Tournament tournament = mList.get(position);
        if (viewHolder.getItemViewType() == LAYOUT_UPCOMING) {
            final ViewHolderUpComing holder = (ViewHolderUpComing) viewHolder;
            // The time value is turned into a string by concatenation before MyUtil formats it for
            // display.
            holder.txtDate.setText("Time: " + myUtil.getShortDateFromNETString("" + tournament.getTournamentTime()));
            holder.txtEntryFees.setText("₹" + tournament.getEntryFee());
            holder.txtPerKill.setText("₹" + tournament.getPerKIll());
            holder.txtChikenDinner.setText("₹" + tournament.getChikenDinnerPrize());
            holder.txtType.setText(tournament.getTeamType());
            holder.txtVersion.setText(tournament.getMode());
            holder.txtMap.setText(tournament.getMap());
            holder.txtMatchNo.setText(tournament.getDescription());

            // Joined at or above capacity counts as full. For example, 100 participants and 87
            // joined gives 100 - 87 = 13, shown as "13 spots left", while 100 or more joined shows
            // "Match Full" in red.
            if (tournament.getTotalJoined() >= tournament.getTotalParticipants()) {
                holder.txtRemainingPlayer.setText("Match Full");
                holder.txtRemainingPlayer.setTextColor(mActivity.getResources().getColor(R.color.holo_red_light));
                holder.txtPlayer.setTextColor(mActivity.getResources().getColor(R.color.holo_red_light));
            } else {
                int remainingPlayer = tournament.getTotalParticipants() - tournament.getTotalJoined();
                holder.txtRemainingPlayer.setText(remainingPlayer + " spots left");
                holder.txtRemainingPlayer.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlackLow));
                holder.txtPlayer.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlackLow));
            }

            // A person ID of 0 is read as the user not having joined. Any other value shows the
            // joined state however full the match is.
            if (tournament.getPersonID() == 0) {
                if (tournament.getTotalJoined() >= tournament.getTotalParticipants()) {
                    holder.txtJoinMatch.setTextColor(mActivity.getResources().getColor(R.color.gray_light));
                    holder.txtJoinMatch.setBackground(mActivity.getResources().getDrawable(R.drawable.button_gray_strok));
                    holder.txtJoinMatch.setText("MATCH FULL");
                } else {
                    holder.txtJoinMatch.setText("JOIN MATCH");
                    holder.txtJoinMatch.setBackground(mActivity.getResources().getDrawable(R.drawable.button_primary_strok));
                    holder.txtJoinMatch.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                }

            } else {
                holder.txtJoinMatch.setText("JOINED MATCH");
                holder.txtJoinMatch.setBackground(mActivity.getResources().getDrawable(R.drawable.button_green_strok));
                holder.txtJoinMatch.setTextColor(mActivity.getResources().getColor(R.color.holo_green_light));
            }

            // A fresh listener is set on each bind. It asks the holder for its current adapter
            // position at click time, so a row that moved after binding still reports the right
            // index.
            holder.cardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            });

            // Only map IDs 1 to 4 set an image. Any other ID clears imgMapType.
            if (tournament.getMapID() == 1) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_erangal_map));
            } else if (tournament.getMapID() == 2) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_miramar_map));
            } else if (tournament.getMapID() == 3) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_sanhok_map));
            } else if (tournament.getMapID() == 4) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_vikendi_map));
            } else {
                holder.imgMapType.setImageDrawable(null);
            }

            // A null or empty URL skips the load, cancels a pending one and clears the image view.
            if (tournament.getImageURL() != null && !tournament.getImageURL().isEmpty()) {
                Picasso.with(mActivity).load(tournament.getImageURL()).into(holder.imgTournamentImage);
            } else {
                Picasso.with(mActivity).cancelRequest(holder.imgTournamentImage);
                holder.imgTournamentImage.setImageDrawable(null);
            }
            // Following the same example, this shows "87/100", and the bar gets max 100 and
            // progress 87.
            holder.txtPlayer.setText(tournament.getTotalJoined() + "/" + tournament.getTotalParticipants());
            holder.pb.setMax(tournament.getTotalParticipants());
            holder.pb.setProgress(tournament.getTotalJoined());

        } else if (viewHolder.getItemViewType() == LAYOUT_LIVE) {
            final ViewHolderLive holder = (ViewHolderLive) viewHolder;
            holder.txtDate.setText("Time: " + myUtil.getShortDateFromNETString("" + tournament.getTournamentTime()));
            holder.txtEntryFees.setText("₹" + tournament.getEntryFee());
            // Live rows show total capacity as a plain number in the max-player field.
            holder.txtMaxPlayer.setText("" + tournament.getTotalParticipants());
            holder.txtPerKill.setText("₹" + tournament.getPerKIll());
            holder.txtChikenDinner.setText("₹" + tournament.getChikenDinnerPrize());
            holder.txtType.setText(tournament.getTeamType());
            holder.txtVersion.setText(tournament.getMode());
            holder.txtMap.setText(tournament.getMap());
            holder.txtMatchNo.setText(tournament.getDescription());

            // Room ID and password are shown only to users who joined. The layout is hidden
            // otherwise, so a recycled row cannot show another match's credentials.
            if (tournament.getPersonID() == 0) {
                holder.idPasswordLayout.setVisibility(View.GONE);
            } else {
                holder.idPasswordLayout.setVisibility(View.VISIBLE);
                holder.txtRoomID.setText("" + tournament.getRoomID());
                holder.txtPassword.setText("" + tournament.getRoomPassword());
            }

            // Live cards do not call the shared listener; a tap only shows a toast.
            holder.cardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mActivity, "You can see result after tournament completes", Toast.LENGTH_SHORT).show();
                }
            });

            if (tournament.getPersonID() == 0) {
                holder.txtJoinMatch.setText("NOT JOINED MATCH");
                // The old listener is removed explicitly because this holder may have been bound
                // earlier to a joined match whose button forwarded clicks.
                holder.txtJoinMatch.setOnClickListener(null);
                holder.txtJoinMatch.setBackground(mActivity.getResources().getDrawable(R.drawable.button_gray_strok));
                holder.txtJoinMatch.setTextColor(mActivity.getResources().getColor(R.color.gray_light));
            } else {
                holder.txtJoinMatch.setText("OPEN PUBG");
                holder.txtJoinMatch.setBackground(mActivity.getResources().getDrawable(R.drawable.button_green_strok));
                holder.txtJoinMatch.setTextColor(mActivity.getResources().getColor(R.color.holo_green_light));
                // For joined users the button, not the card, forwards the click to the shared
                // listener with the current adapter position.
                holder.txtJoinMatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, holder.getAdapterPosition());
                    }
                });
            }

            if (tournament.getMapID() == 1) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_erangal_map));
            } else if (tournament.getMapID() == 2) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_miramar_map));
            } else if (tournament.getMapID() == 3) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_sanhok_map));
            } else if (tournament.getMapID() == 4) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_vikendi_map));
            } else {
                holder.imgMapType.setImageDrawable(null);
            }

            // Milliseconds until the start; zero or negative means the start time has already
            // passed. For example, a start 125000 ms away gives 125000 / 1000 = 125 s, which the
            // tick shows as 125 / 60 = 2 min and 125 % 60 = 5 sec.
            long remainingTimeInMillis = myUtil.getLocalTimeStampFromNETString("" + tournament.getTournamentTime()) - System.currentTimeMillis();

            // A timer from this holder's earlier match is cancelled first.
            if (holder.timer != null) {
                holder.timer.cancel();
            }
            // Only a positive remainder starts a timer, ticking every 1000 ms. Otherwise the label
            // is set at once and no timer is created.
            if (remainingTimeInMillis > 0) {
                holder.timer = new CountDownTimer(remainingTimeInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 59999 ms left reads "0 min 59 sec".
                        holder.txtRemainingTime.setText((millisUntilFinished / 1000) / 60 + " min " + (millisUntilFinished / 1000) % 60 + " sec");
                    }

                    @Override
                    public void onFinish() {
                        // Runs once when the countdown reaches zero, unless a rebind cancelled the
                        // timer first.
                        holder.txtRemainingTime.setText("MATCH STARTED");
                    }
                }.start();
            } else {
                holder.txtRemainingTime.setText("MATCH STARTED");
            }

            if (tournament.getImageURL() != null && !tournament.getImageURL().isEmpty()) {
                Picasso.with(mActivity).load(tournament.getImageURL()).into(holder.imgTournamentImage);
            } else {
                Picasso.with(mActivity).cancelRequest(holder.imgTournamentImage);
                holder.imgTournamentImage.setImageDrawable(null);
            }

        } else if (viewHolder.getItemViewType() == LAYOUT_COMPLETED) {
            final ViewHolderCompleted holder = (ViewHolderCompleted) viewHolder;
            // The completed branch shows the same prize, fee and match fields as the others but
            // has no countdown, credentials or join button.
            holder.txtDate.setText("Time: " + myUtil.getShortDateFromNETString("" + tournament.getTournamentTime()));
            holder.txtMaxPlayer.setText("" + tournament.getTotalParticipants());
            holder.txtPerKill.setText("₹" + tournament.getPerKIll());
            holder.txtChikenDinner.setText("₹" + tournament.getChikenDinnerPrize());
            holder.txtEntryFees.setText("₹" + tournament.getEntryFee());
            holder.txtType.setText(tournament.getTeamType());
            holder.txtVersion.setText(tournament.getMode());
            holder.txtMap.setText(tournament.getMap());
            holder.txtMatchNo.setText(tournament.getDescription());

            // Completed rows only change the label text and colour; no click handler is set on it.
            if (tournament.getPersonID() == 0) {
                holder.txtJoinMatch.setText("You have not joined this match");
                holder.txtJoinMatch.setTextColor(mActivity.getResources().getColor(R.color.gray_light));
            } else {
                holder.txtJoinMatch.setText("You have joined this match");
                holder.txtJoinMatch.setTextColor(mActivity.getResources().getColor(R.color.holo_green_light));
            }

            if (tournament.getMapID() == 1) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_erangal_map));
            } else if (tournament.getMapID() == 2) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_miramar_map));
            } else if (tournament.getMapID() == 3) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_sanhok_map));
            } else if (tournament.getMapID() == 4) {
                holder.imgMapType.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_vikendi_map));
            } else {
                holder.imgMapType.setImageDrawable(null);
            }

            // Unlike live rows, the completed card forwards clicks to the shared listener with the
            // current adapter position.
            holder.cardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            });

            if (tournament.getImageURL() != null && !tournament.getImageURL().isEmpty()) {
                Picasso.with(mActivity).load(tournament.getImageURL()).into(holder.imgTournamentImage);
            } else {
                Picasso.with(mActivity).cancelRequest(holder.imgTournamentImage);
                holder.imgTournamentImage.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list size on each call, so it follows the caller's list as it stands at that
        // moment.
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the tournament ID as the row ID. RecyclerView relies on it only when stable IDs
        // are enabled.
        return mList.get(position).getTournamentID();
    }

    /**
     * Lets click handlers map a reported position back to its Tournament. A position outside the
     * list makes List.get throw IndexOutOfBoundsException.
     */
    public Tournament getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getTournamentStatus();
    }
}
