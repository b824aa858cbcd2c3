/*
 * Accepts file names ending in a given extension, with case optionally ignored.
 */
package sum.akzeptor;

import java.io.File;
import java.io.FilenameFilter;

public class FilenameExtensionFilter implements FilenameFilter
  {
  int length;
  String extension;
  boolean ignoreCase;
  
  
  public FilenameExtensionFilter(String extension, boolean ignoreCase)
    {
    this.extension = extension;
    length = extension.length();
    this.ignoreCase = ignoreCase;
    }

  public boolean accept(File dir, String name)
    {
    // With ".akz" (length 4), "a.AKZ" is compared from offset 1 and matches when ignoreCase is
    // true.
    return name.regionMatches(ignoreCase, name.length() - length, extension, 0, length);
    }
  }
