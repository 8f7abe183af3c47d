/*
 * Name and password pair; BaseStore writes it as JSON through the getters and rebuilds it from
 * "name" and "password".
 */
package com.xl.ShuiYuYuan.dao;

public class User {
    private String name;
    private String password;

    public User(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
