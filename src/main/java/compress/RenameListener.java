/*
 * Maps a source file path to the name for its compressed output.
 */
package compress;

/** Names the compressed file, given the source file's path. */
public interface RenameListener {
    String rename(String filePath);
}
