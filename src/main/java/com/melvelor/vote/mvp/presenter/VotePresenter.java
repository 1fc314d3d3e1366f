/*
 * Loads the survey questions and submits a completed vote to the vote API, passing the results to
 * a VoteView. Both calls check connectivity first, then show a blocking progress dialog. Each
 * callback dismisses the dialog before it tells the view. A submission is one multipart form
 * holding the stored username, the user id, a location, a photo file, one part per answer and
 * three free-text fields.
 */
package com.melvelor.vote.mvp.presenter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.melvelor.vote.R;
import com.melvelor.vote.answer.Answer;
import com.melvelor.vote.model.QuestionsResponse;
import com.melvelor.vote.model.StatusResponse;
import com.melvelor.vote.api.VoteApi;
import com.melvelor.vote.systems.Logger;
import com.melvelor.vote.systems.SessionPrefs;

import java.io.File;
import java.util.List;

public class VotePresenter extends BasePresenter {

    private Context context;
    private VoteApi api;
    private VoteView view;

    public VotePresenter(Context context, VoteView view) {
        this.context = context;
        this.view = view;
        initRetrofit();
        this.api = retrofit.create(VoteApi.class);
    }

    public void submitVote(long uid, double latitude, double longitude, List<Answer> answers, String filePath, String mobile, String fb, String suggestion) {

        if (!isNetworkAvailable(context)) {
            view.showError(false, context.getString(R.string.error_http_client));
        } else {

            // The dialog is shown before the body is built, and only the request callbacks below
            // dismiss it.
            final ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.loading_teks), true, false);
            SharedPreferences prefs = SessionPrefs.getPreferences(context);


            File sourceFile = new File(filePath);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // The username comes from the session preferences and is sent as an empty string when
            // none is stored.
            builder.addFormDataPart("username", prefs.getString("username", ""));
            // Numbers are sent as decimal text. For example, uid 42 gives "42" and latitude -6.2
            // gives "-6.2".
            builder.addFormDataPart("uid", Long.toString(uid));
            builder.addFormDataPart("lat", Double.toString(latitude));
            builder.addFormDataPart("lng", Double.toString(longitude));
            // This part carries the file's name and the image/jpg type. The file's bytes are read
            // only when the request is written, so the file must still exist at that point.
            builder.addFormDataPart("image", sourceFile.getName(), RequestBody.create(MediaType.parse("image/jpg"), sourceFile));

            // Each answer becomes a part named after its id; for example, id 7 with value 3 sends
            // answer[7]=3. A repeated id sends two parts with the same name.
            for (Answer ans : answers) {
                builder.addFormDataPart("answer[" + ans.getId() + "]", Integer.toString(ans.getValue()));
            }

            builder.addFormDataPart("number", mobile);
            builder.addFormDataPart("fb", fb);
            builder.addFormDataPart("suggestion", suggestion);
            MultipartBody requestBody = builder.build();

            // These callbacks follow the same order as the others: dismiss the dialog, hand the
            // body to the view, catch any exception as a server error, map 403 to the denied text,
            // and prefix other codes with the code.
            api.submitVote(requestBody).enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            view.showSubmitResult(response.body());
                        } catch (Exception e) {
                            view.showMessage(context.getString(R.string.error_http_server));
                            Logger.logError(e);
                        }
                    } else {
                        if (response.code() == 403) {
                            view.showMessage(context.getString(R.string.error_http_client_denied));
                        } else {
                            view.showMessage("[" + response.code() + "] " + context.getString(R.string.error_http_server));
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    dialog.dismiss();
                    // Cancelled calls end silently. The retry flag is always false here.
                    if (!call.isCanceled()) {
                        view.showError(call.isCanceled(), context.getString(R.string.error_http_client_retrive));
                        Logger.logError(t);
                    }
                }
            });
        }
    }

    /**
     * Fetches the question list with no request body. On success the parsed QuestionsResponse goes
     * to showQuestions.
     */
    public void loadQuestions() {

        if (!isNetworkAvailable(context)) {
            view.showError(false, context.getString(R.string.error_http_client));
        } else {

            final ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.loading_teks), true, false);

            api.getQuestion().enqueue(new Callback<QuestionsResponse>() {
                @Override
                public void onResponse(Call<QuestionsResponse> call, Response<QuestionsResponse> response) {
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            view.showQuestions(response.body());
                        } catch (Exception e) {
                            view.showMessage(context.getString(R.string.error_http_server));
                            Logger.logError(e);
                        }
                    } else {
                        if (response.code() == 403) {
                            view.showMessage(context.getString(R.string.error_http_client_denied));
                        } else {
                            view.showMessage("[" + response.code() + "] " + context.getString(R.string.error_http_server));
                        }
                    }
                }

                @Override
                public void onFailure(Call<QuestionsResponse> call, Throwable t) {
                    dialog.dismiss();
                    if (!call.isCanceled()) {
                        view.showError(call.isCanceled(), context.getString(R.string.error_http_client_retrive));
                        Logger.logError(t);
                    }
                }
            });


        }
    }


    public interface VoteView {

        void showMessage(String message);

        void showError(boolean retry, String message);

        void showQuestions(QuestionsResponse data);

        void showSubmitResult(StatusResponse data);
    }

}
