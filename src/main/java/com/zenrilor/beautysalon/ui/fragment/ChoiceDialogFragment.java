/*
 * Shows a list dialog of strings supplied by the caller, selected by a view id passed in as the
 * key. newInstance stores the key and items in the fragment arguments, and onCreateDialog reads
 * them back to build an AlertDialog. Item taps go to ItemClickListener and the cancel button goes
 * to CancelClickListener.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenrilor.beautysalon.R;

public class ChoiceDialogFragment extends DialogFragment {

    /**
     * Use this factory rather than the bare constructor, because onCreateDialog reads the key and
     * items only from the arguments set here. A missing key reads as -1.
     */
    static ChoiceDialogFragment newInstance(int key, String[] items) {
        ChoiceDialogFragment fragment = new ChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putInt("key", key);
        args.putStringArray("items", items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        // All four recognised ids build the same dialog with the same fixed title. Any other key,
        // including the -1 default, matches no case, and null is returned.
        switch (getArguments().getInt("key", -1)) {
            case R.id.photo_container:
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("请选择")
                        .setItems(getArguments().getStringArray("items"), new ItemClickListener(ChoiceDialogFragment.this))
                        .setNegativeButton(android.R.string.cancel, new CancelClickListener(ChoiceDialogFragment.this))
                        .create();
                break;
            case R.id.gender_container:
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("请选择")
                        .setItems(getArguments().getStringArray("items"), new ItemClickListener(ChoiceDialogFragment.this))
                        .setNegativeButton(android.R.string.cancel, new CancelClickListener(ChoiceDialogFragment.this))
                        .create();
                break;
            case R.id.textView_weixin:
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("请选择")
                        .setItems(getArguments().getStringArray("items"), new ItemClickListener(ChoiceDialogFragment.this))
                        .setNegativeButton(android.R.string.cancel, new CancelClickListener(ChoiceDialogFragment.this))
                        .create();
                break;
            case R.id.textView_weibo:
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("请选择")
                        .setItems(getArguments().getStringArray("items"), new ItemClickListener(ChoiceDialogFragment.this))
                        .setNegativeButton(android.R.string.cancel, new CancelClickListener(ChoiceDialogFragment.this))
                        .create();
                break;
        }

        return dialog;
    }

}
