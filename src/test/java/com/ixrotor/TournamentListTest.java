/*
 * Tests the tournament list and the screens it opens, using the server's fixed tournaments. The
 * default tab shows ids 1–4, the live tab 5 and 6, and the completed tab 7–9. ids() reads the
 * adapter's item ids in order, so each sort order is checked as a whole list. row() waits until a
 * view holder is bound before it reads a child view. Some tests change server data first, such as
 * a status or a start time, and then refresh or sign in so the screen picks up the change.
 */
package com.ixrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrotor.model.Tournament;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The tournament list: tabs, refresh, banner, share, back, live matches; and the lists it opens. */
public class TournamentListTest extends AppCase {

    /**
     * Relies on the adapters using the tournament id as the item id; the long value is narrowed to
     * int for comparison with List.of.
     */
    private static List<Integer> ids(RecyclerView recyclerView) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            ids.add((int) recyclerView.getAdapter().getItemId(i));
        }
        return ids;
    }

    /**
     * A position may not be laid out yet right after a tab switch or a load, so this steps the
     * phone until its holder exists.
     */
    private View row(RecyclerView recyclerView, int position, int id) {
        phone.until(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void tabsKeepTheirSortOrdersAndRefreshShowsTheEmptyText() throws Exception {
        TournamentListActivity list = signedIn();
        phone.until(() -> list.balance.getText().toString().equals("₹150.0"));
        assertEquals(List.of(4, 1, 2, 3), ids(list.mRecyclerView));   // soonest first

        click(R.id.txtLive);
        assertEquals(List.of(5, 6), ids(list.mRecyclerView));

        click(R.id.txtCompleted);
        assertEquals(List.of(7, 8, 9), ids(list.mRecyclerView));      // newest first
        assertEquals(View.VISIBLE, list.txtFullCompletedList.getVisibility());

        click(R.id.txtLive);
        // Moves every live tournament (status 2) to status 3, so the live tab has nothing left
        // after the refresh.
        server.tournaments.forEach(t -> { if (t.TournamentStatus == 2) t.TournamentStatus = 3; });
        // The refresh listener is a private field of SwipeRefreshLayout, so reflection reads
        // mListener and calls onRefresh as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.swipe_container))).onRefresh();
        phone.until(() -> list.noItemLayout.getVisibility() == View.VISIBLE);
        assertTrue(list.txtNoItem.getText().toString().startsWith("No live match found."));
        // An empty tab swaps the recycler view for the no-item layout instead of showing an empty
        // list.
        assertEquals(View.GONE, list.mRecyclerView.getVisibility());
    }

    @Test
    public void liveCardShowsTheRoomToJoinedPlayersAndOpensTheGame() {
        TournamentListActivity list = signedIn();
        click(R.id.txtLive);
        // The joined live match (row 0) shows its room id and password, while the password layout
        // of the other live match (row 1) is hidden.
        assertEquals("4567812", ((TextView) row(list.mRecyclerView, 0, R.id.txtRoomID)).getText().toString());
        assertEquals("rk105", ((TextView) row(list.mRecyclerView, 0, R.id.txtPassword)).getText().toString());
        assertEquals(View.GONE, row(list.mRecyclerView, 1, R.id.idPasswordLayout).getVisibility());

        TextView openGame = (TextView) row(list.mRecyclerView, 0, R.id.txtJoinMatch);
        assertEquals("OPEN PUBG", openGame.getText().toString());
        openGame.performClick();
        // While no launcher for the game's package can be resolved, tapping only shows this toast.
        assertEquals("Sorry not able to open PUBG Game, Please open manually", toast());

        // Registers a launcher activity for the game's package, so the next tap yields an explicit
        // intent; Phone cannot load that class, so the intent lands in outside.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.ig");
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.tencent.ig";
        game.activityInfo.name = "com.tencent.ig.Game";
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(launcher, game);
        openGame.performClick();
        phone.run(100);
        assertEquals("com.tencent.ig", phone.outside.get(0).getComponent().getPackageName());
    }

    @Test
    public void aRecycledLiveRowKeepsOnlyItsOwnCountdown() {
        // Index 4 of the server list is tournament #5, and moving its start 10 minutes ahead
        // changes the live order to 6, 5.
        server.tournaments.get(4).TournamentTime = System.currentTimeMillis() + 600_000;   // #5 starts in 10 min
        TournamentListActivity list = signedIn();
        click(R.id.txtLive);
        assertEquals(List.of(6, 5), ids(list.mRecyclerView));
        // The holder bound to position 1 (#5, still counting down) is reused for position 0 (#6,
        // already started).
        TextView time = (TextView) rebound(list.mRecyclerView, 1, 0, R.id.txtRemainingTime);
        phone.run(1500);
        // After 1.5 s of ticking, the reused row must still read #6's "MATCH STARTED", so any
        // countdown left running from #5 would fail this check.
        assertEquals("MATCH STARTED", time.getText().toString());
    }

    @Test
    public void bannerOpensItsLinkAndShareOpensTheChooser() {
        TournamentListActivity list = signedIn();
        assertEquals(View.VISIBLE, list.topBanner.getVisibility());
        // The banner image loads asynchronously, so the test waits for a drawable before tapping.
        phone.until(() -> list.imgTopBannerImage.getDrawable() != null);

        click(R.id.topBanner);
        // The banner's link opens as an outside intent with the server's offers URL, and sharing
        // adds the chooser as the second outside intent.
        assertEquals(Uri.parse(server.baseUrl() + "offers"), phone.outside.get(0).getData());

        click(R.id.txtShareApp);
        Intent share = phone.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Now Play PUBG and Earn Money."));
    }

    @Test
    public void backTwiceExits() {
        TournamentListActivity list = signedIn();
        // The first back press only shows a toast and keeps the list open; a second press finishes
        // it.
        phone.back();
        assertEquals("Tap back button again to exit app", toast());
        assertTrue(!list.isFinishing());
        phone.back();
        assertTrue(list.isFinishing() || list.isDestroyed());
    }

    @Test
    public void fullCompletedListIsNewestFirstAndOpensTheResult() {
        signedIn();
        click(R.id.txtCompleted);
        click(R.id.txtFullCompletedList);
        CompletedMatchActivity completed = phone.until(CompletedMatchActivity.class);
        // Waits for all three completed matches to load, and then checks the same newest-first
        // order as the completed tab.
        phone.until(() -> completed.mList.size() == 3);
        assertEquals(List.of(7, 8, 9), ids(completed.mRecyclerView));

        row(completed.mRecyclerView, 1, R.id.cardRoot).performClick();
        ResultActivity result = phone.until(ResultActivity.class);
        // Row 1 is tournament 8, so the result screen opens with "8" as its id.
        assertEquals("8", result.mTournamentID);
    }

    @Test
    public void resultListsWinnersAndHighlightsTheUser() {
        signedIn();
        ResultActivity result = (ResultActivity) phone.launch(ResultActivity.class, new Intent().putExtra("tournament_id", "8"));
        phone.until(() -> result.mWinnerAdapter != null);
        assertEquals(2, result.mWinnerAdapter.getItemCount());     // both players ranked 1
        assertEquals("SniperQueen", result.mWinnerAdapter.getItem(0).getPubgName());
        assertEquals(4, result.mAdapter.getItemCount());
        int primary = result.getResources().getColor(R.color.colorPrimary);
        // Row 2 is the signed-in user and is drawn in the primary colour, row 0 is not, and a
        // holder reused from row 2 for row 0 loses that colour.
        assertEquals("RotorKing", ((TextView) row(result.mRecyclerView, 2, R.id.txtPlayerName)).getText().toString());
        assertEquals(primary, ((TextView) row(result.mRecyclerView, 2, R.id.txtPlayerName)).getCurrentTextColor());
        assertTrue(primary != ((TextView) row(result.mRecyclerView, 0, R.id.txtPlayerName)).getCurrentTextColor());
        assertTrue(primary != ((TextView) rebound(result.mRecyclerView, 2, 0, R.id.txtKills)).getCurrentTextColor());
    }

    @Test
    public void joinedMatchesShowTheUsersWinnings() {
        TournamentListActivity list = signedIn();
        shadowOf(list).clickMenuItem(R.id.joined);
        JoinedActivity joined = phone.until(JoinedActivity.class);
        phone.until(() -> joined.mList.size() == 2);
        assertEquals(List.of(7, 8), ids(joined.mRecyclerView));
        // Only the two completed matches the user joined are listed, and the first shows the
        // user's winnings.
        assertEquals("YOU WON ₹230", ((TextView) row(joined.mRecyclerView, 0, R.id.txtWonAmount)).getText().toString());
    }

    @Test
    public void topPlayersHighestWinningsFirst() {
        TournamentListActivity list = signedIn();
        shadowOf(list).clickMenuItem(R.id.notifications);
        TopPlayerActivity top = phone.until(TopPlayerActivity.class);
        phone.until(() -> top.mAdapter != null);
        assertEquals("SniperQueen", top.mAdapter.getItem(0).getPubgName());
        // The top-players list is sorted by winnings, highest first, with SniperQueen on 495;
        // RotorKing comes fourth.
        assertEquals(Integer.valueOf(495), top.mAdapter.getItem(0).getWinningAmount());
        assertEquals("RotorKing", top.mAdapter.getItem(3).getPubgName());
    }
}
