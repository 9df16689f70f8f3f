/*
 * Shows a license page from the app's assets in a WebView and records acceptance. Tapping the
 * agree button stores the "agreement" flag as 1, which the splash screen reads to skip this screen
 * next time, and then opens the main screen.
 */
package com.wellelin.smartlight.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import app.ads.EulaWebViewClient;

import com.flashapp.core.util.PrefsHelper;

import com.wellelin.smartlight.R;

public class EulaActivity extends AppCompatActivity implements  View.OnClickListener {


    public ImageButton agreeButton;
    public WebView webView;

    /**
     * Back steps through the WebView's own history first, so links followed inside the license
     * page return to it instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);

        webView = findViewById(R.id.webview);
        agreeButton = findViewById(R.id.agree_button);
        agreeButton.setOnClickListener(this);


        webView.getSettings().setJavaScriptEnabled(true);

        try {
            webView.setWebViewClient(new EulaWebViewClient(this));
            webView.loadUrl("file:///android_asset/smartlight_eula_dark.html");
        } catch (Exception e) {
        }
    }

    public void sendFeedbackEmail() {

        Intent intent =null;

        try {
         // The action passed to the constructor is replaced on the next line, so this is a plain
         // SEND intent that createChooser wraps later. It is pinned to one mail package; if
         // starting it throws, the catch block retargets the same intent to a second package.
         intent = new Intent("android.intent.action.CHOOSER");
        intent.setAction("android.intent.action.SEND");
        intent.setPackage("com.google.android.gm");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@app.example"});
        intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", "");
        intent.setType("text/html");
        startActivity(Intent.createChooser(intent, ""));
    } catch (Exception e) {
        intent.setPackage("com.google.android.email");
        startActivity(Intent.createChooser(intent, "Share Via"));
    }
}


    @Override
    public void onClick(View v) {
        // Only the agree button has this activity as its click listener, so any click here means
        // acceptance. finish() drops the license screen from the back stack.
        PrefsHelper.saveInt("agreement",1);
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
}
