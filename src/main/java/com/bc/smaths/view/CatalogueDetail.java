/*
 * Shows one catalogue entry, passed in the intent under "Catalogue", as a zoomable image. It
 * records views and opens through SendOpenCatalogue: type "o" when the screen is created and type
 * "c" from open. Registration asks a YES/NO consent question and then a supervisor password. The
 * password and a prepared SubmitConsent carrying "Y" or "N" are handed to CheckSupervisorPassword.
 * The register button is hidden for "AD" entries, and the open button is hidden when there is no
 * link.
 */
package com.bc.smaths.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.bc.smaths.async.CheckSupervisorPassword;
import com.bc.smaths.async.SendOpenCatalogue;
import com.bc.smaths.async.SubmitConsent;
import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.object.Catalogue;
import com.bc.smaths.util.TouchImageView;

public class CatalogueDetail extends BaseActivity {

    private Button btnOpen, btnRegister;
    Catalogue object;
    TouchImageView img_catalog;
    private EditText input;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_catalogue_detail);

        btnRegister = (Button) findViewById(R.id.register);
        btnOpen = (Button) findViewById(R.id.open);

        mContext = CatalogueDetail.this;

        // init loads object from the intent, so it has to run before the "o" record below reads
        // object.idx and object.media_link.
        init();

        init_BackButton();

        // Runs on every onCreate, so recreating the activity sends another "o" record for the same
        // entry.
        SendOpenCatalogue open = new SendOpenCatalogue(this);
        open.catalogue_id = object.idx;
        open.catalogue_link = object.media_link;
        open.catalog_response_type = "o";
        open.execute();
    }

    private void init() {
        // The launching intent must carry extras holding a Catalogue under this key; init has no
        // fallback for a missing entry.
        object = (Catalogue) getIntent().getExtras().get("Catalogue");
        setTitle(object.title);

        img_catalog = (TouchImageView) findViewById(R.id.img_category);
        // Loads the image through the inherited imageLoader into the zoomable view.
        imageLoader.displayImage(object.media, img_catalog);


        // The match ignores case, so "ad" or "Ad" also hides registration.
        if (object.catalog_type.equalsIgnoreCase("AD"))
            btnRegister.setVisibility(View.GONE);
        else
            btnRegister.setVisibility(View.VISIBLE);

        // This is an exact match on the empty string, so a link made only of spaces still shows
        // the open button.
        if (object.media_link.equals(""))
            btnOpen.setVisibility(View.GONE);
        else
            btnOpen.setVisibility(View.VISIBLE);
    }

    public void open(View v) {
        SendOpenCatalogue open = new SendOpenCatalogue(this);
        open.catalogue_id = object.idx;
        open.catalogue_link = object.media_link;
        open.catalog_response_type = "c";
        open.execute();
    }

    /**
     * Builds two nested dialogs. Both the YES and NO paths ask for the supervisor password and
     * differ only in the consent flag, "Y" or "N", given to SubmitConsent.
     */
    public void register(View v) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Consent Form");

        alert.setMessage("Register for course/event?");


        alert.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                        // This inner builder shadows the outer alert and is built with mContext,
                        // because inside the listener "this" is the listener, not the activity.
                        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

                        alert.setTitle("Supervisor's Password");


                        // Password field for the supervisor


                        input = new EditText(mContext);

                        // The field input is replaced each time a password dialog opens, so the OK
                        // listener reads the box from the dialog on screen.
                        input.setHint("Password");

                        input.setEllipsize(TextUtils.TruncateAt.END);

                        input.setSingleLine();
                        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        alert.setView(input);


                        alert.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        // The password is taken as typed, with no trim or blank
                                        // check, so an empty string is passed on as is.
                                        String value = input.getText().toString();


                                        // Hides the keyboard using the window token of the
                                        // password box.
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(CatalogueDetail.this.input.getWindowToken(), 0);


                                        // The consent submission is built here with flag "Y" and
                                        // the same password. It is passed to
                                        // CheckSupervisorPassword rather than executed here.
                                        CheckSupervisorPassword check = new CheckSupervisorPassword(mContext, value, new SubmitConsent(mContext, object.idx,"Y", value));
                                        check.execute();


                                    }
                                });

                        alert.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.dismiss();

                                    }
                                });

                        alert.show();

                    }
                });

        // Answering NO still needs the supervisor password, and records the consent as "N".
        alert.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

                        alert.setTitle("Supervisor's Password");


                        // Password field for the supervisor


                        input = new EditText(mContext);

                        input.setHint("Password");

                        input.setEllipsize(TextUtils.TruncateAt.END);

                        input.setSingleLine();
                        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        alert.setView(input);


                        alert.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        String value = input.getText().toString();

                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(CatalogueDetail.this.input.getWindowToken(), 0);

                                        // Same as the YES path except that SubmitConsent gets "N".
                                        CheckSupervisorPassword check = new CheckSupervisorPassword(mContext, value, new SubmitConsent(mContext, object.idx, "N", value));
                                        check.execute();

                                    }
                                });

                        alert.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.dismiss();

                                    }
                                });

                        alert.show();

                    }
                });
        alert.show();


    }


}
