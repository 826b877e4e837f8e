/*
 * Binds the register screen's layout to typed view references. inflate turns
 * R.layout.activity_register into views, bind looks up each required child by ID and throws
 * NullPointerException at the first one absent, and the constructor stores the found views in
 * final fields. The root view must be a LinearLayout, because bind casts it. Callers read the
 * public fields to reach the name, phone, code, password, confirm and invite inputs and the three
 * buttons.
 */
package app.core.base.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;

/**
 * Holds typed references to the views of R.layout.activity_register.
 */
public final class RegisterFormBinding implements ViewBinding {
    /**
     * The exact view handed to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final EditText codeInput;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final EditText confirmPasswordInput;

    /**
     * Invite code; may be left empty.
     */
    @NonNull
    public final EditText inviteCodeInput;

    /**
     * Typed as TextView, so the layout may use a TextView or any subclass of it under
     * send_code_button.
     */
    @NonNull
    public final TextView sendCodeButton;

    @NonNull
    public final TextView registerButton;

    @NonNull
    public final TextView registerContinueButton;

    /**
     * Stores each view as given and does no null checks of its own, so bind is the path that
     * guarantees every field is non-null.
     */
    public RegisterFormBinding(@NonNull LinearLayout rootView, @NonNull EditText nameInput,
            @NonNull EditText phoneInput, @NonNull EditText codeInput,
            @NonNull EditText passwordInput, @NonNull EditText confirmPasswordInput,
            @NonNull EditText inviteCodeInput, @NonNull TextView sendCodeButton,
            @NonNull TextView registerButton, @NonNull TextView registerContinueButton) {
        this.rootView = rootView;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.inviteCodeInput = inviteCodeInput;
        this.sendCodeButton = sendCodeButton;
        this.registerButton = registerButton;
        this.registerContinueButton = registerContinueButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflated root gets no layout params from a parent and is not attached to
     * anything.
     */
    @NonNull
    public static RegisterFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegisterFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns this layout's root rather than
        // parent, while a given parent still supplies layout params. Attaching is done by hand, so
        // attachToParent true with a null parent fails with NullPointerException.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegisterFormBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it naming the first missing view.
        missingId: {
            // Lookups run in a fixed order, name first. findViewById searches rootView and all its
            // descendants, so a view nested at any depth is found.
            id = R.id.name_input;
            EditText nameInput = rootView.findViewById(id);
            if (nameInput == null) {
                break missingId;
            }
            id = R.id.phone_input;
            EditText phoneInput = rootView.findViewById(id);
            if (phoneInput == null) {
                break missingId;
            }
            id = R.id.code_input;
            EditText codeInput = rootView.findViewById(id);
            if (codeInput == null) {
                break missingId;
            }
            id = R.id.password_input;
            EditText passwordInput = rootView.findViewById(id);
            if (passwordInput == null) {
                break missingId;
            }
            id = R.id.confirm_password_input;
            EditText confirmPasswordInput = rootView.findViewById(id);
            if (confirmPasswordInput == null) {
                break missingId;
            }
            // inviteCodeInput is bound to the view whose ID is extra_info_input, so the field name
            // and the layout ID differ.
            id = R.id.extra_info_input;
            EditText inviteCodeInput = rootView.findViewById(id);
            if (inviteCodeInput == null) {
                break missingId;
            }
            id = R.id.send_code_button;
            TextView sendCodeButton = rootView.findViewById(id);
            if (sendCodeButton == null) {
                break missingId;
            }
            id = R.id.register_button;
            TextView registerButton = rootView.findViewById(id);
            if (registerButton == null) {
                break missingId;
            }
            id = R.id.register_continue_button;
            TextView registerContinueButton = rootView.findViewById(id);
            if (registerContinueButton == null) {
                break missingId;
            }
            // Reached only when all nine lookups succeeded. The cast throws ClassCastException if
            // the layout's root is not a LinearLayout.
            return new RegisterFormBinding((LinearLayout) rootView, nameInput, phoneInput, codeInput,
                    passwordInput, confirmPasswordInput, inviteCodeInput, sendCodeButton, registerButton,
                    registerContinueButton);
        }
        // Reached only through a break. For example, if phone_input is absent, id still holds
        // R.id.phone_input, and getResourceName turns it into the full name in
        // package:id/phone_input form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
