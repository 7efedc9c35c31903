// Stand-in for Realm's generated io.realm.UserRealmProxyInterface: the accessor methods that
// cn.brilelix.demolition.data.model.User declares it implements.
package io.realm;

public interface UserRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    int realmGet$userID();

    void realmSet$userID(int value);

    String realmGet$userName();

    void realmSet$userName(String value);

    String realmGet$userLogin();

    void realmSet$userLogin(String value);

    String realmGet$unitName();

    void realmSet$unitName(String value);

    int realmGet$loginCount();

    void realmSet$loginCount(int value);

    String realmGet$userType();

    void realmSet$userType(String value);

    String realmGet$lastLoginTime();

    void realmSet$lastLoginTime(String value);

    boolean realmGet$addRights();

    void realmSet$addRights(boolean value);

    String realmGet$token();

    void realmSet$token(String value);

    String realmGet$hostUrl();

    void realmSet$hostUrl(String value);
}
