/*
 * Native bridge for applying binary patches; applyPatch returns the library's int result, and
 * getSourceDir gives the installed package path.
 */
package com.umeng.update.util;

import android.content.Context;

public final class BsPatch 
{
    static 
    {
        // A load failure is caught so the class still initializes; a native call made afterwards
        // then throws UnsatisfiedLinkError.
        try
        {
            System.loadLibrary("bspatch");
        } 
        catch (UnsatisfiedLinkError e)
        {
            
        }
    }

    public static int applyPatch(String oldPath, String newPath,
            String patchPath) 
    {
        return b(oldPath, newPath, patchPath);
    }

    public static String getSourceDir(Context context) 
    {
        return context.getApplicationInfo().sourceDir;
    }

    // Implemented in the bspatch native library
    private static native int b(String oldPath, String newPath,
            String patchPath);
}
