/*
 * Immutable login result for LoginCallback.onSuccess: the user id, name and token are fixed at
 * construction and read back through getters.
 */
package com.chuanqu.common.data;

public class IUserInfo {
    private final String userId;
    private final String userName;
    private final String userToken;

    public IUserInfo(String userId, String userName, String userToken) {
        this.userId = userId;
        this.userName = userName;
        this.userToken = userToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }
}
