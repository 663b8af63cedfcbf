/*
 * Collects a withdrawal amount and a payout destination, then submits them as a withdrawal
 * request. payMode is the state the handlers share: each of the three method layouts sets it and
 * calls setPaymentMethod. That method restyles the choices and shows either the mobile-number card
 * (mode 0) or the UPI ID card (modes 1 and 2). Tapping withdrawCard runs validate, which checks
 * the amount against the cached closing balance and Constants.minWithdrawal, then checks the field
 * for the current mode. requestWithdraw runs only when validate returns true, sends payMode+1 as
 * the gateway ID, and closes the screen once the success dialog is confirmed.
 */
package com.ixrotor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aquery.AQuery;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends AppCompatActivity {
    ImageView imgBack;
    LinearLayout gpayLayout, phonepeLayout,paytmLayout, howToPhonepeLayout,howToGPayLayout;
    ImageView imgGPay,imgPhonePe,imgPaytm;
    EditText edtMoney, mobile,upiID;
    private AQuery aq;
    CardView withdrawCard,upiLayout,paytmMobileLayout;
    TextView txtGPay,txtPhonepe,txtPaytm;
    /**
     * 0 selects the mobile-number method, 1 and 2 the UPI methods; the screen opens in mode 0.
     */
    int payMode=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        aq = new AQuery(this);
        imgBack = (ImageView) findViewById(R.id.imgBack);

        imgGPay = (ImageView) findViewById(R.id.imgGPay);
        imgPhonePe = (ImageView) findViewById(R.id.imgPhonePe);
        imgPaytm = (ImageView) findViewById(R.id.imgPaytm);

        mobile = (EditText) findViewById(R.id.mobile);
        upiID = (EditText) findViewById(R.id.upiID);
        edtMoney = (EditText) findViewById(R.id.edtMoney);
        withdrawCard = (CardView) findViewById(R.id.withdrawCard);
        howToPhonepeLayout = (LinearLayout) findViewById(R.id.howToPhonepeLayout);
        howToGPayLayout = (LinearLayout) findViewById(R.id.howToGPayLayout);

        upiLayout = (CardView) findViewById(R.id.upiLayout);
        paytmMobileLayout = (CardView) findViewById(R.id.paytmMobileLayout);


        txtPaytm = (TextView) findViewById(R.id.txtPaytm);
        txtPhonepe = (TextView) findViewById(R.id.txtPhonepe);
        txtGPay = (TextView) findViewById(R.id.txtGPay);

        gpayLayout = (LinearLayout) findViewById(R.id.gpayLayout);
        phonepeLayout = (LinearLayout) findViewById(R.id.phonepeLayout);
        paytmLayout = (LinearLayout) findViewById(R.id.paytmLayout);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payMode = 2;
                setPaymentMethod();
            }
        });
        phonepeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payMode = 1;
                setPaymentMethod();
            }
        });
        paytmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payMode = 0;
                setPaymentMethod();
            }
        });
        // Applies the default mode's styling and field visibility before the user taps anything.
        setPaymentMethod();


        withdrawCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    requestWithdraw();
                }

            }
        });
    }
    /**
     * Checks run in a fixed order, and the first failure puts an error on its field, moves focus
     * there and returns false.
     */
    private boolean validate() {
        if (edtMoney.getText().toString().isEmpty()) {
            edtMoney.setError("required");
            edtMoney.requestFocus();
            return false;
        } else {
            // The amount must not exceed the closing balance cached on the user; for example,
            // amount "250" against balance "200" fails with "amount should be less than wallet
            // balance 200.0", while "200" passes because equality is allowed.
            float amount=Float.parseFloat(edtMoney.getText().toString());

            float closing=Float.parseFloat(PUBGApp.getCurrUser().getClosingBalance());
            if (closing >= amount) {
                // The minimum itself is accepted because the comparison is >=.
                if (amount >= Constants.minWithdrawal) {
                    if (payMode==0) {
                        if (mobile.getText().toString().isEmpty()) {
                            mobile.setError("required");
                            mobile.requestFocus();
                            return false;
                        } else if (mobile.getText().toString().length() < 10 || mobile.getText().toString().length() > 13) {
                            mobile.setError("Mobile number not valid");
                            mobile.requestFocus();
                            return false;
                        }
                    } else {
                        // Modes 1 and 2 both read upiID and need it non-empty and containing "@",
                        // which matches the field requestWithdraw sends for these modes.
                        if (payMode==1){
                            if (upiID.getText().toString().isEmpty()) {
                                upiID.setError("required");
                                upiID.requestFocus();
                                return false;
                            } else if (!upiID.getText().toString().contains("@")) {
                                upiID.setError("not valid UPI ID");
                                upiID.requestFocus();
                                return false;
                            }
                        } else if (payMode==2){
                            if (upiID.getText().toString().isEmpty()) {
                                upiID.setError("required");
                                upiID.requestFocus();
                                return false;
                            } else if (!upiID.getText().toString().contains("@")) {
                                upiID.setError("not valid UPI ID");
                                upiID.requestFocus();
                                return false;
                            }
                        }

                    }
                } else {
                    edtMoney.setError("Minimum withdrawal threshold is ₹" + Constants.minWithdrawal);
                    edtMoney.requestFocus();
                    return false;
                }
            } else {
                edtMoney.setError("amount should be less than wallet balance "+closing);
                edtMoney.requestFocus();
                return false;
            }

        }
        return true;
    }
    /**
     * All three selected flags are cleared before one is set again, so only one layout stays
     * selected; the final else branch covers mode 2 and any other value.
     */
    void setPaymentMethod() {
        paytmLayout.setSelected(false);
        phonepeLayout.setSelected(false);
        gpayLayout.setSelected(false);
        if (payMode == 0) {
            paytmLayout.setSelected(true);
            imgPaytm.setBackground(getResources().getDrawable(R.drawable.primary_strok_circle));
            txtPaytm.setTextColor(getResources().getColor(R.color.colorPrimary));

            // The ring drawable is removed from the other two icons, so only the chosen icon is
            // circled.
            imgGPay.setBackground(null);
            imgPhonePe.setBackground(null);
            txtGPay.setTextColor(getResources().getColor(R.color.colorGray));
            txtPhonepe.setTextColor(getResources().getColor(R.color.colorGray));

            // Mode 0 shows the mobile-number card and hides the UPI card, which keeps the visible
            // field in line with what validate checks.
            upiLayout.setVisibility(View.GONE);
            paytmMobileLayout.setVisibility(View.VISIBLE);

            howToPhonepeLayout.setVisibility(View.GONE);
            howToGPayLayout.setVisibility(View.GONE);

        } else if (payMode == 1) {
            phonepeLayout.setSelected(true);
            imgPhonePe.setBackground(getResources().getDrawable(R.drawable.primary_strok_circle));
            txtPhonepe.setTextColor(getResources().getColor(R.color.colorPrimary));

            imgGPay.setBackground(null);
            imgPaytm.setBackground(null);

            txtGPay.setTextColor(getResources().getColor(R.color.colorGray));
            txtPaytm.setTextColor(getResources().getColor(R.color.colorGray));

            upiLayout.setVisibility(View.VISIBLE);
            paytmMobileLayout.setVisibility(View.GONE);

            // Each UPI mode shows only its own help panel.
            howToPhonepeLayout.setVisibility(View.VISIBLE);
            howToGPayLayout.setVisibility(View.GONE);

        } else {
            gpayLayout.setSelected(true);
            imgGPay.setBackground(getResources().getDrawable(R.drawable.primary_strok_circle));
            txtGPay.setTextColor(getResources().getColor(R.color.colorPrimary));

            imgPaytm.setBackground(null);
            imgPhonePe.setBackground(null);

            txtPhonepe.setTextColor(getResources().getColor(R.color.colorGray));
            txtPaytm.setTextColor(getResources().getColor(R.color.colorGray));

            upiLayout.setVisibility(View.VISIBLE);
            paytmMobileLayout.setVisibility(View.GONE);

            howToPhonepeLayout.setVisibility(View.GONE);
            howToGPayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run only after validate, which guarantees the amount is in range and the detail field
     * for the current mode is filled.
     */
    private void requestWithdraw() {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("PersonID", PUBGApp.getCurrUser().getPersonID() + "");
        // The amount is sent exactly as typed, not the parsed float.
        hm.put("Amount", edtMoney.getText().toString());
        // Gateway IDs are one-based, so modes 0, 1 and 2 send "1", "2" and "3".
        hm.put("WithdrawalGatewayID",  ""+(payMode+1));

        // WithdrawalDetails uses the field the current mode showed: the mobile number for mode 0,
        // the UPI ID for modes 1 and 2.
        if (payMode==0){
            hm.put("WithdrawalDetails", mobile.getText().toString());
        } else {
            if (payMode==1){
                hm.put("WithdrawalDetails", upiID.getText().toString());
            } else if (payMode==2){
                hm.put("WithdrawalDetails", upiID.getText().toString());
            }
        }

        // Kept as the context for the dialog and the toasts inside the callback lambda.
        final WithdrawActivity activity = this;
        // showLoading shows a progress indicator while the GET request runs.
        aq.ajax(Constants.getAPIURL() + "AddWithdrawalRequest").get(hm).showLoading().response((output, error) -> {
            String msg = "Something went wrong, please try again.";
            if (output != null) {
                Log.d("DEBUG", "" + output);
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    int responseCode = jsonObject.getInt("ResponseCode");
                    if (responseCode == 1) {

                        // On success, Data is shown as the dialog text; a missing Data key throws
                        // JSONException and ends in the catch branch instead.
                        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Good job!")
                                .setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // Closing this screen brings the user back, and
                                        // WalletActivity.onResume refetches the balance when it is
                                        // shown again.
                                        finish();
                                    }
                                })
                                .setContentText(jsonObject.getString("Data"))
                                .show();
                    } else {
                        // Uses the server's Message when present, otherwise the default text.
                        final String msg1 = (jsonObject.optString("Message", null) != null) ? jsonObject.getString("Message") : msg;
                        Toast.makeText(activity, msg1, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null output, meaning no usable reply, gets the same default toast as a parse
                // failure.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

        });
    }
}
