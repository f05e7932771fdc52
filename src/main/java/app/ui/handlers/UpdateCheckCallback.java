package app.ui.handlers;

/**
 * Roles depend on the callback invoked. a() expects first and second to be an update manager and a
 * SplashFragment. b() uses only second, as an io.sentry.x0_2.
 */
public final class UpdateCheckCallback implements ia.f_2, io.sentry.w0_2.b_2 {
    public final Object first;
    public final Object second;

    public UpdateCheckCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override // io.sentry.w0_2.b_2
    public final Object b() {
        Number number;
        io.sentry.x0_2 reader = (io.sentry.x0_2) this.second;
        // Three reads are tried in order, and the first that does not throw wins. An exception
        // from the last read propagates.
        try {
            number = reader.b0();
        } catch (Exception e) {
            try {
                number = reader.V();
            } catch (Exception e1) {
                number = reader.j0();
            }
        }
        return number;
    }

    @Override // ia.f_2
    public final void a(Object obj) {
        pb.b_2 updateManager = (pb.b_2) this.first;
        SplashFragment splashFragment = (SplashFragment) this.second;
        pb.a_2 updateInfo = (pb.a_2) obj;
        io.sentry.android.core.p0_2.b("CustomApp", "Upddate " + updateInfo.b);
        io.sentry.android.core.p0_2.b("CustomApp", "Upddate code " + updateInfo.a);
        io.sentry.android.core.p0_2.b("CustomApp", "Upddate Allowed " + (updateInfo.a(pb.c_2.c(0).a()) != null));
        // The update flow starts only when updateInfo.b is 2 and the check in the condition
        // returns non-null. Otherwise startup goes straight to the main screen.
        if (updateInfo.b == 2 && updateInfo.a(pb.c_2.c(0).a()) != null) {
            io.sentry.android.core.p0_2.b("CustomApp", "Update available");
            pb.o_2 optionsBuilder = pb.c_2.c(1);
            optionsBuilder.b = true;
            optionsBuilder.c = (byte) (optionsBuilder.c | 2);
            updateManager.a(updateInfo, splashFragment.activityResultLauncher, optionsBuilder.a());
            return;
        }
        io.sentry.android.core.p0_2.b("CustomApp", "No Update available");
        splashFragment.navigateToMain();
    }
}
