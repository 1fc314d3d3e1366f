/*
 * Holds the placeholder row that both list adapters show for an empty list, and keeps its text
 * view so they can set the message.
 */
package com.melvelor.vote.adapter.empty;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvelor.vote.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public TextView infoText;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        infoText = itemView.findViewById(R.id.row_info);
    }
}
