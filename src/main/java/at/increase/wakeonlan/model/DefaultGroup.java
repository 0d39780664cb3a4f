/*
 * A device group whose name is set to "Default" when it is built.
 */
package at.increase.wakeonlan.model;

public class DefaultGroup extends DeviceGroup {

    public DefaultGroup() {
        super("Default");
    }

}
