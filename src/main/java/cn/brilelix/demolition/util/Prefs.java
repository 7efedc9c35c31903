/*
 * Declares the keys and defaults of the app's stored login and display settings for
 * AndroidAnnotations; UNIQUE scope stores them in the file named Prefs that Prefs_ opens. Strings
 * default to empty, isRemPwd to false, fontSize to 0 and showPicture to true.
 */
package cn.brilelix.demolition.util;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 用户登录的信息
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface Prefs {
    @DefaultString("")
    String userInfo();//用户信息

    @DefaultString("")
    String cookies();

    @DefaultString("")
    String token();

    @DefaultString("")
    String lockPwd();//锁屏密码

    @DefaultString("")
    String hostUrl();//服务器地址

    @DefaultBoolean(false)
    boolean isRemPwd();//是否记住密码

    @DefaultString("")
    String accountAndpassword();//账号密码

    @DefaultInt(0)
    int fontSize();

    @DefaultBoolean(true)
    boolean showPicture();
}
