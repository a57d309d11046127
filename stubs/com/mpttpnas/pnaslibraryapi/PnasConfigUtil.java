// Stand-in for the PNAS SDK (vendor SDK, not available): a facade over the in-memory PnasStack.
package com.mpttpnas.pnaslibraryapi;

public class PnasConfigUtil {
    private static final PnasConfigUtil INSTANCE = new PnasConfigUtil();
    private boolean prj3000;
    private boolean useHttps;
    private boolean useDMSConfig;
    private boolean saveCallLogInMessage;
    private boolean callSoundRecordIntoMessage;
    private int logLevel;

    public static PnasConfigUtil getInstance() { return INSTANCE; }

    public boolean isPrj3000() { return prj3000; }

    public void setPrj3000(boolean prj3000) { this.prj3000 = prj3000; }

    public boolean isUseHttps() { return useHttps; }

    public void setUseHttps(boolean useHttps) { this.useHttps = useHttps; }

    public boolean isUseDMSConfig() { return useDMSConfig; }

    public void setUseDMSConfig(boolean useDMSConfig) { this.useDMSConfig = useDMSConfig; }

    /** When true, each ended call adds a call-log row. */
    public boolean isSaveCallLogInMessage() { return saveCallLogInMessage; }

    public void setSaveCallLogInMessage(boolean saveCallLogInMessage) { this.saveCallLogInMessage = saveCallLogInMessage; }

    public boolean isCallSoundRecordIntoMessage() { return callSoundRecordIntoMessage; }

    public void setCallSoundRecordIntoMessage(boolean callSoundRecordIntoMessage) { this.callSoundRecordIntoMessage = callSoundRecordIntoMessage; }

    public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
}
