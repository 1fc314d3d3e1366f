/*
 * Drives WaleActivity, the resident search, with the intent the launcher produced after a real
 * login, so requests carry a stored session. Covers case-insensitive keyword matching and the
 * blank-keyword and no-match states. Also covers refresh from the menu and the hand-off of a
 * tapped row to VoteActivity. Last come the messages shown without a session, without the server
 * and without a network.
 */
package com.melvelor.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends Host {

    /**
     * Types the keyword, presses the search button by its label, then waits until the expected
     * text shows anywhere in the window.
     */
    private static void search(final WaleActivity wale, String keyword, final String expected) throws Exception {
        ((EditText) wale.findViewById(R.id.txtSearch)).setText(keyword);
        Host.click(wale, "Cari");
        Host.awaitText(wale, expected);
    }

    @Test
    public void keywordListsResidentsAndTappedRowOpensTheirVote() throws Exception {
        // Fixed coordinates are added so the test does not depend on a GPS fix, and they must
        // reach the vote intent unchanged.
        Intent intent = Host.logIn("budi", "rahasia").putExtra("lat", -6.2).putExtra("lng", 106.8);
        final WaleActivity wale = Robolectric.buildActivity(WaleActivity.class, intent).setup().get();
        // Before any search the list shows its initial prompt.
        assertTrue(Host.texts(wale).contains("Tekan cari untuk menampilkan"));

        // The uppercase keyword also finds names containing it in lowercase, so matching ignores
        // case; a resident whose name lacks it is left out.
        search(wale, "AH", "Siti Aminah");
        assertTrue(Host.texts(wale).containsAll(java.util.Arrays.asList("Ahmad Fauzi", "Jl. Mawar 3, RT 01", "Jl. Melati 7, RT 01")));
        assertFalse(Host.texts(wale).contains("Agus Salim"));

        ((RecyclerView) wale.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent vote = shadowOf(wale).getNextStartedActivity();
        assertEquals(VoteActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals(101, vote.getLongExtra("uid", 0));
        assertEquals("Ahmad Fauzi", vote.getStringExtra("name"));
        assertEquals("Jl. Mawar 3, RT 01", vote.getStringExtra("description"));
        assertEquals(-6.2, vote.getDoubleExtra("lat", 0), 0);
        assertEquals(106.8, vote.getDoubleExtra("lng", 0), 0);
        assertTrue(wale.isFinishing());
    }

    @Test
    public void emptyKeywordNothingFoundAndRefresh() throws Exception {
        final WaleActivity wale = Robolectric.buildActivity(WaleActivity.class, Host.logIn("budi", "rahasia")).setup().get();

        ((EditText) wale.findViewById(R.id.txtSearch)).setText("   ");
        Host.click(wale, "Cari");
        assertEquals("Masukkan pencarian", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(wale).contains("Tekan cari untuk menampilkan"));

        // A keyword with no match shows both the not-found message and the empty list's label.
        search(wale, "zzz", "Data tidak ditemukan");
        assertTrue(Host.texts(wale).contains("Daftar tidak ditemukan"));

        ((EditText) wale.findViewById(R.id.txtSearch)).setText("agus");
        // Refresh searches with the field's current text, not the last submitted keyword, so the
        // newly typed keyword's match appears.
        shadowOf(wale).clickMenuItem(R.id.action_refresh);
        Host.awaitText(wale, "Agus Salim");
    }

    @Test
    public void withoutSessionOrNetworkOrServerTheSearchSaysSo() throws Exception {
        // Opened without the login intent and with no session saved, so the server refuses the
        // search as denied.
        final WaleActivity wale = Robolectric.setupActivity(WaleActivity.class);
        search(wale, "ahmad", app.getString(R.string.error_http_client_denied));

        // With the server stopped, this screen reports the failure as nothing found rather than as
        // an error.
        server.stop();
        search(wale, "siti", "Data tidak ditemukan");

        // With no active network the generic client error is shown instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(wale, "agus", app.getString(R.string.error_http_client));
    }
}
