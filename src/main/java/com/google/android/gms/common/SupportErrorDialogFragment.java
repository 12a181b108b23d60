/*
 * Lets a ready-made Dialog be shown and kept by a support FragmentManager; newInstance wraps the
 * dialog, and cancel events reach the optional listener through onCancel.
 */
package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import com.google.android.gms.common.internal.Preconditions;

public class SupportErrorDialogFragment
  extends DialogFragment
{
  private Dialog dialog;
  private DialogInterface.OnCancelListener cancelListener;
  
  public SupportErrorDialogFragment()
  {
    this.dialog = null;
    this.cancelListener = null;
  }
  
  public static SupportErrorDialogFragment newInstance(Dialog dialog)
  {
    return newInstance(dialog, null);
  }
  
  public static SupportErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener)
  {
    SupportErrorDialogFragment fragment = new SupportErrorDialogFragment();
    Dialog checkedDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
    // The dialog's own cancel and dismiss listeners are cleared, so from here on a cancel reaches
    // the caller only through the fragment's onCancel.
    checkedDialog.setOnCancelListener(null);
    checkedDialog.setOnDismissListener(null);
    fragment.dialog = checkedDialog;
    if (cancelListener != null) {
      fragment.cancelListener = cancelListener;
    }
    return fragment;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedState)
  {
    // dialog is a plain field, so a fragment rebuilt by the system through the no-argument
    // constructor has none; turning off showsDialog keeps it from trying to show null.
    if (this.dialog == null) {
      setShowsDialog(false);
    }
    return this.dialog;
  }
  
  @Override
  public void show(FragmentManager manager, String tag)
  {
    super.show(manager, tag);
  }
  
  @Override
  public void onCancel(DialogInterface dialogInterface)
  {
    if (this.cancelListener != null) {
      this.cancelListener.onCancel(dialogInterface);
    }
  }
}
