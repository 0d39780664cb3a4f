/*
 * A common activity base that forwards pause, resume and destroy to an optional ad view and can
 * post a delayed check through a Handler. paused is cleared when the check is scheduled and set in
 * onPause, so it records whether the screen went to the background after scheduling.
 */
package at.increase.wakeonlan;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a.a;

public class BaseActivity
  extends Activity
{
  AdView adView;
  LinearLayout adContainer;
  private Handler proCheckHandler;
  boolean paused = false;
  
  protected final void scheduleProCheck()
  {
    this.paused = false;
    if (!isProUnlocked())
    {
      this.proCheckHandler = new Handler(new AdLoadHandler(this));
      // Message 0 arrives one second later, and only when isProUnlocked returned false.
      this.proCheckHandler.sendEmptyMessageDelayed(0, 1000L);
    }
  }
  
  protected final boolean isProUnlocked()
  {
    a.c(this).a(false);
    return a.c(this).a("pro");
  }
  
  protected void onDestroy()
  {
    if (this.adView != null) {
      this.adView.destroy();
    }
    super.onDestroy();
  }
  
  protected void onPause()
  {
    this.paused = true;
    if (this.adView != null) {
      this.adView.pause();
    }
    super.onPause();
  }
  
  protected void onResume()
  {
    super.onResume();
    if (this.adView != null) {
      this.adView.resume();
    }
  }
}
