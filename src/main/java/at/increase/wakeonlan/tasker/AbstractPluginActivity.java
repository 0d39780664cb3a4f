package at.increase.wakeonlan.tasker;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base for the plugin edit screen. It holds a one-way flag that lets a subclass skip building a
 * result in finish().
 */
public abstract class AbstractPluginActivity extends Activity {
	/**
	 * Flag boolean that can only be set to true; once set, subclasses leave the result untouched when finishing.
	 */
	private boolean resultSet = false;

	/**
	 * Returns a boolean indicating whether the flag has been set.
	 * 
	 * @return true if {@link #setResultSet()} has been called.
	 */
	protected final boolean isResultSet() {
		return this.resultSet;
	}

	/**
	 * Sets the flag so that no result is set when finishing.
	 */
	protected final void setResultSet() {
		this.resultSet = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
