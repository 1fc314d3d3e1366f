package com.melvelor.vote.mvp.presenter;

import a.q;

import android.app.ProgressDialog;
import android.content.Context;

import c.b_2;
import c.d;
import c.l;

import com.melvelor.vote.R;
import com.melvelor.vote.model.LoginResponse;
import com.melvelor.vote.api.LoginApi;
import com.melvelor.vote.systems.Logger;

public class LoginPresenter extends BasePresenter {

    private Context context;
    private LoginApi api;
    private LoginView view;

    public LoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
        initRetrofit();
        this.api = retrofit.a(LoginApi.class);
    }

    public void login(String username, String password) {

        if (!isNetworkAvailable(context)) {
            view.showError(false, context.getString(R.string.error_http_client));
        } else {

            final ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.loading_teks), true, false);

            q body = new q.a_2()
                    .a("username", username)
                    .a("password", password)
                    .a();

            api.login(body).a(new d<LoginResponse>() {
                @Override
                public void a(b_2<LoginResponse> call, l<LoginResponse> response) {
                    dialog.dismiss();
                    if (response.c()) {
                        try {
                            Logger.log(response.b());
                            view.onLoginSuccess(response.d());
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
                public void a(b_2<LoginResponse> call, Throwable t) {
                    dialog.dismiss();
                    if (!call.a()) {
                        view.showError(call.a(), context.getString(R.string.error_http_client_retrive));
                        Logger.logError(t);
                    }
                }
            });


        }
    }


    public interface LoginView {

        void showMessage(String message);

        void onLoginSuccess(LoginResponse data);

        void showError(boolean retry, String message);
    }

}
