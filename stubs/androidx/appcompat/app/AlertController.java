// Stand-in for the support AlertController: only its parameters (AlertParams) are used.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    /**
     * AlertParams: what the dialog builder collects.
     */
    public static class b_2 {
        public final Context context;
        /** title */
        public CharSequence d;
        /** items */
        public CharSequence[] n;
        /** items listener */
        public DialogInterface.OnClickListener p;
        /** cancelable */
        public boolean l = true;
        /**
         * Only a positive button: the real AlertParams also holds negative and neutral buttons.
         */
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public View view;

        public b_2(Context context) {
            this.context = context;
        }
    }
}
