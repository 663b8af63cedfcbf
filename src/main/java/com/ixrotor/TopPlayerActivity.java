/*
 * Lists the top players by winnings. onResume and pull-to-refresh both call getTopPlayerDetail,
 * which fetches GetTopTenPlayers, parses the Data array into TopPlayer objects with Gson and
 * replaces mList. setTopPlayerDetails then toggles the empty message, sorts the list from highest
 * to lowest winnings and attaches a new adapter. The swipe spinner is switched on before each
 * request and off once its response arrives.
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
import com.google.gson.reflect.TypeToken;
import com.ixrotor.adapter.TopPlayerAdapter;
import com.ixrotor.model.TopPlayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Displays Top Player
 */

public class TopPlayerActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView imgBack;
    private AQuery aq;
    private SwipeRefreshLayout mySwipeRefreshLayout; // Pull To refresh Layout
    MyUtil myUtil;
    TextView txtNoResult;
    RecyclerView mRecyclerView;
    TopPlayerAdapter mAdapter;
    /**
     * Starts empty and is replaced as a whole by each successful fetch.
     */
    private List<TopPlayer> mList = new ArrayList<>();
    NestedScrollView nestedScrollView;
    LinearLayout headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_player);

        myUtil = new MyUtil(TopPlayerActivity.this);
        toolbar = findViewById(R.id.toolbar);
        aq = new AQuery(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        imgBack = findViewById(R.id.imgBack);

        nestedScrollView = findViewById(R.id.nestedScrollView);
        txtNoResult = findViewById(R.id.txtNoResult);

        headerLayout = findViewById(R.id.headerLayout);
        mySwipeRefreshLayout = findViewById(R.id.swipe_container);

        mRecyclerView =  findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        MyUtil.hideSoftKeyboard(TopPlayerActivity.this);
        // Dereferences the current user's email, so a logged-in user must exist before this screen
        // opens.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Top Player Screen")
                .putContentType("Screen")
                .putContentId(""+ PUBGApp.getCurrUser().getEmail()));

        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTopPlayerDetail();
            }
        });

    }

    /**
     * Must run after a fetch has set mList.
     */
    private void setTopPlayerDetails() {

        nestedScrollView.setVisibility(View.VISIBLE);

        // An empty result hides the column header and shows the no-result text; an empty adapter
        // is still attached.
        if(mList.size() == 0) {
            txtNoResult.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
        } else {
            txtNoResult.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
        }

        // Sorts in descending order because O2 is compared to O1, e.g. winnings 50, 200 and 120
        // become 200, 120, 50; equal amounts keep the server's order, since Collections.sort is
        // stable.
        Collections.sort(mList, new Comparator<TopPlayer>() {
            @Override
            public int compare(TopPlayer O1, TopPlayer O2) {
                return O2.getWinningAmount().compareTo(O1.getWinningAmount());
            }
        });

        // A new adapter is built on each render.
        mAdapter = new TopPlayerAdapter(TopPlayerActivity.this,mList);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void getTopPlayerDetail() {

        mySwipeRefreshLayout.setRefreshing(true);

        HashMap<String, String> params = new HashMap<>();

        String URL = Constants.getAPIURL()+"GetTopTenPlayers";
        aq.ajax(URL).get(params).response((response, error) -> {
            String apiResponse = response;
            if (apiResponse != null) {
                Log.d("DEBUG",""+apiResponse);
                try {
                    JSONObject jo = new JSONObject(response);
                    if(jo.getInt("ResponseCode") == 1) {
                        // The TypeToken keeps the List<TopPlayer> element type, which Gson needs
                        // in order to build TopPlayer objects rather than generic maps.
                        Type type = new TypeToken<List<TopPlayer>>() {
                        }.getType();
                        mList = (new Gson()).fromJson(jo.getJSONArray("Data").toString(), type);
                        setTopPlayerDetails();
                    } else {
                        // Any code other than 1 shows the server message and leaves the previous
                        // list on screen.
                        Toast.makeText(TopPlayerActivity.this, jo.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged.
                    e.printStackTrace();
                }
            }
            // Runs for every response, including a null one, so the spinner always stops.
            mySwipeRefreshLayout.setRefreshing(false);
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the ranking each time the screen resumes.
        getTopPlayerDetail();
    }

}
