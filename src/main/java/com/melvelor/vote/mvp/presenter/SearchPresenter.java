package com.melvelor.vote.mvp.presenter;

import a.q;

import android.content.Context;

import c.b_2;
import c.d;
import c.l;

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
        this.api = retrofit.a(PersonApi.class);
    }

    public void search(String query) {


        if (!isNetworkAvailable(context)) {
            view.showError(false, context.getString(R.string.error_http_client));
        } else {

            q body = new q.a_2()
                    .a("search", query)
                    .a();

            api.createPerson(body).a(new d<PollsResponse>() {
                @Override
                public void a(b_2<PollsResponse> call, l<PollsResponse> response) {
                    if (response.c()) {
                        try {
                            view.showResults(response.d());
                        } catch (Exception e) {
                            view.showMessage("Data tidak ditemukan");
                            Logger.logError(e);
                        }
                    } else {
                        if (response.a() == 403) {
                            view.showMessage(context.getString(R.string.error_http_client_denied));
                        } else if (response.a() == 404) {
                            view.showMessage("Data tidak ditemukan");
                        } else {
                            view.showMessage("[" + response.a() + "] " + context.getString(R.string.error_http_server));
                        }
                    }
                }

                @Override
                public void a(b_2<PollsResponse> call, Throwable t) {
                    if (!call.a()) {
                        view.showError(call.a(), "Data tidak ditemukan");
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
