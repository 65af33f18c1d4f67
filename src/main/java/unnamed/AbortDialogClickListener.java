/*
 * Closes the AbortDialog it was built with by calling its finish(), whichever dialog button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixbevex.sxhd.AbortDialog;

public final class AbortDialogClickListener implements DialogInterface.OnClickListener
{
   final AbortDialog dialog;

   public AbortDialogClickListener(AbortDialog dialog)
   {
      this.dialog = dialog;
   }

   public final void onClick(DialogInterface dlgInterface, int button)
   {
      dialog.finish();
   }
}
