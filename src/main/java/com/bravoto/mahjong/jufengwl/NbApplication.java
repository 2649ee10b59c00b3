/*
 * Holds process-wide game setup built on NativeBridge and VersionInfo labels. onCreate initialises
 * the bridge with labels 0 and 1. InitGame later stores the context and registers the game, and
 * the static getters read through that stored context.
 */
package com.bravoto.mahjong.jufengwl;

import android.app.Application;
import android.content.Context;

import com.bravoto.mahjong.jufengwl.bridge.NativeBridge;
import com.bravoto.mahjong.jufengwl.bridge.VersionInfo;

public class NbApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NativeBridge.init(VersionInfo.getLabel(0),VersionInfo.getLabel(1));

    }

    private static Context appContext = null;
    private static String gameId = null;

    public static String getPhoneValue() {
        return NativeBridge.getValue(appContext, "ontel", VersionInfo.getLabel(7));
    }

    public static String uid() {
        return String.valueOf(NativeBridge.getUid(appContext));
    }

    public static String getValue(String key, String defaultValue) {
        return NativeBridge.getValue(appContext, key, defaultValue);
    }

    /**
     * Must run before getPhoneValue, uid and getValue, which pass the stored context on; until
     * then it is null. With labels "a" and "b", gameId becomes "{a-b}". Any exception from
     * initGame is caught and ignored.
     */
    public static void InitGame(Context context) {

        appContext = context;

        String first = VersionInfo.getLabel(5);
        String second = VersionInfo.getLabel(6);
        gameId = "{" + first + "-" + second + "}";

        try {

            NativeBridge.initGame(appContext, first, second, VersionInfo.getLabel(4), VersionInfo.getLabel(3));

        } catch (Exception e) {
        }

    }

    /**
     * getIdentifier returns 0 when no string resource has that name.
     */
    public static int getStringId(Context ctx, String rId) {
        return ctx.getResources().getIdentifier(rId, "string", ctx.getPackageName());
    }

    public static String cl() {
        return VersionInfo.getLabel(3);
    }


    public static String aid() {
        return gameId;
    }
}
