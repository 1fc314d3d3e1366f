/*
 * Runs one voting session for a single resident: it loads a question list through VotePresenter,
 * shows one question at a time with its choices in a RecyclerView, stores the chosen choice id on
 * each Question, and submits all answers with a photo and extra contact details. The resident id,
 * title, subtitle and coordinates come from the launching intent. The presenter reports back
 * through a VoteView with questions, submit results, messages and errors. Navigation depends on
 * currentIndex and questionCount, and choices is the shared list that the adapter renders and
 * showQuestion refills. Finishing needs every question answered and a photo path from the camera
 * or gallery; only then does AdditionalInfoDialog open, ahead of submitVote.
 */
package com.melvelor.vote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvelor.ui.SnackbarHelper;
import com.melvelor.ui.ToolbarActivity;
import com.melvelor.vote.answer.Answer;
import com.melvelor.vote.answer.IdLabel;
import com.melvelor.vote.adapter.recycler.VoteAdapter;
import com.melvelor.vote.dialog.AdditionalInfoDialog;
import com.melvelor.vote.mvp.presenter.VotePresenter;
import com.melvelor.vote.model.Choice;
import com.melvelor.vote.model.Question;
import com.melvelor.vote.model.QuestionsResponse;
import com.melvelor.vote.model.StatusResponse;
import com.melvelor.vote.systems.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoteActivity extends ToolbarActivity {

    @BindView(R.id.lbl_number)
    TextView mLblNumber;

    @BindView(R.id.lbl_question)
    TextView mLblQuestion;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.btnBack)
    Button mBtnBack;

    @BindView(R.id.btnNext)
    Button mBtnNext;

    /**
     * Read from the intent extras "uid", "lat" and "lng" in onCreate, defaulting to 0 when absent,
     * and passed unchanged into submitVote.
     */
    private long residentId;
    private double latitude;
    private double longitude;

    private VotePresenter presenter;

    /**
     * Handed to VoteAdapter by reference, so showQuestion clears and refills this same list and
     * then notifies the adapter instead of creating a new one.
     */
    private List<IdLabel> choices;
    private VoteAdapter adapter;

    /**
     * Absolute path of the photo to upload; null means no photo yet, which blocks onClickFinish.
     * It is set by createImageFile before the camera opens and by getPathFromUri after a gallery
     * pick, and cleared on any cancelled or unmatched result.
     */
    private String photoPath;

    /**
     * questionCount comes from the response count and drives wrapping and button state;
     * currentIndex is the question on screen and the one the choice listener writes to.
     */
    private int questionCount = 0;
    private int currentIndex = 0;

    private List<Question> questions;

    /**
     * Last values given to submitVote, kept so that reopening AdditionalInfoDialog after a failed
     * submit fills in what was typed before.
     */
    private String number;
    private String facebook;
    private String note;

    /**
     * Resolves a gallery content URI to a file path by querying the MediaStore DATA column and
     * reading it from the first row.
     */
    private String getPathFromUri(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };

        Cursor cursor = getContentResolver().query(uri,  projection, null, null, null);
        cursor.moveToFirst();

        int column = cursor.getColumnIndex(projection[0]);
        String picturePath = cursor.getString(column);
        cursor.close();

        return picturePath;
    }

    /**
     * Shows a dialog that cannot be dismissed with back or an outside tap; its only button closes
     * the activity, so it is used for end states: nothing to vote on, or a successful submit. A
     * null title leaves the dialog untitled.
     */
    private void showAlert(String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (title != null)
            builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("TUTUP", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Renders the question at index and rebinds the adapter to that question's choices and saved
     * answer.
     */
    private void showQuestion(int index) {
        // Berputar ke pertanyaan pertama/terakhir jika indeks di luar batas.
        if (index > questionCount - 1) {
            // Example: if a refresh returns 3 questions while currentIndex is 5, index and
            // currentIndex both become 0.
            index = 0;
            currentIndex = index;
        } else if (index < 0) {
            index = questionCount - 1;
            currentIndex = index;
        }

        // Button state reads currentIndex, which the click handlers update before calling here, so
        // Back is disabled on the first question and Next on the last. Example: with 3 questions
        // and currentIndex 2, Back is enabled and Next is disabled.
        mBtnBack.setEnabled(currentIndex > 0);
        mBtnNext.setEnabled(currentIndex < questionCount - 1);

        final Question question = questions.get(index);

        // Shown numbering is one-based: index 0 displays "1.".
        mLblNumber.setText((index+1) + ".");
        mLblQuestion.setText(question.getQuestion());

        choices.clear();
        for (Choice choice : question.getChoices().getData()) {
            choices.add(new IdLabel(choice.getId(), choice.getLabel()));
        }

        adapter.setLoading(false);
        // Passing the stored answer lets the adapter mark the earlier selection when the user
        // comes back to a question.
        adapter.setSelectedId(question.getAnswer());
        adapter.notifyDataSetChanged();
    }

    /**
     * An answer below 1 counts as unanswered, so choice ids must be 1 or higher for a selection to
     * count. Before the questions have loaded, none is answered.
     */
    private boolean hasUnanswered() {
        if (questions == null)
            return true;
        for (Question question : questions) {
            if (question.getAnswer() < 1)
                return true;
        }
        return false;
    }

    /**
     * Launches a camera app with request code 1 and tells it to write the image into a file
     * created here.
     */
    private void openCamera() {
        // Cleared first so that a failure below leaves no path from an earlier photo, which would
        // otherwise let onClickFinish pass.
        photoPath = null;

        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, and in that
        // case only a snackbar is shown.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                Logger.logError(e);
            }

            if (photoFile != null) {
                Uri photoUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final String fileProviderAuthority = getApplicationContext().getPackageName() + ".provider";
                    photoUri = FileProvider.getUriForFile(this, fileProviderAuthority, photoFile);
                } else {
                    photoUri = Uri.fromFile(photoFile);
                }
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Request code 1 is matched in onActivityResult to tell a camera result apart from
                // a gallery pick (2).
                startActivityForResult(captureIntent, 1);
            } else {
                SnackbarHelper.showSnackbar(mLblNumber, "Tidak dapat menyimpan gambar hasil Kamera");
            }
        } else {
            SnackbarHelper.showSnackbar(mLblNumber, "Tidak dapat menggunakan Kamera");
        }
    }

    /**
     * Membuat file sementara untuk foto yang diambil dengan kamera.
     *
     * @return File sementara berawalan vote_UID dengan akhiran .jpg.
     *
     * @throws IOException jika gagal melakukan IO.
     */
    private File createImageFile() throws IOException {
        // Folder Pictures publik di penyimpanan eksternal.
        final File picturesDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // Awalan nama file JPG.
        final String imageFileName = "vote_" + residentId;

        // createTempFile puts random digits between prefix and suffix, so with residentId 42 it
        // creates a name such as vote_42 followed by digits and .jpg in the public Pictures
        // folder, and repeated captures do not overwrite each other.
        final File photoFile = File.createTempFile(imageFileName, ".jpg", picturesDir);
        // The path is recorded before the camera runs because onActivityResult reads nothing from
        // a request 1 result and relies on this value.
        photoPath = photoFile.getAbsolutePath();
        Logger.log("FOTO TMP: " + photoPath);

        return photoFile;
    }

    /**
     * Opens a picker over external MediaStore images with request code 2; the chosen URI is turned
     * into a path in onActivityResult.
     */
    private void openGallery() {
        final Intent pickFromGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickFromGalleryIntent, 2);
    }

    /**
     * Builds one Answer per question, in list order, from its id and stored choice id, then hands
     * everything to the presenter, whose reply arrives in showSubmitResult.
     */
    public void submitVote(String number, String facebook, String note) {
        this.number = number;
        this.facebook = facebook;
        this.note = note;

        final List<Answer> answers = new ArrayList<>();
        for (Question question : questions) {
            answers.add(new Answer(question.getId(), question.getAnswer()));
        }

        presenter.submitVote(
                residentId,
                latitude,
                longitude,
                answers,
                photoPath,
                this.number,
                this.facebook,
                this.note
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 needs no work because createImageFile already set photoPath. Any other
        // outcome, including a cancelled camera, clears photoPath, so a file created for a
        // cancelled capture no longer counts as a photo.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // photoPath set dari createImageFile().
            Logger.log("FOTO CAMERA: " + photoPath);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // photoPath from gallery.
            photoPath = getPathFromUri(data.getData());
            Logger.log("FOTO GALLERY: " + photoPath);
        } else {
            Logger.log("BATAL TENTUKAN FOTO");
            photoPath = null;
        }
    }

    @OnClick(R.id.btnBack)
    public void onClickBack(View view) {
        // Both handlers change currentIndex before showQuestion so that the button state it sets
        // matches the new position.
        currentIndex--;
        showQuestion(currentIndex);
    }

    @OnClick(R.id.btnNext)
    public void onClickNext(View view) {
        currentIndex++;
        showQuestion(currentIndex);
    }

    @OnClick(R.id.btnFinish)
    public void onClickFinish(View view) {
        // Checks run in order, all questions answered first and then a photo; only when both hold
        // does the dialog for number, facebook and note open, prefilled from the last submit
        // attempt.
        if (hasUnanswered()) {
            SnackbarHelper.showSnackbar(mLblNumber, "Anda belum menjawab semua pertanyaan yang diajukan");
        } else if (photoPath == null) {
            SnackbarHelper.showSnackbar(mLblNumber, "Anda belum mengambil foto");
        } else {
            final AdditionalInfoDialog aid = new AdditionalInfoDialog();
            aid.number = number;
            aid.facebook = facebook;
            aid.note = note;
            aid.show(getSupportFragmentManager(), "dialog_catatan");
        }
    }

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_vote, R.id.toolbar);

        // Binding must follow initLayout and come before any bound view is used below; the
        // returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("description"));

        residentId = getIntent().getLongExtra("uid", 0);
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lng", 0);

        choices = new ArrayList<>();

        adapter = new VoteAdapter(VoteActivity.this, choices);
        // Loading stays on until the first showQuestion call turns it off.
        adapter.setLoading(true);
        adapter.setOnChoiceSelectedListener(new VoteAdapter.OnChoiceSelectedListener() {
            @Override
            public void onChoiceSelected(int position, IdLabel choice, int choiceId) {
                // Writes the chosen id into the Question itself, which is what hasUnanswered and
                // submitVote read back.
                questions.get(currentIndex).setAnswer(choiceId);
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // The presenter is built after the views and the adapter exist because its callbacks use
        // them; loadQuestions runs last.
        presenter = new VotePresenter(this, new VotePresenter.VoteView() {
            @Override
            public void showQuestions(QuestionsResponse response) {
                // Count and list are both replaced on every load, including a refresh, while
                // currentIndex is kept, and showQuestion wraps it to 0 if the new list is shorter.
                questionCount = response.getCount();
                questions = response.getData();

                // A count of 0 is treated as unavailable: an alert appears whose button
                // closes the activity.
                if (questionCount > 0) {
                    showQuestion(currentIndex);
                } else {
                    showAlert("Gagal", "Pemungutan suara belum dapat dilakukan. Tunggulah beberapa saat lagi.");
                }
            }

            @Override
            public void showSubmitResult(StatusResponse response) {
                // Status 1 counts as success, and the alert's button closes the activity. Any
                // other status shows the message and keeps the screen open for another try.
                if (response.getStatus() == 1) {
                    showAlert(null, response.getMessage());
                } else {
                    SnackbarHelper.showSnackbar(mRecyclerView, response.getMessage());
                }
            }

            @Override
            public void showMessage(String message) {
                SnackbarHelper.showSnackbar(mRecyclerView, message);
            }

            @Override
            public void showError(boolean offline, String message) {
                SnackbarHelper.showSnackbar(mRecyclerView, message);
            }
        });

        presenter.loadQuestions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vote, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings; a second unbind would throw, so this runs once per activity
        // instance.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Camera and gallery set the photo and refresh reloads the questions; any other item id
        // closes the activity.
        int id = item.getItemId();

        if (id == R.id.action_camera) {
            openCamera();
        } else if (id == R.id.action_gallery) {
            openGallery();
        } else if (id == R.id.action_refresh) {
            presenter.loadQuestions();
        } else {
            finish();
        }

        return true;
    }
}
