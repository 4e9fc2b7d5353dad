/*
 * Shows a message in a scrollable, titleless dialog and runs a highlight timer alongside media
 * playback. setMessage must be called before show, because show divides the media player's
 * duration by the message length to get a time slice per character. show then posts
 * highlightRunnable to the handler. Tapping the outer layout goes through
 * DismissDialogClickListener, and dismissing the dialog goes through TimerStopDismissListener.
 */
package com.book.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.book.flipview.AppFileUtils;
import com.book.garlatro.R;

public class TextDialog {
    Dialog dialog;
    ScrollView scrollView;
    TextView textView;
    Handler handler;
    String text;
    int duration;
    Runnable highlightRunnable = new HighlightRunnable(this);
    
    public TextDialog(Context parentContext) {
        dialog = new Dialog(parentContext,R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;        
        // The Handler binds to the looper of the thread that builds the dialog, and
        // highlightRunnable is later posted to it.
        handler = new Handler();
        
        scrollView = (ScrollView)dialog.findViewById(R.id.scrollDialog);
        textView = (TextView)dialog.findViewById(R.id.txt_dia);
        // The font is loaded from the app assets each time a dialog is constructed.
        Typeface tf = Typeface.createFromAsset(parentContext.getAssets(), "fonts/Roboto-Regular.ttf");
        textView.setTypeface(tf);
        textView.setText("");
        
        LinearLayout lnDia = (LinearLayout)dialog.findViewById(R.id.ln_outdialog);
        lnDia.setOnClickListener(new DismissDialogClickListener(this)); 
        dialog.setOnDismissListener(new TimerStopDismissListener(this));
    }

    public void show() {        
    	dialog.show();
    	// Example: a 60000 ms track and a 300-character message give 200. text must be set and
    	// non-empty first; otherwise length() or the division fails.
    	duration = AppFileUtils.mediaPlayer.getDuration()/text.length();
    	handler.post(highlightRunnable);
    }
    
    public void setMessage(String message) {
    	text = message;
    	textView.setText(message);
    	// Posting the ScrollToTopRunnable queues it behind the layout of the new text.
    	scrollView.post(new ScrollToTopRunnable(this));
    }        
}
