/*
 * Holds an album's path, count and modification time; its natural ordering is by descending count,
 * while equality looks at the path alone.
 */
package com.prinetix.android.photoslideshow;

public final class AlbumEntry
  implements Comparable
{
  public String path;
  public int count;
  public long modifiedTime;

  public AlbumEntry(String path, int count, long modifiedTime)
  {
    this.path = path;
    this.count = count;
    this.modifiedTime = modifiedTime;
  }

  @Override
  public final int compareTo(Object other)
  {
    AlbumEntry otherEntry = (AlbumEntry)other;
    if (otherEntry == null)
      return -1;
    // For this count 7 and other count 3 the result is -4, so larger counts sort first; a null
    // other returns -1, placing this entry before it.
    return otherEntry.count - this.count;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    // Count and modification time are ignored, so entries with the same path are equal even when
    // those differ.
    return ((AlbumEntry)other).path.equals(this.path);
  }
}
