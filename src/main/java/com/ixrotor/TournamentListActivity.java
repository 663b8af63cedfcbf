/*
 * Shows the signed-in user's tournaments in three tabs (upcoming, live, completed) with a wallet
 * balance, a promo banner and menu links to other screens. getTournament fetches all three lists
 * in one request, and the saved tabIndex picks which list becomes mList. The matching setList*
 * method recolours the tabs and sorts that list by start time, then setListAdapter shows it or the
 * empty-state layout. onResume refreshes the balance and greeting on every return to the screen,
 * and a second back press within two seconds exits.
 */
package com.ixrotor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotor.adapter.TournamentAdapter;
import com.ixrotor.interfaces.CustomItemClickListener;
import com.ixrotor.model.Tournament;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state lives in mList, the three per-tab lists and tabIndex. These change together
 * only through the tab click handlers and the getTournament callback.
 */
public class TournamentListActivity extends AppCompatActivity{
    private AQuery aq;
    MyUtil myUtil;
    TextView txtHello, txtUpcomming, txtLive, txtCompleted, balance, txtShareApp, txtNoItem, txtFullCompletedList;
    Button btnSignOut;
    NestedScrollView scrollView;
    Toolbar toolbar;
    LinearLayout noItemLayout;
    TournamentAdapter mAdapter;
    RecyclerView mRecyclerView;
    /**
     * Always points at one of the three tab lists rather than a copy, so sorting mList reorders
     * that tab's list in place. Empty until the first successful fetch.
     */
    private List<Tournament> mList = new ArrayList<>();
    /**
     * Each of the three lists is replaced wholesale by a new Gson-built list on every successful
     * fetch. Nothing edits them one item at a time.
     */
    private List<Tournament> mListUpComing = new ArrayList<>();
    private List<Tournament> mListLive = new ArrayList<>();
    private List<Tournament> mListCompleted = new ArrayList<>();
    CustomItemClickListener mCustomItemClickListener;
    CardView topBanner;
    ImageView imgTopBannerImage;
    private SwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * 0 = upcoming, 1 = live, any other value = completed. Read in the fetch callback so a refresh
     * keeps the user on the tab they had open.
     */
    private int tabIndex = 0;
    /**
     * Views are bound before setTopBanner and setListUpComming, because both touch the banner and
     * tab views. The recycler view gets its layout manager before the first setListAdapter call.
     * The lists are still empty at that point, so the empty-state layout shows until getTournament
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        noItemLayout = (LinearLayout) findViewById(R.id.noItemLayout);
        txtShareApp = (TextView)findViewById(R.id.txtShareApp);
        txtNoItem = (TextView)findViewById(R.id.txtNoItem);
        mySwipeRefreshLayout = findViewById(R.id.swipe_container);
        aq = new AQuery(this);
        myUtil = new MyUtil(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtHello = (TextView) findViewById(R.id.txtHello);
        txtUpcomming = findViewById(R.id.txtUpcomming);
        txtLive = findViewById(R.id.txtLive);
        txtCompleted = findViewById(R.id.txtCompleted);
        btnSignOut = findViewById(R.id.btnSignOut);
        balance = findViewById(R.id.balance);
        txtFullCompletedList = findViewById(R.id.txtFullCompletedList);
        topBanner = findViewById(R.id.topBanner);
        imgTopBannerImage =  findViewById(R.id.imgTopBannerImage);
        setTopBanner();
        setListUpComming();
        // Each tab click saves its index, repoints mList at that tab's list, sorts and recolours
        // it, sets the matching empty text, and rebuilds the adapter. No network call is made, so
        // it shows the data from the last fetch.
        txtCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabIndex = 2;
                mList = mListCompleted;
                setListCompleted();
                txtNoItem.setText("No completed match found");
                setListAdapter();
            }
        });
        txtUpcomming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabIndex = 0;
                mList = mListUpComing;
                setListUpComming();
                txtNoItem.setText("No upcoming match found");
                setListAdapter();
            }
        });
        txtLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabIndex = 1;
                mList = mListLive;
                setListLive();
                txtNoItem.setText("No live match found. \n\nID & Password will be shown here.");
                setListAdapter();
            }
        });

        txtShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        // Shows the balance string cached on the current user until getBalance returns.
        // Float.parseFloat throws if that cached string is null or not numeric.
        float b = Float.parseFloat(PUBGApp.getCurrUser().getClosingBalance());
        balance.setText("₹"+b);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView
        // instead of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        setListAdapter();

        balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TournamentListActivity.this, WalletActivity.class);
                startActivity(intent);
            }
        });
        txtFullCompletedList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TournamentListActivity.this, CompletedMatchActivity.class);
                startActivity(intent);
            }
        });

        // The policy screen is started on top of this one, and this activity still finishes its
        // setup and fetch underneath.
        if(!PUBGApp.getGlobalPrefs().isPolicyRead()) {
            Intent intent = new Intent(this, PolicyActivity.class);
            startActivity(intent);
        }
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getTournament();
                    }
                });
        // Hides the share link that setListUpComming just made visible. A successful fetch on the
        // upcoming tab shows it again.
        txtShareApp.setVisibility(View.GONE);
        txtFullCompletedList.setVisibility(View.GONE);
        // First load. Later loads come only from the swipe-to-refresh listener, which calls the
        // same method.
        getTournament();
    }

    /**
     * The banner shows only when Constants holds a non-empty image URL. A click listener that
     * opens the link in a browser is added only when a non-empty click URL is also set. Otherwise
     * the banner is clickable but does nothing.
     */
    private void setTopBanner() {
        if(Constants.topBannerImageUrl!=null && !Constants.topBannerImageUrl.isEmpty()){
            Picasso.with(this).load(Constants.topBannerImageUrl).into(imgTopBannerImage);
            topBanner.setVisibility(View.VISIBLE);
            if(Constants.topBannerClickUrl!=null && !Constants.topBannerClickUrl.isEmpty()){
                topBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(TournamentListActivity.this,
                                "Opening Link: "+Constants.topBannerClickUrl, Toast.LENGTH_SHORT).show();
                        Intent browserIntent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(Constants.topBannerClickUrl));
                        startActivity(browserIntent);
                    }
                });
            }
        }else{
            topBanner.setVisibility(View.GONE);
        }
    }

    /**
     * The visibility switch depends only on whether mList is empty. A new adapter and listener are
     * built on every call, replacing the old ones rather than notifying them.
     */
    private void setListAdapter() {
        if(mList.size()==0){
            noItemLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            noItemLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

        }
        mAdapter = new TournamentAdapter(this, mList);
        mCustomItemClickListener = new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The click reads mList when it happens, not when the adapter was built. Status 3
                // opens results and status 1 opens details, each passing the tournament ID as a
                // string extra. Status 2 launches the game only when getPersonID() is non-zero.
                // Any other status does nothing.
                if(mList.get(position).getTournamentStatus()==3){
                    Intent intent = new Intent(TournamentListActivity.this, ResultActivity.class);
                    intent.putExtra("tournament_id", ""+mList.get(position).getTournamentID());
                    startActivity(intent);
                }else if(mList.get(position).getTournamentStatus()==1){
                    Intent intent = new Intent(TournamentListActivity.this, TournamentDetailActivity.class);
                    intent.putExtra("tournament_id", ""+mList.get(position).getTournamentID());
                    startActivity(intent);
                }else if(mList.get(position).getTournamentStatus()==2 && mList.get(position).getPersonID()!=0){
                    Toast.makeText(TournamentListActivity.this, "Open PUBG", Toast.LENGTH_SHORT).show();
                    openPUBG();
                }
            }
        };
        mAdapter.setListener(mCustomItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Highlights the upcoming tab, greys the other two, and sorts mList by ascending start time.
     */
    private void setListUpComming() {
        txtUpcomming.setTextColor(this.getResources().getColor(R.color.white));
        txtUpcomming.setBackgroundColor(this.getResources().getColor(R.color.holo_blue_light));
        txtCompleted.setTextColor(this.getResources().getColor(R.color.gray));
        txtCompleted.setBackgroundColor(this.getResources().getColor(R.color.white));
        txtLive.setTextColor(this.getResources().getColor(R.color.gray));
        txtLive.setBackgroundColor(this.getResources().getColor(R.color.white));
        // Times come from myUtil.getTimeStampFromNETString and are compared as longs rather than
        // subtracted, so a large gap cannot overflow the int result. For example, starts at 1000
        // and 5000 keep the 1000 one first.
        Collections.sort(mList, new Comparator<Tournament>()
        {
            @Override
            public int compare(Tournament s1, Tournament s2) {
                long st1 = myUtil.getTimeStampFromNETString(s1.getTournamentTime());
                long st2 = myUtil.getTimeStampFromNETString(s2.getTournamentTime());
                if(st1 == st2)
                    return 0;
                else if(st1 > st2)
                    return 1;
                else
                    return -1;
            }
        });

        // Only the upcoming tab shows the share link, and only the completed tab shows the
        // full-list link.
        txtFullCompletedList.setVisibility(View.GONE);
        txtShareApp.setVisibility(View.VISIBLE);
    }

    /**
     * Same tab recolouring as the others, but the sort is reversed, so the most recent match comes
     * first. For example, times 1000 and 5000 are ordered 5000, then 1000.
     */
    private void setListCompleted() {
        txtCompleted.setTextColor(this.getResources().getColor(R.color.white));
        txtCompleted.setBackgroundColor(this.getResources().getColor(R.color.holo_blue_light));
        txtUpcomming.setTextColor(this.getResources().getColor(R.color.gray));
        txtUpcomming.setBackgroundColor(this.getResources().getColor(R.color.white));
        txtLive.setTextColor(this.getResources().getColor(R.color.gray));
        txtLive.setBackgroundColor(this.getResources().getColor(R.color.white));
        Collections.sort(mList, new Comparator<Tournament>()
        {
            @Override
            public int compare(Tournament s1, Tournament s2) {
                long st1 = myUtil.getTimeStampFromNETString(s1.getTournamentTime());
                long st2 = myUtil.getTimeStampFromNETString(s2.getTournamentTime());
                if(st1 == st2)
                    return 0;
                else if(st1 > st2)
                    return -1;
                else
                    return 1;
            }
        });
        // Shows the link to CompletedMatchActivity for the full completed history and hides the
        // share link.
        txtFullCompletedList.setVisibility(View.VISIBLE);
        txtShareApp.setVisibility(View.GONE);
    }

    /**
     * Launches the game's package. Any exception thrown while starting it is caught and turned
     * into a toast asking the user to open it manually.
     */
    private void openPUBG() {
        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.ig");
            startActivity(launchIntent);
        }catch (Exception e){
            Toast.makeText(this, "Sorry not able to open PUBG Game, Please open manually", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same ascending start-time order as the upcoming tab. Both extra links are hidden on this
     * tab.
     */
    private void setListLive() {
        txtLive.setTextColor(this.getResources().getColor(R.color.white));
        txtLive.setBackgroundColor(this.getResources().getColor(R.color.holo_blue_light));
        txtCompleted.setTextColor(this.getResources().getColor(R.color.gray));
        txtCompleted.setBackgroundColor(this.getResources().getColor(R.color.white));
        txtUpcomming.setTextColor(this.getResources().getColor(R.color.gray));
        txtUpcomming.setBackgroundColor(this.getResources().getColor(R.color.white));

        Collections.sort(mList, new Comparator<Tournament>()
        {
            @Override
            public int compare(Tournament s1, Tournament s2) {
                long st1 = myUtil.getTimeStampFromNETString(s1.getTournamentTime());
                long st2 = myUtil.getTimeStampFromNETString(s2.getTournamentTime());
                if(st1 == st2)
                    return 0;
                else if(st1 > st2)
                    return 1;
                else
                    return -1;
            }
        });

        txtFullCompletedList.setVisibility(View.GONE);
        txtShareApp.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Each known item starts its activity, and signout logs out. Returning true for every item,
     * including unknown ones, marks the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.wallet:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.notifications:
                startActivity(new Intent(this, TopPlayerActivity.class));
                break;
            case R.id.joined:
                startActivity(new Intent(this, JoinedActivity.class));
                break;
            case R.id.accounts:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.signout:
                signOut();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Clears the saved login, opens the login screen and finishes this activity, so pressing back
     * from login does not return here.
     */
    private void signOut() {
        PUBGApp.getGlobalPrefs().logOutUser();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Turns the refresh spinner on, requests all three lists for the current person, and fills the
     * tabs from the JSON "Data" object.
     */
    private void getTournament() {
        mySwipeRefreshLayout.setRefreshing(true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PersonID", ""+ PUBGApp.getCurrUser().getPersonID());
        params.put("IsForJoinList", "false");
        params.put("IsShowAll", "false");
        // The callback receives the raw response string. A null string skips parsing but still
        // stops the spinner below.
        aq.ajax(Constants.getAPIURL()+"GetAllTournamentsLimit").get(params).response((json, status) -> {
            if(json!=null){
                Log.d("DEBUG", ""+json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only ResponseCode 1 counts as success. Any other code shows the server's
                    // "Message" in a toast and leaves the current lists unchanged.
                    if(jsonObject.getInt("ResponseCode")==1){
                        // One TypeToken type is shared by all three parses, because each array
                        // holds the same Tournament objects.
                        Type listType = new TypeToken<List<Tournament>>(){}.getType();
                        mListUpComing = (List<Tournament>) new Gson().fromJson(jsonObject.getJSONObject("Data").getJSONArray("TournamentUpComing").toString(), listType);
                        mListCompleted = (List<Tournament>) new Gson().fromJson(jsonObject.getJSONObject("Data").getJSONArray("TournamentCompleted").toString(), listType);
                        mListLive = (List<Tournament>) new Gson().fromJson(jsonObject.getJSONObject("Data").getJSONArray("TournamentLive").toString(), listType);
                        // Repoints mList at the freshly parsed list for the saved tab. Without
                        // this, mList would still hold the old list, since the fields above were
                        // replaced rather than edited.
                        if(tabIndex == 0){
                            mList = mListUpComing;
                            setListUpComming();
                        }else if(tabIndex == 1){
                            mList = mListLive;
                            setListLive();
                        }else{
                            mList = mListCompleted;
                            setListCompleted();
                        }
                        setListAdapter();
                    }else {
                        Toast.makeText(this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Placed after the try/catch so the spinner stops on success, on error codes, on a
            // JSONException and on a null response.
            mySwipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Runs on first show and on every return from the wallet, detail or other screens, so the
     * balance and greeting pick up changes made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBalance();
        // The greeting reads the value of the second entry in the user's attribute list, and
        // get(1) throws if the list has fewer than two entries.
        txtHello.setText("Hello "+
                PUBGApp.getCurrUser().getPersonAttributes().get(1).getValue()+", welcome back");
    }

    /**
     * Fetches the wallet balance for the current person and updates the label.
     */
    private void getBalance() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PersonID", ""+ PUBGApp.getCurrUser().getPersonID());
        aq.ajax(Constants.getAPIURL()+"GetWalletClosingBalance").get(params).response((json, status) -> {
            if(json!=null){
                Log.d("DEBUG", ""+json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.getInt("ResponseCode")==1){
                        // The balance is read with its paise and shown as a float, so 150 displays
                        // as "₹150.0" and 380.5 as "₹380.5". It is also saved to prefs so the cached
                        // value in onCreate matches.
                        float walletBalance = (float) jsonObject.getJSONObject("Data").getDouble("ClosingBalance");
                        // Saves the fetched balance on the in-memory user and persists that user
                        // through the global prefs.
                        PUBGApp.getCurrUser().setClosingBalance(""+walletBalance);
                        PUBGApp.getGlobalPrefs().setLoggedUser(PUBGApp.getCurrUser());
                        balance.setText("₹"+walletBalance);
                    }else {
                        // On a non-success code, falls back to the last cached balance. A null
                        // response or a JSONException leaves the label as it was.
                        float b = Float.parseFloat(PUBGApp.getCurrUser().getClosingBalance());
                        balance.setText("₹"+b);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Time of the last unconfirmed back press in milliseconds. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000; // # milliseconds, desired time passed between two back presses.

    @Override
    public void onBackPressed()
    {
        // Exits only if the previous press was within TIME_INTERVAL. For example, presses at 10000
        // and 11500 exit, since 12000 > 11500. A press at 12500 instead shows the toast and resets
        // the timer.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis())
        {
            super.onBackPressed();
            return;
        }
        else { Toast.makeText(getBaseContext(), "Tap back button again to exit app", Toast.LENGTH_SHORT).show(); }

        mBackPressed = System.currentTimeMillis();
    }

    /**
     * Builds a plain-text share with a fixed subject and message, and always shows the system
     * chooser rather than a default share app.
     */
    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "PUBG-IC PUBG India Contest");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Now Play PUBG and Earn Money.\n" +
                "Kill More Win More.\n" +
                "Get Latest PUBG-IC App from\n" +
                "http://contest-app.example");
        startActivity(Intent.createChooser(shareIntent, "Share PUBG-IC App"));
    }
}
