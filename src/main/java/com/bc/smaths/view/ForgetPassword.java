/*
 * Offers two password resets: one for a user name typed into the screen, and one for the
 * supervisor password that needs no input. Each starts its own background task.
 */
package com.bc.smaths.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.bc.smaths.async.ForgetSupervisorPassword;
import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.util.Util;

public class ForgetPassword extends BaseActivity {

    EditText username;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_forgetpassword);

        init_UI();

    }

    private void init_UI() {
        username = (EditText) findViewById(R.id.forget_username);
        username.setTypeface(Util.bradburn(this));
    }

    public void reset_password(View v) {

        // A name made only of spaces counts as blank and only shows a message.
        if (username.getText().toString().trim().equalsIgnoreCase(""))
            Util.showMessage(this, "Please enter Username");

        else {
            // Fully qualified because the task shares this activity's name. The name is sent
            // untrimmed, so any surrounding spaces go with it.
            com.bc.smaths.async.ForgetPassword forgot = new com.bc.smaths.async.ForgetPassword(this, username.getText().toString());
            forgot.execute();
        }

    }

    /**
     * Nothing is read from the screen; the task is started with only this activity.
     */
    public void reset_supervisor_password(View v) {
        ForgetSupervisorPassword force = new ForgetSupervisorPassword(this);
        force.execute();
    }

}
