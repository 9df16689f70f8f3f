/*
 * Dialog button listener whose constructor ignores the given main activity and whose click handler
 * takes no action of its own.
 */
package app.ads;

import android.content.DialogInterface;

import com.wellelin.smartlight.Activities.MainActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
