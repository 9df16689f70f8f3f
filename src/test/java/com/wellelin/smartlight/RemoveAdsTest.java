/*
 * Exercises the remove-ads flow on the main screen. It covers the offer dialog, the
 * onProductPurchased callback fed with details built by details(), billing errors, history restore
 * and onActivityResult. The preference adlibsaba holds fgfvbfe after an accepted purchase and
 * fefggbr in each unpaid case checked. press clicks a button on the latest alert dialog, then
 * idles the main looper so the posted listener runs.
 */
package com.wellelin.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.flashapp.core.util.PrefsHelper;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.wellelin.smartlight.Activities.MainActivity;
import com.wellelin.smartlight.Application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest extends AppTestCase {
    /**
     * Builds purchase details from a JSON purchase response. Only orderId and purchaseState vary;
     * productId is always remove_ads, and the signature text is fixed.
     */
    private static TransactionDetails details(String orderId, int purchaseState) {
        return new TransactionDetails(new PurchaseInfo("{\"orderId\": \"" + orderId + "\", \"productId\": \"remove_ads\", \"purchaseState\": "
                + purchaseState + ", \"purchaseToken\": \"token\"}", "signature"));
    }

    /**
     * Returns the alert dialog Robolectric saw shown most recently.
     */
    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    private static void press(int button) {
        latestDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offerOpensTheDialogAndWithNoStoreNothingIsBought() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.removeadsbtn.getVisibility());
        main.removeadsbtn.performClick();
        // The title and message come from the string resources.
        assertEquals(main.getString(R.string.remove_ad_title), shadowOf(latestDialog()).getTitle().toString());
        assertEquals(main.getString(R.string.remove_ad_msg), shadowOf(latestDialog()).getMessage().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(latestDialog().isShowing());

        main.removeadsbtn.performClick();
        // Accepting the offer does not initialise billing, starts no purchase screen and leaves
        // the stored value at its default.
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(main.billing.isInitialized());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // The default argument lets this pass whether the key is absent or holds fefggbr.
        assertEquals("fefggbr", PrefsHelper.getString("adlibsaba", "fefggbr"));
    }

    @Test
    public void paidPurchaseRemovesTheAdsAndOffersRating() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A loaded app-open ad is set first, so the assertion below can show that the purchase
        // clears it.
        MyApplication.appOpenManager.appOpenAd = new AppOpenAd();
        // A GPA.-style order id with purchase state 0 is accepted.
        main.onProductPurchased("remove_ads", details("GPA.1234-5678", 0));
        assertEquals("fgfvbfe", PrefsHelper.getString("adlibsaba"));
        assertEquals(View.GONE, main.removeadsbtn.getVisibility());
        assertEquals(View.GONE, main.bannerAd.getVisibility());
        assertNull(MyApplication.appOpenManager.appOpenAd);
        // The follow-up dialog offers rating, with Later as its negative button.
        assertEquals(main.getString(R.string.purchasemsg_withrate), shadowOf(latestDialog()).getMessage().toString());
        assertEquals(main.getString(R.string.later), latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // The positive button sets israte and opens the app's store page.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(PrefsHelper.getBoolean("israte"));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.wellelin.smartlight", store.getDataString());

        // When called again after rating, the dialog drops the rating offer and shows only OK.
        main.showCongratsDialog();
        assertEquals(main.getString(R.string.purchasemsg_withoutrate), shadowOf(latestDialog()).getMessage().toString());
        assertEquals(main.getString(R.string.ok), latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void anyOtherResultLeavesTheAppUnpaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An order id of another form is refused with a toast, even with state 0.
        main.onProductPurchased("remove_ads", details("12999763169054705758.1", 0));
        assertEquals("invalid purchase Product", ShadowToast.getTextOfLatestToast());
        // A GPA. order with state 1 is refused too, so the key and the button stay as they are
        // when unpaid.
        main.onProductPurchased("remove_ads", details("GPA.1234-5678", 1));
        assertEquals("fefggbr", PrefsHelper.getString("adlibsaba", "fefggbr"));
        assertEquals(View.VISIBLE, main.removeadsbtn.getVisibility());

        main.onPurchaseHistoryRestored();
        // Read now without a default, the key holds fefggbr after the restore.
        assertEquals("fefggbr", PrefsHelper.getString("adlibsaba"));

        // An error code and a null throwable lead to the failure toast.
        main.onBillingError(110, null);
        assertEquals("Failed to purchase Product", ShadowToast.getTextOfLatestToast());

        // A store answer goes to the library first, whose signature check refuses it.
        ShadowToast.reset();
        // RESULT_OK with response code 0 looks like success, yet the reply still ends in the
        // failure toast and leaves the key unchanged.
        main.onActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\": \"GPA.1\", \"productId\": \"remove_ads\", \"purchaseToken\": \"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "signature"));
        assertEquals("Failed to purchase Product", ShadowToast.getTextOfLatestToast());
        assertEquals("fefggbr", PrefsHelper.getString("adlibsaba"));
    }
}
