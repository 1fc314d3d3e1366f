/*
 * Lets the user search residents by keyword and open VoteActivity for the one picked. A search
 * clears the shared residents list, puts the adapter into a loading state and asks SearchPresenter
 * for results. The SearchView callbacks then refill that list, or end loading and show a message.
 * Picking an item passes its id, name and description to VoteActivity, with the latitude and
 * longitude this activity received, and then closes this screen.
 */
package com.melvelor.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvelor.ui.SnackbarHelper;
import com.melvelor.ui.ToolbarActivity;
import com.melvelor.vote.answer.PollItem;
import com.melvelor.vote.adapter.recycler.WaleAdapter;
import com.melvelor.vote.model.Poll;
import com.melvelor.vote.model.PollsResponse;
import com.melvelor.vote.mvp.presenter.SearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class WaleActivity extends ToolbarActivity {

    @BindView(R.id.txtSearch)
    EditText mTxtSearch;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Received from the launching intent, 0 when absent, and only forwarded to VoteActivity.
     */
    private double latitude;
    private double longitude;

    private SearchPresenter searchPresenter;
    private WaleAdapter residentAdapter;

    /**
     * Shared with WaleAdapter by reference; it is cleared and refilled in place so
     * notifyDataSetChanged shows the changes.
     */
    private List<PollItem> residents;

    private void openVoteActivity(PollItem resident) {
        final Intent voteIntent = new Intent(this, VoteActivity.class);
        voteIntent.putExtra("uid", resident.getId());
        voteIntent.putExtra("name", resident.getName());
        voteIntent.putExtra("description", resident.getDescription());
        voteIntent.putExtra("lat", latitude);
        voteIntent.putExtra("lng", longitude);
        startActivity(voteIntent);
        // Finishing here takes the search screen off the task, so leaving VoteActivity does not
        // return to it.
        finish();
    }

    @OnClick(R.id.btnSearch)
    public void onSearchClick(View view) {
        performSearch();
    }

    /**
     * Trims the keyword and rejects a blank one with a toast and focus on the field. Otherwise old
     * results are cleared and loading shown before the request, so stale items never mix with new
     * ones.
     */
    private void performSearch() {
        final String keyword = mTxtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "Masukkan pencarian", Toast.LENGTH_SHORT).show();
            mTxtSearch.requestFocus();
        } else {
            residentAdapter.markSearched();
            residentAdapter.setLoading(true);
            residents.clear();
            residentAdapter.notifyDataSetChanged();

            searchPresenter.search(keyword);
        }
    }

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_wale, R.id.toolbar);

        unbinder = ButterKnife.bind(this);

        getSupportActionBar().setSubtitle("Cari nama penduduk");

        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lng", 0);

        residents = new ArrayList<>();

        residentAdapter = new WaleAdapter(this, residents);
        residentAdapter.setOnPollSelectedListener(new WaleAdapter.OnPollSelectedListener() {
            @Override public void onPollSelected(PollItem poll) {
                openVoteActivity(poll);
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(residentAdapter);

        searchPresenter = new SearchPresenter(this, new SearchPresenter.SearchView() {
            @Override
            public void showResults(PollsResponse response) {
                // Replaces the whole list with one PollItem per returned Poll; an empty response
                // leaves the list empty.
                residents.clear();
                for (Poll poll : response.getData()) {
                    residents.add(new PollItem(poll.getId(), poll.getName(), poll.getDescription()));
                }

                residentAdapter.setLoading(false);
                residentAdapter.notifyDataSetChanged();
            }

            @Override public void showMessage(String message) {
                // On a message or an error the list stays empty, since performSearch already
                // cleared it, and loading is switched off before the snackbar appears.
                residentAdapter.setLoading(false);
                residentAdapter.notifyDataSetChanged();
                SnackbarHelper.showSnackbar(mRecyclerView, message);
            }

            @Override public void showError(boolean offline, String message) {
                residentAdapter.setLoading(false);
                residentAdapter.notifyDataSetChanged();
                SnackbarHelper.showSnackbar(mRecyclerView, message);
            }
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Refresh repeats the search with the field's current text, so a blank field shows the
        // same toast; any other item id closes the activity.
        if (id == R.id.action_refresh) {
            performSearch();
        } else {
            finish();
        }

        return true;
    }
}
