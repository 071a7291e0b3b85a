/*
 * Builds error alert dialogs with a fixed error title and an OK button, optionally adding a
 * negative button. Each method returns the created Dialog without showing it, so the caller must
 * call show.
 */
package com.galtatix.wabi.wad.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galtatix.wabi.wad.R;

public final class DialogFactory {

    public static Dialog createErrorDialog(Context context, String errorMessage, DialogInterface.OnClickListener okButtonClickListener){
        return createErrorDialogWithNegative(context, errorMessage, okButtonClickListener, null, null);
    }

    public static Dialog createErrorDialogWithNegative(Context context, String errorMessage,
                                                       DialogInterface.OnClickListener okButtonClickListener,
                                                       String negButtonString, DialogInterface.OnClickListener negButtonClickListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.dialog_error_title))
                .setMessage(errorMessage)
                .setPositiveButton(R.string.dialog_action_ok, okButtonClickListener);
        // The negative button is added only when its label is given. createErrorDialog passes null
        // here, which gives an OK-only dialog, and the negative listener itself may be null.
        if(negButtonString != null){
            dialog.setNegativeButton(negButtonString, negButtonClickListener);
        }
        return dialog.create();
    }

    /**
     * Resolves the string resource first, then delegates.
     */
    public static Dialog createErrorDialogFromResource(Context context, int messageResourceId, DialogInterface.OnClickListener clickListener){
        return createErrorDialog(context, context.getString(messageResourceId), clickListener);
    }
}
