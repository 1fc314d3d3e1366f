/*
 * Connects VoteActivity's annotated fields and click handlers to the views of the given layout,
 * and unbind undoes this. The constructor looks up each required view by id, casts it to the
 * field's type and sets a listener that forwards clicks to onClickBack, onClickNext or
 * onClickFinish. The button views are kept so unbind can detach their listeners.
 */
package com.melvelor.vote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VoteActivity_ViewBinding implements Unbinder {
  private VoteActivity target;

  private View btnBackView;

  private View btnNextView;

  private View btnFinishView;

  public VoteActivity_ViewBinding(final VoteActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if an id is missing from the layout or the view has the wrong
    // type, naming the quoted description, so a layout change fails at bind time rather than as a
    // later null.
    target.mLblNumber = Utils.findRequiredViewAsType(source, R.id.lbl_number, "field 'mLblNumber'", TextView.class);
    target.mLblQuestion = Utils.findRequiredViewAsType(source, R.id.lbl_question, "field 'mLblQuestion'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'mBtnBack' and method 'onClickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btnBack, "field 'mBtnBack'", Button.class);
    btnBackView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not move
    // two questions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'mBtnNext' and method 'onClickNext'");
    target.mBtnNext = Utils.castView(view, R.id.btnNext, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNext(v);
      }
    });
    // The finish button has a click handler but no field, so only its view is kept, for unbinding.
    view = Utils.findRequiredView(source, R.id.btnFinish, "method 'onClickFinish'");
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFinish(v);
      }
    });
  }

  @Override
  public void unbind() {
    VoteActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLblNumber = null;
    target.mLblQuestion = null;
    target.mRecyclerView = null;
    target.mBtnBack = null;
    target.mBtnNext = null;

    // Detaching the listeners drops their references to the activity, so these views no longer
    // call into it after it is destroyed.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
