/*
 * Shows the match title, the entered game names, the total fee and the wallet balance, then pays
 * for the entry through JoinTournament. It reads TournamentDetailActivity's static mTournament and
 * playerJSON, so that screen must fill both before starting this one. onResume refreshes the
 * balance from the server whenever the screen shows again, for example after AddFundActivity.
 */
package com.ixrotor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aquery.AQuery;
import com.ixrotor.model.TournamentDetail;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays the entry fee of the match and the names that TournamentDetailActivity checked: EntryFee
 * for each entered player, from the wallet, or sends the user to add the missing money.
 */
public class JoinActivity extends AppCompatActivity {

    TextView txtTitle, txtPlayers, txtEntryFees, balance;
    CardView payCardView;
    private AQuery aq;
    TournamentDetail mTournament;
    /**
     * Total fee is EntryFee times the number of players: a fee of 20 for three players gives 60.
     */
    float fees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        aq = new AQuery(this);
        txtTitle = findViewById(R.id.txtTitle);
        txtPlayers = findViewById(R.id.txtPlayers);
        txtEntryFees = findViewById(R.id.txtEntryFees);
        balance = findViewById(R.id.balance);
        payCardView = findViewById(R.id.payCardView);

        mTournament = TournamentDetailActivity.mTournament;
        // Requires playerJSON to hold a lstPlayerDetails array; otherwise players is null and the
        // loop below cannot run.
        JSONArray players = TournamentDetailActivity.playerJSON.optJSONArray("lstPlayerDetails");
        String names = "";
        for (int i = 0; i < players.length(); i++) {
            // One game name per line; trim at setText removes the trailing line break.
            names = names + players.optJSONObject(i).optString("PubgName") + "\n";
        }
        fees = mTournament.getEntryFee() * players.length();

        txtTitle.setText(mTournament.getTitle());
        txtPlayers.setText(names.trim());
        txtEntryFees.setText("₹" + fees);
        // The cached balance shows at once, and getBalance replaces it when the server answers.
        // ClosingBalance must be numeric text for parseFloat.
        balance.setText("₹" + Float.parseFloat(PUBGApp.getCurrUser().getClosingBalance()));

        payCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start too, and again on return from adding funds, so pay compares the
        // fee against a fresh balance.
        getBalance();
    }

    private void getBalance() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PersonID", "" + PUBGApp.getCurrUser().getPersonID());
        aq.ajax(Constants.getAPIURL() + "GetWalletClosingBalance").get(params).response((json, status) -> {
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("ResponseCode") == 1) {
                        float walletBalance = (float) jsonObject.getJSONObject("Data").getDouble("ClosingBalance");
                        // Stored back as text, e.g. 150.5 becomes "150.5", in both the in-memory
                        // user and the saved login user; pay later parses it.
                        PUBGApp.getCurrUser().setClosingBalance("" + walletBalance);
                        PUBGApp.getGlobalPrefs().setLoggedUser(PUBGApp.getCurrUser());
                        balance.setText("₹" + walletBalance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void pay() {
        // Compares against the cached balance. When it is short, AddFundActivity gets the total
        // fee as a float extra, and this screen stays open for another try.
        if (Float.parseFloat(PUBGApp.getCurrUser().getClosingBalance()) < fees) {
            Intent intent = new Intent(this, AddFundActivity.class);
            intent.putExtra("fees", fees);
            startActivity(intent);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PersonID", "" + PUBGApp.getCurrUser().getPersonID());
        params.put("TournamentID", "" + mTournament.getTournamentID());
        // The whole player JSON goes as one parameter, not just the names shown.
        params.put("PlayerDetails", TournamentDetailActivity.playerJSON.toString());
        aq.ajax(Constants.getAPIURL() + "JoinTournament").get(params).showLoading().response((json, status) -> {
            if (json != null) {
                Log.d("DEBUG", "" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("ResponseCode") == 1) {
                        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Good job!")
                                .setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // The screen closes only after OK, so the success message
                                        // stays up until it is confirmed.
                                        finish();
                                    }
                                })
                                .setContentText("You have joined this match. Room ID and password will be shown in the LIVE tab.")
                                .show();
                    } else {
                        // A refused join shows the server's Message and leaves the screen open.
                        Toast.makeText(this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
