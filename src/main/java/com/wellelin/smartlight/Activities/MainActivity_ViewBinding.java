package com.wellelin.smartlight.Activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.wellelin.smartlight.R;
import com.wellelin.smartlight.Recorder.VisualizerView;

/**
 * Assigns every MainActivity view field from the inflated source view. The activity must not touch
 * these fields before this constructor has run.
 */
public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(MainActivity target, View source) {
        View view;
        // Clickable views are looked up once. The same view is then used for the field and for the
        // listener, and the message names both.
        view = c_2.a(source, R.id.torchbtn, "field 'torchbtn' and method 'onViewClicked'");
        target.torchbtn = c_2.a(view, R.id.torchbtn, "field 'torchbtn'", ImageView.class);
        // Every listener except removeadsbtn's forwards the clicked view to onViewClicked(View),
        // so that method has to tell the buttons apart by the view it receives. A new button needs
        // a binding here and a matching branch there.
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a listener are only assigned to fields. Their message text names just the
        // field.
        target.numberlayout = c_2.b(source, R.id.numberlayout, "field 'numberlayout'", LinearLayout.class);
        target.sliderbackground = c_2.b(source, R.id.sliderbackground, "field 'sliderbackground'", ImageView.class);
        target.slider = c_2.b(source, R.id.slider, "field 'slider'", SeekBar.class);
        target.sliderlayout = c_2.b(source, R.id.sliderlayout, "field 'sliderlayout'", RelativeLayout.class);
        view = c_2.a(source, R.id.micbtn, "field 'micbtn' and method 'onViewClicked'");
        target.micbtn = c_2.a(view, R.id.micbtn, "field 'micbtn'", ImageButton.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = c_2.a(source, R.id.flashlightbtn, "field 'flashlightbtn' and method 'onViewClicked'");
        target.flashlightbtn = c_2.a(view, R.id.flashlightbtn, "field 'flashlightbtn'", ImageButton.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = c_2.a(source, R.id.musicplayerbtn, "field 'musicplayerbtn' and method 'onViewClicked'");
        target.musicplayerbtn = c_2.a(view, R.id.musicplayerbtn, "field 'musicplayerbtn'", ImageButton.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.miclargeimg = c_2.b(source, R.id.miclargeimg, "field 'miclargeimg'", ImageView.class);
        target.audiobarlayout = c_2.b(source, R.id.audiobarlayout, "field 'audiobarlayout'", RelativeLayout.class);
        target.strobelayout = c_2.b(source, R.id.strobelayout, "field 'strobelayout'", LinearLayout.class);
        target.coordinatelayout = c_2.b(source, R.id.coordinatelayout, "field 'coordinatelayout'", CoordinatorLayout.class);
        target.visualizer = c_2.b(source, R.id.visualizer, "field 'visualizer'", VisualizerView.class);
        target.offstateimg = c_2.b(source, R.id.offstateimg, "field 'offstateimg'", ImageView.class);
        target.onstateimg = c_2.b(source, R.id.onstateimg, "field 'onstateimg'", ImageView.class);
        target.adView = c_2.b(source, R.id.adView, "field 'adView'", AdView.class);
        target.bottomlayout = c_2.b(source, R.id.bottomlayout, "field 'bottomlayout'", RelativeLayout.class);
        view = c_2.a(source, R.id.removeadsbtn, "field 'removeadsbtn' and method 'onViewClicked'");
        target.removeadsbtn = c_2.a(view, R.id.removeadsbtn, "field 'removeadsbtn'", ImageButton.class);
        // This listener calls the no-argument onViewClicked(), not the View overload used by the
        // other buttons. Handling for remove-ads therefore lives in a separate method.
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked();
            }
        });
    }
}
