/*
 * Sends a username and password to the login endpoint and reports the outcome to a LoginView. The
 * constructor builds Retrofit and the API before any call can be made. login checks connectivity
 * first, then shows a blocking progress dialog and posts the credentials as a form body. Every
 * callback path dismisses the dialog before it calls the view, so the dialog closes once the
 * request is answered or fails.
 */
package com.melvelor.vote.mvp.presenter;

import okhttp3.FormBody;

import android.app.ProgressDialog;
import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        this.api = retrofit.create(LoginApi.class);
    }

    public void login(String username, String password) {

        if (!isNetworkAvailable(context)) {
            view.showError(false, context.getString(R.string.error_http_client));
        } else {

            // The dialog is indeterminate and not cancelable, so the user cannot dismiss it. Only
            // the callbacks below close it.
            final ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.loading_teks), true, false);

            FormBody body = new FormBody.Builder()
                    .add("username", username)
                    .add("password", password)
                    .build();

            api.login(body).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        // An exception thrown while the view handles the body is caught here and
                        // shown as a server error, rather than escaping the callback.
                        try {
                            Logger.log(response.message());
                            view.onLoginSuccess(response.body());
                        } catch (Exception e) {
                            view.showMessage(context.getString(R.string.error_http_server));
                            Logger.logError(e);
                        }
                    } else {
                        if (response.code() == 403) {
                            view.showMessage(context.getString(R.string.error_http_client_denied));
                        } else {
                            // Any status other than 403 is shown with its code. For example, 500
                            // gives "[500] " followed by the error_http_server text.
                            view.showMessage("[" + response.code() + "] " + context.getString(R.string.error_http_server));
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    dialog.dismiss();
                    // A cancelled call ends silently. Inside this branch call.isCanceled() is
                    // always false, so the view always gets retry as false, the same as on the
                    // offline path.
                    if (!call.isCanceled()) {
                        view.showError(call.isCanceled(), context.getString(R.string.error_http_client_retrive));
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
