/*
 * Predicate on a source path; true means that file gets compressed.
 */
package compress;

/** Decides whether a source file is compressed; a rejected one is handed back as it is. */
public interface PathFilter {
    boolean accept(String path);
}
