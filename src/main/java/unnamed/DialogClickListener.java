/*
 * Callbacks for a dialog's positive and negative buttons, each receiving the Dialog involved.
 */
package unnamed;

import android.app.Dialog;

public interface DialogClickListener {

    void onPositiveClick(Dialog dialog);

    void onNegativeClick(Dialog dialog);
}
