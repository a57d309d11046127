// Stand-in for the PNAS SDK's trunking stack and server (vendor SDK and server, not available). It keeps the users,
// groups, the standby group, the call session and the call logs in memory and posts the SDK's callback events on
// greenrobot EventBus from the main looper, one step apart so that LiveData.postValue does not merge them.
// Users and groups come from a JSON file: the system property "pnas.data", else stubs/com/mpttpnas/pnas-data.json.
// The *Util classes of this package are thin facades over this class.
package com.mpttpnas.pnaslibraryapi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.mpttpnas.api.TrunkingCallLog;
import com.mpttpnas.api.TrunkingCallSession;
import com.mpttpnas.api.TrunkingGroupContact;
import com.mpttpnas.api.TrunkingLocalContact;
import com.mpttpnas.pnaslibraryapi.callback.CallLogConversationDataBaseChangedCallbackEvent;
import com.mpttpnas.pnaslibraryapi.callback.CallStateChangedCallbackEvent;
import com.mpttpnas.pnaslibraryapi.callback.FloorStateChangedCallbackEvent;
import com.mpttpnas.pnaslibraryapi.callback.GroupAffiliactionNotifyResultCallbackEvent;
import com.mpttpnas.pnaslibraryapi.callback.RegistrationStateChangedCallbackEvent;
import com.mpttpnas.pnaslibraryapi.callback.StackStartSuccessCallbackEvent;
import com.mpttpnas.pnaslibraryapi.callback.StandbyGroupInfoChangedCallbackEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PnasStack {
    private static final String TAG = "PnasStack";
    /** Delay between two events of one sequence (signalling round trip). */
    public static final long STEP_MS = 300;
    /** How long the called user's terminal rings before it answers an individual call. */
    public static final long RING_MS = 2000;

    private static PnasStack instance;

    public static synchronized PnasStack get() {
        if (instance == null) instance = new PnasStack();
        return instance;
    }

    static final class User {
        String udn;
        String name;
        String password;
    }

    static final class Group {
        String gdn;
        String name;
        List<String> members;
    }

    static final class Data {
        List<User> users;
        List<Group> groups;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<TrunkingCallLog> callLogs = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean started;
    private String me;
    private String standbyGdn;
    private TrunkingCallSession session;
    private long sessionStart;
    private int nextCallId = 1;
    private boolean pttPressed;
    private boolean floorHeld;
    private int cameraId;
    private PnasIndependentMediaCallBack mediaCallBack;

    private PnasStack() {
        String path = System.getProperty("pnas.data", "stubs/com/mpttpnas/pnas-data.json");
        try (Reader r = new InputStreamReader(new FileInputStream(new File(path)), StandardCharsets.UTF_8)) {
            Data data = new Gson().fromJson(r, Data.class);
            if (data.users != null) for (User u : data.users) users.put(u.udn, u);
            if (data.groups != null) for (Group g : data.groups) groups.put(g.gdn, g);
        } catch (Exception e) {
            Log.w(TAG, "no PNAS directory at " + path + ": " + e);
        }
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private void later(long delay, Runnable r) {
        handler.postDelayed(r, delay);
    }

    // ---- stack and registration ----

    synchronized void start(boolean ok) {
        started = ok;
        later(STEP_MS, () -> post(new StackStartSuccessCallbackEvent(ok ? 1 : 0)));
    }

    synchronized int login(String account, String password) {
        if (!started) return -1;
        User u = users.get(account);
        if (u == null || (u.password != null && !u.password.equals(password))) {
            later(STEP_MS, () -> post(new RegistrationStateChangedCallbackEvent(account, RegistrationStateChangedCallbackEvent.FAILED)));
            return 0;
        }
        me = account;
        standbyGdn = null;
        for (Group g : groups.values()) {
            if (g.members != null && g.members.contains(account)) {
                standbyGdn = g.gdn;
                break;
            }
        }
        final TrunkingGroupContact standby = groupContact(standbyGdn);
        later(STEP_MS, () -> post(new RegistrationStateChangedCallbackEvent(account, RegistrationStateChangedCallbackEvent.REGISTERED)));
        later(2 * STEP_MS, () -> post(new StandbyGroupInfoChangedCallbackEvent(standby)));
        return 0;
    }

    synchronized int logout() {
        if (session != null) endSession();
        String account = me;
        me = null;
        standbyGdn = null;
        later(STEP_MS, () -> post(new RegistrationStateChangedCallbackEvent(account, RegistrationStateChangedCallbackEvent.UNREGISTERED)));
        return 0;
    }

    synchronized String getUdn() {
        return me;
    }

    synchronized String getMyName() {
        User u = me == null ? null : users.get(me);
        return u == null ? null : u.name;
    }

    // ---- directory ----

    private TrunkingGroupContact groupContact(String gdn) {
        Group g = gdn == null ? null : groups.get(gdn);
        return g == null ? null : new TrunkingGroupContact(g.gdn, g.name);
    }

    private boolean isMine(Group g) {
        return me != null && g.members != null && g.members.contains(me);
    }

    synchronized boolean isGroupNumber(String number) {
        return number != null && groups.containsKey(number);
    }

    synchronized List<TrunkingGroupContact> getMyGroupList() {
        List<TrunkingGroupContact> list = new ArrayList<>();
        for (Group g : groups.values()) if (isMine(g)) list.add(new TrunkingGroupContact(g.gdn, g.name));
        return list;
    }

    synchronized List<TrunkingLocalContact> getAllUserContactList(int size, int page) {
        List<TrunkingLocalContact> list = new ArrayList<>();
        int from = Math.max(page - 1, 0) * size;
        int i = 0;
        for (User u : users.values()) {
            if (i >= from && list.size() < size) list.add(new TrunkingLocalContact(u.udn, u.name));
            i++;
        }
        return list;
    }

    synchronized List<TrunkingLocalContact> getGroupContactList(String gdn, boolean withoutMe) {
        List<TrunkingLocalContact> list = new ArrayList<>();
        Group g = gdn == null ? null : groups.get(gdn);
        if (g == null || g.members == null) return list;
        for (String udn : g.members) {
            if (withoutMe && udn.equals(me)) continue;
            User u = users.get(udn);
            list.add(new TrunkingLocalContact(udn, u == null ? null : u.name));
        }
        return list;
    }

    synchronized String getNameByUdn(String number) {
        if (number == null) return null;
        User u = users.get(number);
        if (u != null) return u.name;
        Group g = groups.get(number);
        return g == null ? null : g.name;
    }

    synchronized String getStandbyGroupGdn() {
        return standbyGdn;
    }

    synchronized void setStandbyGroup(String gdn) {
        Group g = gdn == null ? null : groups.get(gdn);
        if (g == null || !isMine(g)) {
            later(STEP_MS, () -> post(new GroupAffiliactionNotifyResultCallbackEvent(gdn, -1)));
            return;
        }
        standbyGdn = gdn;
        final TrunkingGroupContact standby = groupContact(gdn);
        later(STEP_MS, () -> post(new GroupAffiliactionNotifyResultCallbackEvent(gdn, 0)));
        later(2 * STEP_MS, () -> post(new StandbyGroupInfoChangedCallbackEvent(standby)));
    }

    // ---- calls ----

    private void setState(int state) {
        session = session.withState(state);
        post(new CallStateChangedCallbackEvent(session));
        if (state == 5) {
            if (mediaCallBack != null) mediaCallBack.onMediaStart(session.getCallId(), session.isVideoCall());
            if (session.isGroupCall() && pttPressed) grantFloor();
        }
    }

    /** Moves the session to state, STEP_MS (or delay) from now, if it is still the same call and not past it. */
    private void step(long delay, int callId, int state) {
        later(delay, () -> {
            synchronized (PnasStack.this) {
                if (session != null && session.getCallId() == callId && session.getCallState() < state) setState(state);
            }
        });
    }

    private void grantFloor() {
        floorHeld = true;
        post(new FloorStateChangedCallbackEvent(session.getCallId(), FloorStateChangedCallbackEvent.FLOOR_GRANTED));
    }

    private void releaseFloorNow() {
        floorHeld = false;
        post(new FloorStateChangedCallbackEvent(session.getCallId(), FloorStateChangedCallbackEvent.FLOOR_IDLE));
    }

    private void endSession() {
        TrunkingCallSession ended = session.withState(6);
        if (floorHeld) releaseFloorNow();
        pttPressed = false;
        session = null;
        post(new CallStateChangedCallbackEvent(ended));
        if (mediaCallBack != null) mediaCallBack.onMediaStop(ended.getCallId());
        if (PnasConfigUtil.getInstance().isSaveCallLogInMessage()) {
            callLogs.add(0, new TrunkingCallLog(ended.getRemoteContact(), ended.getCaller(), ended.getCallType(), sessionStart));
            post(new CallLogConversationDataBaseChangedCallbackEvent());
        }
    }

    synchronized int makeCall(String number, int callType, boolean needPtt, boolean noResponse) {
        if (me == null || session != null || number == null || number.equals(me)) return -1;
        boolean group = callType == 3 || callType == 4;
        Group g = groups.get(number);
        if (group ? (g == null || !isMine(g)) : !users.containsKey(number)) return -1;
        int callId = nextCallId++;
        session = new TrunkingCallSession(callId, 0, callType, false, needPtt, number, getNameByUdn(number));
        sessionStart = System.currentTimeMillis();
        step(0, callId, 1);
        step(STEP_MS, callId, 3);
        step(STEP_MS + (group || noResponse ? STEP_MS : RING_MS), callId, 5);
        return callId;
    }

    /** The far end: user `from` calls this terminal (callType 0 voice, 2 video). Returns the call id or -1. */
    public synchronized int incomingCall(String from, int callType) {
        if (me == null || session != null || !users.containsKey(from)) return -1;
        int callId = nextCallId++;
        session = new TrunkingCallSession(callId, 0, callType, true, false, from, getNameByUdn(from));
        sessionStart = System.currentTimeMillis();
        step(0, callId, 2);
        step(STEP_MS, callId, 3);
        return callId;
    }

    synchronized int acceptCall(int callId) {
        if (session == null || session.getCallId() != callId || !session.isIncoming() || !session.isBeforeConfirmed()) return -1;
        step(STEP_MS, callId, 5);
        return 0;
    }

    synchronized int hangupActiveCall() {
        if (session == null) return -1;
        endSession();
        return 0;
    }

    synchronized int hangupCall(int callId, int status) {
        if (session == null || session.getCallId() != callId) return -1;
        Log.d(TAG, "hangupCall " + callId + " status " + status);
        endSession();
        return 0;
    }

    synchronized int setPttKeyStatus(int status) {
        if (status == 0) {
            if (me == null) return -1;
            if (session == null) {
                if (standbyGdn == null || makeCall(standbyGdn, 3, true, true) < 0) return -1;
                pttPressed = true;
                return 0;
            }
            if (!session.isGroupCall()) return -1;
            pttPressed = true;
            if (session.getCallState() == 5 && !floorHeld) grantFloor();
            return 0;
        }
        if (!pttPressed && !floorHeld) return -1;
        pttPressed = false;
        if (floorHeld) releaseFloorNow();
        return 0;
    }

    synchronized int applyFloor(int callId) {
        if (session == null || session.getCallId() != callId || !session.isGroupCall() || session.getCallState() != 5) return -1;
        if (!floorHeld) grantFloor();
        return 0;
    }

    synchronized int releaseFloor(int callId) {
        if (session == null || session.getCallId() != callId || !floorHeld) return -1;
        pttPressed = false;
        releaseFloorNow();
        return 0;
    }

    synchronized void switchCamera() {
        cameraId = cameraId == 0 ? 1 : 0;
    }

    synchronized int getCameraId() {
        return cameraId;
    }

    synchronized void setMediaCallBack(PnasIndependentMediaCallBack callBack) {
        mediaCallBack = callBack;
    }

    // ---- call logs ----

    synchronized List<TrunkingCallLog> getCallLogList(int max) {
        List<TrunkingCallLog> list = new ArrayList<>();
        for (TrunkingCallLog l : callLogs) if (max <= 0 || list.size() < max) list.add(l);
        return list;
    }

    synchronized List<TrunkingCallLog> getCallLogList(String number) {
        List<TrunkingCallLog> list = new ArrayList<>();
        for (TrunkingCallLog l : callLogs) if (l.getNumber().equals(number)) list.add(l);
        return list;
    }

    synchronized List<TrunkingCallLog> getCallLogConversationList() {
        Map<String, TrunkingCallLog> latest = new LinkedHashMap<>();
        for (TrunkingCallLog l : callLogs) if (!latest.containsKey(l.getNumber())) latest.put(l.getNumber(), l);
        return new ArrayList<>(latest.values());
    }

    // ---- GIS ----

    synchronized int uploadGis(double lon, double lat, double height, int dir, double speed) {
        if (me == null) return -1;
        Log.d(TAG, "gis " + me + " " + lon + "," + lat + " h" + height + " dir" + dir + " v" + speed);
        return 0;
    }
}
