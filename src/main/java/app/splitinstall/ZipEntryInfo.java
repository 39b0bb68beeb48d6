/*
 * Immutable value describing one ZIP entry header: its name, size, compression method, two boolean
 * flags and the raw header bytes. Equality and hashing cover every field, with the byte array
 * compared by content.
 */
package app.splitinstall;

import app.ui.StringUtils;

import java.util.Arrays;

public final class ZipEntryInfo {

  public final String name;
  public final long size;
  public final int compressionMethod;
  public final boolean isPartial;
  public final boolean isEndOfArchive;
  public final byte[] headerBytes;

  public ZipEntryInfo(
      String name,
      long size,
      int compressionMethod,
      boolean isPartial,
      boolean isEndOfArchive,
      byte[] headerBytes) {
    this.name = name;
    this.size = size;
    this.compressionMethod = compressionMethod;
    this.isPartial = isPartial;
    this.isEndOfArchive = isEndOfArchive;
    this.headerBytes = headerBytes;
  }

  public final boolean isStored() {
    // Method 0 is the ZIP stored (uncompressed) method, and any other code counts as not stored.
    return compressionMethod == 0;
  }

  public final boolean isDirectory() {
    String entryName = name;
    // A null name is never a directory. Otherwise a trailing slash decides, so "res/" is one and
    // "res" is not.
    return entryName == null ? false : entryName.endsWith("/");
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof ZipEntryInfo) {
      ZipEntryInfo other = (ZipEntryInfo) obj;
      String entryName = name;
      return (entryName == null ? other.name == null : entryName.equals(other.name))
          && size == other.size
          && compressionMethod == other.compressionMethod
          && isPartial == other.isPartial
          && isEndOfArchive == other.isEndOfArchive
          && Arrays.equals(headerBytes, other.headerBytes);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    String entryName = name;
    int nameHash = entryName == null ? 0 : entryName.hashCode();
    long entrySize = size;
    // Each step multiplies by 1000003 and XORs in the next field. The long size is folded to an
    // int by XORing its high and low halves, so a size of 0x100000001 contributes 0.
    int partialHash = (((nameHash ^ 1000003) * 1000003) ^ (int) (entrySize ^ (entrySize >>> 32))) * 1000003;
    return ((((((partialHash ^ compressionMethod) * 1000003)
                        ^ (true != isPartial ? 1237 : 1231))
                    * 1000003)
                ^ (true != isEndOfArchive ? 1237 : 1231))
            * 1000003)
        ^ Arrays.hashCode(headerBytes);
  }

  @Override
  public final String toString() {
    String entryName = name;
    long entrySize = size;
    int method = compressionMethod;
    boolean partial = isPartial;
    boolean endOfArchive = isEndOfArchive;
    String headerText = Arrays.toString(headerBytes);
    int nameLength = String.valueOf(entryName).length();
    int headerLength = String.valueOf(headerText).length();

    return StringUtils.concat(
        new StringBuilder(nameLength + 126 + headerLength)
            .append("ZipEntry{name=")
            .append(entryName)
            .append(", size=")
            .append(entrySize)
            .append(", compressionMethod=")
            .append(method)
            .append(", isPartial=")
            .append(partial)
            .append(", isEndOfArchive=")
            .append(endOfArchive),
        ", headerBytes=",
        headerText,
        "}");
  }
}
