/*
 * Stand-in for the payment kit's payment screen (billing service, can't be had here). It never
 * takes money: back answers "user_cancelled", and when its session runs out it opens
 * TransactionTimeOutExpire, whose back calls setTimoutResult() for a failed answer. Only a test's
 * own call to answerPaidForTest() makes it answer "payment_successfull".
 */
package com.mellalix.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import datamodels.StaticDataModel;

public class PWECouponsActivity extends Activity {

    public static final long SESSION_MILLIS = 10 * 60 * 1000;

    private final Handler handler = new Handler();
    private final Runnable sessionEnd = () -> startActivity(new Intent(this, TransactionTimeOutExpire.class));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        // Plain text with the amount is the whole screen, where the kit's own screen offers
        // payment methods; with nothing to choose or enter, back and the session timeout are the
        // only ways out outside tests.
        text.setText("Payment of ₹" + getIntent().getFloatExtra("trxn_amount", 0)
                + "\n\nPayments can't be made here. Press back to cancel.");
        setContentView(text);
        StaticDataModel.PAY_ACTIVITY_STACK_TOP = 0;
        StaticDataModel.topActivityCoup = this;
        handler.postDelayed(sessionEnd, SESSION_MILLIS);
    }

    @Override
    public void onBackPressed() {
        answer("user_cancelled", null);
    }

    public void setTimoutResult() {
        answer("payment_failed", response("error_msg", "Your payment session timed out. Please try again."));
    }

    public void answerPaidForTest() {
        answer("payment_successfull", response("amount", "" + getIntent().getFloatExtra("trxn_amount", 0)));
    }

    private JSONObject response(String key, String value) {
        try {
            return new JSONObject().put("txnid", getIntent().getStringExtra("trxn_id")).put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(String result, JSONObject paymentResponse) {
        Intent data = new Intent().putExtra("result", result);
        if (paymentResponse != null) {
            data.putExtra("payment_response", paymentResponse.toString());
        }
        setResult(result.equals("payment_successfull") ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(sessionEnd);
        if (StaticDataModel.topActivityCoup == this) {
            StaticDataModel.PAY_ACTIVITY_STACK_TOP = -1;
            StaticDataModel.topActivityCoup = null;
        }
        super.onDestroy();
    }
}
