/*
 * Covers the launcher end to end against a fresh local VoteServer per test. A good login stores
 * the session and forwards the GPS fix to the search. A refused password or a missing network
 * keeps the user on the form with the matching error. A kept session skips the form. Clearing the
 * session leaves unrelated preferences alone, and permissions are asked in a fixed chain.
 */
package com.melvelor.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.melvelor.vote.systems.Kernel;
import com.melvelor.vote.systems.SessionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends Host {

    @Test
    public void knownUserIsKeptAndOpensSearchWithLocation() throws Exception {
        // Confirms the application Robolectric created is a Kernel.
        assertTrue(app instanceof Kernel);
        // Fine location must be granted before the launcher opens, or openSearch skips the last
        // known fix and the lat and lng extras read back as their default 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-6.2);
        location.setLongitude(106.8);
        // The fix is set on the GPS provider because that is the only provider openSearch reads.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        // These credentials must match a user in stubs/vote-data.json. The stored name and
        // description asserted below come from the server's reply, not from the test.
        Intent search = Host.logIn("budi", "rahasia");
        assertEquals(WaleActivity.class.getName(), search.getComponent().getClassName());
        // The delta of 0 requires the coordinates to come through the intent unchanged.
        assertEquals(-6.2, search.getDoubleExtra("lat", 0), 0);
        assertEquals(106.8, search.getDoubleExtra("lng", 0), 0);
        assertEquals("budi", SessionPrefs.getPreferences(app).getString("username", null));
        assertEquals("Budi Santoso", SessionPrefs.getPreferences(app).getString("name", null));
        assertEquals("Petugas RT 01", SessionPrefs.getPreferences(app).getString("description", null));
        assertTrue(SessionPrefs.isLoggedIn(app));
    }

    @Test
    public void refusedOrOfflineLoginSaysSoAndStays() throws Exception {
        final LoginActivity login = Host.typeLogin("budi", "salah");
        // A wrong password waits for the denied message in the Snackbar, then checks that the
        // screen stayed open and no session was stored.
        Host.awaitText(login, app.getString(R.string.error_http_client_denied));
        assertFalse(login.isFinishing());
        assertFalse(SessionPrefs.isLoggedIn(app));

        // With a null active network, even valid credentials end in the generic client error
        // rather than the denied one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final LoginActivity offline = Host.typeLogin("budi", "rahasia");
        Host.awaitText(offline, app.getString(R.string.error_http_client));
        assertFalse(offline.isFinishing());
    }

    @Test
    public void keptSessionGoesStraightToSearch() {
        // Saving any session makes isLoggedIn true, whatever the token's value.
        SessionPrefs.save(app, "budi", "Budi Santoso", "Petugas RT 01", "token");

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);

        // setupActivity still returns the activity, already finishing, with the search intent
        // recorded as started.
        assertTrue(login.isFinishing());
        assertEquals(WaleActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionClearLeavesOtherPreferences() {
        SessionPrefs.save(app, "budi", "Budi Santoso", "Petugas RT 01", "token");
        // This key sits in the same preferences as the session but is not one of its fields, so
        // clear must leave it in place.
        SessionPrefs.getPreferences(app).edit().putString("other", "kept").commit();

        SessionPrefs.clear(app);

        assertFalse(SessionPrefs.isLoggedIn(app));
        assertNull(SessionPrefs.getPreferences(app).getString("username", null));
        assertEquals("kept", SessionPrefs.getPreferences(app).getString("other", null));
    }

    @Test
    public void permissionsAreAskedOneAtATime() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ShadowActivity shadow = shadowOf(login);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Codes 2, 3 and 4 pair with location, storage and camera. onCreate asks only for
        // location; the other two are asked from onRequestPermissionsResult.
        int[] codes = {2, 3, 4};
        for (int i = 0; i < asked.length; i++) {
            // Each pass reads the newest request, so it fails if the chain skips a step or asks
            // twice.
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            assertEquals(codes[i], request.requestCode);
            assertEquals(asked[i], request.requestedPermissions[0]);
            // The system answers each request before the next one may be asked.
            Intent answer = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED});
            // Robolectric models requestPermissions as an activity started for a result.
            // Delivering that result reaches onRequestPermissionsResult, which issues the next
            // request read on the following pass.
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, answer);
        }
    }
}
