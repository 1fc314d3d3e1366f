package com.melvelor.vote.mvp.presenter;

import a.ab;
import a.v;
import a.w;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import c.b_2;
import c.d;
import c.l;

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
        this.api = retrofit.a(VoteApi.class);
    }

    public void submitVote(long uid, double latitude, double longitude, List<Answer> answers, String filePath, String mobile, String fb, String suggestion) {

        if (!isNetworkAvailable(context)) {
            view.showError(false, context.getString(R.string.error_http_client));
        } else {

            final ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.loading_teks), true, false);
            SharedPreferences prefs = SessionPrefs.getPreferences(context);


            File sourceFile = new File(filePath);
            w.a_2 builder = new w.a_2();
            builder.a(w.e);
            builder.a("username", prefs.getString("username", ""));
            builder.a("uid", Long.toString(uid));
            builder.a("lat", Double.toString(latitude));
            builder.a("lng", Double.toString(longitude));
            builder.a("image", sourceFile.getName(), ab.a(v.a("image/jpg"), sourceFile));

            for (Answer ans : answers) {
                builder.a("answer[" + ans.getId() + "]", Integer.toString(ans.getValue()));
            }

            builder.a("number", mobile);
            builder.a("fb", fb);
            builder.a("suggestion", suggestion);
            w requestBody = builder.a();

            api.submitVote(requestBody).a(new d<StatusResponse>() {
                @Override
                public void a(b_2<StatusResponse> call, l<StatusResponse> response) {
                    dialog.dismiss();
                    if (response.c()) {
                        try {
                            view.showSubmitResult(response.d());
                        } catch (Exception e) {
                            view.showMessage(context.getString(R.string.error_http_server));
                            Logger.logError(e);
                        }
                    } else {
                        if (response.a() == 403) {
                            view.showMessage(context.getString(R.string.error_http_client_denied));
                        } else {
                            view.showMessage("[" + response.a() + "] " + context.getString(R.string.error_http_server));
                        }
                    }
                }

                @Override
                public void a(b_2<StatusResponse> call, Throwable t) {
                    dialog.dismiss();
                    if (!call.a()) {
                        view.showError(call.a(), context.getString(R.string.error_http_client_retrive));
                        Logger.logError(t);
                    }
                }
            });
        }
    }

    public void loadQuestions() {

        if (!isNetworkAvailable(context)) {
            view.showError(false, context.getString(R.string.error_http_client));
        } else {

            final ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.loading_teks), true, false);

            api.getQuestion().a(new d<QuestionsResponse>() {
                @Override
                public void a(b_2<QuestionsResponse> call, l<QuestionsResponse> response) {
                    dialog.dismiss();
                    if (response.c()) {
                        try {
                            view.showQuestions(response.d());
                        } catch (Exception e) {
                            view.showMessage(context.getString(R.string.error_http_server));
                            Logger.logError(e);
                        }
                    } else {
                        if (response.a() == 403) {
                            view.showMessage(context.getString(R.string.error_http_client_denied));
                        } else {
                            view.showMessage("[" + response.a() + "] " + context.getString(R.string.error_http_server));
                        }
                    }
                }

                @Override
                public void a(b_2<QuestionsResponse> call, Throwable t) {
                    dialog.dismiss();
                    if (!call.a()) {
                        view.showError(call.a(), context.getString(R.string.error_http_client_retrive));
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
