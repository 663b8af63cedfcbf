/*
 * Covers the wallet screen, adding money through the payment kit's PWECouponsActivity, the kit's
 * session timeout, and withdrawal. addFund() goes from the list to the wallet and then to the
 * add-money screen, and submits an amount. It returns the wallet, which stays below in the Phone
 * stack until the payment finishes. Each payment attempt creates a server order, and the tests
 * check its status: 0 after a back press, a closed screen or a timeout. A paid order raises the
 * user's server balance, and the wallet and the list both show it afterwards.
 */
package com.ixrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mellalix.payment.kit.PWECouponsActivity;
import com.mellalix.payment.kit.TransactionTimeOutExpire;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Wallet, adding money through the payment kit, its timeout, and withdrawal. */
public class WalletTest extends AppCase {

    /** Opens the wallet from the list, then ADD MONEY, and asks to add the amount. */
    private WalletActivity addFund(String amount) {
        // signedIn() returns the list screen, and its wallet menu item opens the wallet.
        shadowOf(signedIn()).clickMenuItem(R.id.wallet);
        WalletActivity wallet = phone.until(WalletActivity.class);
        // Either an adapter or the visible empty layout means the wallet's load has finished,
        // whichever way it went.
        phone.until(() -> wallet.mAdapter != null || wallet.noItemLayout.getVisibility() == View.VISIBLE);
        click(R.id.txtAddMoney);
        phone.until(AddFundActivity.class);
        type(R.id.edtMoney, amount);
        // Tapping the add card creates the order and opens the payment screen.
        click(R.id.addCard);
        return wallet;
    }

    @Test
    public void walletListsTransactionsNewestFirstWithStatusColours() {
        TournamentListActivity list = signedIn();
        shadowOf(list).clickMenuItem(R.id.wallet);
        WalletActivity wallet = phone.until(WalletActivity.class);
        phone.until(() -> wallet.mAdapter != null && wallet.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("₹150.0", wallet.balance.getText().toString());
        // All nine server transactions are listed, newest first; the top one, order 1009, is
        // Failed and shown in the red status colour.
        assertEquals(9, wallet.mAdapter.getItemCount());
        assertEquals("1009", wallet.mAdapter.getItem(0).getOrderNo());
        TextView status = wallet.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtStatus);
        assertEquals("Failed", status.getText().toString());
        assertEquals(wallet.getResources().getColor(R.color.holo_red_light), status.getCurrentTextColor());

        server.transactions.clear();
        // A wallet opened after the server's transactions are cleared shows the empty layout.
        WalletActivity empty = (WalletActivity) phone.launch(WalletActivity.class, new Intent());
        phone.until(() -> empty.noItemLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void addMoneyChecksTheAmount() {
        signedIn();
        AddFundActivity addFund = (AddFundActivity) phone.launch(AddFundActivity.class, new Intent().putExtra("fees", 200f));
        // The quick-amount button fills in 100.
        click(R.id.txtHundred);
        assertEquals("100", addFund.edtMoney.getText().toString());
        type(R.id.edtMoney, "");
        click(R.id.addCard);
        // Errors are tested in order: an empty amount, an amount below ₹10, one below the join
        // minimum, and one above ₹10000; the screen never leaves add-money.
        assertEquals("Please enter amount greater than 50.0", error(R.id.edtMoney).toString());
        type(R.id.edtMoney, "5");
        click(R.id.addCard);
        assertEquals("Minimum fund you can add is ₹10", error(R.id.edtMoney).toString());
        type(R.id.edtMoney, "20");
        click(R.id.addCard);
        assertEquals("Minimum amount required to join is ₹50.0", error(R.id.edtMoney).toString());
        type(R.id.edtMoney, "20000");
        click(R.id.addCard);
        assertEquals("Maximum fund you can add is ₹10000", error(R.id.edtMoney).toString());
        assertTrue(phone.top() instanceof AddFundActivity);
    }

    @Test
    public void cancelledPaymentFailsTheOrderAndAPaidOneCreditsTheWallet() {
        server.transactions.clear();
        WalletActivity wallet = addFund("60.50");
        assertEquals(View.VISIBLE, wallet.noItemLayout.getVisibility());
        phone.until(PWECouponsActivity.class);
        // Backing out of the payment screen counts as a failed payment: the order is set to status
        // 0 and the balance stays at 150.
        phone.back();
        phone.until(() -> "Payment failed".equals(toast()));
        assertEquals(0, server.orders.get(0).Status);
        assertEquals(150.0, user(1).Balance, 0.001);

        // the payment screen closes with no answer at all
        click(R.id.addCard);
        PWECouponsActivity closing = phone.until(PWECouponsActivity.class);
        // Finishing by hand sets no result intent, so Phone delivers nothing, and the test hands
        // RESULT_CANCELED with null data to the add-money screen itself; the second order must
        // then also end at status 0.
        closing.finish();
        AddFundActivity addFund = phone.until(AddFundActivity.class);
        shadowOf(addFund).receiveResult(closing.getIntent(), Activity.RESULT_CANCELED, null);
        phone.until(() -> server.orders.get(1).Status == 0);

        click(R.id.addCard);
        phone.until(PWECouponsActivity.class).answerPaidForTest();
        SweetAlertDialog done = alert();
        assertEquals("Good job!", done.getTitleText());
        // The paid 60.50 brings the server balance from 150 to 210.5.
        assertEquals(210.5, user(1).Balance, 0.001);
        press(done, SweetAlertDialog.BUTTON_CONFIRM);

        // Back on the wallet that opened empty: the paise, the new rows, and the new balance cached.
        phone.until(() -> phone.top() == wallet && wallet.mAdapter != null);
        assertEquals("₹210.5", wallet.balance.getText().toString());
        assertEquals(View.GONE, wallet.noItemLayout.getVisibility());
        assertEquals(View.VISIBLE, wallet.mRecyclerView.getVisibility());
        click(R.id.txtWithdraw);
        phone.until(WithdrawActivity.class);
        type(R.id.edtMoney, "200");
        click(R.id.withdrawCard);
        // 200 is below the 210.5 balance and above the ₹50 threshold, so the amount gets no error.
        assertNull(error(R.id.edtMoney));
        phone.back();
        // Two backs close the withdraw and wallet screens, and the list below must also show the
        // new balance.
        phone.back();
        TournamentListActivity list = phone.until(TournamentListActivity.class);
        phone.until(() -> list.balance.getText().toString().equals("₹210.5"));
    }

    @Test
    public void paymentTimeoutReportsBackToThePaymentScreenAndCloses() {
        addFund("100");
        phone.until(PWECouponsActivity.class);
        // Advances the looper by the kit's whole session length at once, so the timeout screen
        // opens without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PWECouponsActivity.SESSION_MILLIS));
        phone.until(TransactionTimeOutExpire.class);
        phone.back();
        phone.until(AddFundActivity.class);
        phone.until(() -> server.orders.get(0).Status == 0);
        // showedToast searches every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("Your payment session timed out. Please try again."));
    }

    @Test
    public void withdrawChecksTheRequestAndShowsTheServersAnswer() {
        signedIn();
        WithdrawActivity withdraw = (WithdrawActivity) phone.launch(WithdrawActivity.class, new Intent());
        click(R.id.withdrawCard);
        assertEquals("required", error(R.id.edtMoney).toString());
        type(R.id.edtMoney, "500");
        click(R.id.withdrawCard);
        // 500 is more than the 150 balance; 20 is below the ₹50 withdrawal threshold.
        assertEquals("amount should be less than wallet balance 150.0", error(R.id.edtMoney).toString());
        type(R.id.edtMoney, "20");
        click(R.id.withdrawCard);
        assertEquals("Minimum withdrawal threshold is ₹50", error(R.id.edtMoney).toString());
        type(R.id.edtMoney, "100");
        type(R.id.mobile, "12345");
        click(R.id.withdrawCard);
        // A five-digit mobile number is rejected.
        assertEquals("Mobile number not valid", error(R.id.mobile).toString());

        click(R.id.phonepeLayout);
        type(R.id.upiID, "rotor.upi");
        click(R.id.withdrawCard);
        // A UPI id without "@" is rejected, while "rotor@upi" is accepted.
        assertEquals("not valid UPI ID", error(R.id.upiID).toString());
        type(R.id.upiID, "rotor@upi");
        click(R.id.withdrawCard);
        assertTrue(alert().getContentText().contains("rotor@upi"));
        // The withdrawal of 100 leaves 150 − 100 = 50 on the server.
        assertEquals(50.0, user(1).Balance, 0.001);
    }
}
