/*
 * An empty final class whose private constructor prevents any instances.
 */
package face;

public final class FaceHelper {
    private FaceHelper(){}

}
