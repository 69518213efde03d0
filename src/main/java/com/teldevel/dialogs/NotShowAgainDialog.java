package com.teldevel.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teldevel.R;

/**
 * A one-button notice with a checkbox. Unlike the other dialogs, it is built once in the
 * constructor and does not extend BaseDialog.
 */
public class NotShowAgainDialog {

  private Context context;
  private DialogInterface.OnClickListener listener;
  private AlertDialog dialog;

  private CheckBox checkBox;
  private TextView messageView;

  public NotShowAgainDialog(Context c, DialogInterface.OnClickListener l, String message) {
    this.context = c;
    this.listener = l;

    // Create the dialog
    // Get the layout inflater
    LayoutInflater inflater = LayoutInflater.from(c);

    // Inflate and set the layout for the dialog
    // Pass null as the parent view because its going in the dialog layout
    View view = inflater.inflate(R.layout.not_show_again, null);

    // AlertDialog
    AlertDialog.Builder builder = new AlertDialog.Builder(c);
    builder.setTitle("Note");
    builder.setView(view);

    checkBox = (CheckBox) view.findViewById(R.id.chk_notShowAgain);
    messageView = (TextView) view.findViewById(R.id.lbl_notShowAgain);

    // The caller's listener handles OK and can query isNotShowAgainChecked() then, since the
    // checkbox belongs to this dialog's view.
    builder.setPositiveButton("OK", l);
    builder.setIcon(R.drawable.ic_dialog_alert);

    // Set the message
    messageView.setText(message);

    dialog = builder.create();
  }

  public void show() {
    dialog.show();
  }

  public boolean isNotShowAgainChecked() {
    return checkBox.isChecked();
  }
}
