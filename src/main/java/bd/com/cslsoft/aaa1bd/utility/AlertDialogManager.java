/*
 * Builds every dialog through one private helper, so both overloads share the title, the message
 * and a single OK button that just dismisses; the overloads differ only in the icon.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a simple message dialog with one OK button. The context must be an Activity.
 */
public class AlertDialogManager
{
    private Context context;

    public AlertDialogManager(Context context)
    {
        this.context = context;
    }

    /**
     * status true marks a success message and gets the info icon; false marks an error and gets
     * the alert icon.
     */
    public void showAlertDialog(String title, String message, Boolean status)
    {
        AlertDialog.Builder builder = createBuilder(title, message);
        // A null status adds no icon, matching the two-argument overload.
        if (status != null)
        {
            builder.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
        }
        // show returns at once, so the caller carries on before the user taps OK.
        builder.show();
    }

    public void showAlertDialog(String title, String message)
    {
        createBuilder(title, message).show();
    }

    private AlertDialog.Builder createBuilder(String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Dismissing is the only action; nothing is reported back to the caller.
                dialog.dismiss();
            }
        });
        return builder;
    }
}
