package com.telrivio.library.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class BaseDialogs {

    /** A progress dialog; its caller shows it. */
    public static Dialog alertProgress(Context context) {
        return new ProgressDialog(context);
    }
}
