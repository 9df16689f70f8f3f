package com.wellelin.smartlight.Activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.wellelin.smartlight.R;

/**
 * Binds every MusicPlayerActivity view field from the inflated source view. All click handling
 * goes through one method.
 */
public class MusicPlayerActivity_ViewBinding implements Unbinder {
    public MusicPlayerActivity_ViewBinding(MusicPlayerActivity target, View source) {
        View view;
        // Each clickable control is looked up once. The same view then fills the field and
        // receives the listener, and the message names both the field and onViewClicked.
        view = c_2.a(source, R.id.btnback, "field 'btnback' and method 'onViewClicked'");
        target.btnback = c_2.a(view, R.id.btnback, "field 'btnback'", ImageButton.class);
        // All nine buttons here forward the clicked view to the single onViewClicked(View). That
        // method must separate them by the view it is given, so adding or renaming a button means
        // changing both places.
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Non-clickable views such as the toolbar, texts, progress bar and song list are only
        // assigned to fields. No listener is attached to them.
        target.toolbar = c_2.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.artistimg = c_2.b(source, R.id.artistimg, "field 'artistimg'", ImageView.class);
        target.imagelayout = c_2.b(source, R.id.imagelayout, "field 'imagelayout'", RelativeLayout.class);
        target.songnametxt = c_2.b(source, R.id.songnametxt, "field 'songnametxt'", TextView.class);
        target.artistsnametxt = c_2.b(source, R.id.artistsnametxt, "field 'artistsnametxt'", TextView.class);
        target.songdetaillayout = c_2.b(source, R.id.songdetaillayout, "field 'songdetaillayout'", LinearLayout.class);
        view = c_2.a(source, R.id.flashlightbbtn, "field 'flashlightbbtn' and method 'onViewClicked'");
        target.flashlightbbtn = c_2.a(view, R.id.flashlightbbtn, "field 'flashlightbbtn'", ImageButton.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = c_2.a(source, R.id.songlistbtn, "field 'songlistbtn' and method 'onViewClicked'");
        target.songlistbtn = c_2.a(view, R.id.songlistbtn, "field 'songlistbtn'", ImageButton.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.otherlayout = c_2.b(source, R.id.otherlayout, "field 'otherlayout'", RelativeLayout.class);
        // songprogress is bound here but gets no listener. Any seek handling has to be attached by
        // the activity itself.
        target.songprogress = c_2.b(source, R.id.songprogress, "field 'songprogress'", SeekBar.class);
        target.songstarttime = c_2.b(source, R.id.songstarttime, "field 'songstarttime'", TextView.class);
        target.songendtime = c_2.b(source, R.id.songendtime, "field 'songendtime'", TextView.class);
        target.songprogresslayout = c_2.b(source, R.id.songprogresslayout, "field 'songprogresslayout'", RelativeLayout.class);
        view = c_2.a(source, R.id.repeatbtn, "field 'repeatbtn' and method 'onViewClicked'");
        target.repeatbtn = c_2.a(view, R.id.repeatbtn, "field 'repeatbtn'", ImageButton.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = c_2.a(source, R.id.backwordbtn, "field 'backwordbtn' and method 'onViewClicked'");
        target.backwordbtn = c_2.a(view, R.id.backwordbtn, "field 'backwordbtn'", ImageButton.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = c_2.a(source, R.id.playbtn, "field 'playbtn' and method 'onViewClicked'");
        target.playbtn = c_2.a(view, R.id.playbtn, "field 'playbtn'", ImageButton.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = c_2.a(source, R.id.forwordbtn, "field 'forwordbtn' and method 'onViewClicked'");
        target.forwordbtn = c_2.a(view, R.id.forwordbtn, "field 'forwordbtn'", ImageButton.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = c_2.a(source, R.id.sufflebtn, "field 'sufflebtn' and method 'onViewClicked'");
        target.sufflebtn = c_2.a(view, R.id.sufflebtn, "field 'sufflebtn'", ImageButton.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.controlslayout = c_2.b(source, R.id.controlslayout, "field 'controlslayout'", LinearLayout.class);
        // songlist is also bound without a listener. Item clicks on it are not routed through
        // onViewClicked.
        target.songlist = c_2.b(source, R.id.songlist, "field 'songlist'", ListView.class);
    }
}
