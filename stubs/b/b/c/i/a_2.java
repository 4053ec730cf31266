// Stand-in for the support AlertDialog.Builder: shows a platform AlertDialog built from its params.
package b.b.c.i;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;

public class a_2 {

    public final AlertController.b_2 a;

    public a_2(Context context) {
        a = new AlertController.b_2(context);
    }

    /**
     * setPositiveButton
     */
    public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
        a.positiveButtonText = text;
        a.positiveButtonListener = listener;
        return this;
    }

    /**
     * setView
     */
    public a_2 c(View view) {
        a.view = view;
        return this;
    }

    /**
     * show
     */
    public AlertDialog d() {
        // Returns a platform AlertDialog, unlike the library builder, whose show gives the support
        // AlertDialog.
        return new AlertDialog.Builder(a.context)
                .setTitle(a.d)
                .setItems(a.n, a.p)
                .setCancelable(a.l)
                .setView(a.view)
                .setPositiveButton(a.positiveButtonText, a.positiveButtonListener)
                .show();
    }
}
