/*
 * Mutable holder for one skin: its resource name, package name, package file, version, and the
 * Resources loaded from it. SkinManager builds these for the default skin and for loaded skins,
 * and SkinLoadTask fills in the resources once the package has been read.
 */
package unnamed;

import android.content.res.Resources;

import java.io.File;

public class SkinContext {

    protected String resName;

    protected String packageName;

    protected File file;

    protected Resources resources;

    protected int version;

    public SkinContext(){

    }
    public SkinContext(String resName,String packageName,File file,int version){
        this.resName = resName;
        this.packageName = packageName;
        this.file = file;
        this.version = version;
    }
    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns resName, so the skin name and the resource name are the same field.
     */
    public String getSkinName() {
        return resName;
    }



    public File getFile() {
        return file;
    }

    public Resources getResources() {
        return resources;
    }

    public int getVersion() {
        return version;
    }
}
