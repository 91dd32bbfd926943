/*
 * Shows the R.array.genders strings as a single-choice AlertDialog, with the entry equal to
 * selectedGender checked. A tap dismisses the dialog and then hands the tapped string to the
 * listener.
 */
package com.kk.kkyuwen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.kk.kkyuwen.R;

import java.util.Arrays;

/**
 * A single-choice list of the genders, the selected one checked.
 */
public class GenderPickerDialog {

    public interface OnGenderSelectedListener {
        void onGenderSelected(String gender);
    }

    private final Context context;
    private String selectedGender;

    public GenderPickerDialog(Context context) {
        this.context = context;
    }

    public void setSelectedGender(String gender) {
        selectedGender = gender;
    }

    public void show(final OnGenderSelectedListener listener) {
        final String[] genders = context.getResources().getStringArray(R.array.genders);
        // A fresh dialog is built on every call. indexOf gives -1 when selectedGender is null or
        // not in the array, which leaves nothing checked.
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(genders, Arrays.asList(genders).indexOf(selectedGender),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The picker does not record the choice itself, so the caller has
                                // to call setSelectedGender to have it checked next time.
                                listener.onGenderSelected(genders[which]);
                            }
                        })
                .show();
    }
}
