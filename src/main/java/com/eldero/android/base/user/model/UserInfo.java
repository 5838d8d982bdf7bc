package com.eldero.android.base.user.model;

import com.eldero.android.product.base.user.model.UserInfoEntity;

/** The logged-in user as the older-version screens name it: the product's user entity. */
public class UserInfo extends UserInfoEntity {
}
