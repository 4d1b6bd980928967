/*
 * Lets the logged-in user set a new password; the user name shown is read from the inherited pref
 * under "USER_NAME". Pressing save runs checkInput first and, if neither field is blank,
 * check_password. check_password compares the two fields and starts the background ChangePassword
 * task with the new password.
 */
package com.bc.smaths.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.util.Util;

public class ChangePassword extends BaseActivity implements View.OnClickListener {
    private EditText newPassword, confirmPassword;
    private TextView userTxt;
    /**
     * Set only by checkInput and read right after it in onClick.
     */
    private boolean input_error;

    private ImageView saveView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_changepassword);

        init_UI();

        init_BackButton();
    }

    private void init_UI() {

        userTxt = (TextView) findViewById(R.id.userTView);
        newPassword = (EditText) findViewById(R.id.editTxtPass);
        confirmPassword = (EditText) findViewById(R.id.editReTxtPass);
        saveView = (ImageView) findViewById(R.id.saveIView);

        newPassword.setTypeface(Util.bradburn(this));
        confirmPassword.setTypeface(Util.bradburn(this));
        userTxt.setTypeface(Util.bradburn(this));

        userTxt.setText(pref.getString("USER_NAME", ""));
        saveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        checkInput();
        if (input_error) {
            Util.showMessage(this, "Password field(s) must not be blank");

        } else {
            check_password();
        }
    }

    private void check_password() {
        try {
            // The comparison trims both fields, but the untrimmed text is sent. For example, "abc
            // " and "abc" count as a match, and "abc " is what the task receives.
            if (newPassword.getText().toString().trim()
                    .equals(confirmPassword.getText().toString().trim())) {
                // Fully qualified because the background task shares its simple name with this
                // activity.
                com.bc.smaths.async.ChangePassword change = new com.bc.smaths.async.ChangePassword(
                        ChangePassword.this, newPassword.getText().toString());
                change.execute();
            } else {
                Util.showMessage(this, "Password doesn't match, Please try again");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkInput() {
        // Reset on every call, so an earlier error does not stick after the fields are filled in.
        input_error = false;
        if (newPassword.getText().toString().trim().equalsIgnoreCase(""))
            input_error = true;
        if (confirmPassword.getText().toString().trim().equalsIgnoreCase(""))
            input_error = true;
    }
}
