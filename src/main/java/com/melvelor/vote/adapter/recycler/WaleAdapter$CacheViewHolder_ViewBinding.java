/*
 * Binds the name and description text views of a WaleAdapter row to its holder, and nulls both
 * fields again on unbind.
 */
package com.melvelor.vote.adapter.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelor.vote.R;

public class WaleAdapter$CacheViewHolder_ViewBinding implements Unbinder {
    private WaleAdapter.CacheViewHolder target;

    public WaleAdapter$CacheViewHolder_ViewBinding(WaleAdapter.CacheViewHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.row_name, "field 'name'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.row_description, "field 'description'", TextView.class);
    }

    @Override
    public void unbind() {
        WaleAdapter.CacheViewHolder target = this.target;
        // Nulling target first means a repeated unbind throws here instead of passing silently. A
        // missing row_name or row_description view makes binding fail when the holder is created.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.description = null;
    }
}
