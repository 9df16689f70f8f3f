package app.ads;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.wellelin.smartlight.Activities.MainActivity;

public class RemoveAdsClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RemoveAdsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The product and the "inapp" type are fixed, so the isEmpty check always passes.
        final String productId = "remove_ads";
        BillingProcessor bp = activity.billing;
        // Purchase runs only when the billing service is bound; otherwise the click does nothing.
        if (bp.isInitialized()) {
            if ((!TextUtils.isEmpty(productId)) && (!TextUtils.isEmpty("inapp"))) {
                // The library builds the purchase request with its own payload and starts the
                // store's buy screen for request code 32459, which the activity hands back through
                // onActivityResult; its result or error comes to the billing handler.
                bp.purchase(activity, productId);
            }
        }
    }
}
