/*
 * Keeps the stored User through BaseServer, using the one Realm opened when it is constructed.
 * addUserToRealm empties the User table before inserting, so it replaces whatever was saved.
 */
package cn.brilelix.demolition.data.server;

import cn.brilelix.demolition.data.model.User;
import cn.brilelix.demolition.data.server.base.BaseServer;
import cn.brilelix.demolition.util.Loger;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: Realm的的增删改查
 */

public class UserServer extends BaseServer {
    public UserServer() {
        Loger.d("create UserServer");
    }

    @Override
    public void closeRealm() {
        super.closeRealm();
        Loger.d("close UserServer");
    }

    public void addUserToRealm(User user) {
        super.saveSingleRealmObject(User.class, user);
    }

    public void deleUserFromRealm() {
        super.deleRealmObjectFromRealm(User.class);
    }


    public User queryUserFromRealm() {
        // An empty filter adds no conditions, so this yields the first stored User, or null if
        // there is none.
        return (User) super.findSingleResult(User.class, new HashMap<String, Object>());
    }

    /**
     * 检测Realm中是否存在某个实体对象
     *
     * @return
     */
    public Boolean existUserInRealm() {
        return super.existRealmObjectInRealm(User.class);
    }

    /**
     * methodName must name a public one-argument setter on User that takes paramClass; it runs on
     * the first User matching filed.
     */
    public void updateUser(String methodName, Object obj, Class<?> paramClass, Map<String, Object> filed) {
        super.updateRealm(User.class, methodName, obj, paramClass, filed);
    }
}
