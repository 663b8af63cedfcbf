/*
 * Shows one tournament's result: the fee and prize amounts, the players ranked 1, the full player
 * list, the date, the map and the match description. onCreate binds the views and reads the
 * tournament id from the launching intent. The data is fetched by getTournamentDetail, which
 * onResume and pull-to-refresh both call. A successful response is parsed into mTournament with
 * Gson, and setTournamentDetails then renders it. The refresh spinner is switched on before each
 * request and off when the response arrives.
 */
package com.ixrotor;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aquery.AQuery;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.Gson;
import com.ixrotor.adapter.PlayerAdapter;
import com.ixrotor.adapter.WinnerPlayerAdapter;
import com.ixrotor.model.PlayerList;
import com.ixrotor.model.TournamentDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Displays tournament Result
 */

public class ResultActivity extends AppCompatActivity {

    Toolbar toolbar;

    TextView txtTitle,txtEntryFees,txtPerKill,txtChikenDinner,txtDate,txtMap,txtMatchNo;
    TextView txtNoResult,txtNoResult2;
    ImageView imgMapType;
    RecyclerView mRecyclerView,recycler_view_winner;
    LinearLayout headerLayout,headerLayout2;
    PlayerAdapter mAdapter;
    WinnerPlayerAdapter mWinnerAdapter;
    MyUtil myUtil;
    /**
     * Stays null unless the launching intent carries a tournament_id extra; sent as the
     * TournamentID query parameter.
     */
    String mTournamentID = null;
    ImageView imgBack;
    /**
     * Replaced on every successful fetch; setTournamentDetails reads only this object.
     */
    TournamentDetail mTournament;
    private AQuery aq;
    private SwipeRefreshLayout mySwipeRefreshLayout; // Pull To refresh Layout
    NestedScrollView nestedScrollView;

    /**
     * Full player list, shown in mRecyclerView; it keeps its previous contents when a response
     * carries no player list.
     */
    private List<PlayerList> mList = new ArrayList<>();
    /**
     * Subset of mList holding only rank-1 players; it is cleared and rebuilt on each render, so
     * repeated refreshes don't duplicate entries.
     */
    private List<PlayerList> mWinnerList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        myUtil = new MyUtil(ResultActivity.this);
        toolbar = findViewById(R.id.toolbar);
        aq = new AQuery(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        imgBack = findViewById(R.id.imgBack);

        nestedScrollView = findViewById(R.id.nestedScrollView);
        txtNoResult = findViewById(R.id.txtNoResult);
        txtNoResult2 = findViewById(R.id.txtNoResult2);
        txtPerKill = findViewById(R.id.txtPerKill);
        txtTitle = findViewById(R.id.txtTitle);
        txtDate = findViewById(R.id.txtDate);
        txtEntryFees = findViewById(R.id.txtEntryFees);
        txtChikenDinner = findViewById(R.id.txtChikenDinner);
        headerLayout = findViewById(R.id.headerLayout);
        mySwipeRefreshLayout = findViewById(R.id.swipe_container);
        imgMapType = findViewById(R.id.imgMapType);
        txtMap = findViewById(R.id.txtMap);
        txtMatchNo = findViewById(R.id.txtMatchNo);

        headerLayout2 = findViewById(R.id.headerLayout2);

        recycler_view_winner = findViewById(R.id.recycler_view_winner);
        mRecyclerView =  findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        recycler_view_winner.setLayoutManager(layoutManager2);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The id arrives as a string extra; without the key, mTournamentID stays null.
        if(getIntent().getExtras().containsKey("tournament_id")) {
            mTournamentID =  getIntent().getStringExtra("tournament_id");
        }

        // Without an id the rest of setup is skipped, so no analytics event is logged and no
        // refresh listener is attached.
        if(mTournamentID == null) {
            return;
        }

        MyUtil.hideSoftKeyboard(ResultActivity.this);
        // Records an Answers content-view event, using the current user's email as the content id.
        Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Result Screen")
                        .putContentType("Screen")
                        .putContentId(""+ PUBGApp.getCurrUser().getEmail()));

        // Pull-to-refresh reruns the same fetch that onResume starts.
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTournamentDetail();
            }
        });

    }

    /**
     * Fills every view from mTournament, so it may only run after a fetch has set that field; it
     * also makes the scroll container visible for the first time.
     */
    private void setTournamentDetails() {

        nestedScrollView.setVisibility(View.VISIBLE);

        // Amounts are the raw values with a rupee sign in front, e.g. an entry fee of 50 shows as
        // ₹50.
        txtEntryFees.setText("₹"+mTournament.getEntryFee());

        txtPerKill.setText("₹"+mTournament.getPerKIll());
        txtChikenDinner.setText("₹"+mTournament.getChikenDinnerPrize());

        // A null list from the server leaves mList as it was rather than emptying it.
        if(mTournament.getPlayerList() != null) {
            mList =  mTournament.getPlayerList();
        }

        // An empty list hides the column header and shows the no-result text instead.
        if(mList.size() == 0) {
            txtNoResult.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
        } else {
            txtNoResult.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
        }

        // Every player whose rank is exactly 1 is collected, so ranks [1, 1, 2] give two winners.
        mWinnerList.clear();
        for(int i=0; i < mList.size(); i++) {
            if(mList.get(i).getRank().intValue() == 1) {
                mWinnerList.add(mList.get(i));
            }
        }

        if(mWinnerList.size() == 0) {
            txtNoResult2.setVisibility(View.VISIBLE);
            headerLayout2.setVisibility(View.GONE);
        } else {
            txtNoResult2.setVisibility(View.GONE);
            headerLayout2.setVisibility(View.VISIBLE);
        }

        // Both adapters receive the per-kill amount, team type id and dinner prize along with
        // their list; fresh adapters are built on each render.
        mWinnerAdapter = new WinnerPlayerAdapter(ResultActivity.this, mWinnerList, mTournament.getPerKIll(),mTournament.getTeamTypeID(),mTournament.getChikenDinnerPrize());
        recycler_view_winner.setAdapter(mWinnerAdapter);

        mAdapter = new PlayerAdapter(ResultActivity.this,mList, mTournament.getPerKIll(),mTournament.getTeamTypeID(),mTournament.getChikenDinnerPrize());
        mRecyclerView.setAdapter(mAdapter);

        txtDate.setText("Played on "+ myUtil.getShortDateFromNETString(mTournament.getTournamentTime()));

        // Map ids 1 to 4 each pick a drawable; any other id leaves the image unchanged.
        if(mTournament.getMapID().intValue() == 1) {
            imgMapType.setImageDrawable(getResources().getDrawable(R.drawable.erangel));
        } else if(mTournament.getMapID().intValue() == 2) {
            imgMapType.setImageDrawable(getResources().getDrawable(R.drawable.miramar));
        } else if(mTournament.getMapID().intValue() == 3) {
            imgMapType.setImageDrawable(getResources().getDrawable(R.drawable.sanhok));
        } else if(mTournament.getMapID().intValue() == 4) {
            imgMapType.setImageDrawable(getResources().getDrawable(R.drawable.vikendi));
        }

        // Joins a fixed TPP prefix with the upper-cased map and team type, e.g. map "x" and team
        // "squad" give "TPP - X - SQUAD".
        txtMap.setText("TPP - "+mTournament.getMap().toUpperCase() +" - "+mTournament.getTeamType().toUpperCase());

        txtMatchNo.setText(mTournament.getDescription());

    }

    /**
     * Sends an asynchronous GET through AQuery; the lambda runs when the response or failure
     * arrives.
     */
    private void getTournamentDetail() {

        mySwipeRefreshLayout.setRefreshing(true);

        HashMap<String, String> params = new HashMap<>();
        params.put("TournamentID",mTournamentID);

        String URL = Constants.getAPIURL()+"GetTournamentResult";
        aq.ajax(URL).get(params).response((response, error) -> {
            String apiResponse = response;
            // A null response means the request failed; parsing is skipped and the screen keeps
            // what it already shows.
            if (apiResponse != null) {
                Log.d("DEBUG",""+apiResponse);
                try {
                    JSONObject jo = new JSONObject(response);
                    // ResponseCode 1 means success, with Data holding the tournament; any other
                    // code shows the server's Message as a toast.
                    if(jo.getInt("ResponseCode") == 1) {
                        mTournament = (new Gson()).fromJson(jo.getJSONObject("Data").toString(), TournamentDetail.class);
                        setTournamentDetails();
                    } else {
                        Toast.makeText(ResultActivity.this, jo.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so the previous content stays on screen.
                    e.printStackTrace();
                }
            }
            // Runs for every outcome, so the spinner always stops.
            mySwipeRefreshLayout.setRefreshing(false);
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Fetches each time the activity comes back to the foreground, so returning to the screen
        // reloads the result.
        getTournamentDetail();
    }

}
