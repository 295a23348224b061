/*
 * Signs a user in. The click handler reads the account and password fields, stops empty input with
 * a toast, and posts both to the login endpoint. On success the returned User is saved,
 * MainActivity starts and this screen finishes. A failure shows the server's message through
 * ResponseHandler's default toast.
 */
package com.lanmerex.guardian.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.lanmerex.guardian.R;
import com.lanmerex.guardian.ui.home.MainActivity;
import com.lanmerex.wosbblibrary.app.api.ApiServiceFactory;
import com.lanmerex.wosbblibrary.app.beans.User;
import com.lanmerex.wosbblibrary.app.data.UserBase;
import com.lanmerex.wosbblibrary.app.manager.ResponseHandler;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    public void login(View view) {
        String account = ((EditText) findViewById(R.id.et_account)).getText().toString();
        String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
        // This check runs before any request is built, so an empty field never reaches the network
        // and its toast appears at once.
        if (account.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        new ResponseHandler<User>().enqueue(ApiServiceFactory.getService(this).login(account, password), this,
                User.class, user -> {
            // The user is saved before MainActivity starts because BaseMainActivity reads it from
            // preferences in its onCreate.
            UserBase.saveUser(this, user);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
