/*
 * Stand-in for the push service's listener base (GCM's GcmListenerService): the service the push
 * service starts in the app when a message comes for it. The real push service can't be had here:
 * deliver(...) stands in for it, finds the app's listener by its intent filter (ACTION_RECEIVE)
 * and hands it what the push service would, the sender and the message's data.
 */
package pushstub;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

public abstract class PushListenerService extends Service {

    public static final String ACTION_RECEIVE = "pushstub.intent.RECEIVE";

    private static final String EXTRA_FROM = "pushstub.from";

    /** Delivers a push message with this data to the app's listener. */
    public static void deliver(Context context, String from, Bundle data) {
        final Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        final ResolveInfo listener = context.getPackageManager().resolveService(intent, 0);
        if (listener == null) {
            throw new IllegalStateException("no push listener registered for " + ACTION_RECEIVE);
        }
        intent.setClassName(listener.serviceInfo.packageName, listener.serviceInfo.name);
        intent.putExtras(data);
        intent.putExtra(EXTRA_FROM, from);
        context.startService(intent);
    }

    /** Called with the sender and the data of a message delivered to this app. */
    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            final Bundle data = new Bundle(intent.getExtras());
            final String from = data.getString(EXTRA_FROM);
            data.remove(EXTRA_FROM);
            onMessageReceived(from, data);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
