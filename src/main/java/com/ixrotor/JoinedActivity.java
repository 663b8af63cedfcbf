package com.ixrotor;

import android.support.v7.widget.RecyclerView;

import com.ixrotor.adapter.MyTournamentAdapter;
import com.ixrotor.interfaces.CustomItemClickListener;

/**
 * The completed matches the user joined, with the date, prizes and amount won; a tap opens the
 * result.
 */
public class JoinedActivity extends CompletedMatchActivity {

    @Override
    void setTexts() {
        txtTitle.setText("Joined matches");
        txtNoItem.setText("You have not played any match yet");
    }

    @Override
    boolean isForJoinList() {
        return true;
    }

    @Override
    RecyclerView.Adapter createAdapter(CustomItemClickListener listener) {
        MyTournamentAdapter adapter = new MyTournamentAdapter(this, mList);
        adapter.setListener(listener);
        return adapter;
    }
}
