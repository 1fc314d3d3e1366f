/*
 * Binds the radio button of a VoteAdapter choice row to the holder's check field, and nulls that
 * field again on unbind. Binding fails with an error naming the field if the row has no row_check
 * view or that view is not a RadioButton.
 */
package com.melvelor.vote.adapter.recycler;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelor.vote.R;

public class VoteAdapter$CacheViewHolder_ViewBinding implements Unbinder {
    private VoteAdapter.CacheViewHolder target;

    public VoteAdapter$CacheViewHolder_ViewBinding(VoteAdapter.CacheViewHolder target, View source) {
        this.target = target;

        target.check = Utils.findRequiredViewAsType(source, R.id.row_check, "field 'check'", RadioButton.class);
    }

    @Override
    public void unbind() {
        VoteAdapter.CacheViewHolder target = this.target;
        // Because target is nulled below, a second unbind throws here, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.check = null;
    }
}
