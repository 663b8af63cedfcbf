/*
 * Shows one tournament, fetched by the id passed in the launching intent, and lets the user enter
 * one, two or four player names to join it. Each resume or swipe-to-refresh requests the details;
 * when that reply arrives, setTournamentDetails fills the screen, and the participant list is then
 * requested and bound to the recycler view. Joining starts from the pay card's click handler: it
 * checks the visible name fields, builds the static playerJSON and sends it to a check endpoint,
 * which opens the join screen on success or a share prompt otherwise. The radio listeners, hideAll
 * and the join code share the playerName and playerNameEdt lists, whose index order (slots one to
 * four) decides which rows are shown and which fields are read.
 */
package com.ixrotor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.aquery.AQuery;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotor.adapter.AutocompleteAdapter;
import com.ixrotor.adapter.ParticipantAdapter;
import com.ixrotor.model.PersonAttribute;
import com.ixrotor.model.PlayerList;
import com.ixrotor.model.SearchPlayer;
import com.ixrotor.model.TournamentDetail;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentDetailActivity extends AppCompatActivity {
    NestedScrollView nestedScrollView;
    ImageView imgBack, imgMapType;
    Toolbar toolbar;
    TextView txtTitle, txtMap, txtMatchNo, txtDate, txtEntryFees, txtChikenDinner, txtPerKill, txtMatchType, txtMaxPlayerA, txtJoinedPlayer;
    /**
     * Used as a status banner whose text, size and colour are set to show the joined or full
     * state.
     */
    TextView join_button;
    TextView txtTeamUpInfo;
    CardView payCardView;
    LinearLayout teamLayout1, teamLayout2, teamLayout3, teamLayout4;
    AutoCompleteTextView edtPUBGName1, edtPUBGName2, edtPUBGName3, edtPUBGName4;
    /**
     * Buttons inside rgJoiningAs; the checked one sets how many name slots (1, 2 or 4) are shown,
     * validated and sent.
     */
    RadioButton rbSolo, rbDuo, rbSquad;

    /**
     * A single adapter shared by all four name fields, so each field's item click reads from the
     * same data.
     */
    AutocompleteAdapter adapter;

    /**
     * Row layouts for slots one to four, in that order; hideAll and the radio listeners index into
     * it, so it must hold exactly four entries.
     */
    List<LinearLayout> playerName = new ArrayList<>();
    /**
     * Name inputs that match playerName by index; validation and createPlayerJSON read the first N
     * of them.
     */
    List<AutoCompleteTextView> playerNameEdt = new ArrayList<>();

    /**
     * Last parsed detail reply; it is public static, so it outlives this activity instance and is
     * replaced on each successful fetch. It is null until the first reply.
     */
    public static TournamentDetail mTournament;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    MyUtil myUtil;
    /**
     * Set from the launching intent; when it stays null, onCreate stops before wiring the
     * listeners.
     */
    String mTournamentID = null;
    private AQuery aq;
    RadioGroup rgJoiningAs;

    LinearLayout joinTypeLayout;

    /**
     * Replaced as a whole by each successful searchPlayers reply.
     */
    ArrayList<SearchPlayer> nameList = new ArrayList<>();

    /**
     * Join payload that createPlayerJSON builds right before checkPlayerExist sends it; being
     * public static, it keeps the last value built.
     */
    public static JSONObject playerJSON;

    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_detail);

        toolbar = findViewById(R.id.toolbar);
        myUtil = new MyUtil(this);
        aq = new AQuery(this);
        setSupportActionBar(toolbar);
        // The toolbar shows no title; the screen writes its own txtTitle text instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mySwipeRefreshLayout = findViewById(R.id.swipe_container);
        payCardView = findViewById(R.id.payCardView);
        teamLayout1 = findViewById(R.id.teamLayout1);
        teamLayout2 = findViewById(R.id.teamLayout2);
        teamLayout3 = findViewById(R.id.teamLayout3);
        teamLayout4 = findViewById(R.id.teamLayout4);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        edtPUBGName1 = findViewById(R.id.edtPUBGName1);
        edtPUBGName2 = findViewById(R.id.edtPUBGName2);
        edtPUBGName3 = findViewById(R.id.edtPUBGName3);
        edtPUBGName4 = findViewById(R.id.edtPUBGName4);

        rbSolo = findViewById(R.id.rbSolo);
        rbDuo = findViewById(R.id.rbDuo);
        rbSquad = findViewById(R.id.rbSquad);
        txtMatchType = findViewById(R.id.txtMatchType);
        txtTeamUpInfo = findViewById(R.id.txtTeamUpInfo);

        rgJoiningAs = findViewById(R.id.rgJoiningAs);
        joinTypeLayout = findViewById(R.id.joinTypeLayout);

        // add layout objects to list
        playerName.clear();
        // Clearing first keeps this list at four entries; playerNameEdt is only appended to, which
        // holds because onCreate runs once per instance.
        playerName.add(teamLayout1);
        playerName.add(teamLayout2);
        playerName.add(teamLayout3);
        playerName.add(teamLayout4);

        playerNameEdt.add(edtPUBGName1);
        playerNameEdt.add(edtPUBGName2);
        playerNameEdt.add(edtPUBGName3);
        playerNameEdt.add(edtPUBGName4);

        imgBack = findViewById(R.id.imgBack);
        imgMapType = findViewById(R.id.imgMapType);

        join_button = findViewById(R.id.join_button);

        txtMaxPlayerA = findViewById(R.id.txtMaxPlayerA);
        txtJoinedPlayer = findViewById(R.id.txtJoinedPlayer);
        txtPerKill = findViewById(R.id.txtPerKill);
        txtTitle = findViewById(R.id.txtTitle);
        txtDate = findViewById(R.id.txtDate);
        txtEntryFees = findViewById(R.id.txtEntryFees);
        txtChikenDinner = findViewById(R.id.txtChikenDinner);
        txtMap = findViewById(R.id.txtMap);
        txtMatchNo = findViewById(R.id.txtMatchNo);

        Bundle bundle = getIntent().getExtras();
        // Reads the id only when the extras contain tournament_id; otherwise mTournamentID stays
        // null.
        if (bundle.containsKey("tournament_id")) {
            mTournamentID = getIntent().getStringExtra("tournament_id");
        }

        // Without an id there is nothing to load, so setup stops here and none of the listeners
        // below are attached.
        if (mTournamentID == null) {
            return;
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A static helper from MyUtil, separate from this class's own hideSoftKeyboard.
        MyUtil.hideSoftKeyboard(this);

        // Any exception while logging, such as one from the current-user lookup, is caught and
        // logged so it cannot stop onCreate.
        try { // log screen view to Answers
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Detail Screen")
                    .putContentType("Screen")
                    .putContentId(PUBGApp.getCurrUser().getEmail() + ""));
        } catch (Exception e) {
            Log.d("DEBUG", e.getLocalizedMessage() + "");
        }

        // Pull-to-refresh repeats the same fetch that onResume runs.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getTournamentDetail();
                    }
                }
        );

        // Each of the three listeners does the same steps with its own slot count: prefill slot
        // one with attribute index 1 of the logged-in user, hide all rows, show the first N (1, 2
        // or 4) and enable the pay card.
        rbSolo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only the newly checked button acts; the unchecked callback from the previous
                // button is ignored.
                if (checked) {
                    edtPUBGName1.setText(((PersonAttribute) PUBGApp.getGlobalPrefs().getLoggedUser().getPersonAttributes().get(1)).getValue());
                    hideAll();
                    for (int i = 0; i < 1; i++) {
                        playerName.get(i).setVisibility(View.VISIBLE);
                    }
                    payCardView.setEnabled(true);
                }
            }
        });

        rbDuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    edtPUBGName1.setText(((PersonAttribute) PUBGApp.getGlobalPrefs().getLoggedUser().getPersonAttributes().get(1)).getValue());
                    hideAll();
                    for (int i = 0; i < 2; i++) {
                        playerName.get(i).setVisibility(View.VISIBLE);
                    }
                    payCardView.setEnabled(true);
                }
            }
        });

        rbSquad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    edtPUBGName1.setText(((PersonAttribute) PUBGApp.getGlobalPrefs().getLoggedUser().getPersonAttributes().get(1)).getValue());
                    hideAll();
                    for (int i = 0; i < 4; i++) {
                        playerName.get(i).setVisibility(View.VISIBLE);
                    }
                    payCardView.setEnabled(true);
                }
            }
        });

        // One adapter serves all four fields; each item click below writes the chosen entry's name
        // back into the field it came from, replacing the typed text.
        adapter = new AutocompleteAdapter(this, android.R.layout.simple_dropdown_item_1line);
        edtPUBGName1.setAdapter(adapter);

        edtPUBGName1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String selectedItem = adapter.getItem(position).getPubgName();
                edtPUBGName1.setText(selectedItem);
            }
        });

        edtPUBGName2.setAdapter(adapter);
        edtPUBGName2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String selectedItem = adapter.getItem(position).getPubgName();
                edtPUBGName2.setText(selectedItem);
            }
        });

        edtPUBGName3.setAdapter(adapter);
        edtPUBGName3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String selectedItem = adapter.getItem(position).getPubgName();
                edtPUBGName3.setText(selectedItem);
            }
        });

        edtPUBGName4.setAdapter(adapter);
        edtPUBGName4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String selectedItem = adapter.getItem(position).getPubgName();
                edtPUBGName4.setText(selectedItem);
            }
        });
    }

    /**
     * Fills the screen from mTournament and sets up the join controls after each successful detail
     * reply, so mTournament must be set before it runs. The pay card click handler is registered
     * again on every call.
     */
    private void setTournamentDetails() {
        nestedScrollView.setVisibility(View.VISIBLE);

        txtTitle.setText(mTournament.getTitle());
        // The time is turned into a string before MyUtil formats it.
        txtDate.setText(myUtil.getShortDateFromNETString(mTournament.getTournamentTime() + ""));
        txtEntryFees.setText("₹" + mTournament.getEntryFee());
        txtMaxPlayerA.setText("" + mTournament.getTotalParticipants());
        // Zero-pads to two digits, e.g. 7 becomes "07" while 12 stays "12".
        txtJoinedPlayer.setText(String.format("%02d", mTournament.getTotalJoined()));
        txtPerKill.setText("₹" + mTournament.getPerKIll());
        txtChikenDinner.setText("₹" + mTournament.getChikenDinnerPrize());

        // Both parts are upper-cased, e.g. map "abc" and team type "duo" give "TPP - ABC - DUO".
        txtMap.setText("TPP - " + mTournament.getMap().toUpperCase() + " - " + mTournament.getTeamType().toUpperCase());

        txtMatchNo.setText(mTournament.getDescription());

        // A non-zero PersonID means the user already joined, the same test the click handler uses:
        // show the joined banner, describe the joined team from the player list and hide the
        // join-type picker.
        if (mTournament.getPersonID() != 0) {
            join_button.setText("You have joined this tournament, \nPlease download the latest " + mTournament.getMap() + " map");
            join_button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            join_button.setBackgroundColor(getResources().getColor(R.color.holo_green_light));
            if (mTournament.getPlayerList() != null && mTournament.getPlayerList().size() > 0) {
                // Team type 1 gets an empty text; for type 2 and the others the text depends on
                // the player count, and counts not handled, such as 3 in a squad match, leave
                // txtMatchType unchanged.
                if (mTournament.getTeamTypeID() == 1) {
                    txtMatchType.setText("");
                } else if (mTournament.getTeamTypeID() == 2) {
                    if (mTournament.getPlayerList().size() == 1) {
                        txtMatchType.setText("This is a DUO match\nYou have joined as SOLO player\n" + getPLayerNames(mTournament.getPlayerList()));
                    } else if (mTournament.getPlayerList().size() == 2) {
                        txtMatchType.setText("This is a DUO match\nYou have joined as DUO team\n" + getPLayerNames(mTournament.getPlayerList()));
                    }
                } else {
                    if (mTournament.getPlayerList().size() == 1) {
                        // Unlike the other cases, a lone player in a squad match gets no list of
                        // names.
                        txtMatchType.setText("This is a SQUAD match\nYou have joined as SOLO player");
                    } else if (mTournament.getPlayerList().size() == 2) {
                        txtMatchType.setText("This is a SQUAD match\nYou have joined as DUO team\n" + getPLayerNames(mTournament.getPlayerList()));
                    } else if (mTournament.getPlayerList().size() == 4) {
                        txtMatchType.setText("This is a SQUAD match\nYou have joined as SQUAD team\n" +
                                getPLayerNames(mTournament.getPlayerList()));
                    }
                }
            }
            joinTypeLayout.setVisibility(View.GONE);
        } else {
            // Exact equality with capacity marks the match as full; the pay card is disabled, and
            // the click handler also returns early on the same test.
            if (mTournament.getTotalJoined() == mTournament.getTotalParticipants()) {
                joinTypeLayout.setVisibility(View.GONE);
                hideAll();
                join_button.setText("This match is full");
                join_button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                join_button.setBackgroundColor(getResources().getColor(R.color.holo_red_light));
                payCardView.setEnabled(false);
            } else {
                // Type 1 offers only solo, so it is checked here and slot one is prefilled; type 2
                // and the others only show their choices and wait for the user to pick one, which
                // runs the radio listeners.
                if (mTournament.getTeamTypeID() == 1) {
                    rbSquad.setVisibility(View.GONE);
                    rbDuo.setVisibility(View.GONE);
                    rbSolo.setVisibility(View.VISIBLE);

                    // When rbSolo was not already checked, this also fires its listener, which
                    // does the same prefill and show steps; repeating them below covers the case
                    // where it was already checked, as on a refresh.
                    rbSolo.setChecked(true);

                    edtPUBGName1.setText(((PersonAttribute) PUBGApp.getGlobalPrefs().getLoggedUser().getPersonAttributes().get(1)).getValue());

                    hideAll();
                    for (int i = 0; i < 1; i++) {
                        playerName.get(i).setVisibility(View.VISIBLE);
                    }

                    payCardView.setEnabled(true);

                    txtMatchType.setText("This is a SOLO match");

                    txtTeamUpInfo.setVisibility(View.GONE);
                } else if (mTournament.getTeamTypeID() == 2) {
                    rbSquad.setVisibility(View.GONE);
                    rbSolo.setVisibility(View.VISIBLE);
                    rbDuo.setVisibility(View.VISIBLE);

                    txtMatchType.setText("This is a DUO match\nYou can join as SOLO or DUO");

                    txtTeamUpInfo.setVisibility(View.VISIBLE);
                } else {
                    rbSquad.setVisibility(View.VISIBLE);
                    rbSolo.setVisibility(View.VISIBLE);
                    rbDuo.setVisibility(View.VISIBLE);

                    txtMatchType.setText("This is a SQUAD match\nYou can join as SOLO or DUO or SQUAD");
                    txtTeamUpInfo.setVisibility(View.VISIBLE);
                }
            }
        }

        // Map ids 1 to 4 pick a bundled image; any other id keeps whatever image the view already
        // had.
        if (mTournament.getMapID() == 1) {
            imgMapType.setImageDrawable(getResources().getDrawable(R.drawable.erangel));
        } else if (mTournament.getMapID() == 2) {
            imgMapType.setImageDrawable(getResources().getDrawable(R.drawable.miramar));
        } else if (mTournament.getMapID() == 3) {
            imgMapType.setImageDrawable(getResources().getDrawable(R.drawable.sanhok));
        } else if (mTournament.getMapID() == 4) {
            imgMapType.setImageDrawable(getResources().getDrawable(R.drawable.vikendi));
        }

        // Join flow: return if the match is full or already joined, require a radio choice, check
        // the first N name fields are non-empty, then build the payload and send it.
        payCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean valid = true;
                // Defaults to one slot, and duo or squad raises it; e.g. with squad checked it
                // becomes 4, so all four fields must be filled.
                int totalPlayer = 1;

                // check total joined
                if (mTournament.getTotalJoined() == mTournament.getTotalParticipants()) {
                    return;
                }

                if (mTournament.getPersonID() != 0) {
                    return; // already joined in this tournament
                }

                int checkedRadioButtonId = rgJoiningAs.getCheckedRadioButtonId();
                if (checkedRadioButtonId == -1) {
                    // If nothing is selected from Radio Group, then it return -1
                    Toast.makeText(TournamentDetailActivity.this, "Please Select Joining As", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (rbDuo.isChecked()) {
                    totalPlayer = 2;
                }

                if (rbSquad.isChecked()) {
                    totalPlayer = 4;
                }

                // Stops at the first empty field, marking it and moving focus there, so each tap
                // shows at most one error.
                for (int i = 0; i < totalPlayer; i++) {
                    // validation check
                    if (playerNameEdt.get(i).getText().toString().isEmpty()) {
                        playerNameEdt.get(i).setError("required");
                        playerNameEdt.get(i).requestFocus();
                        valid = false;
                        break;
                    }
                }

                // if validation check ok
                if (valid) {
                    // Order matters: checkPlayerExist sends playerJSON, which createPlayerJSON has
                    // just rebuilt.
                    createPlayerJSON();
                    checkPlayerExist();
                }
            }
        });
        // Closes the keyboard only if some view has focus at this point.
        hideSoftKeyboard();
    }

    /**
     * Joins names as " name," pieces and then drops the last character; e.g. A and B give " A, B,"
     * and then " A, B", with the leading space kept. Callers pass only non-empty lists, since the
     * trim needs at least one entry.
     */
    private String getPLayerNames(List<PlayerList> list) {
        if (list == null) {
            return "";
        }

        String players = "";
        for (int i = 0; i < list.size(); i++) {
            players = players + " " + list.get(i).getPubgName() + ",";
        }

        return players.substring(0, players.length() - 1);
    }

    /**
     * Builds {"lstPlayerDetails": [{"PubgName": ...}, ...]} from the first N name fields, with N
     * chosen from the radio buttons as in the click handler. A fresh playerJSON is assigned before
     * filling, so on a JSONException it is left empty instead of keeping the previous payload.
     */
    private void createPlayerJSON() {
        try {
            JSONObject tempObj = null;
            JSONArray jsonArrPlayer = new JSONArray();
            int totalPlayer;
            playerJSON = new JSONObject();

            totalPlayer = 1;  //solo
            if (rbDuo.isChecked()) {
                totalPlayer = 2;
            }

            if (rbSquad.isChecked()) {
                totalPlayer = 4;
            }

            for (int i = 0; i < totalPlayer; i++) {
                tempObj = new JSONObject().put("PubgName", playerNameEdt.get(i).getText().toString());
                jsonArrPlayer.put(tempObj);
            }

            playerJSON.put("lstPlayerDetails", jsonArrPlayer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens JoinActivity after the server accepts the player list; no extras are passed.
     */
    void openJoinOrAddFundActivity() {
        startActivity(new Intent(this, JoinActivity.class));
    }

    // function help to close keyboard
    public void hideSoftKeyboard() {
        // Uses the focused view's window token; with no focused view it does nothing.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Shows the refresh spinner and requests details for the current user and tournament. On
     * ResponseCode 1 the Data object becomes mTournament and the screen is redrawn; any other code
     * shows the server Message in a red snackbar. A null reply or a parse error changes nothing.
     * In every case the spinner is hidden and the result request follows.
     */
    private void getTournamentDetail() {
        mySwipeRefreshLayout.setRefreshing(true);

        Map<String, String> params = new HashMap<String, String>();
        params.put("PersonID", PUBGApp.getCurrUser().getPersonID() + "");
        params.put("TournamentID", mTournamentID);

        // The map is sent as GET query parameters; the lambda runs when the request completes, and
        // a null json is treated as no data.
        aq.ajax(Constants.getAPIURL() + "GetTournamentDetails").get(params).response((json, error) -> {
            if (json != null) {
                Log.d("DEBUG", json + "");
                JSONObject mainJson = null;
                try {
                    mainJson = new JSONObject(json);
                    if (mainJson.getInt("ResponseCode") == 1) {
                        // Gson maps the Data object onto TournamentDetail; the static field is
                        // replaced, not merged.
                        mTournament = new Gson().fromJson(mainJson.getJSONObject("Data").toString(), TournamentDetail.class);
                        setTournamentDetails();
                    } else {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.bottomView), mainJson.getString("Message"), Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
                        snackbar.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mySwipeRefreshLayout.setRefreshing(false);    // hide refresh indicator

            // get tournament result
            getTournamentResult();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the screen, e.g. when coming back from
        // JoinActivity, so the details reload then.
        getTournamentDetail();
    }

    /**
     * Sends the serialized playerJSON as the PlayerDetails query parameter, with showLoading
     * enabled. Code 1 opens the join screen; any other code shows a warning whose Cancel only
     * dismisses it and whose Share App dismisses it and then calls shareTextUrl. A null reply does
     * nothing.
     */
    private void checkPlayerExist() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("PlayerDetails", playerJSON.toString());

        aq.ajax(Constants.getAPIURL() + "IsEveryoneHaveAppWithRegistration").get(params).showLoading().response((json, error) -> {
            if (json != null) {
                Log.d("DEBUG", json + "");
                JSONObject mainJson = null;
                try {
                    mainJson = new JSONObject(json);
                    if (mainJson.getInt("ResponseCode") == 1) {
                        openJoinOrAddFundActivity();
                    } else {
                        mainJson.getString("Data");
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Oops!")
                                .setCancelButton("Cancel", new CancelClickListener(this))
                                .setConfirmButton("Share App", new ShareAppClickListener(this))
                                .setContentText(mainJson.getString("Message"))
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Offers Constants.appShareUrl as plain text through the system chooser, so the user picks the
     * receiving app; ShareAppClickListener calls it.
     */
    final void shareTextUrl() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // Marks the started activity to be cleared from this task the next time the task is reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Play PUBG and Win Real Money");
        share.putExtra(Intent.EXTRA_TEXT, Constants.appShareUrl);

        startActivity(Intent.createChooser(share, "Share App"));
    }

    /**
     * load tournament result
     */
    private void getTournamentResult() {
        // Turns the spinner back on, because getTournamentDetail hid it just before calling here.
        mySwipeRefreshLayout.setRefreshing(true);

        Map<String, String> params = new HashMap<String, String>();
        params.put("TournamentID", mTournamentID);

        // Only the player list of the Data object is used; a code other than 1 shows a short
        // toast. The spinner is hidden when the reply arrives, whatever its outcome.
        aq.ajax(Constants.getAPIURL() + "GetTournamentResult").get(params).response((json, error) -> {
            if (json != null) {
                Log.d("DEBUG", json + "");
                JSONObject mainJson = null;
                try {
                    mainJson = new JSONObject(json);
                    if (mainJson.getInt("ResponseCode") == 1) {
                        TournamentDetail tournamentObj = new Gson().fromJson(mainJson.getJSONObject("Data").toString(), TournamentDetail.class);
                        setTournamentResult(tournamentObj.getPlayerList());
                    } else {
                        Toast.makeText(this, "Failed to load participants", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mySwipeRefreshLayout.setRefreshing(false);    // hide refresh indicator
        });
    }

    /**
     * A null list leaves the current adapter in place; otherwise each load replaces it with a new
     * ParticipantAdapter.
     */
    private void setTournamentResult(List<PlayerList> playerList) {
        if (playerList != null) {
            // load adapter
            ParticipantAdapter adapter = new ParticipantAdapter(this, playerList);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * POSTs a player-name search through the app's Volley queue. On code 1 the Data array is
     * parsed into SearchPlayer objects, replacing nameList, and searchPlayersResult runs; other
     * codes do nothing, and network errors are only logged.
     */
    void searchPlayers(String name) {
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, Constants.getAPIURL() + "SearchPlayers", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("ResponseCode") == 1) {
                                // The anonymous TypeToken keeps the List<SearchPlayer> element
                                // type that Gson needs; a plain List class would give untyped
                                // maps.
                                Type type = new TypeToken<List<SearchPlayer>>() {
                                }.getType();
                                nameList = new Gson().fromJson(response.getJSONArray("Data").toString(), type);
                                searchPlayersResult();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("DEBUG", error.getLocalizedMessage() + "");
            }
        }) {
            // getParams maps PubgName to the searched name, and getHeaders adds no extra headers.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("PubgName", name);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // The app's clearQueue runs before each new search is added.
        PUBGApp.getInstance().clearQueue();
        PUBGApp.getInstance().addToRequestQueue(jsonRequest);
    }

    void searchPlayersResult(){
        // Copies names from nameList into an array in list order; e.g. two results give a length-2
        // array.
        String names[] = new String[nameList.size()];
        for (int i = 0; i < nameList.size(); i++) {
            names[i] = nameList.get(i).getPubgName();
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, names);
    }

    void hideAll() {
        // Hides all four slot rows; callers then reveal the first N they need, so switching from
        // squad to solo leaves only slot one visible.
        for (int i = 0; i < 4; i++) {
            playerName.get(i).setVisibility(View.GONE);
        }
    }
}
