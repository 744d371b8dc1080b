/*
 * Callback receiving a UserModel on success, or an error signal carrying no details.
 */
package com.galdaria.buyer.view;

import com.galdaria.buyer.model.UserModel;

public interface LoginView {

    void onSuccess(UserModel data);

    void onError();
}
