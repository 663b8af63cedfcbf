/*
 * Shows a timeout screen inside the payment kit. When the user leaves it by back or the toolbar's
 * up arrow, it hands a timeout result to the payment screen that StaticDataModel marks as on top.
 * It relies on PAY_ACTIVITY_STACK_TOP and the matching static reference already being set when
 * this screen opens.
 */
package com.mellalix.payment.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import datamodels.StaticDataModel;

import receivers.ConnectivityReceiver;

public class TransactionTimeOutExpire extends AppCompatActivity {

    private ConnectivityReceiver inn_conn_rec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_time_out_expire);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Timeout");

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the same path as back; super is still called afterwards.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen directly; it closes
        // only through finish in initiateNewTransaction.
        initiateNewTransaction();
    }

    public boolean isTablet(Context context) {
        // Compares the masked screen-size class with 4 and with SCREENLAYOUT_SIZE_LARGE; a match
        // on either returns true.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    // Reports the timeout to whichever payment screen is currently on top, then closes
    private void initiateNewTransaction() {
        // Values 0 to 10 each select one static payment screen reference. Any other value matches
        // nothing, so the screen stays open and back appears to do nothing.
        if(StaticDataModel.PAY_ACTIVITY_STACK_TOP==0){
            StaticDataModel.topActivityCoup.setTimoutResult();
            finish();
        }
        if(StaticDataModel.PAY_ACTIVITY_STACK_TOP==1){
            StaticDataModel.topActivityCC.setTimoutResult();
            finish();
        }
        if(StaticDataModel.PAY_ACTIVITY_STACK_TOP==2){
            StaticDataModel.topActivityDC.setTimoutResult();
            finish();
        }
        if(StaticDataModel.PAY_ACTIVITY_STACK_TOP==3){
            StaticDataModel.topActivityNB.setTimoutResult();
            finish();
        }
        if(StaticDataModel.PAY_ACTIVITY_STACK_TOP==4){
            StaticDataModel.topActivityPayOpt.setTimoutResult();
            finish();
        }
        if(StaticDataModel.PAY_ACTIVITY_STACK_TOP==5){
            StaticDataModel.topActivityDebAtm.setTimoutResult();
            finish();
        }
        if(StaticDataModel.PAY_ACTIVITY_STACK_TOP==6){
            StaticDataModel.topActivityWallet.setTimoutResult();
            finish();
        }
        if(StaticDataModel.PAY_ACTIVITY_STACK_TOP==7){
            StaticDataModel.topActivityProcPay.setTimoutResult();
            finish();
        }
        if(StaticDataModel.PAY_ACTIVITY_STACK_TOP==8){
            StaticDataModel.topActivityCoupDet.setTimoutResult();
            finish();
        }
        if(StaticDataModel.PAY_ACTIVITY_STACK_TOP==9){
            StaticDataModel.topActivitySC.setTimoutResult();
            finish();
        }
        if(StaticDataModel.PAY_ACTIVITY_STACK_TOP==10){
            StaticDataModel.topActivityUPI.setTimoutResult();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
