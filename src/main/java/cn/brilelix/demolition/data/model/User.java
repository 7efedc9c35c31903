/*
 * Realm-persisted user record holding account, login, unit, token and server address fields. Every
 * public getter and setter goes through a realmGet$ or realmSet$ method instead of touching the
 * field directly. A Realm proxy subclass can override those accessors to read and write the
 * database, while on an unmanaged instance they just use the fields. The schema is governed by the
 * default configuration built in App, whose deleteRealmIfMigrationNeeded setting means that
 * changing these fields drops any stored users.
 */
package cn.brilelix.demolition.data.model;

import io.realm.RealmObject;
import io.realm.UserRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class User extends RealmObject implements UserRealmProxyInterface {
    /**
     * 用户ID
     */
    @PrimaryKey
    private int id;
    /**
     * 用户ID
     */
    private int userID;
    /**
     * 用户姓名
     */
    private String userName;
    /**
     * 用户登录名
     */
    private String userLogin;
    /**
     * 用户单位名称
     */
    private String unitName;
    /**
     * 用户登录次数
     */
    private int loginCount;
    /**
     * 用户类型
     */
    private String userType;
    /**
     * 上次登录时间
     */
    private String lastLoginTime;
    /**
     * 是否有添加权限
     */
    private boolean addRights;
    /**
     * token
     */
    private String token;
    /**
     * 指定的服务器地址
     */
    private String hostUrl;

    /**
     * For a Realm proxy instance, this attaches the Realm context prepared for the object being
     * created; a plain new User() is not a proxy, skips the call and stays unmanaged.
     */
    public User() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters return through realmGet$ so that a managed proxy can answer from the database
     * instead of the field.
     */
    public int getUserID() {
        return realmGet$userID();
    }

    /**
     * Setters write through realmSet$; on a managed object the proxy override runs, and Realm
     * permits that only inside a write transaction.
     */
    public void setUserID(int userID) {
        realmSet$userID(userID);
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public String getUserLogin() {
        return realmGet$userLogin();
    }

    public void setUserLogin(String userLogin) {
        realmSet$userLogin(userLogin);
    }

    public String getUserType() {
        return realmGet$userType();
    }

    public void setUserType(String userType) {
        realmSet$userType(userType);
    }

    public String getUnitName() {
        return realmGet$unitName();
    }

    public void setUnitName(String unitName) {
        realmSet$unitName(unitName);
    }

    public int getLoginCount() {
        return realmGet$loginCount();
    }

    public void setLoginCount(int loginCount) {
        realmSet$loginCount(loginCount);
    }

    public String getLastLoginTime() {
        return realmGet$lastLoginTime();
    }

    public void setLastLoginTime(String lastLoginTime) {
        realmSet$lastLoginTime(lastLoginTime);
    }

    /**
     * addRights is a plain boolean, so an unset user reads false.
     */
    public boolean isAddRights() {
        return realmGet$addRights();
    }

    public void setAddRights(boolean addRights) {
        realmSet$addRights(addRights);
    }

    /**
     * The token is stored as given; nothing here checks or expires it.
     */
    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public String getHostUrl() {
        return realmGet$hostUrl();
    }

    public void setHostUrl(String hostUrl) {
        realmSet$hostUrl(hostUrl);
    }

    /**
     * The realmGet$ and realmSet$ methods below implement UserRealmProxyInterface as raw field
     * accessors, and they are what runs when the object is unmanaged.
     */
    @Override
    public boolean realmGet$addRights() {
        return addRights;
    }

    @Override
    public String realmGet$hostUrl() {
        return hostUrl;
    }

    /**
     * id is the primary key, and it is reachable only through realmGet$id and realmSet$id; no
     * plain getter or setter exposes it.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$lastLoginTime() {
        return lastLoginTime;
    }

    @Override
    public int realmGet$loginCount() {
        return loginCount;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public String realmGet$unitName() {
        return unitName;
    }

    /**
     * userID is an ordinary field, separate from the primary key id, and nothing here ties the two
     * values together.
     */
    @Override
    public int realmGet$userID() {
        return userID;
    }

    @Override
    public String realmGet$userLogin() {
        return userLogin;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public String realmGet$userType() {
        return userType;
    }

    @Override
    public void realmSet$addRights(boolean addRights) {
        this.addRights = addRights;
    }

    @Override
    public void realmSet$hostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    /**
     * Realm keeps primary keys unique within the table, so two User objects written with the same
     * id cannot exist as separate rows.
     */
    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$lastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    public void realmSet$loginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    @Override
    public void realmSet$unitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public void realmSet$userID(int userID) {
        this.userID = userID;
    }

    @Override
    public void realmSet$userLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

    @Override
    public void realmSet$userType(String userType) {
        this.userType = userType;
    }

}
