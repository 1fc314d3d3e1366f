/*
 * Posts a search query to the person API and hands the matching polls to a SearchView. Unlike the
 * other presenters it shows no progress dialog, so any loading state is left to the view. Being
 * offline, a 403, a 404, any other status and a transport failure each map to a message for the
 * view.
 */
package com.melvelor.vote.mvp.presenter;

import okhttp3.FormBody;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.melvelor.vote.R;
import com.melvelor.vote.model.PollsResponse;
import com.melvelor.vote.api.PersonApi;
import com.melvelor.vote.systems.Logger;

public class SearchPresenter extends BasePresenter {

    private Context context;
    private PersonApi api;
    private SearchView view;

    public SearchPresenter(Context context, SearchView view) {
        this.context = context;
        this.view = view;
        initRetrofit();
        this.api = retrofit.create(PersonApi.class);
    }

    public void search(String query) {


        if (!isNetworkAvailable(context)) {
            view.showError(false, context.getString(R.string.error_http_client));
        } else {

            // The query is sent as given in a form field named search, and an empty string is sent
            // as an empty field.
            FormBody body = new FormBody.Builder()
                    .add("search", query)
                    .build();

            api.searchPerson(body).enqueue(new Callback<PollsResponse>() {
                @Override
                public void onResponse(Call<PollsResponse> call, Response<PollsResponse> response) {
                    if (response.isSuccessful()) {
                        // If the view throws while showing results, the error is caught here and
                        // reported with the same fixed message used for 404 and for transport
                        // failures.
                        try {
                            view.showResults(response.body());
                        } catch (Exception e) {
                            view.showMessage("Data tidak ditemukan");
                            Logger.logError(e);
                        }
                    } else {
                        if (response.code() == 403) {
                            view.showMessage(context.getString(R.string.error_http_client_denied));
                        } else if (response.code() == 404) {
                            view.showMessage("Data tidak ditemukan");
                        } else {
                            // For example, a 500 reply shows "[500] " followed by the
                            // error_http_server text.
                            view.showMessage("[" + response.code() + "] " + context.getString(R.string.error_http_server));
                        }
                    }
                }

                @Override
                public void onFailure(Call<PollsResponse> call, Throwable t) {
                    // Cancelled calls are dropped. The retry flag passed on is always false in
                    // this branch.
                    if (!call.isCanceled()) {
                        view.showError(call.isCanceled(), "Data tidak ditemukan");
                        Logger.logError(t);
                    }
                }
            });


        }
    }


    public interface SearchView {

        void showMessage(String message);

        void showError(boolean retry, String message);

        void showResults(PollsResponse data);
    }

}
