/*
 * Loads the completed matches from GetAllTournamentsLimit, sorts them newest first and lists them;
 * tapping a row opens ResultActivity with that match's id. setTexts, isForJoinList and
 * createAdapter are the hooks a subclass overrides to change the labels, the request flag and the
 * row adapter. onCreate calls setTexts before the request, and setList builds the adapter only
 * after mList holds the parsed list.
 */
package com.ixrotor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotor.adapter.TournamentAdapter;
import com.ixrotor.interfaces.CustomItemClickListener;
import com.ixrotor.model.Tournament;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every completed match, newest first; a tap opens its result. JoinedActivity shows the user's
 * own matches the same way.
 */
public class CompletedMatchActivity extends AppCompatActivity {

    TextView txtTitle, txtNoItem;
    RecyclerView mRecyclerView;
    MyUtil myUtil;
    private AQuery aq;
    /**
     * Each successful response replaces this list rather than filling it, so an adapter must be
     * built after the replacement. Row taps read their positions from it.
     */
    List<Tournament> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);

        aq = new AQuery(this);
        myUtil = new MyUtil(this);
        txtTitle = findViewById(R.id.txtTitle);
        txtNoItem = findViewById(R.id.txtNoItem);
        mRecyclerView = findViewById(R.id.recycler_view);
        // The RecyclerView shows nothing without a layout manager; this one stacks the rows
        // vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        setTexts();
        getTournaments();
    }

    void setTexts() {
        txtTitle.setText("Completed matches");
        txtNoItem.setText("No completed match found");
    }

    /**
     * Sent as the IsForJoinList text "false"; JoinedActivity returns true.
     */
    boolean isForJoinList() {
        return false;
    }

    RecyclerView.Adapter createAdapter(CustomItemClickListener listener) {
        TournamentAdapter adapter = new TournamentAdapter(this, mList);
        adapter.setListener(listener);
        return adapter;
    }

    private void getTournaments() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PersonID", "" + PUBGApp.getCurrUser().getPersonID());
        params.put("IsForJoinList", "" + isForJoinList());
        params.put("IsShowAll", "true");
        aq.ajax(Constants.getAPIURL() + "GetAllTournamentsLimit").get(params).showLoading().response((json, status) -> {
            if (json != null) {
                Log.d("DEBUG", "" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Any ResponseCode other than 1 shows the server's Message. A missing key
                    // throws JSONException, which is only printed and leaves the screen unchanged.
                    if (jsonObject.getInt("ResponseCode") == 1) {
                        Type listType = new TypeToken<List<Tournament>>() {}.getType();
                        // An empty TournamentCompleted array gives an empty list and the no-item
                        // text. The sort compares s2 before s1, so times parsing to 1545730073000
                        // and 1545643673000 put the first on top. A time that is no .NET date
                        // parses to 0 and sinks to the end.
                        mList = new Gson().fromJson(jsonObject.getJSONObject("Data").getJSONArray("TournamentCompleted").toString(), listType);
                        // newest first
                        Collections.sort(mList, (s1, s2) -> Long.compare(myUtil.getTimeStampFromNETString(s2.getTournamentTime()),
                                myUtil.getTimeStampFromNETString(s1.getTournamentTime())));
                        setList();
                    } else {
                        Toast.makeText(this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setList() {
        // Set only here, so after a null or refused response the label keeps the visibility it has
        // in the layout.
        txtNoItem.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
        mRecyclerView.setAdapter(createAdapter(new CustomItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CompletedMatchActivity.this, ResultActivity.class);
                // The id travels as a String extra, built by concatenating it with an empty
                // string.
                intent.putExtra("tournament_id", "" + mList.get(position).getTournamentID());
                startActivity(intent);
            }
        }));
    }
}
