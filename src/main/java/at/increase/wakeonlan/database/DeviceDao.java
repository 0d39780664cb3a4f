/*
 * Adds device lookups for ungrouped devices and by group id.
 */
package at.increase.wakeonlan.database;

import java.util.List;

public interface DeviceDao extends Dao {

    List getUngrouped() throws DatabaseException;

    List getByGroup(long group) throws DatabaseException;

}
