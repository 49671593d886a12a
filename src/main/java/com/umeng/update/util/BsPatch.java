package com.umeng.update.util;

import android.content.Context;

public final class BsPatch 
{
    static 
    {
        try
        {
            System.loadLibrary("bspatch");
        } 
        catch (UnsatisfiedLinkError e)
        {
            
        }
    }

    public static int applyPatch(String old_path, String new_path,
            String patch_path) 
    {
        return b(old_path, new_path, patch_path);
    }

    public static String getSourceDir(Context context) 
    {
        return context.getApplicationInfo().sourceDir;
    }

    // Implemented in the bspatch native library
    private static native int b(String old_path, String new_path,
            String patch_path);
}
