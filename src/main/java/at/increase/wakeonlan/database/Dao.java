/*
 * Id-keyed store of untyped records: get one or all, insert, update, delete; failures surface as
 * DatabaseException.
 */
package at.increase.wakeonlan.database;

import java.util.List;

public interface Dao {

    Object get(long id) throws DatabaseException;

    List getAll() throws DatabaseException;

    void insert(Object po) throws DatabaseException;

    void delete(long id) throws DatabaseException;

    void update(Object po) throws DatabaseException;
}
