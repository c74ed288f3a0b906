/*
 * List footer with a progress wheel. Its container starts hidden, and setLoading shows it and
 * spins the wheel, or stops the wheel and hides it again.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrilor.beautysalon.R;

public class FooterView extends FrameLayout {
    private View container;
    private ProgressWheel progressWheel;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.list_default_footer_view, this);

        container = findViewById(R.id.list_footer_container);
        progressWheel = (ProgressWheel) findViewById(R.id.footer_progressWheel);

        // INVISIBLE rather than GONE keeps the footer's height reserved, so the list does not
        // shift when loading starts.
        container.setVisibility(View.INVISIBLE);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            container.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
        } else {
            // The wheel is stopped before its container is hidden.
            progressWheel.stopSpinning();
            container.setVisibility(View.INVISIBLE);
        }
    }
}
