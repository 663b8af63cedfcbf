/*
 * Lets the signed-in user top up a wallet. It shows the cached balance and, when a match fee
 * arrives in the "fees" extra, works out and prefills the shortfall. It then checks the typed
 * amount against that shortfall and the deposit limits in Constants. A valid amount goes to the
 * AddMoney endpoint, whose reply supplies the WalletDetailsID and OrderNo kept in fields. The
 * activity then opens PWECouponsActivity for payment and, when it returns, reports the outcome to
 * SetPaymentStatus using those fields, so createOrder has to succeed before onActivityResult can
 * report a real order.
 */
package com.ixrotor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aquery.AQuery;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.mellalix.payment.kit.PWECouponsActivity;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFundActivity extends AppCompatActivity {

    CardView addCard;
    ImageView imgBack;
    private AQuery aq;
    EditText edtMoney;
    TextView txtFifty, txtFHundred, txtHundred, txtBalance, minimum;
    boolean isFromJoinTournament = false;
    String tournamentID;
    JSONObject playerJSON = new JSONObject();
    /**
     * Shortfall between the match fee and the cached balance; it stays 0 when no "fees" extra
     * arrives. It is assigned even when negative, so with a balance above the fee the amount <
     * minimumBalance check never fires.
     */
    float minimumBalance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund);

        addCard = findViewById(R.id.addCard);
        imgBack = findViewById(R.id.imgBack);
        aq = new AQuery(AddFundActivity.this);
        txtFifty = findViewById(R.id.txtFifty);
        txtHundred = findViewById(R.id.txtHundred);
        txtBalance = findViewById(R.id.balance);
        txtFHundred = findViewById(R.id.txtFHundred);
        edtMoney = findViewById(R.id.edtMoney);
        minimum = findViewById(R.id.minimum);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each quick-pick chip goes through selectedFastAdd, which restyles all three chips and
        // copies the chosen chip's tag into the amount box.
        txtFifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFastAdd(txtFifty);
            }
        });

        txtHundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFastAdd(txtHundred);
            }
        });

        txtFHundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFastAdd(txtFHundred);
            }
        });

        // The closing balance is cached on the current user as text and parsed here; the same text
        // is parsed again below to compute the shortfall.
        float currentBalance = Float.parseFloat(PUBGApp.getCurrUser().getClosingBalance());
        txtBalance.setText("Balance ₹" + currentBalance);

        if (getIntent().hasExtra("fees")) {
            // Example: a fee of 50 with a balance of 20 gives 30, which is shown in the minimum
            // label and prefilled as "30.0"; a fee of 20 with a balance of 50 gives -30 and leaves
            // the label hidden and the box empty.
            minimumBalance = getIntent().getFloatExtra("fees", 0) - Float.parseFloat(PUBGApp.getCurrUser().getClosingBalance());
            if (minimumBalance > 0) {
                minimum.setText("Minimum amount required to join match  ₹" + minimumBalance);
                minimum.setVisibility(View.VISIBLE);
                edtMoney.setText("" + minimumBalance);
            }
        }
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, so an amount under
                // Constants.minDeposit reports that limit even if it is also below the match
                // shortfall; only an amount that passes all four reaches createOrder.
                if(edtMoney.getText().toString().isEmpty()){
                    edtMoney.setError("Please enter amount greater than "+minimumBalance);
                    return;
                }
                float amount = Float.parseFloat(edtMoney.getText().toString());
                if (amount < Constants.minDeposit) {
                    edtMoney.setError("Minimum fund you can add is ₹" + Constants.minDeposit);
                    return;
                }
                if (amount < minimumBalance) {
                    edtMoney.setError("Minimum amount required to join is ₹" + minimumBalance);
                    return;
                }
                if (amount > Constants.maxDeposit) {
                    edtMoney.setError("Maximum fund you can add is ₹" + Constants.maxDeposit);
                    return;
                }
                createOrder();
            }
        });

        // Hides the keyboard only if some view already has focus at this point; otherwise
        // hideSoftKeyboard does nothing.
        hideSoftKeyboard();

        // Logs a screen view to Crashlytics Answers with the user's email as the content id.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Add Fund Screen")
                .putContentType("Screen")
                .putContentId(""+PUBGApp.getCurrUser().getEmail()));
    }

    /**
     * Clears the highlight from all three chips before highlighting the chosen one, so at most one
     * chip looks selected at a time; the amount comes from the chosen view's tag, so each chip
     * needs a tag set.
     */
    void selectedFastAdd(TextView selectedTextView) {
        txtFifty.setTextColor(getResources().getColor(R.color.colorGray));
        txtFifty.setBackground(getResources().getDrawable(R.drawable.transparent_gray_strok_rounded));

        txtHundred.setTextColor(getResources().getColor(R.color.colorGray));
        txtHundred.setBackground(getResources().getDrawable(R.drawable.transparent_gray_strok_rounded));

        txtFHundred.setTextColor(getResources().getColor(R.color.colorGray));
        txtFHundred.setBackground(getResources().getDrawable(R.drawable.transparent_gray_strok_rounded));

        selectedTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedTextView.setBackground(getResources().getDrawable(R.drawable.transparent_primary_strok_rounded));

        edtMoney.setText(selectedTextView.getTag().toString());
    }

    /**
     * Filled only by a successful createOrder reply and read later by onActivityResult and
     * confirmOrder; until then both are null.
     */
    String WalletDetailsID, OrderNo;

    /**
     * Sends PersonID and the typed amount as GET parameters to AddMoney behind a loading
     * indicator. On ResponseCode 1 it stores the returned ids and opens the payment screen; any
     * other code shows the server's Message. A null reply does nothing and a malformed one is only
     * printed, leaving the user on this screen.
     */
    private void createOrder() {
        Float amout = Float.parseFloat("" + edtMoney.getText().toString());
        HashMap<String, String> meMap = new HashMap<>();
        meMap.put("PersonID", "" + PUBGApp.getCurrUser().getPersonID());
        meMap.put("Amount", "" + amout);
        final AddFundActivity activity = this;
        aq.ajax(Constants.getAPIURL() + "AddMoney").get(meMap).showLoading().response((json, error) -> {
            if (json != null) {
                Log.d("DEBUG", "" + json);
                try {
                    JSONObject resposne = new JSONObject(json);
                    if (resposne.getInt("ResponseCode") == 1) {
                        WalletDetailsID = resposne.getJSONObject("Data").getString("WalletDetailsID");
                        OrderNo = resposne.getJSONObject("Data").getString("OrderNo");
                        callMellalixPay(OrderNo);
                    } else {
                        Toast.makeText(activity, resposne.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void callMellalixPay(String orderNo) {
        Intent eazeIntent = new Intent(this, PWECouponsActivity.class);

        // The amount is read from the box again rather than passed from createOrder, so it
        // reflects the text at launch time.
        eazeIntent.putExtra("trxn_amount", Float.valueOf(Float.parseFloat("" + edtMoney.getText().toString())));
        // Person attribute 0 supplies the first name and attribute 2 the phone, the same positions
        // ChangeProfileActivity reads for full name and mobile number.
        eazeIntent.putExtra("trxn_firstname", PUBGApp.getCurrUser().getPersonAttributes().get(0).getValue());
        eazeIntent.putExtra("trxn_email_id", PUBGApp.getCurrUser().getEmail());
        eazeIntent.putExtra("trxn_phone", PUBGApp.getCurrUser().getPersonAttributes().get(2).getValue());
        eazeIntent.putExtra("unique_id", PUBGApp.getCurrUser().getPersonID());
        eazeIntent.putExtra("trxn_id", orderNo);
        eazeIntent.putExtra("trxn_prod_info", "Funds added to your wallet");
        eazeIntent.putExtra("trxn_is_coupon_enabled", 0);
        eazeIntent.putExtra("trxn_key", "YOUR_MELLALIX_KEY");
        eazeIntent.putExtra("enable_save_card", 1);
        eazeIntent.putExtra("trxn_salt", "YOUR_MELLALIX_SALT");
        eazeIntent.putExtra("pay_mode", "production");
        // Request code 100 is not checked in onActivityResult, so any result that comes back is
        // handled as a payment result.
        startActivityForResult(eazeIntent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is treated like an explicit user_cancelled result.
        String result = data != null ? data.getStringExtra("result") : "user_cancelled";
        Log.d("DEBUG", "result:" + result);
        try {
            // Cancellation reports PaymentStatus 0 with the OrderNo field from createOrder and a
            // small JSON marker, since there is no gateway response in that case.
            if (result.equalsIgnoreCase("user_cancelled")) {
                confirmOrder(OrderNo, 0, new JSONObject().put("user_cancelled", true));
            } else {
                String payment_response = data.getStringExtra("payment_response");
                JSONObject payment_responseJSON = new JSONObject(payment_response);
                // Any result other than payment_successfull (case ignored) is reported as failed
                // with status 0. Both branches pass the gateway's txnid instead of the stored
                // order number.
                if (result.equalsIgnoreCase("payment_successfull")) {
                    confirmOrder(payment_responseJSON.getString("txnid"), 1, payment_responseJSON);

                    // Purchase analytics uses the amount the gateway returned, parsed as a double
                    // and logged in INR, with the txnid as item id.
                    Answers.getInstance().logPurchase(new PurchaseEvent()
                            .putItemPrice(BigDecimal.valueOf(Double.parseDouble(payment_responseJSON.getString("amount"))))
                            .putCurrency(Currency.getInstance("INR"))
                            .putItemName(PUBGApp.getCurrUser().getEmail() + "")
                            .putItemType("Wallet")
                            .putItemId(payment_responseJSON.getString("txnid"))
                            .putSuccess(true));
                } else {
                    confirmOrder(payment_responseJSON.getString("txnid"), 0, payment_responseJSON);
                    Toast.makeText(this, payment_responseJSON.getString("error_msg"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The OrderNo parameter shadows the field, so the value sent is whatever the caller passed:
     * the stored order number on cancel, the gateway txnid otherwise. WalletDetailsID always comes
     * from the field.
     */
    private void confirmOrder(String OrderNo, int isPaymentSuccess, JSONObject jsonObject) {
        HashMap<String, String> meMap = new HashMap<>();
        meMap.put("WalletDetailsID", WalletDetailsID);
        meMap.put("OrderNo", OrderNo);
        meMap.put("PaymentStatus", "" + isPaymentSuccess);
        // The whole gateway response, or the cancel marker, travels as one JSON string in the
        // query.
        meMap.put("TransactionDetails", jsonObject.toString());
        final AddFundActivity activity = this;
        aq.ajax(Constants.getAPIURL() + "SetPaymentStatus").get(meMap).showLoading().response((json, error) -> {
            if (json != null) {
                Log.d("DEBUG", "" + json);
                try {
                    JSONObject resposne = new JSONObject(json);
                    // Success needs both ResponseCode 1 and Data.TransactionStatus 1; anything
                    // else falls to the toast branch, including a failed payment the server
                    // recorded correctly.
                    if (resposne.getInt("ResponseCode") == 1 && resposne.getJSONObject("Data").getInt("TransactionStatus") == 1) {
                        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Good job!")
                                .setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // The activity closes only after the user taps OK, so the
                                        // confirmation stays visible; the failure paths leave the
                                        // screen open for another attempt.
                                        activity.finish();
                                    }
                                })
                                .setContentText("Funds added to your wallet successfully. Now participate in upcoming match and win money.")
                                .show();
                    } else {
                        // optString with a null fallback tells a missing Message apart from a
                        // present one, so the generic text appears only when the server sent no
                        // Message.
                        Toast.makeText(activity, resposne.optString("Message", null) != null ? resposne.getString("Message") : "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
