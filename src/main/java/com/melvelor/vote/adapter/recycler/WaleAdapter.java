/*
 * Lists poll items, each with a name and description, in a RecyclerView, and reports a tapped item
 * to a registered listener. When the list is empty it shows one placeholder row whose message has
 * three states. Before markSearched it shows one fixed text. After markSearched it shows the
 * loading_teks string while loading and another fixed text otherwise. The caller drives these
 * states and owns the list the adapter reads.
 */
package com.melvelor.vote.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvelor.vote.R;
import com.melvelor.vote.adapter.empty.EmptyViewHolder;
import com.melvelor.vote.answer.PollItem;

import java.util.List;

public class WaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_EMPTY = 0;
    private final int TYPE_ITEM = 1;
    /**
     * Stays true until markSearched runs. While it is true, the placeholder ignores the loading
     * flag.
     */
    private boolean initial = true;
    private Context context;
    private boolean loading = false;
    private int selectedId = -1;
    private OnPollSelectedListener listener;
    private List<PollItem> polls;

    public interface OnPollSelectedListener {
        void onPollSelected(PollItem data);
    }

    public static class CacheViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_name)
        TextView name;

        @BindView(R.id.row_description)
        TextView description;

        private View view;

        CacheViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }
    }

    public WaleAdapter(Context context, List<PollItem> polls) {
        this.context = context;
        this.polls = polls;
    }


    @Override
    public int getItemCount() {
        // an empty list still shows one placeholder row
        int cnt = polls.size();
        return cnt > 0 ? cnt : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored. For example, an empty list gives one TYPE_EMPTY row and five polls
        // give five TYPE_ITEM rows.
        return polls.size() < 1 ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_empty, parent, false);
            viewHolder = new EmptyViewHolder(emptyView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wale, parent, false);
            viewHolder = new CacheViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int itemType = getItemViewType(position);
        if (itemType == TYPE_EMPTY) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            // Trace: after markSearched and setLoading(true), an empty list shows loading_teks.
            // After setLoading(false) it shows the second fixed text instead.
            if (initial) {
                emptyHolder.infoText.setText("Tekan cari untuk menampilkan");
            } else {
                emptyHolder.infoText.setText(loading ? context.getString(R.string.loading_teks) : "Daftar tidak ditemukan");
            }
        } else {
            final PollItem poll = polls.get(position);
            CacheViewHolder viewHolder = (CacheViewHolder) holder;
            viewHolder.name.setText(poll.getName());
            viewHolder.description.setText(poll.getDescription());

            // The click handler is attached only if a listener is already set at bind time. A
            // listener set later reaches only rows bound after that.
            if (listener != null) {
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPollSelected(poll);
                    }
                });
            }
        }
    }

    public void setOnPollSelectedListener(OnPollSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Like markSearched, this only changes a flag. The placeholder text updates only when the
     * adapter next rebinds.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void markSearched() {
        initial = false;
    }
}
