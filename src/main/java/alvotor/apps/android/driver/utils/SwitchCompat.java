/*
 * A SwitchCompat that can change its checked state without notifying its listener.
 */
package alvotor.apps.android.driver.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SwitchCompat extends androidx.appcompat.widget.SwitchCompat {

    private boolean silent = false;

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is true only during this setChecked call, so the listener wrapped in
     * setOnCheckedChangeListener skips exactly this change.
     */
    public void setCheckedSilent(boolean checked) {
        silent = true;
        setChecked(checked);
        silent = false;
    }

    @Override
    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (silent) return;
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }
}
