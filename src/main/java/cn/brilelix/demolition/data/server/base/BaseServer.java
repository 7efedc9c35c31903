/*
 * Runs generic queries and writes for any RealmObject class against one Realm taken from the
 * default configuration. Filtered reads start in getRealmQuery, which turns a map of field names
 * to values into chained equalTo conditions, and end in findAll, findFirst or count; writes wrap
 * their work in a transaction. Every operation except closeRealm first calls checkRealm, so an
 * instance stays usable after closeRealm because the next call reopens a default Realm.
 */
package cn.brilelix.demolition.data.server.base;

import cn.brilelix.demolition.util.Loger;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseServer {
    public static final String TAG = BaseServer.class.getName();
    /**
     * Not final because checkRealm replaces it with a fresh instance once it has been closed.
     */
    private Realm realm;

    public BaseServer() {
        realm = Realm.getDefaultInstance();
    }

    //查询一个Realm中的数组队列,sortFiled表示排序的字段名，可以为空，filed表示限制条件

    /**
     * 查询一个Realm中的数组队列,sortFiled表示排序的字段名，可以为空，filed表示限制条件 可以接受String，Integer,Long,Double类型的条件
     *
     * @param clazz
     * @param sortFiled
     * @param filed
     * @return
     */
    protected List<? extends RealmObject> queryRealmObjectFromRealm(Class<? extends RealmObject> clazz, String sortFiled, Map<String, Object> filed) {

        List<? extends RealmObject> list = null;

        RealmQuery<RealmObject> realmQuery = getRealmQuery(clazz, filed);

        RealmResults<RealmObject> result = null;

        // 排序

        if (!"".equals(sortFiled))
            result = realmQuery.findAllSorted(sortFiled);
        else {
            // Only the exact empty string skips sorting and keeps stored order; a null sortFiled
            // is not equal to "" and takes the findAllSorted branch.
            result = realmQuery.findAll();
        }

        // Copies into an ArrayList, but the elements stay managed Realm objects that can be read
        // only while this Realm is open.
        list = realmResultsToList(result);

        return list;
    }

    /**
     * 查询一个Realm中的数组队列
     *
     * @param clazz
     * @return
     */
    protected List<? extends RealmObject> queryRealmObjectFromRealm(Class<? extends RealmObject> clazz) {
        return queryRealmObjectFromRealm(clazz, "", new HashMap<String, Object>());
    }

    /**
     * 查询一个Realm中的数组队列，限制查询条件
     *
     * @param clazz
     * @param filed
     * @return
     */
    protected List<? extends RealmObject> queryRealmObjectFromRealm(Class<? extends RealmObject> clazz, Map<String, Object> filed) {
        return queryRealmObjectFromRealm(clazz, "", filed);
    }

    /**
     * 查询单个对象 可以接受String，Integer,Long,Double类型的条件
     *
     * @param clazz
     * @param filed
     * @return
     */
    protected RealmObject findSingleResult(Class<? extends RealmObject> clazz, Map<String, Object> filed) {
        RealmQuery<RealmObject> realmQuery = getRealmQuery(clazz, filed);
        // findFirst yields null when nothing matches, so callers must check for it.
        return realmQuery.findFirst();
    }

    /**
     * 检测Realm中是否存在某个实体对象，限制条件
     *
     * @return
     */
    protected Boolean existRealmObjectInRealm(Class<? extends RealmObject> clazz, Map<String, Object> filed) {
        RealmQuery<RealmObject> realmQuery = getRealmQuery(clazz, filed);
        // True when at least one object matches; e.g. filed {"id": 5} with no stored id equal to 5
        // gives false.
        return realmQuery.findFirst() == null ? false : true;
    }

    /**
     * 检测Realm中是否存在某个实体对象
     *
     * @return
     */
    protected Boolean existRealmObjectInRealm(Class<? extends RealmObject> clazz) {
        checkRealm();
        return  realm.where(clazz).findFirst() == null ? false : true;

    }

    /**
     * 获取限制条件查询
     *
     * @param clazz
     * @param filed
     * @return
     */
    private RealmQuery<RealmObject> getRealmQuery(Class<? extends RealmObject> clazz, Map<String, Object> filed) {
        checkRealm();
        // Kept as a raw type so the equalTo overloads chain freely and the result can be returned
        // as RealmQuery<RealmObject>.
        RealmQuery realmQuery = realm.where(clazz);

        // filed must not be null. Each entry adds one equalTo, and chained conditions are ANDed:
        // {"name": "a", "age": 3} matches objects whose name is "a" and whose age is 3. Values of
        // types other than the five tested, including null, add no condition.
        for (Map.Entry<String, Object> entry : filed.entrySet()) {
            if (entry.getValue() instanceof String) {
                realmQuery = realmQuery.equalTo(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Integer) {
                realmQuery = realmQuery.equalTo(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue() instanceof Double) {
                realmQuery = realmQuery.equalTo(entry.getKey(), (Double) entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                realmQuery = realmQuery.equalTo(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof Long) {
                realmQuery = realmQuery.equalTo(entry.getKey(), (Long) entry.getValue());
            }
        }

        return realmQuery;
    }

    /**
     * 删除某个指定对象
     *
     * @param clazz
     * @param filed
     * @return
     */
    protected Boolean deleRealmObjectFromRealm(Class<? extends RealmObject> clazz, Map<String, Object> filed) {
        // The live results are fetched before the transaction, and deleteAllFromRealm inside it
        // removes whatever matches at that moment.
        final RealmResults<RealmObject> result = getRealmQuery(clazz, filed).findAll();

        checkRealm();

        // executeTransaction commits when execute returns and cancels the transaction if it
        // throws.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                result.deleteAllFromRealm();
            }
        });

        Loger.d(TAG, "删除数据操作");

        // Re-runs the same filter, so true means no matching object remains.
        return !existRealmObjectInRealm(clazz, filed);
    }


    /**
     * 插入某个对象
     *
     * @param realmObject
     * @return
     */
    protected Boolean insertRealmObject(RealmObject realmObject) {
        checkRealm();

        realm.beginTransaction();

        // copyToRealmOrUpdate needs a primary key on the class and overwrites an object with the
        // same key instead of adding another.
        realm.copyToRealmOrUpdate(realmObject);

        realm.commitTransaction();

        Loger.d(TAG, "插入数据操作");
        Loger.d(TAG, "类型是：" + realmObject.getClass());

        // Checks for any object of the class, not this one, so the result is true whenever that
        // table is non-empty after the commit.
        return existRealmObjectInRealm(realmObject.getClass(), new HashMap<String, Object>());
    }

    /**
     * 插入某个列表
     *
     * @param realmObjects
     */
    protected void insertRealmObjects(List<? extends RealmObject> realmObjects) {
        checkRealm();
        realm.beginTransaction();
        // All items are written in one transaction and committed together.
        for (RealmObject realmObject : realmObjects)
            realm.copyToRealmOrUpdate(realmObject);
        realm.commitTransaction();
        Loger.d(TAG, "插入数据操作");
    }

    /**
     * 查询数组条数
     *
     * @param clazz
     * @param filed
     * @return
     */
    protected Long queryRealmObjectsCount(Class<? extends RealmObject> clazz, Map<String, Object> filed) {
        RealmQuery<RealmObject> result = getRealmQuery(clazz, filed);
        // The null branch returns 0L; otherwise count() gives the number of matches as a boxed
        // Long.
        return result != null ? result.count() : 0L;
    }

    /**
     * 查询数组条数
     *
     * @param clazz
     * @return
     */
    protected Long queryRealmObjectsCount(Class<? extends RealmObject> clazz) {
        return queryRealmObjectsCount(clazz, new HashMap<String, Object>());
    }

    /**
     * 更新对象
     *
     * @param clazz      要修改的类
     * @param methodName 方法名称
     * @param obj        要修改的字段内容
     * @param filed      条件,可以为空
     * @return
     */
    protected Boolean updateRealm(Class<? extends RealmObject> clazz, String methodName, Object obj, Class<?> paramClass, Map<String, Object> filed) {
        checkRealm();
        // Opened before the lookup so that the reflective setter changes the managed object inside
        // a transaction, as Realm requires; each return below commits first.
        realm.beginTransaction();
        RealmObject realmObject = findSingleResult(clazz, filed);
        if (null != realmObject) {
            try {
                // getMethod finds public methods only, inherited ones included, and paramClass
                // must equal the declared parameter type: e.g. int.class, not Integer.class, for
                // setAge(int).
                Method method = realmObject.getClass().getMethod(methodName, paramClass);
                // For a primitive paramClass, obj is unboxed; a value of the wrong type raises
                // IllegalArgumentException, which is handled below.
                method.invoke(realmObject, obj);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
                Loger.d(TAG, "更新数据失败" + e.getMessage());
                // Commits rather than cancels, so any change already made stays.
                realm.commitTransaction();
                return false;
            } catch (InvocationTargetException e) {
                Loger.d(TAG, "更新数据失败" + e.getMessage());
                e.printStackTrace();
                realm.commitTransaction();
                return false;
            } catch (NoSuchMethodException e) {
                Loger.d(TAG, "更新数据失败" + e.getMessage());
                e.printStackTrace();
                realm.commitTransaction();
                return false;
            }

        } else {
            Loger.d(TAG, "更新数据失败");
            realm.commitTransaction();
            return false;
        }

        Loger.d(TAG, "更新数据成功");
        realm.commitTransaction();
        return true;
    }

    /**
     * 更新对象
     *
     * @param realmObject 要更新的对象
     */
    protected void saveSingleRealmObject(Class<? extends RealmObject> clazz, RealmObject realmObject) {
        // Empties the whole clazz table, then inserts realmObject; the two steps run in separate
        // transactions.
        deleRealmObjectFromRealm(clazz);
        insertRealmObject(realmObject);
    }

    /**
     * 删除一个表
     *
     * @param clazz
     */
    protected void deleRealmObjectFromRealm(Class<? extends RealmObject> clazz) {
        checkRealm();
        final RealmResults result = realm.where(clazz).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                result.deleteAllFromRealm();
            }
        });
    }

    public void closeRealm() {
        // Guarded so that closing an already closed instance is skipped.
        if (!realm.isClosed())
            realm.close();
    }

    private List<? extends RealmObject> realmResultsToList(RealmResults<RealmObject> results) {
        List<RealmObject> list = new ArrayList<RealmObject>();
        // Empty or null results give an empty list, never null.
        if (results != null && results.size() > 0) {
            for (RealmObject obj : results) {
                list.add(obj);
            }
        }
        return list;

    }

    /**
     * 删除1个或多个表
     */
    public void deleteRealms(Class<? extends RealmObject>... clazz) {
        // Removes every object of each listed class in one transaction; with no classes given, it
        // commits an empty transaction.
        checkRealm();
        realm.beginTransaction();
        for (Class aClass : clazz) {
            realm.delete(aClass);
        }
        realm.commitTransaction();
    }

    /**
     * 校验当前Realm是否被关闭，如果被关闭了，获取一个新的
     */
    private void checkRealm() {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }
}
