/*
 * Second widget provider that reuses all of WakeWidget's behavior unchanged.
 */
package at.increase.wakeonlan.widget;

public class WakeWidgetSmall extends WakeWidget {

}
