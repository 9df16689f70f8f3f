package app.ads;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.wellelin.smartlight.Activities.MainActivity;

import java.util.UUID;

public class RemoveAdsClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RemoveAdsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The product and the "inapp" type are fixed, so the isEmpty check always passes.
        final String productId = "remove_ads";
        // The payload is prefixed with type and product id before being stored and sent with the
        // purchase request.
        String payload = UUID.randomUUID().toString();
        BillingProcessor bp = activity.billing;
        // Purchase runs only when bp.c() holds; otherwise the click does nothing.
        if (bp.c()) {
            if ((!TextUtils.isEmpty(productId)) && (!TextUtils.isEmpty("inapp"))) {
                try {
                    payload = "inapp" + ":" + productId + ":" + payload;
                    bp.c(payload);
                    // A null bundle ends the flow silently, with no error reported.
                    Bundle ownedItems = bp.b.a(3, bp.c_4, productId, "inapp", payload);
                    if (ownedItems == null) return;
                    int response = ownedItems.getInt("RESPONSE_CODE");
                    // Response 0 means a buy intent was returned; 32459 is the request code the
                    // activity must match in onActivityResult.
                    if (response == 0) {
                        PendingIntent pendingIntent = ownedItems.getParcelable("BUY_INTENT");
                        if (activity != null && pendingIntent != null)
                            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 32459, new Intent(), 0, 0, 0);
                        else
                            bp.a(103, null);
                    } else if (response == 7) {
                        if (!bp.e.a(productId) && !bp.f.a(productId)) {
                            bp.d();
                        }
                        TransactionDetails transactionDetails = bp.b(productId);
                        if (bp.a(transactionDetails)) {
                            if (bp.g != null) {
                                if (transactionDetails == null)
                                    transactionDetails = bp.a(productId, bp.f);
                                bp.g.a(productId, transactionDetails);
                            }
                        } else {
                            Log.i("iabv3", "Invalid or tampered merchant id!");
                            bp.a(104, null);
                        }
                    } else {
                        // Any other response reports code 101.
                        bp.a(101, null);
                    }
                } catch (Exception e) {
                    Log.e("iabv3", "Error in purchase", e);
                    // Every exception in the flow is reported through bp.a with code 110.
                    bp.a(110, e);
                }
            }
        }
    }
}
