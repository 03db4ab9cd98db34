/*
 * Static helpers that switch a Button's enabled state; a null button throws NullPointerException.
 */
package app.common.util;

import android.widget.Button;

public class ButtonUtils {

    public static final void disableButton(Button button) {
        button.setEnabled(false);
    }

    public static final void enableButton(Button button) {
        button.setEnabled(true);
    }

}
