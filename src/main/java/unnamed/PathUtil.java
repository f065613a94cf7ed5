/*
 * Returns the part of a path after its last '/', or null when the path ends with '/'.
 */
package unnamed;

public class PathUtil {
    public static String getFileName(String path){
        if(!path.endsWith("/")){
            // Example: "a/b.txt" gives "b.txt"; with no slash, lastIndexOf gives -1 and the whole
            // path is returned.
            int anchor = path.lastIndexOf('/');
            return path.substring(anchor + 1);
        }else {
            return null;
        }
    }
}
