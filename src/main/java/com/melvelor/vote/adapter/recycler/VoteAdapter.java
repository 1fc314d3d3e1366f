/*
 * Shows a list of labelled choices as radio rows in a RecyclerView and keeps one selected id, so
 * at most one row is checked. A click on a row or on its button stores that choice's id, passes it
 * to the registered listener, and rebinds every row so the old check clears. When the list is
 * empty, the adapter shows a single placeholder row whose text depends on the loading flag. The
 * adapter reads the caller's list directly, so changes to that list show only after the caller
 * notifies the adapter.
 */
package com.melvelor.vote.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvelor.vote.R;
import com.melvelor.vote.adapter.empty.EmptyViewHolder;
import com.melvelor.vote.answer.IdLabel;

import java.util.List;

public class VoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_EMPTY = 0;
    private final int TYPE_ITEM = 1;
    private Context context;
    private boolean loading = false;
    /**
     * Id of the checked choice. The starting value of -1 leaves every row unchecked unless some
     * choice actually uses -1 as its id.
     */
    private int selectedId = -1;
    private OnChoiceSelectedListener listener;
    private List<IdLabel> choices;

    public interface OnChoiceSelectedListener {
        void onChoiceSelected(int position, IdLabel choice, int id);
    }


    public static class CacheViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_check)
        RadioButton check;
        private View view;

        CacheViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }
    }

    public VoteAdapter(Context context, List<IdLabel> choices) {
        this.context = context;
        this.choices = choices;
    }

    /**
     * The listener is used without a null check, so setOnChoiceSelectedListener must run before
     * any row can be clicked. notifyDataSetChanged then rebinds all rows, and only the row whose
     * id matches stays checked.
     */
    private void onChoiceClicked(int position, IdLabel choice) {
        selectedId = choice.getId();
        listener.onChoiceSelected(position, choice, selectedId);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // an empty list still shows one placeholder row
        int cnt = choices.size();
        return cnt > 0 ? cnt : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored, and every row gets the same type depending on whether the list is
        // empty. For example, 0 choices give one TYPE_EMPTY row and 3 choices give three TYPE_ITEM
        // rows.
        return choices.size() < 1 ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_empty, parent, false);
            viewHolder = new EmptyViewHolder(emptyView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_choices, parent, false);
            viewHolder = new CacheViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemType = getItemViewType(position);
        if (itemType == TYPE_EMPTY) {
            ((EmptyViewHolder) holder).infoText.setText(loading ? "Tunggu sadiki" : "Kosong");
        } else {
            final IdLabel choice = choices.get(position);
            final CacheViewHolder viewHolder = (CacheViewHolder) holder;
            viewHolder.check.setText(choice.getLabel());
            // The checked state comes only from selectedId, so a recycled row never keeps a stale
            // check from its previous choice.
            viewHolder.check.setChecked(selectedId == choice.getId());

            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChoiceClicked(position, choice);
                }
            });

            // The radio button is clickable on its own and takes its own taps, so it needs the
            // same handler as the row for a tap on it to register the choice.
            viewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChoiceClicked(position, choice);
                }
            });
        }
    }

    public void setOnChoiceSelectedListener(OnChoiceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * This only stores the flag. The placeholder text changes on its next bind, so the caller must
     * refresh the adapter afterwards.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Sets the checked id without notifying or calling the listener. Rows show the new selection
     * only once they are rebound.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
