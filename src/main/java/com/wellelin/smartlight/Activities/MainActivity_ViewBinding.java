/*
 * Wires MainActivity's view fields to the views of its inflated layout and routes clicks on five
 * buttons (torch, microphone, flashlight, music player and remove-ads) back to the activity. Every
 * lookup uses ButterKnife's required-view helpers. A layout that lacks one of these ids, or holds
 * it with another view type, makes the constructor throw rather than leave a field null.
 */
package com.wellelin.smartlight.Activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.wellelin.smartlight.R;
import com.wellelin.smartlight.Recorder.VisualizerView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * target is the activity whose fields are filled in, and source is the root view searched for
     * each id. The local view is reassigned before each listener is attached, so every listener
     * lands on the button just looked up.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        View view;
        // The description string is used in the exception message when the id is missing, naming
        // both the field and the method that needed it.
        view = Utils.findRequiredView(source, R.id.torchbtn, "field 'torchbtn' and method 'onViewClicked'");
        target.torchbtn = Utils.castView(view, R.id.torchbtn, "field 'torchbtn'", ImageView.class);
        // ButterKnife's debouncing listener ignores further clicks on any bound view until a
        // re-enable step posted to the main thread has run. A quick double tap therefore reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and type-checked in one step.
        target.numberlayout = Utils.findRequiredViewAsType(source, R.id.numberlayout, "field 'numberlayout'", LinearLayout.class);
        target.sliderbackground = Utils.findRequiredViewAsType(source, R.id.sliderbackground, "field 'sliderbackground'", ImageView.class);
        target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", SeekBar.class);
        target.sliderlayout = Utils.findRequiredViewAsType(source, R.id.sliderlayout, "field 'sliderlayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.micbtn, "field 'micbtn' and method 'onViewClicked'");
        target.micbtn = Utils.castView(view, R.id.micbtn, "field 'micbtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flashlightbtn, "field 'flashlightbtn' and method 'onViewClicked'");
        target.flashlightbtn = Utils.castView(view, R.id.flashlightbtn, "field 'flashlightbtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.musicplayerbtn, "field 'musicplayerbtn' and method 'onViewClicked'");
        target.musicplayerbtn = Utils.castView(view, R.id.musicplayerbtn, "field 'musicplayerbtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.miclargeimg = Utils.findRequiredViewAsType(source, R.id.miclargeimg, "field 'miclargeimg'", ImageView.class);
        target.audiobarlayout = Utils.findRequiredViewAsType(source, R.id.audiobarlayout, "field 'audiobarlayout'", RelativeLayout.class);
        target.strobelayout = Utils.findRequiredViewAsType(source, R.id.strobelayout, "field 'strobelayout'", LinearLayout.class);
        target.coordinatelayout = Utils.findRequiredViewAsType(source, R.id.coordinatelayout, "field 'coordinatelayout'", CoordinatorLayout.class);
        // VisualizerView is the app's own view class. The cast succeeds only if the layout
        // declares that type or a subclass of it.
        target.visualizer = Utils.findRequiredViewAsType(source, R.id.visualizer, "field 'visualizer'", VisualizerView.class);
        target.offstateimg = Utils.findRequiredViewAsType(source, R.id.offstateimg, "field 'offstateimg'", ImageView.class);
        target.onstateimg = Utils.findRequiredViewAsType(source, R.id.onstateimg, "field 'onstateimg'", ImageView.class);
        // The ad banner is bound like any other required view, so the layout must contain it.
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.removeadsbtn, "field 'removeadsbtn' and method 'onViewClicked'");
        target.removeadsbtn = Utils.castView(view, R.id.removeadsbtn, "field 'removeadsbtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other four buttons, remove-ads calls the no-argument onViewClicked,
                // so its handler does not receive the clicked view.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing keeps the returned Unbinder: the views live as long as the activity.
    }
}
