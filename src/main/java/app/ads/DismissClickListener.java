/*
 * Dialog button listener whose constructor ignores the given main activity and whose click handler
 * takes no action of its own.
 */
package app.ads;

import android.content.DialogInterface;

import com.wellelin.smartlight.Activities.MainActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
