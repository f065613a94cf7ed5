/*
 * Holds references to the views of a control bar layout. Each view is looked up once from a given
 * root view, so callers can update the title, icon, arrow, row button, value, seek bar and hint
 * text without searching the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.skin.SkinTextView;

public class ControlBarHolder {
    public SkinTextView titleView;
    public RelativeLayout container;
    public ImageView iconView;
    public ImageView arrowView;
    public TextView labelView;
    public LinearLayout rowLayout;
    public ImageButton actionButton;
    public TextView valueView;
    public SeekBar seekBar;
    public TextView hintView;

    /**
     * Each lookup searches only beneath v. An id missing from that layout leaves its field null. A
     * view whose class differs from the cast throws ClassCastException while the holder is being
     * built.
     */
    public ControlBarHolder(View v) {
        titleView = (SkinTextView)v.findViewById(R.id.cb_title);
        container = (RelativeLayout)v.findViewById(R.id.cb_container);
        iconView = (ImageView)v.findViewById(R.id.cb_icon);
        arrowView = (ImageView)v.findViewById(R.id.cb_arrow);
        labelView = (TextView)v.findViewById(R.id.cb_label);
        rowLayout = (LinearLayout)v.findViewById(R.id.cb_row);
        actionButton = (ImageButton)v.findViewById(R.id.cb_row_btn);
        valueView = (TextView)v.findViewById(R.id.cb_value);
        seekBar = (SeekBar)v.findViewById(R.id.cb_seek_bar);
        hintView = (TextView)v.findViewById(R.id.cb_hint_text);
    }
}
