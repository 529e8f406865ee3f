/*
 * Loads the native libraries named in NativeLibraries, then builds a native-backed chat client,
 * wires in the card API and the caller's callbacks, and starts the core with strings read from a
 * Bundle. The class is a lazily created, process-wide singleton. initialize fills core, which
 * stays null unless every library loads.
 */
package com.brisarex.tt;

import android.content.Context;
import android.os.Bundle;

import unnamed.CoreCallbacks;
import unnamed.LogListener;
import unnamed.NativeLibraries;
import unnamed.TTLog;

public class TeamTalkManager {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * object.
     */
    public volatile static TeamTalkManager instance;
    public ChatClient core = null;

    public TeamTalkManager() {

        if(instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static TeamTalkManager getInstance() {

        if(instance == null) {

            synchronized(TeamTalkManager.class) {
                if(instance == null) {
                    instance = new TeamTalkManager();
                }
            }
        }
        return instance;
    }

    public boolean initialize(Context context, CoreCallbacks callbacks, Bundle intent, LogListener logListener, String fcmTokenId) {

        // Set first so that every log line below reaches the caller's listener.
        TTLog.listener = logListener;
        // A failed library load returns false early; at the end the result is whether the core's
        // init succeeded (0).
        boolean sptt_succ = true;
        TTLog.log("ExampleCore init ::");


        TTLog.log("Start load libraries");
        long time = System.currentTimeMillis();
        long allTime = time;
        for (int i=0;i<NativeLibraries.libraries.length;i++) {
            boolean ok = false;
            try {
                System.loadLibrary(NativeLibraries.libraries[i]);
                ok=true;
            }catch(Throwable err) {
            }
            // The first library that fails to load ends initialization with false. Later entries
            // are not tried, and core is left as it was.
            if(!ok) return false;
            TTLog.log("loaded: "+NativeLibraries.libraries[i] +" time: "+(System.currentTimeMillis()-time)+"ms");
            time= System.currentTimeMillis();
        }
        TTLog.log("Ended, total time: "+(System.currentTimeMillis()-allTime)+"ms");

        if (sptt_succ) {

            core = new TeamTalkNativeI(context);
            // MobileCard is shared and created once under its class lock, with the same double
            // check as getInstance.
            if (MobileCard.instance == null) {
                synchronized (MobileCard.class) {
                    if (MobileCard.instance == null) {
                        MobileCard.instance = new MobileCard();
                    }
                }
            }
            core.setCardApi(MobileCard.instance);
            ((TeamTalkNativeI)core).callback = callbacks;

            // A missing key yields an empty string, which is passed on as is.
            String tokenPath = intent.getString("top", "");
            String version = intent.getString("ver", "");
            String patform = intent.getString("ptf", "");
            String deviceID = intent.getString("fid", "");
            String deviceModelId = intent.getString("dnm", "");
            String deviceSystemId = intent.getString("aver", "");

            // Example: init returning 0 gives true, and any other code, say -1, gives false.
            sptt_succ = core.init(tokenPath, version, patform, deviceID, deviceModelId, deviceSystemId, fcmTokenId) == 0;

        }

        return sptt_succ;
    }



}
