/*
 * Per-app settings storage: find looks a conf up by package and addUpdate saves one, with AppConf
 * as the mutable record passed between them.
 */
package solvira.safecenter.shield;

public interface IAppConfDao
{
    class AppConf
    {
        public String  pkgName;
        public String  label;
        public boolean sys;
        public boolean trust;
        // types[11]: notifications, 1 forbidden, 4 allowed
        public int[]   types = new int[12];
    }

    AppConf find(String pkgName);

    void addUpdate(AppConf conf);
}
