/*
 * Orders album entries by modification time, newest first, with null entries last and two nulls
 * equal.
 */
package com.prinetix.android.photoslideshow;

import java.util.Comparator;

public final class AlbumTimeDescComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    AlbumEntry firstEntry = (AlbumEntry)first;
    AlbumEntry secondEntry = (AlbumEntry)second;
    if ((firstEntry == null) && (secondEntry == null))
      return 0;
    if (secondEntry == null)
      return -1;
    if (firstEntry == null)
      return 1;
    // The second entry's time is compared against the first, so times 100 and 200 give 1 and the
    // entry at 200 sorts first.
    return Long.valueOf(secondEntry.modifiedTime).compareTo(Long.valueOf(firstEntry.modifiedTime));
  }
}
