/*
 * LinearLayout that inflates a single commit button. Its clicks go to a FinishButtonClickListener
 * built with this view. setOnSubmitClicked stores the callback, and setButtonContent changes the
 * label and the enabled state together.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrilor.beautysalon.R;

public class FinishButton extends LinearLayout {
    /**
     * Package-private and null until setOnSubmitClicked is called.
     */
    OnCompleteListener submitListener;
    private Button commitButton;

    public FinishButton(Context context) {
        super(context);

        initViews();
    }

    public FinishButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public FinishButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.button_finish, this);

        commitButton = (Button) findViewById(R.id.commit);
        commitButton.setOnClickListener(new FinishButtonClickListener(this));
    }

    public void setOnSubmitClicked(OnCompleteListener l) {
        submitListener = l;
    }

    /**
     * A disabled button does not deliver clicks, so enable=false also stops submit events.
     */
    public void setButtonContent(String text, boolean enable) {
        commitButton.setText(text);
        commitButton.setEnabled(enable);
    }
}
