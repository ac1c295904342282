package yee.smsalarm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
