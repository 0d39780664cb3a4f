/*
 * A dialog preference that edits an integer through a seek bar whose zero point is the minimum.
 * onCreateDialogView reads the stored value, shifts it down by the minimum and sets the bar's
 * range. onProgressChanged keeps the progress field and the value label in step, and the positive
 * button writes progress plus minimum back. setMinimum and setMaximum must run before the dialog
 * is first built, because the range is only computed there.
 */
package at.increase.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import at.increase.wakeonlan.R;

public final class SeekBarPreference
  extends DialogPreference
  implements SeekBar.OnSeekBarChangeListener
{
  private int maximum = 0;
  private int minimum = 0;
  private int progress = 0;
  private SeekBar seekBar = null;
  private String unit = null;
  private TextView valueView = null;
  
  public SeekBarPreference(Context context)
  {
    super(context, null);
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    // The seek bar starts at zero, so the stored value is offset by the minimum.
    if ((which == DialogInterface.BUTTON_POSITIVE) && (shouldPersist())) {
      persistInt(this.progress + this.minimum);
    }
    super.onClick(dialog, which);
  }
  
  protected final View onCreateDialogView()
  {
    setDialogTitle(getTitle());
    View view = LayoutInflater.from(getContext()).inflate(R.layout.seekpreference, null);
    this.seekBar = ((SeekBar)view.findViewById(R.id.seekbar));
    this.valueView = ((TextView)view.findViewById(R.id.valueText));
    int startProgress;
    try
    {
      // With nothing stored, the fallback is the minimum itself, which gives position 0; a stored
      // 60 with minimum 10 gives position 50.
      startProgress = getPersistedInt(this.minimum) - this.minimum;
    }
    catch (Exception e)
    {
      Log.e("WakeOnLan", "Was not able to read persisted int.");
      startProgress = 0;
    }
    // A stored value below the minimum would give a negative position, so it is clamped to the
    // bottom of the bar.
    if (startProgress < 0) {
      startProgress = 0;
    }
    this.seekBar.setOnSeekBarChangeListener(this);
    this.seekBar.setKeyProgressIncrement(1);
    // With the fixed bounds of 10 and 1800, the bar runs from 0 to 1790.
    this.seekBar.setMax(this.maximum - this.minimum);
    this.progress = startProgress;
    this.seekBar.setProgress(startProgress);
    this.valueView.setText((startProgress + this.minimum) + (this.unit == null ? "" : " " + this.unit));
    return view;
  }
  
  public final void onProgressChanged(SeekBar bar, int newProgress, boolean fromUser)
  {
    this.progress = newProgress;
    // The listener's answer is ignored, so it can observe each step but not veto it.
    callChangeListener(Integer.valueOf(this.progress));
    this.valueView.setText((this.progress + this.minimum) + (this.unit == null ? "" : " " + this.unit));
  }
  
  public final void onStartTrackingTouch(SeekBar bar) {}
  
  public final void onStopTrackingTouch(SeekBar bar) {}
  
  public final void setMaximum()
  {
    this.maximum = 1800;
  }
  
  public final void setMinimum()
  {
    this.minimum = 10;
  }
  
  /**
   * Keeps the dialog title matched to the row title when the title is set by resource id.
   */
  public final void setTitle(int titleResId)
  {
    super.setTitle(titleResId);
    setDialogTitle(titleResId);
  }
  
  public final void setUnit(String unit)
  {
    this.unit = unit;
  }
}
