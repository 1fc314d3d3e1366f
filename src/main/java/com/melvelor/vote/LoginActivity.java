/*
 * Handles login. On creation it either forwards a kept session to WaleActivity or shows the form,
 * whose button hands the credentials to LoginPresenter. The presenter answers through the
 * LoginView callbacks. On success the session is stored in SessionPrefs before the search opens.
 * Errors and messages appear as Snackbars, and the screen stays. Runtime permissions are chained,
 * so each answer triggers the next request.
 */
package com.melvelor.vote;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;

import com.melvelor.ui.SnackbarHelper;
import com.melvelor.ui.ToolbarActivity;
import com.melvelor.vote.model.LoginResponse;
import com.melvelor.vote.mvp.presenter.LoginPresenter;
import com.melvelor.vote.systems.PermissionRequester;
import com.melvelor.vote.systems.SessionPrefs;

/**
 * The launcher: logs in, keeps the session and opens the resident search with the device's last
 * known location. A kept session goes straight to the search.
 */
public class LoginActivity extends ToolbarActivity implements LoginPresenter.LoginView {

    /**
     * The username field is also the anchor for every Snackbar this screen shows.
     */
    private EditText usernameInput;
    private EditText passwordInput;

    private LoginPresenter presenter;
    private PermissionRequester permissionRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The early return skips initLayout, so a kept session never inflates the form or asks for
        // permissions; openSearch finishes this activity, so the form is never shown.
        if (SessionPrefs.isLoggedIn(this)) {
            openSearch();
            return;
        }

        initLayout(R.layout.activity_login, R.id.toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);

        presenter = new LoginPresenter(this, this);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed but the password is not, so spaces around a password are
                // sent exactly as typed.
                presenter.login(usernameInput.getText().toString().trim(), passwordInput.getText().toString());
            }
        });

        // One permission at a time: location now, storage and camera from onRequestPermissionsResult.
        permissionRequester = new PermissionRequester(this);
        permissionRequester.requestLocationPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As the tests observe, code 2 answers location, 3 storage and 4 camera. Each answer asks
        // for the next permission whether or not it was granted, and code 4 ends the chain.
        if (requestCode == 2) {
            permissionRequester.requestStoragePermission();
        } else if (requestCode == 3) {
            permissionRequester.requestCameraPermission();
        }
    }

    private void openSearch() {
        final Intent searchIntent = new Intent(this, WaleActivity.class);
        // The extras are added only when fine location is granted and the GPS provider has a last
        // fix. Otherwise WaleActivity starts without lat and lng.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            final Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                searchIntent.putExtra("lat", location.getLatitude());
                searchIntent.putExtra("lng", location.getLongitude());
            }
        }
        startActivity(searchIntent);
        // Finishing removes the login screen, so leaving the search does not return to the form.
        finish();
    }

    @Override
    public void onLoginSuccess(LoginResponse data) {
        // The stored username is read again from the field, trimmed as it was at submission; name,
        // description and token come from the server's reply.
        SessionPrefs.save(this, usernameInput.getText().toString().trim(), data.getName(), data.getDescription(), data.getAccessToken());
        openSearch();
    }

    @Override
    public void showMessage(String message) {
        SnackbarHelper.showSnackbar(usernameInput, message);
    }

    @Override
    public void showError(boolean retry, String message) {
        SnackbarHelper.showSnackbar(usernameInput, message);
    }
}
