/*
 * Keeps login state and users as strings in the app's preferences through PrefsUtils, converting
 * users to and from JSON with fastjson. Login is two entries, a "true"/"false" flag and the
 * current user, and exitLogin resets both. The user list is rewritten whole by saveUserList, so
 * callers read it, change it and save it back.
 */
package com.xl.ShuiYuYuan.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xl.ShuiYuYuan.dao.User;
import com.xl.ShuiYuYuan.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The login flag, the logged-in user and the registered users, kept through PrefsUtils. Users are
 * stored as JSON objects {name, password}; the list under "SP_USER_LIST" is a JSON array of them.
 */
public class BaseStore {
    private static final String SP_IS_LOGIN = "SP_IS_LOGIN";
    private static final String SP_USER = "SP_USER";
    private static final String SP_USER_LIST = "SP_USER_LIST";

    public static boolean getIsLogin(Context context) {
        // A missing key reads as "false", so a fresh install counts as logged out; any stored text
        // other than "true" is also false.
        return "true".equals(PrefsUtils.create(context).read(SP_IS_LOGIN, "false"));
    }

    public static void setIsLogin(Context context, boolean isLogin) {
        PrefsUtils.create(context).write(SP_IS_LOGIN, String.valueOf(isLogin));
    }

    public static void saveUser(Context context, User user) {
        PrefsUtils.create(context).write(SP_USER, JSON.toJSONString(user));
    }

    public static User getUser(Context context) {
        String s = PrefsUtils.create(context).read(SP_USER, "");
        // An empty string, written by exitLogin or the default when never saved, means no user and
        // yields null.
        return "".equals(s) ? null : toUser(JSON.parseObject(s));
    }

    public static List<User> getUserList(Context context) {
        List<User> list = new ArrayList<>();
        String s = PrefsUtils.create(context).read(SP_USER_LIST, "");
        // Nothing stored gives an empty list rather than null.
        if (!"".equals(s)) {
            JSONArray array = JSON.parseArray(s);
            for (int i = 0; i < array.size(); i++) {
                list.add(toUser(array.getJSONObject(i)));
            }
        }
        return list;
    }

    public static void saveUserList(Context context, List<User> list) {
        PrefsUtils.create(context).write(SP_USER_LIST, JSON.toJSONString(list));
    }

    public static void exitLogin(Context context) {
        setIsLogin(context, false);
        PrefsUtils.create(context).write(SP_USER, "");
    }

    private static User toUser(JSONObject json) {
        return new User(json.getString("name"), json.getString("password"));
    }
}
