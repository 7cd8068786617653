package alvotor.apps.android.driver.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.n0;

public class SwitchCompat extends n0 {

    private boolean silent = false;

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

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
