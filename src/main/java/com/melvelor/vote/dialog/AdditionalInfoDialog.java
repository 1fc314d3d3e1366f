/*
 * Dialog fragment that gathers an optional number, Facebook entry and note, then hands the trimmed
 * values to VoteActivity.submitVote and closes. A caller can prefill the inputs by setting the
 * public fields before the dialog is created, because onCreateDialog copies them into the views
 * once. The host activity reference is captured in onCreateDialog, so submit works only after the
 * dialog has been built.
 */
package com.melvelor.vote.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvelor.vote.R;
import com.melvelor.vote.VoteActivity;

public class AdditionalInfoDialog extends DialogFragment {

    /**
     * Prefill value for the number input; it is read only inside onCreateDialog, so changes made
     * after that are not shown.
     */
    public String number;
    public String facebook;
    public String note;

    private EditText numberInput;
    private EditText facebookInput;
    private EditText noteInput;

    /**
     * Trimming turns whitespace-only entries into empty strings, and dismissal happens only after
     * submitVote returns, so an exception there leaves the dialog open.
     */
    private void submit() {
        activity.submitVote(numberInput.getText().toString().trim(), facebookInput.getText().toString().trim(), noteInput.getText().toString().trim());
        getDialog().dismiss();
    }

    private VoteActivity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Whatever getActivity() returns must be a VoteActivity, or this cast throws ClassCastException.
        activity = (VoteActivity) getActivity();
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View dialogView = layoutInflater.inflate(R.layout.dialog_people, null, false);
        Toolbar toolbar = dialogView.findViewById(R.id.toolbar);
        toolbar.setTitle("Masukan Tambahan");
        toolbar.setSubtitle("Kosongkan jika tidak ada");

        numberInput = dialogView.findViewById(R.id.txtNomor);
        facebookInput = dialogView.findViewById(R.id.txtFb);
        noteInput = dialogView.findViewById(R.id.txtCatatan);

        if (number != null) {
            numberInput.setText(number);
        }
        if (facebookInput != null) {
            facebookInput.setText(facebook);
        }
        if (noteInput != null) {
            noteInput.setText(note);
        }

        Button button = dialogView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        dialogBuilder.setView(dialogView);
        return dialogBuilder.create();
    }

}
