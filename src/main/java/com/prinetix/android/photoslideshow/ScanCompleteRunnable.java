/*
 * Runs the folder scan and then reports completion: it clears the application's loading flag and,
 * when a load handler is set, sends it message 0 with an Integer 0 payload.
 */
package com.prinetix.android.photoslideshow;

import android.os.Handler;
import android.os.Message;

final class ScanCompleteRunnable
  implements Runnable
{
  final PSApplication application;

  ScanCompleteRunnable(PSApplication application)
  {
    this.application = application;
  }

  @Override
  public final void run()
  {
    PSApplication.scanFolders(this.application);
    // The flag is cleared only after scanFolders returns, so a false value follows a finished
    // scan.
    this.application.loading = false;
    // Without a handler only the notification is skipped; the flag is cleared either way.
    if (this.application.loadHandler != null)
    {
      Handler handler = this.application.loadHandler;
      Message message = this.application.loadHandler.obtainMessage(0, Integer.valueOf(0));
      handler.sendMessage(message);
    }
  }
}
