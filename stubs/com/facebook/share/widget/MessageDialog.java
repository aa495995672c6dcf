/* Stand-in for the Facebook SDK's Messenger dialog: a share dialog with request code 64208. */
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends ShareDialog {
    public MessageDialog(Activity activity) {
        super(activity, 64208);
    }
}
