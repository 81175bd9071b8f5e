// Small working replacement of the string-picker library (not served by any registry): a dialog
// fragment that shows the String[] from its arguments in a NumberPicker and hands the chosen value
// to the host activity's StringPickerDialog.OnClickListener. The argument keys are the values of
// the library's strings string_picker_dialog_values / _title / _call (the positive button label;
// "OK" when it is not given). Its resources are in stubs/res, pinned to the ids of the committed
// com/example/stringpicker/R.java.
package com.example.stringpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

public class StringPickerDialog extends DialogFragment {

    public interface OnClickListener {
        void onPickerResponce(String value);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        final String[] values = arguments.getStringArray(getString(R.string.string_picker_dialog_values));
        String title = arguments.getString(getString(R.string.string_picker_dialog_title));
        String positiveLabel = arguments.getString(getString(R.string.string_picker_dialog_call));
        if (positiveLabel == null) {
            positiveLabel = getString(R.string.string_picker_dialog_ok);
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.string_picker_dialog, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.string_picker);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setDisplayedValues(values);
        picker.setMaxValue(values.length - 1);
        picker.setWrapSelectorWheel(false);

        // The title goes in as the message: the activation prompt is a few lines long and a
        // dialog title shows one.
        return new AlertDialog.Builder(getActivity())
                .setMessage(title)
                .setView(view)
                .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OnClickListener) getActivity()).onPickerResponce(values[picker.getValue()]);
                    }
                })
                .setNegativeButton(getString(R.string.string_picker_dialog_cancel), null)
                .create();
    }
}
