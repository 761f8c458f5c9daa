/*
 * Orders files by last-modified time, oldest first, with null files first and two nulls equal.
 */
package com.prinetix.android.photoslideshow;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    File firstFile = (File)first;
    File secondFile = (File)second;
    if ((firstFile == null) && (secondFile == null))
      return 0;
    if (secondFile == null)
      return 1;
    if (firstFile == null)
      return -1;
    // File.lastModified returns 0 for a missing file or on an I/O error, so such files sort as
    // oldest.
    return Long.valueOf(firstFile.lastModified()).compareTo(Long.valueOf(secondFile.lastModified()));
  }
}
