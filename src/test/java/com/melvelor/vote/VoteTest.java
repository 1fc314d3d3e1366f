/*
 * Exercises VoteActivity, the questionnaire for one resident. It is reached either through a real
 * login and search or opened directly with only name and description extras. Helpers answer by
 * clicking visible labels, supply photos through Robolectric's activity-result and media-provider
 * shadows, and fill the finish dialog. Tests cover load failures, one-question-at-a-time
 * navigation, refresh, an empty questionnaire and a full submission read back from the server. The
 * last test checks that a second vote for the same resident is refused.
 */
package com.melvelor.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melvelor.vote.adapter.recycler.WaleAdapter;
import com.melvelor.vote.mvp.presenter.BasePresenter;
import com.melvelor.vote.systems.SessionPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VoteTest extends Host {

    /**
     * Holds the data files for restarted servers and the fake external storage; JUnit deletes it
     * after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Logs in, searches for the keyword and taps the first row, as a user reaches a vote. */
    private static VoteActivity openVote(String keyword) throws Exception {
        // Logging in stores the session the vote requests need. The fixed lat and lng are what the
        // server's record later shows.
        Intent search = Host.logIn("budi", "rahasia").putExtra("lat", -6.2).putExtra("lng", 106.8);
        final WaleActivity wale = Robolectric.buildActivity(WaleActivity.class, search).setup().get();
        ((EditText) wale.findViewById(R.id.txtSearch)).setText(keyword);
        Host.click(wale, "Cari");
        final RecyclerView rows = wale.findViewById(R.id.recyclerView);
        // Waiting for a CacheViewHolder, not just any holder, skips whatever the list shows before
        // the search results arrive.
        Host.await(() -> rows.findViewHolderForAdapterPosition(0) instanceof WaleAdapter.CacheViewHolder);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The vote screen is built from the intent the tapped row started, so it carries the
        // resident's uid and the location.
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, shadowOf(wale).getNextStartedActivity()).setup().get();
        // The first question's number label appears once the questions have loaded.
        Host.awaitText(vote, "1.");
        return vote;
    }

    private static VoteActivity openVoteDirectly() {
        // Without the search intent there is no uid, lat or lng, only the name and description for
        // the toolbar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteActivity.class)
                .putExtra("name", "Ahmad Fauzi").putExtra("description", "Jl. Mawar 3, RT 01");
        return Robolectric.buildActivity(VoteActivity.class, intent).setup().get();
    }

    private static AlertDialog awaitAlert() throws Exception {
        // ProgressDialog extends AlertDialog, so without this check a loading spinner would end
        // the wait as the latest alert.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Picks a choice on the first question, moves on with the next button, then picks on the
     * second. Labels must be unique on screen, because click takes the first match.
     */
    private static void answer(VoteActivity vote, String first, String second) {
        Host.click(vote, first);
        Host.click(vote, "Lanjut");
        Host.click(vote, second);
    }

    /** Picks from the gallery an image with these bytes, and gives the name of its file. */
    private static String pickFromGallery(VoteActivity vote, byte[] image) throws Exception {
        shadowOf(vote).clickMenuItem(R.id.action_gallery);
        // Robolectric records the pick intent instead of opening a gallery, so the test plays the
        // gallery's part below.
        ShadowActivity.IntentForResult pick = shadowOf(vote).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery's row for the picked image, in Robolectric's media provider, and its file.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "galeri.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picked = vote.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File file;
        // Robolectric's media provider gives the new row a file path in its DATA column. The test
        // reads that path to know where the image bytes must go.
        try (Cursor cursor = vote.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        file.getParentFile().mkdirs();
        // The image file is written before the result is delivered, so the activity can read it as
        // soon as it gets the result.
        Files.write(file.toPath(), image);
        // A RESULT_OK carrying the row's uri as data is the answer the activity receives from the
        // gallery.
        shadowOf(vote).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return file.getName();
    }

    private static Dialog openFinishDialog(VoteActivity vote) {
        Host.click(vote, "Selesai");
        // The finish dialog lives in a DialogFragment tagged dialog_catatan; its Dialog gives
        // access to the fields.
        return ((DialogFragment) vote.getSupportFragmentManager().findFragmentByTag("dialog_catatan")).getDialog();
    }

    private static void send(VoteActivity vote, String number, String fb, String note) {
        Dialog dialog = openFinishDialog(vote);
        ((EditText) dialog.findViewById(R.id.txtNomor)).setText(number);
        ((EditText) dialog.findViewById(R.id.txtFb)).setText(fb);
        ((EditText) dialog.findViewById(R.id.txtCatatan)).setText(note);
        // Pressing the dialog's button submits the vote; callers check the outcome through an
        // alert or a message.
        dialog.findViewById(R.id.button).performClick();
    }

    @Test
    public void opensWithResidentInToolbarAndFailuresSaySo() throws Exception {
        // A path under which the server has nothing turns the question request into a 404. The
        // screen shows the status in brackets before the server-error text.
        BasePresenter.serverUrl = server.url() + "nothing/";
        final VoteActivity wrongPath = openVoteDirectly();
        assertEquals("Ahmad Fauzi", wrongPath.getSupportActionBar().getTitle().toString());
        assertEquals("Jl. Mawar 3, RT 01", wrongPath.getSupportActionBar().getSubtitle().toString());
        // The toolbar title and subtitle come from the intent alone, so they show even though
        // loading fails.
        Host.awaitText(wrongPath, "[404] " + app.getString(R.string.error_http_server));

        server.stop();
        // With the server down the failure reads as a retrieval error, and with no network as the
        // generic client error.
        Host.awaitText(openVoteDirectly(), app.getString(R.string.error_http_client_retrive));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.awaitText(openVoteDirectly(), app.getString(R.string.error_http_client));
    }

    @Test
    public void questionsShowOneAtATimeAndKeepTheirChoice() throws Exception {
        VoteActivity vote = openVote("ahmad");
        assertTrue(Host.texts(vote).containsAll(java.util.Arrays.asList("Apakah jalan di lingkungan Anda sudah baik?", "Sudah", "Belum")));
        // On the first question Back is disabled and Next enabled; on the last question the
        // reverse.
        assertFalse(vote.findViewById(R.id.btnBack).isEnabled());
        assertTrue(vote.findViewById(R.id.btnNext).isEnabled());

        answer(vote, "Belum", "Cukup");
        assertTrue(Host.texts(vote).containsAll(java.util.Arrays.asList("2.", "Seberapa puas Anda dengan layanan kelurahan?")));
        assertTrue(vote.findViewById(R.id.btnBack).isEnabled());
        assertFalse(vote.findViewById(R.id.btnNext).isEnabled());

        // Going back shows the first question with its earlier answer, the second of two choices,
        // still checked and position 0 unchecked.
        Host.click(vote, "Kembali");
        RecyclerView choices = vote.findViewById(R.id.recyclerView);
        assertFalse(((RadioButton) choices.findViewHolderForAdapterPosition(0).itemView).isChecked());
        assertTrue(((RadioButton) choices.findViewHolderForAdapterPosition(1).itemView).isChecked());
    }

    @Test
    public void menuRefreshReloadsTheQuestionsAndHomeCloses() throws Exception {
        // One question with one choice, so refresh has exactly one thing to reload.
        serveQuestions("{\"id\":9,\"question\":\"Setuju?\",\"choices\":[{\"id\":1,\"label\":\"Ya\"}]}");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be restored after the offline phase.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VoteActivity vote = openVoteDirectly();
        Host.awaitText(vote, app.getString(R.string.error_http_client));
        assertFalse(vote.findViewById(R.id.btnNext).isEnabled());
        // With no questions loaded, finishing is refused with the same unanswered-questions
        // message.
        Host.click(vote, "Selesai");
        Host.awaitText(vote, "Anda belum menjawab semua pertanyaan yang diajukan");

        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(vote).clickMenuItem(R.id.action_refresh);
        Host.awaitText(vote, "Setuju?");
        Host.click(vote, "Ya");
        // Refresh reloads from the server and drops the local choice.
        shadowOf(vote).clickMenuItem(R.id.action_refresh);
        // The reloaded question comes without the answer given before.
        RadioButton yes = (RadioButton) ((RecyclerView) vote.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        Host.await(() -> !yes.isChecked() && Host.texts(vote).contains("Setuju?"));

        // The toolbar's home item closes the vote screen.
        shadowOf(vote).clickMenuItem(android.R.id.home);
        assertTrue(vote.isFinishing());
    }

    /** Restarts the stand-in with these questions only, and logs in to it. */
    private void serveQuestions(String questions) throws Exception {
        // The old server is stopped here because the field is reassigned, and Host's stopHost then
        // stops only the new one.
        server.stop();
        File data = temp.newFile();
        // A minimal data file: one user, no residents and the given questions. An empty argument
        // yields an empty questions array.
        Files.write(data.toPath(), ("{\"users\":[{\"username\":\"budi\",\"password\":\"rahasia\",\"name\":\"Budi\",\"description\":\"RT 01\"}],"
                + "\"residents\":[],\"questions\":[" + questions + "]}").getBytes("UTF-8"));
        server = Host.startServer(data.getPath());
        // Clearing the session makes logIn type the credentials again, so the stored session comes
        // from this new server rather than the previous one.
        SessionPrefs.clear(app);
        Host.logIn("budi", "rahasia");
    }

    @Test
    public void oneQuestionIsShownAndNoneShowsTheAlertThatCloses() throws Exception {
        serveQuestions("{\"id\":9,\"question\":\"Setuju?\",\"choices\":[{\"id\":1,\"label\":\"Ya\"}]}");
        VoteActivity single = openVoteDirectly();
        Host.awaitText(single, "Setuju?");
        // A single question is both first and last, so Next stays disabled.
        assertFalse(single.findViewById(R.id.btnNext).isEnabled());

        serveQuestions("");
        VoteActivity vote = openVoteDirectly();
        // With no questions, the activity raises an alert whose positive button closes the screen.
        AlertDialog alert = awaitAlert();
        assertEquals("Pemungutan suara belum dapat dilakukan. Tunggulah beberapa saat lagi.", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(vote.isFinishing());
    }

    @Test
    public void cameraPhotoAndAnswersAreSentAndRecorded() throws Exception {
        // The device's external storage, whose public Pictures folder the camera writes to.
        ShadowEnvironment.setExternalStorageDirectory(temp.newFolder("sdcard").toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(temp.getRoot().toPath().resolve("sdcard"));
        VoteActivity vote = openVote("ahmad");
        // Finish checks in order: unanswered questions are reported before a missing photo.
        Host.click(vote, "Selesai");
        Host.awaitText(vote, "Anda belum menjawab semua pertanyaan yang diajukan");
        answer(vote, "Belum", "Cukup");
        Host.click(vote, "Selesai");
        Host.awaitText(vote, "Anda belum mengambil foto");

        // Registers an activity that resolves the image-capture intent, so the camera action has
        // an app to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(vote).clickMenuItem(R.id.action_camera);
        ShadowActivity.IntentForResult capture = shadowOf(vote).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri belongs to the app's own provider authority, and its last segment names
        // the file under the public Pictures folder.
        assertEquals("com.melvelor.vote.provider", output.getAuthority());
        // The camera app writes its photo where the intent says.
        Files.write(new File(temp.getRoot(), "sdcard/Pictures/" + output.getLastPathSegment()).toPath(), new byte[1234]);
        // The camera's result carries no data; the photo is only the file named in EXTRA_OUTPUT.
        shadowOf(vote).receiveResult(capture.intent, Activity.RESULT_OK, null);

        send(vote, "08123", "ahmad.f", "Perbaiki jalan");
        AlertDialog alert = awaitAlert();

        // record(101) gives the server's log for uid 101, the first row of this search. The
        // answers map question id to choice id, 1=2 and 2=4 for the two choices made. The image
        // name starts with vote_101 and has the 1234 bytes written above.
        String record = server.record(101);
        assertTrue(record, record.contains("by budi at lat=-6.2 lng=106.8 answers={1=2, 2=4} image=vote_101"));
        assertTrue(record, record.contains(".jpg (1234 bytes) number=08123 fb=ahmad.f suggestion=Perbaiki jalan"));
        // After a recorded vote, the alert's positive button closes the screen.
        assertEquals("Suara Ahmad Fauzi telah tercatat. Terima kasih.", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(vote.isFinishing());
    }

    @Test
    public void cancelledPickClearsThePhotoAndASecondVoteIsRefused() throws Exception {
        // This search's first row is uid 102, whose record is checked below.
        VoteActivity first = openVote("siti");
        answer(first, "Sudah", "Puas");
        pickFromGallery(first, new byte[]{1, 2, 3});
        shadowOf(first).clickMenuItem(R.id.action_gallery);
        // A cancelled pick clears the photo picked just before, so finishing asks for a photo
        // again.
        shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Host.click(first, "Selesai");
        Host.awaitText(first, "Anda belum mengambil foto");

        String photo = pickFromGallery(first, new byte[]{1, 2, 3});
        send(first, "0811", "", "");
        awaitAlert();
        // The record names the photo by the file name pickFromGallery returned and by its size,
        // here 3 bytes.
        assertTrue(server.record(102), server.record(102).contains("image=" + photo + " (3 bytes)"));

        VoteActivity again = openVote("siti");
        answer(again, "Sudah", "Puas");
        pickFromGallery(again, new byte[]{4});
        send(again, "0822", "siti.a", "Lagi");
        // The server refuses a second vote for the same resident, and the activity shows the
        // refusal and stays open.
        Host.awaitText(again, "Siti Aminah sudah memberikan suara");
        assertFalse(again.isFinishing());

        // Reopening the finish dialog after the refusal still shows the number, fb and note typed
        // before.
        Dialog dialog = openFinishDialog(again);
        assertEquals("0822", ((EditText) dialog.findViewById(R.id.txtNomor)).getText().toString());
        assertEquals("siti.a", ((EditText) dialog.findViewById(R.id.txtFb)).getText().toString());
        assertEquals("Lagi", ((EditText) dialog.findViewById(R.id.txtCatatan)).getText().toString());
    }
}
