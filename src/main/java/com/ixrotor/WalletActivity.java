/*
 * Shows the current user's wallet balance and transaction history, and opens the add-fund and
 * withdraw screens. onCreate wires the views and shows the closing balance cached on the current
 * user. Each onResume and each swipe-to-refresh calls getBalance, which fetches the closing
 * balance, writes it back to the user and the global prefs, and then chains getTransactions from
 * its callback. getTransactions parses the history with Gson and passes it to setTransactions,
 * which sorts it newest first and switches between the list and the empty placeholder. Each
 * request turns the swipe spinner on, and its callback turns it off.
 */
package com.ixrotor;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aquery.AQuery;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotor.adapter.TransactionAdapter;
import com.ixrotor.model.Transaction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity {
    ImageView imgBack;
    TextView txtAddMoney, txtCancel, txtWithdraw;
    LinearLayout balanceLayout, noItemLayout;
    private AQuery aq;
    TextView balance;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    RecyclerView mRecyclerView;
    private List<Transaction> mList = new ArrayList<>();
    TransactionAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        txtAddMoney = (TextView) findViewById(R.id.txtAddMoney);
        balanceLayout = (LinearLayout) findViewById(R.id.balanceLayout);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtWithdraw = (TextView) findViewById(R.id.txtWithdraw);
        noItemLayout = (LinearLayout) findViewById(R.id.noItemLayout);
        aq = new AQuery(this);

        balance = (TextView) findViewById(R.id.balance);

        mySwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WalletActivity.this,AddFundActivity.class));
            }
        });
        txtWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WalletActivity.this,WithdrawActivity.class));
            }
        });

        final Answers answers = Answers.getInstance();
        answers.logContentView(new ContentViewEvent()
                .putContentName("Wallet Screen")
                .putContentType("Screen")
                .putContentId(""+PUBGApp.getCurrUser().getEmail()));

        // The cached string is parsed as a float, widened to double and cast back to float for
        // display, so "12.5" shows as "₹12.5" and "10" shows as "₹10.0".
        double closing=Float.parseFloat(PUBGApp.getCurrUser().getClosingBalance());
        balance.setText("₹"+(float) closing);
        // A pull gesture runs the same balance-then-history chain that onResume runs.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getBalance();
                    }
                }
        );
    }

    private void getBalance(){
        // Set by hand because onResume also calls this method, and no swipe gesture starts the
        // spinner in that case.
        mySwipeRefreshLayout.setRefreshing(true);
        HashMap<String,String> hm = new HashMap<>();
        hm.put("PersonID",PUBGApp.getCurrUser().getPersonID()+"");

        // PersonID goes as a query parameter of a GET request, and the lambda handles the reply.
        aq.ajax(Constants.getAPIURL()+"GetWalletClosingBalance").get(hm).response((output, error) -> {
            // The spinner is cleared here, and getTransactions turns it on again straight after.
            mySwipeRefreshLayout.setRefreshing(false);
            // Shown when the reply cannot be parsed or carries no Message.
            String msg = "Something went wrong, please try again.";
            if(output!=null){
                Log.d("DEBUG", "" + output);
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    // Only ResponseCode 1 counts as success; any other code shows a red snackbar.
                    if (jsonObject.getInt("ResponseCode") == 1) {
                       JSONObject data=jsonObject.getJSONObject("Data");
                        // The new balance is stored as a string on the current user and persisted,
                        // so onCreate and WithdrawActivity.validate read the updated value.
                        float closing=(float) data.getDouble("ClosingBalance");
                        PUBGApp.getCurrUser().setClosingBalance(""+closing);
                        PUBGApp.getGlobalPrefs().setLoggedUser(PUBGApp.getCurrUser());
                        balance.setText("₹"+closing);
                    } else {
                        // optString with a null fallback tells a missing Message key apart from a
                        // present one, so the default text is kept when the key is absent.
                        if (jsonObject.optString("Message", null)!=null){
                            msg = jsonObject.getString("Message");
                        }
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rootView), msg, Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(WalletActivity.this, R.color.colorRed));
                        snackbar.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rootView), msg, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(WalletActivity.this, R.color.colorRed));
                    snackbar.show();
                }
            }
            // Runs after the balance branch in every callback, including when output is null or
            // parsing failed, so the history still reloads.
            getTransactions();
        });
    }

    /**
     * Replaces mList with the given list itself, sorts that list in place and rebuilds the
     * adapter; a null list means the history could not be read.
     */
    private void setTransactions(List<Transaction> transactions){
        if (transactions != null) {
            mList = transactions;
            // newest first
            Collections.sort(mList, new Comparator<Transaction>() {
                @Override
                public int compare(Transaction transaction, Transaction transaction2) {

                    // The arguments are swapped relative to ascending order, so the later created
                    // date sorts first.
                    return transaction2.getCreatedDate().compareTo(transaction.getCreatedDate());
                }
            });
            if (mList.size() == 0) {
                noItemLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                noItemLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // A new adapter is created on every refresh rather than updating the old one.
                mAdapter = new TransactionAdapter(WalletActivity.this, mList);
                mRecyclerView.setAdapter(mAdapter);
            }
        } else {
            // A parse failure in getTransactions lands here and shows the same placeholder as an
            // empty history.
            noItemLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs when returning from the add-fund or withdraw screen, so the balance and
        // history reflect those actions.
        getBalance();
    }

    private void getTransactions(){
        mySwipeRefreshLayout.setRefreshing(true);
        HashMap<String,String> hm = new HashMap<>();
        hm.put("PersonID",PUBGApp.getCurrUser().getPersonID()+"");

        aq.ajax(Constants.getAPIURL()+"GetWalletHistoryByPersonID").get(hm).response((output, error) -> {
            String msg = "Something went wrong, please try again.";
            if(output!=null){
                Log.d("DEBUG", "" + output);
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    if (jsonObject.getInt("ResponseCode") == 1) {
                        Type listType = new TypeToken<List<Transaction>>() {}.getType();
                        // The Data array is turned back into text so Gson can map it to a
                        // Transaction list through the TypeToken type.
                        List<Transaction> result=new Gson().fromJson(jsonObject.getJSONArray("Data").toString(),listType);
                        setTransactions(result);
                    } else {
                        if (jsonObject.optString("Message", null)!=null){
                            msg = jsonObject.getString("Message");
                        }
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rootView), msg, Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(WalletActivity.this, R.color.colorRed));
                        snackbar.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Here a parse failure shows the empty state instead of a snackbar.
                    setTransactions(null);
                }
            }

            // When output is null, the spinner stops and the list already shown stays unchanged.
            mySwipeRefreshLayout.setRefreshing(false);
        });
    }
}
