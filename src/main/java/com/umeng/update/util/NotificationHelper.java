/*
 * Fluent builder that fills two notification forms at once. Every setter writes the plain
 * Notification fields, and on API 14 and above also forwards to a Notification.Builder, so older
 * devices can use the plain object. Each setter returns this so calls can be chained, while
 * resetActions works on the builder alone.
 */
package com.umeng.update.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import java.lang.reflect.Field;

public class NotificationHelper 
{
    protected Context context;
    /**
     * Null below API 14; every use of it sits behind a version check.
     */
    protected Notification.Builder builder;
    protected Notification notification = new Notification();

    public NotificationHelper(Context context) 
    {
        this.context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 14)
            builder = new Notification.Builder(context);
    }
 
    public final NotificationHelper setIcon(int icon) 
    {
        if (Build.VERSION.SDK_INT >= 14) 
        {
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
        }
        notification.icon = android.R.drawable.stat_sys_download;
        return this;
    }

    public final NotificationHelper setWhen(long when) 
    {
        if (Build.VERSION.SDK_INT >= 14) 
        {
            builder.setWhen(when);
        }
        notification.when = when;

        return this;
    }

    public final NotificationHelper setContentIntent(PendingIntent contentIntent) 
    {
        if (Build.VERSION.SDK_INT >= 14) 
        {
            builder.setContentIntent(contentIntent);
        }
        notification.contentIntent = contentIntent;

        return this;
    }

    public final NotificationHelper setOngoing(boolean ongoing) 
    {
        if (Build.VERSION.SDK_INT >= 14) 
        {
            builder.setOngoing(ongoing);
        }
        // OR sets and AND with the complement clears only the ongoing bit, leaving other flags as
        // they were; with both ongoing and auto-cancel set, setOngoing(false) leaves only
        // auto-cancel.
        if (ongoing) 
        {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        } else 
        {
            notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
        }

        return this;
    }

    public final NotificationHelper setContentView(RemoteViews contentView) 
    {
        // From API 16 the view goes only to the plain notification object; API 14 and 15 also give
        // it to the builder.
        if (Build.VERSION.SDK_INT >= 16) 
        {
        } else if (Build.VERSION.SDK_INT >= 14) 
        {
            builder.setContent(contentView);
        }
        notification.contentView = contentView;

        return this;
    }

    public final NotificationHelper setAutoCancel(boolean autoCancel) 
    {
        if (Build.VERSION.SDK_INT >= 14) 
        {
            builder.setAutoCancel(autoCancel);
        }
        if (autoCancel) 
        {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else 
        {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }

        return this;
    }

    public final NotificationHelper setTicker(CharSequence tickerText) 
    {
        if (Build.VERSION.SDK_INT >= 14) 
        {
            builder.setTicker(tickerText);
        }
        notification.tickerText = tickerText;

        return this;
    }

    // Replaces the builder's action list with a fresh empty instance
    public final void resetActions() 
    {
        if (Build.VERSION.SDK_INT >= 16) 
        {
            try 
            {
                // setAccessible lets reflection read and write the field whatever its access
                // level, and the new list comes from the no-argument constructor of the class
                // currently holding it. Only API 16 and above run this; any exception is
                // swallowed, and the old list stays in place.
                Field arrayListField = Notification.Builder.class.getDeclaredField("mActions");
                arrayListField.setAccessible(true);
                Object arrayListObject = arrayListField.get(builder);
                arrayListField.set(builder, arrayListObject.getClass()
                        .newInstance());
            } catch (Exception e) 
            {
            	
            }
        }
    }
}
