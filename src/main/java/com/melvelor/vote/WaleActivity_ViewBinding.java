/*
 * Binds WaleActivity's search field and result list by id and forwards clicks on the search button
 * to onSearchClick; unbind reverses this and may run only once.
 */
package com.melvelor.vote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WaleActivity_ViewBinding implements Unbinder {
  private WaleActivity target;

  private View btnSearchView;

  public WaleActivity_ViewBinding(final WaleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mTxtSearch = Utils.findRequiredViewAsType(source, R.id.txtSearch, "field 'mTxtSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onSearchClick'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WaleActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtSearch = null;
    target.mRecyclerView = null;

    // Removing the listener stops the button from holding a reference to the destroyed activity.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
