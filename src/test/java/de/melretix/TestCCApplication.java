package de.melretix;

import standin.StandInHost;

/**
 * The application Robolectric creates for the manifest's CCApplication (it takes Test + that name, in the same package, when
 * there is one): CCApplication itself on the host's phone, which the host (standin.StandInHost.startDevice) sets up before
 * the app's onCreate, as a phone has it once the process runs. The same for every test and the start command.
 */
public class TestCCApplication extends CCApplication {

    @Override
    public void onCreate() {
        StandInHost.startDevice(this);
        super.onCreate();
    }
}
