/*
 * Wires MusicPlayerActivity's view fields to its inflated layout. These include the toolbar,
 * artist image, song and artist text, the progress bar with start and end times, the song list and
 * the layout groups around them. Eight buttons (back, flashlight, song list, repeat, backward,
 * play, forward and shuffle) all send clicks to the single onViewClicked(View), which receives the
 * clicked view to tell them apart. Lookups use ButterKnife's required helpers, so a missing id or
 * a wrong view type throws from the constructor instead of leaving a field null.
 */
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelin.smartlight.R;

public class MusicPlayerActivity_ViewBinding implements Unbinder {
    /**
     * source is searched for every id. The local view is reassigned for each clickable button, so
     * each listener attaches to the button whose field was just set.
     */
    public MusicPlayerActivity_ViewBinding(MusicPlayerActivity target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.btnback, "field 'btnback' and method 'onViewClicked'");
        target.btnback = Utils.castView(view, R.id.btnback, "field 'btnback'", ImageButton.class);
        // All eight listeners share ButterKnife's debouncing. After one click, further clicks on
        // any bound view are ignored until a re-enable step posted to the main thread runs, so a
        // fast double tap on play reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is the AndroidX Toolbar type. A framework Toolbar declared in the layout would fail
        // the type check and throw.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.artistimg = Utils.findRequiredViewAsType(source, R.id.artistimg, "field 'artistimg'", ImageView.class);
        target.imagelayout = Utils.findRequiredViewAsType(source, R.id.imagelayout, "field 'imagelayout'", RelativeLayout.class);
        target.songnametxt = Utils.findRequiredViewAsType(source, R.id.songnametxt, "field 'songnametxt'", TextView.class);
        target.artistsnametxt = Utils.findRequiredViewAsType(source, R.id.artistsnametxt, "field 'artistsnametxt'", TextView.class);
        target.songdetaillayout = Utils.findRequiredViewAsType(source, R.id.songdetaillayout, "field 'songdetaillayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.flashlightbbtn, "field 'flashlightbbtn' and method 'onViewClicked'");
        target.flashlightbbtn = Utils.castView(view, R.id.flashlightbbtn, "field 'flashlightbbtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.songlistbtn, "field 'songlistbtn' and method 'onViewClicked'");
        target.songlistbtn = Utils.castView(view, R.id.songlistbtn, "field 'songlistbtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.otherlayout = Utils.findRequiredViewAsType(source, R.id.otherlayout, "field 'otherlayout'", RelativeLayout.class);
        // Only the field is assigned for the progress bar. This binding attaches no seek listener
        // to it.
        target.songprogress = Utils.findRequiredViewAsType(source, R.id.songprogress, "field 'songprogress'", SeekBar.class);
        target.songstarttime = Utils.findRequiredViewAsType(source, R.id.songstarttime, "field 'songstarttime'", TextView.class);
        target.songendtime = Utils.findRequiredViewAsType(source, R.id.songendtime, "field 'songendtime'", TextView.class);
        target.songprogresslayout = Utils.findRequiredViewAsType(source, R.id.songprogresslayout, "field 'songprogresslayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.repeatbtn, "field 'repeatbtn' and method 'onViewClicked'");
        target.repeatbtn = Utils.castView(view, R.id.repeatbtn, "field 'repeatbtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.backwordbtn, "field 'backwordbtn' and method 'onViewClicked'");
        target.backwordbtn = Utils.castView(view, R.id.backwordbtn, "field 'backwordbtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Play goes through the same onViewClicked as every other button. Nothing in the binding
        // separates play from pause; the handler decides from the view it receives.
        view = Utils.findRequiredView(source, R.id.playbtn, "field 'playbtn' and method 'onViewClicked'");
        target.playbtn = Utils.castView(view, R.id.playbtn, "field 'playbtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forwordbtn, "field 'forwordbtn' and method 'onViewClicked'");
        target.forwordbtn = Utils.castView(view, R.id.forwordbtn, "field 'forwordbtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sufflebtn, "field 'sufflebtn' and method 'onViewClicked'");
        target.sufflebtn = Utils.castView(view, R.id.sufflebtn, "field 'sufflebtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.controlslayout = Utils.findRequiredViewAsType(source, R.id.controlslayout, "field 'controlslayout'", LinearLayout.class);
        // The song list is bound last, and this class gives it no item-click listener.
        target.songlist = Utils.findRequiredViewAsType(source, R.id.songlist, "field 'songlist'", ListView.class);
    }

    @Override
    public void unbind() {
        // Nothing keeps the returned Unbinder: the views live as long as the activity.
    }
}
