/*
 * Part of the stand-in of the app's server (see StubServer): what the start screen asks for.
 */
package com.galtezo.stub;

public class StartApi implements StubServer.Module {

    @Override
    public void register(final StubServer s) {
        // the app's settings (service phone, rebate unit, taoke pid, switches...)
        s.on("appapi/appset/getset", call -> {
            Object settings = s.db.get("settings");
            if (settings == null) {
                throw new StubServer.Refuse("应用尚未配置，请稍后再试");
            }
            return settings;
        });
        // the start picture and its link (an empty list when there is none)
        s.on("/api/getstartpic", call -> s.table("startpic"));
    }
}
