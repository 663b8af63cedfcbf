/*
 * Drives the tournament detail screen and the join flow against the server that AppCase sets up.
 * Each test signs in, opens a detail screen for a tournament id, acts on it, and then checks both
 * the screen and the server's user record. The detail helper returns only after the screen holds
 * its tournament and an adapter for the participant list, so no assertion runs ahead of the server
 * reply. Paying goes through JoinActivity: with enough balance it spends the wallet and returns to
 * the detail screen, and otherwise it opens AddFundActivity with the shortfall filled in.
 */
package com.ixrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;

/** Tournament detail, the player check and joining with the wallet. */
public class JoinTest extends AppCase {

    /**
     * Opens the screen directly with the id in the "tournament_id" extra, without going through
     * the list, and waits until both mTournament and the participant adapter are set.
     */
    private TournamentDetailActivity detail(String tournamentId) {
        TournamentDetailActivity detail = (TournamentDetailActivity) phone.launch(TournamentDetailActivity.class,
                new Intent().putExtra("tournament_id", tournamentId));
        phone.until(() -> detail.mTournament != null && detail.mRecyclerView.getAdapter() != null);
        return detail;
    }

    @Test
    public void soloMatchIsCheckedPaidAndThenShownJoined() {
        TournamentListActivity list = signedIn();
        // With the soonest-first order that the list test expects (4, 1, 2, 3), position 1 is
        // tournament 1, so this opens "Match #101".
        phone.until(() -> list.mRecyclerView.findViewHolderForAdapterPosition(1) != null);
        list.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardRoot).performClick();
        TournamentDetailActivity detail = phone.until(TournamentDetailActivity.class);
        phone.until(() -> detail.mRecyclerView.getAdapter() != null);
        assertEquals("Match #101", detail.txtMatchNo.getText().toString());
        assertEquals(2, detail.mRecyclerView.getAdapter().getItemCount());
        // A new visitor starts in solo mode, with the first name field already filled with the
        // signed-in user's name.
        assertTrue(detail.rbSolo.isChecked());
        assertEquals("RotorKing", detail.edtPUBGName1.getText().toString());

        click(R.id.payCardView);
        JoinActivity join = phone.until(JoinActivity.class);
        // JoinActivity repeats the fee and the team's names from the detail screen before anything
        // is paid.
        assertEquals("₹10.0", join.txtEntryFees.getText().toString());
        assertEquals("RotorKing", join.txtPlayers.getText().toString());

        click(R.id.payCardView);
        press(alert(), SweetAlertDialog.BUTTON_CONFIRM);
        phone.until(TournamentDetailActivity.class);
        // Both polls are needed because the join reply and the refreshed participant list arrive
        // after the dialog closes; the count goes from 2 to 3 when the user is added.
        phone.until(() -> detail.join_button.getText().toString().startsWith("You have joined this tournament"));
        phone.until(() -> detail.mRecyclerView.getAdapter().getItemCount() == 3);
        // The starting balance of 150 (the list shows ₹150.0) minus the ₹10 entry fee leaves 140
        // on the server.
        assertEquals(140.0, user(1).Balance, 0.001);
    }

    @Test
    public void joinedAndFullMatchesShowTheirState() {
        signedIn();
        TournamentDetailActivity joined = detail("2");
        // A user who has already joined sees the team they joined with, and the choice of join
        // type is hidden.
        assertEquals("This is a DUO match\nYou have joined as DUO team\n RotorKing, DuoDan", joined.txtMatchType.getText().toString());
        assertEquals(View.GONE, joined.joinTypeLayout.getVisibility());
        // the user's highlighted participant row, recycled for the next player, loses the highlight
        assertEquals("RotorKing", ((TextView) rebound(joined.mRecyclerView, 0, 0, R.id.txtPlayerName)).getText().toString());
        TextView next = (TextView) rebound(joined.mRecyclerView, 0, 1, R.id.txtPlayerName);
        // The reused row is compared with the plain black text colour, so any leftover highlight
        // colour fails the check.
        assertEquals(joined.getResources().getColor(R.color.colorTextBlack), next.getCurrentTextColor());

        TournamentDetailActivity full = detail("4");
        // A full match is shown as full, and its pay card is disabled so no join can start.
        assertEquals("This match is full", full.join_button.getText().toString());
        assertFalse(full.payCardView.isEnabled());
    }

    @Test
    public void squadNeedsEveryNameAndWarnsOfUnregisteredPlayers() {
        signedIn();
        TournamentDetailActivity detail = detail("3");
        // Squad mode brings up the fourth team row, and paying with those fields empty stops at
        // the first empty one, edtPUBGName2.
        detail.rbSquad.setChecked(true);
        assertEquals(View.VISIBLE, detail.teamLayout4.getVisibility());
        click(R.id.payCardView);
        assertEquals("required", detail.edtPUBGName2.getError().toString());

        type(R.id.edtPUBGName2, "SniperQueen");
        type(R.id.edtPUBGName3, "Ghost1");
        type(R.id.edtPUBGName4, "LoneWolf");
        click(R.id.payCardView);
        // After every field is filled, paying raises a warning that is expected to name Ghost1.
        SweetAlertDialog warning = alert();
        assertTrue(warning.getContentText().contains("Ghost1"));
        press(warning, SweetAlertDialog.BUTTON_CANCEL);
        assertFalse(warning.isShowing());
        // Cancel closes the warning without starting anything outside the app and leaves the typed
        // names in place.
        assertTrue(phone.outside.isEmpty());
        assertEquals("Ghost1", detail.edtPUBGName3.getText().toString());

        click(R.id.payCardView);
        SweetAlertDialog again = alert();
        press(again, SweetAlertDialog.BUTTON_CONFIRM);
        assertFalse(again.isShowing());
        // Confirming records a share chooser in phone.outside, with the app's share URL as its
        // text, while the detail screen stays on top.
        Intent share = phone.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constants.appShareUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(phone.top() instanceof TournamentDetailActivity);
    }

    @Test
    public void nameFieldsSuggestRegisteredPlayers() {
        signedIn();
        TournamentDetailActivity detail = detail("3");
        // Android filters run their work on a worker thread and publish the results afterwards, so
        // the test waits for the single match for "sni".
        detail.adapter.getFilter().filter("sni");
        phone.until(() -> detail.adapter.getCount() == 1);
        // Calls the field's item-click listener for position 0, as a tap on the one suggestion
        // would, passing null for the parent and the view.
        detail.edtPUBGName2.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("SniperQueen", detail.edtPUBGName2.getText().toString());
    }

    @Test
    public void tooLittleBalanceOpensAddMoneyWithTheMissingAmount() {
        signedIn();
        // The balance is set before the detail screen opens, so the fee of 10 leaves 10 − 5.5 =
        // 4.5 missing.
        user(1).Balance = 5.5;
        detail("1");
        click(R.id.payCardView);
        JoinActivity join = phone.until(JoinActivity.class);
        phone.until(() -> join.balance.getText().toString().equals("₹5.5"));
        click(R.id.payCardView);
        AddFundActivity addFund = phone.until(AddFundActivity.class);
        // The add-money screen opens with the missing 4.5 filled in and the minimum notice
        // visible.
        assertEquals("4.5", addFund.edtMoney.getText().toString());
        assertEquals(View.VISIBLE, addFund.minimum.getVisibility());
    }
}
